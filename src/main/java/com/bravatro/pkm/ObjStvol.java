/*
 * A three-state part that is pulled off the root assembly and pushed back on by vertical drags. It
 * can move only while obj_stvol_fixator is opened. CheckState drives the states. An upward drag
 * turns attached into preattached. A preattached part snaps back to attached at attach height, or
 * detaches once its connection point would pass the top of connectStvolZone. A detached part whose
 * connection point lies in that zone and moves down becomes preattached again. Each change swaps
 * movable bounds and asks the root to recount connected parts.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjStvol extends BaseDetail {

    enum State {
        detached, preattached, attached
    }

    RootDetail obj_root;
    public State state;
    Vector2 attachPosition;
    Vector2 connectionPoint;
    ObjectZones touchableBounds;
    Rectangle attachedMovableBounds;
    Rectangle detachedMovableBounds;

    public ObjStvol(IScreen iScreen, RootDetail root)
    {
        super(iScreen, root, TextureManager.tex_region_pkm_stvol, -75f, 740f, 1.0f);
        obj_root = root;

        setZindex(-3);

        state = State.attached;

        // A separate copy of the starting position, so later moves of position leave the snap-back
        // target in place.
        attachPosition = new Vector2(position.x, position.y);

        // Bottom-centre point, half the height below position; the zone checks in CheckState test
        // this point.
        connectionPoint = new Vector2(position.x, (position.y - (getHeight()/2.0f)));
        getObjectPoints().addPoint(connectionPoint);

        touchableBounds = new ObjectZones(position, getTextureRect(),0);
        touchableBounds.addRelative(new Rectangle(0f, 0.15f, 1f, 0.9f));
        touchableBounds.addRelative(new Rectangle(-0.3f, -0.05f, 0.6f, 0.2f));
        setTouchableBounds(touchableBounds);

        // Width argument is 0 here, while the detached bounds pass the full texture width.
        attachedMovableBounds = new Rectangle(position.x, position.y,0.0f, getHeight() / 2.0f);
        // The 170 is a pixel offset converted to world units with the root's vertical coefficient.
        detachedMovableBounds = new Rectangle(position.x-getWidth(), position.y+170f*obj_root.PIXEL_TO_WORLD_COEFF_H, getWidth(), getHeight()/2.0f);
        setMovableBounds(attachedMovableBounds);

    }


    @Override
    public void FullDisconnectAction() {
        Detach();
        // Detach runs first, so the detached bounds are already set when the part is placed at the
        // bottom-left parking spot.
        SetPosition(obj_root.DisconnectPositionBottomLeft);
    }

    @Override
    public void FullConnectAction() {
        Attach();
    }

    private void Detach() {
        state = State.detached;
        setMovableBounds(detachedMovableBounds);
        obj_root.recalcConnectedStatus();
    }

    private void PreAttach()
    {
        state = State.preattached;
        setMovableBounds(attachedMovableBounds);
        obj_root.recalcConnectedStatus();
    }

    private void Attach()
    {
        state = State.attached;
        setMovableBounds(attachedMovableBounds);
        // Only Attach resets the position; PreAttach leaves the part where it was dragged.
        SetPosition(attachPosition);
        obj_root.recalcConnectedStatus();
    }

    @Override
    public void CheckState(Vector2 moveDelta, float angleDelta)
    {
        // These are separate ifs, not else-ifs, so a state set by one branch is tested again by
        // the next branches in the same call.
        if(state == State.attached && moveDelta.y > 0)
        {
            PreAttach();
        }

        // Exact float equality: the part must sit exactly at attachPosition.y for the snap to
        // happen.
        if(state == State.preattached && position.y == attachPosition.y)
        {
            Attach();
            SoundManager.stvol_in.play(1.0f);
            onTouchUp(position);
        }

        // Tests the predicted height after this move, connectionPoint.y plus moveDelta.y, against
        // the zone's top edge.
        if(state == State.preattached && (connectionPoint.y + moveDelta.y) > obj_root.connectStvolZone.upperRight.y)
        {
            Detach();
            SoundManager.stvol_out.play(1.0f);
            moveDisAssemblingProgress(12);
        }

        if(state == State.detached && obj_root.connectStvolZone.contains(connectionPoint) && moveDelta.y < 0)
        {
            PreAttach();
            SoundManager.stvol_pre_in.play(1.0f);
        }
    }

    @Override
    public void Move(Vector2 posSpeed)
    {
        // While the fixator is closed, touches are kept but no movement is applied.
        if(isTouchedDown()) {
            if (obj_root.obj_stvol_fixator.state == ObjStvolFixator.State.opened)
                FreeMove(posSpeed);
        }
    }

}
