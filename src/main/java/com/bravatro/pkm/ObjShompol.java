/*
 * A part that hangs attached to obj_soshki and can be pulled out and put back. Its two-value state
 * drives its movable bounds, texture and z index. While attached, it can be dragged only when
 * obj_soshki and obj_soshki_shompol_fixator are both opened, and leaving obj_soshki's
 * shompolAttachZone detaches it. While detached, re-entering that zone with the fixator opened
 * reattaches it and ends the drag. Each state change re-sorts z order and asks the shared
 * RootDetail to recalculate its connected status. The constructor reads obj_soshki's rectangles,
 * so obj_soshki must be built first.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjShompol extends BaseDetail
{

    RootDetail obj_root;

    enum State
    {

        detached,
        attached,
    }

    public State state;
    Vector2 connectionPoint;

    ObjectZones touchableBounds;
    Rectangle attachedMovableBounds;
    Rectangle detachedMovableBounds;

    public ObjShompol(IScreen screen, RootDetail root)
    {
        super(screen, root, TextureManager.tex_region_pkm_shompol_closed, 108, 941, 1.f);

        this.obj_root = root;

        setZindex(3);

        state = State.attached;

        connectionPoint = new Vector2(position.x, position.y);
        getObjectPoints().addPoint(connectionPoint);

        touchableBounds = new ObjectZones(position, getTextureRect(), 0);
        touchableBounds.addRelative(new Rectangle(-1.f, 0, 3.f, 1.f));
        setTouchableBounds(touchableBounds);

        // This is the same Rectangle object that obj_soshki holds, not a copy: a 120-pixel-wide,
        // zero-height strip centred on shompolPosition. An attached drag can therefore only slide
        // sideways.
        attachedMovableBounds = obj_root.obj_soshki.shompolAttachedMovableBounds;
        // The detached range spans one part-height in x from the start, and two heights in y
        // starting a third of a height below the start.
        detachedMovableBounds = new Rectangle(
                position.x, position.y - getHeight() / 3, getHeight(), getHeight() * 2);

        setMovableBounds(attachedMovableBounds);

        initobjHelpDisassemble(
                TextureManager.tex_region_menu_help_arrow,
                position.x,
                position.y + getHeight() / 6,
                getHeight() / 2,
                getWidth(),
                0.f,
                true);

    }

    @Override
    public void FullDisconnectAction()
    {
        Detach();
        // Places the part at the root's top-right parking spot, turned to obj_soshki's opened
        // angle.
        SetPosition(obj_root.DisconnectPositionTopRight);
        SetAngle(obj_root.obj_soshki.OPENED_ANGLE);
    }

    @Override
    public void FullConnectAction()
    {
        Attach();
    }

    public void Detach()
    {
        state = State.detached;
        // On detaching, the opened texture and z index 5 (up from 3) are applied. sortZIndex must
        // follow because the draw order is re-sorted only on that call.
        setMovableBounds(detachedMovableBounds);
        texture_region = TextureManager.tex_region_pkm_shompol_opened;
        setZindex(5);
        obj_root.sortZIndex();
        obj_root.recalcConnectedStatus();
    }

    private void Attach()
    {
        state = State.attached;
        setMovableBounds(attachedMovableBounds);
        // Snaps back to obj_soshki's current point and angle, because obj_soshki may have rotated
        // while this part was detached.
        SetPosition(obj_root.obj_soshki.shompolPosition);
        SetAngle(obj_root.obj_soshki.getAngle());
        texture_region = TextureManager.tex_region_pkm_shompol_closed;
        setZindex(3);
        obj_root.sortZIndex();
        obj_root.recalcConnectedStatus();
    }

    @Override
    public void CheckState(Vector2 moveDelta, float rotateDelta)
    {
        // Dragging an attached part out of the attach zone detaches it and advances the
        // disassembly progress by 8. The same sound is used for detaching and attaching.
        if (state == State.attached && !obj_root.obj_soshki.shompolAttachZone.contains(position))
        {
            Detach();
            SoundManager.shompol_connect.play(1.f);
            moveDisAssemblingProgress(8);
        }

        if (state == State.detached && obj_root.obj_soshki.state == ObjSoshki.State.opened)
        {


            // The pre-attach zone (100 x 100 scaled pixels) contains the attach zone (40 x 100),
            // so nearing the slot first previews the closed texture at obj_soshki's angle. Outside
            // it, the opened texture is restored.
            if (
                    obj_root.obj_soshki.shompolPreAttachZone.contains(position) &&
                            obj_root.obj_soshki_shompol_fixator.state == ObjSoshkiShompolFixator.State.opened)
            {
                SetAngle(obj_root.obj_soshki.getAngle());
                texture_region = TextureManager.tex_region_pkm_shompol_closed;
            } else
            {
                texture_region = TextureManager.tex_region_pkm_shompol_opened;
            }


            if (
                    obj_root.obj_soshki.shompolAttachZone.contains(position)
                            && obj_root.obj_soshki_shompol_fixator.state ==
                            ObjSoshkiShompolFixator.State.opened
            )
            {
                Attach();
                SoundManager.shompol_connect.play(1.f);
                // Calling onTouchUp ends the drag after the snap, so the part does not keep
                // following the finger out of the slot.
                onTouchUp(position);
            }
        }
    }

    @Override
    public boolean onTouchUp(Vector2 touchPos)
    {

        // On release, an attached part is re-pinned to shompolPosition, which undoes any sideways
        // slide within its strip.
        if (state == State.attached)
        {
            SetPosition(obj_root.obj_soshki.shompolPosition);
        }

        if (state == State.detached)
        {
            texture_region = TextureManager.tex_region_pkm_shompol_opened;
        }
        return super.onTouchUp(touchPos);
    }

    @Override
    public void Move(Vector2 posSpeed)
    {
        if (isTouchedDown())
        {
            // An attached part is held in place unless both obj_soshki and its fixator are opened.
            // A detached part moves freely within its own bounds.
            if (state == State.attached && obj_root.obj_soshki.state == ObjSoshki.State.opened
                    && obj_root.obj_soshki_shompol_fixator.state == ObjSoshkiShompolFixator.State.opened)
                FreeMove(posSpeed);

            if (state == State.detached)
                FreeMove(posSpeed);
        }
    }
}
