/*
 * A three-state part that travels with obj_zatvornaya_rama and can be pulled off it or put back on
 * by vertical drags. Its movable bounds, attach point and zones all come from that rama object, so
 * the rama must already exist on the root when this constructor runs. Detaching switches to the
 * tex_region_pkm_zatvor texture, raises the z-index and gives the objUp overlay a transparency of
 * 1. Reattaching restores the combined texture, sets transparency 0 and snaps to the rama's attach
 * point. Touches are accepted only when this part or the rama is detached.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjZatvor extends BaseDetail {

    enum State {
        detached, preattached, attached
    }

    RootDetail obj_root;
    public State state;
    Vector2 connectionPoint;
    ObjectZones touchableBounds;
    Rectangle detachedMovableBounds;

    public ObjZatvor(IScreen iScreen, RootDetail root)
    {
        super(iScreen, root, TextureManager.tex_region_pkm_zatvor_udarnik, 29f,638f, 1.0f);
        obj_root = root;

        setZindex(-6);

        state = State.attached;

        // Bottom-centre point, half the height below position, tested against the rama's attach
        // and detach zones.
        connectionPoint = new Vector2(position.x, (position.y - (getHeight()/2.0f)));
        getObjectPoints().addPoint(connectionPoint);

        touchableBounds = new ObjectZones(position, getTextureRect(),0);
        touchableBounds.addRelative(new Rectangle(-1.0f, -0.25f, 3f, 1.5f));
        setTouchableBounds(touchableBounds);

        setMovableBounds(obj_root.obj_zatvornaya_rama.connectedZatvorMovableBounds);

        // The objUp overlay is placed from the pixel size of its texture. For a texture 20 px
        // wide, its centre is 30 + 10 = 40 px right of this part's left edge, scaled to world
        // units. Its y is the bottom edge minus (25 minus half its height) pixels, also scaled.
        initObjUp(TextureManager.tex_region_pkm_udarnik,
                (position.x - (getWidth()/2f))+(30f+TextureManager.tex_region_pkm_udarnik.w_pixels/2f)*obj_root.PIXEL_TO_WORLD_COEFF_W,
                (position.y - (getHeight()/2) - (25f - TextureManager.tex_region_pkm_udarnik.h_pixels/2f)*obj_root.PIXEL_TO_WORLD_COEFF_H),
                TextureManager.tex_region_pkm_udarnik.w_pixels * obj_root.PIXEL_TO_WORLD_COEFF_W,
                TextureManager.tex_region_pkm_udarnik.h_pixels * obj_root.PIXEL_TO_WORLD_COEFF_H);
        objUp.setZindex(11);
        objUp.setTransparent(0);
    }

    @Override
    public void postInit()
    {
        // A separate copy of the rama's detached bounds, widened by scale_add, so the rama's own
        // rectangle is not altered. The field stays null until this runs, so postInit must run
        // before any Detach.
        detachedMovableBounds = new Rectangle(obj_root.obj_zatvornaya_rama.detachedMovableBounds);
        detachedMovableBounds.scale_add(0.1f, 0.1f);
        setMovableBounds(obj_root.obj_zatvornaya_rama.connectedZatvorMovableBounds);
    }


    @Override
    public void FullDisconnectAction() {
        Detach();
        // Bounds and angle are set by Detach before the part is placed at the top-left parking
        // spot.
        SetPosition(obj_root.DisconnectPositionTopLeft);
    }

    @Override
    public void FullConnectAction() {
        Attach();
    }

    public void Detach()
    {
        state = State.detached;
        setZindex(11);
        obj_root.sortZIndex();
        objUp.setTransparent(1);
        texture_region = TextureManager.tex_region_pkm_zatvor;
        setMovableBounds(detachedMovableBounds);
        SetAngle(obj_root.obj_zatvornaya_rama.DETACHED_ANGLE);
        obj_root.recalcConnectedStatus();
    }

    private void PreAttach()
    {
        state = State.preattached;
        // The z-index follows the rama: 9 while it is detached, -6 while it is mounted.
        if(obj_root.obj_zatvornaya_rama.state == ObjZatvornayaRama.State.detached) setZindex(9);
        else setZindex(-6);
        obj_root.sortZIndex();
        objUp.setTransparent(0);
        texture_region = TextureManager.tex_region_pkm_zatvor_udarnik;
        setMovableBounds(obj_root.obj_zatvornaya_rama.connectedZatvorMovableBounds);
        obj_root.recalcConnectedStatus();
    }

    public void Attach()
    {
        state = State.attached;
        if(obj_root.obj_zatvornaya_rama.state == ObjZatvornayaRama.State.detached) setZindex(9);
        else setZindex(-6);
        obj_root.sortZIndex();
        objUp.setTransparent(0);
        texture_region = TextureManager.tex_region_pkm_zatvor_udarnik;
        setMovableBounds(obj_root.obj_zatvornaya_rama.connectedZatvorMovableBounds);
        SetPosition(obj_root.obj_zatvornaya_rama.attachZatvorPoint);
        obj_root.recalcConnectedStatus();
    }

    @Override
    public void CheckState(Vector2 moveDelta, float angleDelta)
    {
        // An upward drag starts detaching only once the connection point has left
        // attachZatvorZone.
        if(state == State.attached && obj_root.obj_zatvornaya_rama.attachZatvorZone.contains(connectionPoint) == false && moveDelta.y > 0)
        {
            PreAttach();
        }

        if(state == State.preattached)
        {
            // These two checks are independent, and within one call the second sees the state set
            // by the first.
            if(obj_root.obj_zatvornaya_rama.attachZatvorZone.contains(connectionPoint) && moveDelta.y < 0)
            {
                Attach();
                // Progress is added only on a drag-down reattach; FullConnectAction calls Attach
                // without it.
                moveAssemblingProgress(2);
            }

            // The part detaches only after rising above the top edge of detachZatvorZone while
            // still moving up.
            if(connectionPoint.y > obj_root.obj_zatvornaya_rama.detachZatvorZone.upperRight.y && moveDelta.y > 0)
            {
                Detach();
                SoundManager.zatvor_remove.play(1.0f);
                moveDisAssemblingProgress(11);
            }
        }

        // Putting the part back needs the rama to be detached or detaching, the connection point
        // inside detachZatvorZone, and a downward move.
        if(state == State.detached && obj_root.obj_zatvornaya_rama.detachZatvorZone.contains(connectionPoint) && (obj_root.obj_zatvornaya_rama.state == ObjZatvornayaRama.State.detached || obj_root.obj_zatvornaya_rama.state == ObjZatvornayaRama.State.detaching) && moveDelta.y < 0)
        {
            PreAttach();
            SoundManager.zatvor_attach.play(1.0f);
        }
    }

    @Override
    public boolean onTouchDown(Vector2 touchPos)
    {
        // While both this part and the rama are mounted, the touch is declined and passes to other
        // objects.
        if(state != State.detached && obj_root.obj_zatvornaya_rama.state != ObjZatvornayaRama.State.detached) return false;
        else return super.onTouchDown(touchPos);
    }

    @Override
    public void Move(Vector2 posSpeed)
    {
        if(isTouchedDown()) {
                // No extra condition here: the current movable bounds are the only limit on
                // movement.
                FreeMove(posSpeed);
        }
    }

}
