/*
 * Tracks one bullet through the states start, kogotki_captured, priemnik, priemnik_captured and
 * zatvor, and each state installs its own movable bounds. While captured, CheckState snaps the
 * bullet to points taken from obj_zatvornaya_rama. Reaching zatvor marks obj_bullet_shell loaded.
 * Start returns the bullet to rest and sets its transparency from the state of obj_bullet_lenta.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjBullet extends BaseDetail {
    public State state;
    enum State {
        start,
        kogotki_captured,
        priemnik,
        priemnik_captured,
        zatvor
    }
    ObjectZones touchableBounds;
    Rectangle kogotkiMovableBounds;
    Rectangle priemnikMovableBounds;
    Rectangle zatvorMovableBounds;
    RootDetail obj_root;
    Vector2 startPosition;
    Vector2 startPriemnikPosition;
    public ObjBullet(IScreen screen, RootDetail obj_root) {
        super(screen, obj_root, TextureManager.tex_region_pkm_bullet, -6f, 703f, 1f);
        this.obj_root = obj_root;
        state = State.start;
        setZindex(-6);
        startPosition = new Vector2(position);
        // The priemnik entry point is 11 px right of the start and 130 px below it, converted to
        // world units.
        startPriemnikPosition = new Vector2(position).add(11f * obj_root.PIXEL_TO_WORLD_COEFF_W, -130f * obj_root.PIXEL_TO_WORLD_COEFF_H);
        getTouchableBounds().clear();
        // Each track is a zero-width rectangle: this one spans from 135 px below the start up to
        // the start.
        kogotkiMovableBounds = new Rectangle(position.x, position.y - 135f * obj_root.PIXEL_TO_WORLD_COEFF_H, 0f, 135f * obj_root.PIXEL_TO_WORLD_COEFF_H);
        priemnikMovableBounds = new Rectangle(startPriemnikPosition.x, startPriemnikPosition.y, 0f, getHeight());
        // Turning the track -45 degrees about its lower-left corner makes a diagonal from the
        // priemnik entry.
        priemnikMovableBounds.rotate_over_pivot(-45f, priemnikMovableBounds.lowerLeft);
        zatvorMovableBounds = new Rectangle(position.x + 34f * obj_root.PIXEL_TO_WORLD_COEFF_W, position.y - 138f * obj_root.PIXEL_TO_WORLD_COEFF_H, 0f, 190f * obj_root.PIXEL_TO_WORLD_COEFF_H);
        setMovableBounds(kogotkiMovableBounds);
    }

    @Override
    public void FullDisconnectAction() {
        Start();
    }

    @Override
    public void FullConnectAction() {
        Start();
    }

    /**
     * Acts only before the priemnik stage. Capture needs obj_zatvornaya_rama at its start
     * position, and KogotkiCaptured may still fall back to Start.
     */
    public void AttachLenta() {
        if (state == State.kogotki_captured || state == State.start) {
            Start();
            if( obj_root.obj_zatvornaya_rama.isOnStartPosition) {
                KogotkiCaptured();
            }
        }
    }

    public void DetachLenta() {
        if (state == State.kogotki_captured || state == State.start) {
            Start();
        }
    }

    public void RemoveFromPriemnik() {
        state = State.start;
        toggleVisibility(false);
        SoundManager.bullet_flyout.play(1f);
    }

    public void CaptureToKogotki() {
        Start();
        KogotkiCaptured();
    }

    /**
     * Transparency is 1 only when the belt is attached and holds ammo above zero; otherwise it is
     * 0.
     */
    public void Start() {
        state = State.start;
        changeVisible(true);
        SetPosition(startPosition);
        if(obj_root.obj_bullet_lenta.state == ObjBulletLenta.State.attached && obj_root.obj_bullet_lenta.ammo_size > 0) {
            setTransparent(1f);
        } else {
            setTransparent(0f);
        }
    }

    private void KogotkiCaptured() {
        // Needs an attached belt with nonzero ammo; otherwise falls back to Start.
        if (obj_root.obj_bullet_lenta.state == ObjBulletLenta.State.attached && obj_root.obj_bullet_lenta.ammo_size != 0) {
            state = State.kogotki_captured;
            setMovableBounds(kogotkiMovableBounds);
        } else {
            Start();
        }
    }

    public void Priemnik() {
       state = State.priemnik;
        setMovableBounds(priemnikMovableBounds);
        SetPosition(startPriemnikPosition);
    }

    public void PriemnikCaptured() {
        state = State.priemnik_captured;
        setMovableBounds(priemnikMovableBounds);
    }

    private void Zatvor() {
        state = State.zatvor;
        obj_root.obj_bullet_shell.setLoaded(true);
        setMovableBounds(zatvorMovableBounds);
    }

    /**
     * The checks run in order, so a bullet that enters zatvor here is also placed by the last
     * check. In priemnik_captured it follows bulletZatvorPoint only while that point is above it
     * and obj_zatvor is attached. It switches to zatvor once past the zatvor track's left edge.
     */
    public void CheckState(Vector2 moveDelta, float rotateDelta){
        if (state == State.kogotki_captured) {
            SetPosition(obj_root.obj_zatvornaya_rama.bulletKogotkiPoint);
        }
        if (state == State.priemnik_captured) {
            if(obj_root.obj_zatvornaya_rama.bulletZatvorPoint.y > position.y && obj_root.obj_zatvor.state == ObjZatvor.State.attached) {
                SetPosition(obj_root.obj_zatvornaya_rama.bulletZatvorPoint);
                if(position.x > zatvorMovableBounds.lowerLeft.x) {
                    Zatvor();
                }
            }
        }
        if (state == State.zatvor) {
            SetPosition(obj_root.obj_zatvornaya_rama.bulletZatvorPoint);
        }
    }
}
