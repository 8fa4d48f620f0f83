/*
 * A draggable ammunition belt that can be attached, half pulled out (detaching) or detached, and
 * that draws six visible links. Dragging feeds CheckState, which moves the belt between these
 * three states. Attach, Detach and Detaching reposition the links, re-stack them and notify other
 * parts through obj_root. ammo_size and clear_size are the shared count: ObjBulletLentaBack reads
 * clear_size to decide how many of its hundred rear links to show. incAmmoSize is the single place
 * the count changes, and it redraws the links and detaches the belt when it runs empty.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

import java.util.ArrayList;

public class ObjBulletLenta extends BaseDetail {
    
    RootDetail obj_root;
    
    public State state;
    
    /**
     * Number of front links built and laid out; every loop over objsZveno by index relies on the
     * list holding exactly this many.
     */
    int VISIBLE_ELEMENTS_NUM;
    
    Vector2 attachedPosition;
    /**
     * 150 pixels right of the attached position, which is the right edge of movableBounds, so
     * dragging travels between the two positions.
     */
    Vector2 detachedPosition;
    Rectangle movableBounds;
    ObjectZones touchableBounds;
    ArrayList<Vector2> objsZvenoPositions;
    ArrayList<ObjBulletZveno> objsZveno;
    
    /**
     * Rounds left in the belt, kept within 0..100 by incAmmoSize; clear_size is always 100 minus
     * this value after an update.
     */
    int ammo_size;
    int clear_size;
    
    enum State {
        detached, detaching, attached
    }

    public ObjBulletLenta(IScreen screen, RootDetail obj_root) {
        super(screen, obj_root, TextureManager.tex_region_pkm_no_bullet, -6, 704);
        this.obj_root = obj_root;

        state = State.detached;
        
        VISIBLE_ELEMENTS_NUM = 6;
        attachedPosition = new Vector2(position);
        detachedPosition = new Vector2(position).add(150*obj_root.PIXEL_TO_WORLD_COEFF_W, 0);
        
        // Zero height, so the belt can only be dragged horizontally across the 150-pixel span.
        movableBounds = new Rectangle(position.x, position.y, 150*obj_root.PIXEL_TO_WORLD_COEFF_W, 0);
        setMovableBounds(movableBounds);
        touchableBounds = new ObjectZones(position, getTextureRect(), 0);
        touchableBounds.addRelative(new Rectangle(-1, 0, 3, 1));
        setTouchableBounds(touchableBounds);
        
        objsZvenoPositions = new ArrayList<>();
        objsZveno = new ArrayList<>();
        for (int i = 0; i < VISIBLE_ELEMENTS_NUM; i++) {
            ObjBulletZveno objZveno = new ObjBulletZveno(screen, obj_root);
            objsZveno.add(objZveno);
            subObjects.add(objZveno);
            subObjects.add(objZveno.objDown);
            subObjects.add(objZveno.objUp);
            
            // Links sit 30 pixels apart; registering each position with getObjectPoints lets later
            // code put the links back at these stored points.
            Vector2 pos = new Vector2(position.x+i*30*obj_root.PIXEL_TO_WORLD_COEFF_W, position.y);
            objsZvenoPositions.add(pos);
            getObjectPoints().addPoint(pos);
            
            objZveno.SetPosition(pos);
        }
        setZindex(5);
        
        ammo_size = 100;
        clear_size = 0;
    }

    @Override
    public void setZindex(int new_z) {
        super.setZindex(new_z);
        for (int i = 0; i < VISIBLE_ELEMENTS_NUM; i++) {
            // Each link takes a band of three z values (down, body, up), so links never
            // interleave; with new_z 5, link 0 uses 4,5,6 and link 1 uses 7,8,9.
            objsZveno.get(i).setZindex(i*3+new_z);
            objsZveno.get(i).objDown.setZindex(i*3+new_z-1);
            objsZveno.get(i).objUp.setZindex(i*3+new_z+1);
        }
    }

    @Override
    public void FullDisconnectAction() {
        // incAmmoSize(-100) always clamps to 0, which calls Detach again and also releases the
        // rear belt and plays the lenta_out sound.
        Detach();
        incAmmoSize(-100);
    }

    @Override
    public void FullConnectAction() {
        Detach();
        incAmmoSize(-100);
    }
    
    @Override
    public void setTransparent(float trnsprnt) {
        super.setTransparent(trnsprnt);
        for (ObjBulletZveno zveno : objsZveno) {
            zveno.setTransparent(trnsprnt);
        }
    }
    
    /**
     * Recomputes which links are shown and which show a round, for the current state; it must be
     * called after every state change or ammo change.
     */
    private void calcLentaView() {
        if (state == State.attached) {
            for (ObjBulletZveno zveno : objsZveno) {
                zveno.setTransparent(0);
                zveno.setBullet(true);
            }

            // Attached case: link 0 is shown for any ammo, but at exactly 1 round it shows the
            // empty texture, and links 1.. are shown only for ammo above 2. Example: ammo 5 is
            // below 8, so the loop shows links 1..3 plus link 0. At ammo 8 or more all six links
            // are shown.
            if (ammo_size > 0)
                objsZveno.get(0).setTransparent(1);
            if (ammo_size == 1) {
                objsZveno.get(0).setBullet(false);
            }

            //TODO: оптимизировать закрашивание звеньев
            if (ammo_size > 2) {
                if (ammo_size < VISIBLE_ELEMENTS_NUM+2)
                    for (int i = 1; i < ammo_size-1; i++)
                        objsZveno.get(i).setTransparent(1);
                else
                    for (int i = 1; i < VISIBLE_ELEMENTS_NUM; i++)
                        objsZveno.get(i).setTransparent(1);
            }
        }
        
        if (state == State.detaching) {

            for (ObjBulletZveno zveno : objsZveno) {
                zveno.setTransparent(1);
                zveno.setBullet(true);
            }
            
            // Counts spent rounds, capped at six links; with ammo 97, links 0..2 get the empty
            // texture. This local shadows the clear_size field.
            float clear_size = Math.min(VISIBLE_ELEMENTS_NUM, 100 - ammo_size);
            for (int i = 0; i < clear_size; i++) {
                objsZveno.get(i).setBullet(false);
            }
            
        }
        
        if (state == State.detached) {
            for (ObjBulletZveno zveno : objsZveno)
                zveno.setTransparent(0);
        }
    }
    
    public void incAmmoSize(int ammo_incr) {
        ammo_size += ammo_incr;
        // Clamps to 0..100; for example ammo 3 with an increment of -5 gives -2, clamped to 0, so
        // clear_size becomes 100.
        ammo_size = Math.min(Math.max(0, ammo_size), 100);
        clear_size = 100 - ammo_size;
        calcLentaView();
        // At one round the out-of-belt sound is armed, and it is played when the count reaches
        // zero.
        if (ammo_size == 1)
            SoundManager.lenta_out.setReadyToPlay();
        if (ammo_size == 0) {
            Detach();
            obj_root.obj_bullet_lenta_back.setReleased(true);
            SoundManager.lenta_out.playIfReady(1);
        }
    }
    
    public void DisconnectFromPriemnik() {
        setTransparent(0);
        obj_root.obj_bullet_lenta_back.setTransparent(0);
    }
    
    private void ConnectToPriemnik() {
        setTransparent(1);
        obj_root.obj_bullet_lenta_back.setReleased(false);
        obj_root.obj_bullet_lenta_back.setTransparent(1);
        obj_root.obj_bullet_lenta_back.calcLentaView();
    }

    /**
     * Order matters: the state is set first so recalcConnectedStatus sees detached, and sortZIndex
     * runs after setZindex(30) so the belt is drawn on top.
     */
    public void Detach() {
        state = State.detached;
        SetPosition(detachedPosition);
        for (ObjBulletZveno zveno : objsZveno)
            zveno.SetAngleFrame(10);
        for (int i = 0; i < VISIBLE_ELEMENTS_NUM; i++)
            objsZveno.get(i).SetPosition(objsZvenoPositions.get(i));
        setZindex(30);
        obj_root.sortZIndex();
        obj_root.obj_korob.setShtorkaState(-1);
        setTransparent(0);
        obj_root.recalcConnectedStatus();
    }

    /**
     * Intermediate state while the belt is held between positions; the rear belt is set to 0 here
     * and is only set back to 1 by ConnectToPriemnik on Attach.
     */
    public void Detaching() {
        state = State.detaching;
        for (ObjBulletZveno zveno : objsZveno)
            zveno.SetAngleFrame(10);
        setZindex(30);
        obj_root.obj_korob.setShtorkaState(0);
        obj_root.obj_bullet_lenta_back.setTransparent(0);
        obj_root.sortZIndex();
    }

    public void Attach() {
        state = State.attached;
        SetPosition(attachedPosition);
        setZindex(5);
        obj_root.sortZIndex();
        // The link layout follows the podavatel position, so attaching snaps the links to its
        // current percent.
        float ammo_percent = obj_root.obj_podavatel.getPositionPercent();
        this.setAttachedPercent(ammo_percent);
        obj_root.obj_korob.setShtorkaState(0);
        ConnectToPriemnik();
        obj_root.obj_bullet.AttachLenta();
        obj_root.recalcConnectedStatus();
    }

    /**
     * Lays out the links for a 0..1 percent; link 1 slides toward link 0 and rotates. x_incr is
     * 17-17*percent pixels: percent 0 puts link 2 at 47 px from link 0, and percent 1 puts it at
     * 17 px. Links 3..5 follow at 30 px steps. The rear belt is laid out with the same percent.
     */
    public void setAttachedPercent(float percent) {
        objsZveno.get(0).SetPosition(attachedPosition);
        objsZveno.get(0).SetAngleFrame(90);
        float x_incr = 17-17*percent;
        x_incr *= obj_root.PIXEL_TO_WORLD_COEFF_W;
        objsZveno.get(1).SetPosition(Vector2.tmpVector.set(attachedPosition).add(x_incr, 0));
        objsZveno.get(1).SetAngleFrame(90*percent);
        
        // Links 2..5 each read the previous link's position; this chain makes the order of these
        // lines matter.
        objsZveno.get(2).SetPosition(Vector2.tmpVector.set(objsZveno.get(0).getPosition()).add((30-13*percent)*obj_root.PIXEL_TO_WORLD_COEFF_W+x_incr, 0));
        objsZveno.get(3).SetPosition(Vector2.tmpVector.set(objsZveno.get(2).getPosition()).add(30*obj_root.PIXEL_TO_WORLD_COEFF_W, 0));
        objsZveno.get(4).SetPosition(Vector2.tmpVector.set(objsZveno.get(3).getPosition()).add(30*obj_root.PIXEL_TO_WORLD_COEFF_W, 0));
        objsZveno.get(5).SetPosition(Vector2.tmpVector.set(objsZveno.get(4).getPosition()).add(30*obj_root.PIXEL_TO_WORLD_COEFF_W, 0));
        obj_root.obj_bullet_lenta_back.setAttachedPercent(percent);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        
        if (state == State.detaching) {
            // The spring is applied only while the belt is not held, so a released belt keeps
            // moving on its own.
            if (!this.isTouchedDown())
                MovingSpring(deltaTime, Vector2.tmpVector.set(getHeight()*10, 0));
        }
    }

    /**
     * Attached plus a rightward drag starts detaching. Detaching ends in Detach within 5 px of the
     * right end. A leftward drag within 5 px of the left end attaches, but only if obj_priemnik is
     * closed, obj_krishka is opened and obj_zatvor is attached. Detached plus a leftward drag goes
     * back to detaching.
     */
    @Override
    public void CheckState(Vector2 moveDelta, float rotateDelta) {
        
        if (state == State.attached) {
            if (moveDelta.x > 0) {
                this.Detaching();
                SoundManager.lenta_detach.play(1);
                obj_root.obj_bullet.DetachLenta();
                calcLentaView();
            }
        }
        
        if (state == State.detaching) {
            for (int i = 0; i < VISIBLE_ELEMENTS_NUM; i++)
                objsZveno.get(i).SetPosition(objsZvenoPositions.get(i));
            if (moveDelta.x > 0 && position.x > detachedPosition.x-5*obj_root.PIXEL_TO_WORLD_COEFF_W) {
                this.Detach();
                calcLentaView();
            }
            
            if (moveDelta.x < 0 && position.x < attachedPosition.x+5*obj_root.PIXEL_TO_WORLD_COEFF_W) {
                if (obj_root.obj_priemnik.state == ObjPriemnik.State.closed)
                    if (obj_root.obj_krishka.state == ObjKrishka.State.opened)
                        if (obj_root.obj_zatvor.state == ObjZatvor.State.attached) {
                            this.Attach();
                            SoundManager.lenta_attach.play(1);
                            calcLentaView();
                            this.onTouchUp(position);
                        }
            }
            
        }
        
        if (state == State.detached) {
            if (moveDelta.x < 0) {
                this.Detaching();
                calcLentaView();
            }
        }
    }


    @Override
    public boolean onTouchDown(Vector2 touchPos) {
        
        // Touches are refused if obj_korob is detached, if obj_krishka is closed while the belt is
        // attached, or if the belt is empty.
        if (obj_root.obj_korob.state == ObjKorob.State.detached)
            return false;
        if (obj_root.obj_krishka.state == ObjKrishka.State.closed && state == State.attached)
            return false;
        if (ammo_size == 0)
            return false;
        return super.onTouchDown(touchPos);
    }
     
    @Override
    public void Move(Vector2 posSpeed) {
        // Drags are followed only while this belt holds the touch.
        if (this.isTouchedDown()) {
            FreeMove(posSpeed);
        }
    }
}
