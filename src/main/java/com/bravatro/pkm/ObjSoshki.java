/*
 * A part rotated by dragging about a pivot, limited to the range between CLOSED_ANGLE1 and
 * CLOSED_ANGLE2. CheckState derives its three-value state from the angle and the rotation
 * direction. The part also owns the points and zones used by obj_shompol and
 * obj_soshki_shompol_fixator; they are built once from the initial position and registered as
 * object points and absolute zones. Each CheckState pass re-pins the fixator and carries an
 * attached obj_shompol to shompolPosition at this part's angle. When released in the opened state,
 * update springs the angle toward OPENED_ANGLE.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjSoshki extends BaseDetail
{

    enum State
    {

        closed,
        middle,
        opened,
    }

    RootDetail obj_root;

    public State state;
    TextureRegion tr0;
    TextureRegion tr1;
    TextureRegion tr90;

    float CLOSED_ANGLE1;
    float OPENED_ANGLE;
    float CLOSED_ANGLE2;

    Vector2 shompolFixatorPositionOpened;
    Vector2 shompolFixatorPositionClosed;
    Vector2 shompolPosition;

    Rectangle shompolAttachedMovableBounds;
    Rectangle shompolAttachZone;
    Rectangle shompolPreAttachZone;
    ObjectZones touchableBounds;

    public ObjSoshki(IScreen screen, RootDetail root)
    {
        super(screen, root, TextureManager.tex_region_pkm_soshki0_2, 75, 833, 1.f);

        this.obj_root = root;
        setZindex(4);
        state = State.closed;
        CLOSED_ANGLE1 = 3.5f;
        OPENED_ANGLE = 90f;
        CLOSED_ANGLE2 = 180;

        // The pivot sits 52 scaled pixels in from the left edge and 24 below the top edge.
        setPivot(Vector2.tmpVector.set(position).add(
                -getWidth() / 2 + 52 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                getHeight() / 2 - 24 * obj_root.PIXEL_TO_WORLD_COEFF_H
        ));

        // Both fixator points sit 6 scaled pixels left of centre. The opened point is 30 pixels
        // below the top and the closed point 70, so opening lifts the fixator by 40.
        shompolFixatorPositionOpened = new Vector2(position.x - 6 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                position.y + getHeight() / 2 - 30 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        shompolFixatorPositionClosed = new Vector2(position.x - 6 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                position.y + getHeight() / 2 - 70 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        // The attach point for obj_shompol is 53 scaled pixels in from the left edge and 190 below
        // the top.
        shompolPosition = new Vector2(
                position.x - getWidth() / 2 + 53 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                position.y + getHeight() / 2 - 190 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        getObjectPoints().addPoint(shompolFixatorPositionOpened);
        getObjectPoints().addPoint(shompolFixatorPositionClosed);
        getObjectPoints().addPoint(shompolPosition);

        shompolAttachedMovableBounds = new Rectangle(
                shompolPosition.x - 60 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                shompolPosition.y,
                120 * obj_root.PIXEL_TO_WORLD_COEFF_W, 0);

        // The attach zone is 40 x 100 scaled pixels and the pre-attach zone 100 x 100, both
        // centred on shompolPosition, so the first lies inside the second.
        shompolAttachZone = new Rectangle(
                shompolPosition.x - 20 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                shompolPosition.y - 50 * obj_root.PIXEL_TO_WORLD_COEFF_H,
                40 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                100 * obj_root.PIXEL_TO_WORLD_COEFF_H
        );

        shompolPreAttachZone = new Rectangle(
                shompolPosition.x - 50 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                shompolPosition.y - 50 * obj_root.PIXEL_TO_WORLD_COEFF_H,
                100 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                100 * obj_root.PIXEL_TO_WORLD_COEFF_H
        );

        getObjectZones().addAbsolute(shompolAttachedMovableBounds);
        getObjectZones().addAbsolute(shompolAttachZone);
        getObjectZones().addAbsolute(shompolPreAttachZone);

        touchableBounds = new ObjectZones(position, getTextureRect(), 0);
        touchableBounds.addRelative(new Rectangle(0.f, 0.f, 1.f, 0.4f));
        setTouchableBounds(touchableBounds);

        // Selects the closed-fixator texture set. Because the state is closed, tr0 is applied.
        setShompolFixatorOpened(false);

        initobjHelpAssemble(TextureManager.tex_region_menu_help_arrow,
                position.x + getWidth() / 2,
                position.y + getWidth() / 2,
                getHeight() / 3,
                getWidth() / 3, 180, true);

    }

    @Override
    public void FullDisconnectAction()
    {
        // Open applies tr90 from the current set, and setShompolFixatorOpened then swaps in the
        // opened-fixator tr90. Reversing these two calls would leave the texture from the previous
        // set.
        Open();
        setShompolFixatorOpened(true);
        SetAngle(OPENED_ANGLE);
    }

    @Override
    public void FullConnectAction()
    {
        Close();
        setShompolFixatorOpened(false);
        SetAngle(CLOSED_ANGLE1);
    }

    /**
     * Selects the texture set for each angle state, then reapplies the one matching the current
     * state so the visible texture changes at once.
     */
    public void setShompolFixatorOpened(boolean isOpen)
    {
        if (isOpen)
        {
            tr0 = TextureManager.tex_region_pkm_soshki0_1;
            tr1 = TextureManager.tex_region_pkm_soshki1_1;
            tr90 = TextureManager.tex_region_pkm_soshki90_1;

        } else
        {
            tr0 = TextureManager.tex_region_pkm_soshki0_2;
            tr1 = TextureManager.tex_region_pkm_soshki1_2;
            tr90 = TextureManager.tex_region_pkm_soshki90_2;
        }

        if (state == State.opened)
            texture_region = tr90;
        if (state == State.middle)
            texture_region = tr1;
        if (state == State.closed)
            texture_region = tr0;


    }


    private void Open()
    {
        state = State.opened;
        texture_region = tr90;
        obj_root.recalcConnectedStatus();
    }

    private void Middle()
    {
        state = State.middle;
        texture_region = tr1;
        obj_root.recalcConnectedStatus();
    }

    private void Close()
    {
        state = State.closed;
        texture_region = tr0;
        obj_root.recalcConnectedStatus();
    }

    @Override
    public void CheckState(Vector2 moveDelta, float rotateDelta)
    {


        // Leaving a closed end by more than 5 makes the part middle. With the angles 3.5 and 180,
        // any angle strictly between 8.5 and 175 does so; for example, 10 triggers it.
        if (state == State.closed && angle > CLOSED_ANGLE1 + 5 && angle < CLOSED_ANGLE2 - 5)
        {
            Middle();
            SoundManager.shoshki_detach.play(1.f);
        }
        if (state == State.middle)
        {

            // Getting back within 5 of an end (below 8.5 or above 175) closes the part only when
            // rotating toward that end. It then snaps to the end, adds 9 to the assembly progress
            // and ends the drag.
            if (angle < CLOSED_ANGLE1 + 5 && rotateDelta < 0)
            {
                Close();
                SoundManager.shoshki_attach.play(1.f);
                SetAngle(CLOSED_ANGLE1);
                moveAssemblingProgress(9);
                onTouchUp(position);
            }
            if (angle > CLOSED_ANGLE2 - 5 && rotateDelta > 0)
            {
                Close();
                SoundManager.shoshki_attach.play(1.f);
                SetAngle(CLOSED_ANGLE2);
                moveAssemblingProgress(9);
                onTouchUp(position);
            }
            // An angle strictly between 60 and 120 opens the part. Because the close checks run
            // first, an angle that just closed the part is outside this range and cannot reopen it
            // in the same pass.
            if (angle > OPENED_ANGLE - 30 && angle < OPENED_ANGLE + 30)
            {
                Open();
                moveDisAssemblingProgress(1);
            }
        }

        if (state == State.opened)
        {
            // Leaving the 60–120 band returns the part to middle. If the fixator is open and
            // obj_shompol is still attached, obj_shompol is detached and placed at the upper-right
            // corner of its strip, so it is no longer carried along.
            if (angle <= OPENED_ANGLE - 30 || angle >= OPENED_ANGLE + 30)
            {
                if (
                        obj_root.obj_soshki_shompol_fixator.state == ObjSoshkiShompolFixator.State.opened &&
                                obj_root.obj_shompol.state == ObjShompol.State.attached
                        )
                {
                    obj_root.obj_shompol.Detach();
                    obj_root.obj_shompol.SetPosition(shompolAttachedMovableBounds.upperRight);
                }
                Middle();
            }
        }
        // Re-pins the fixator to the current angle on every pass. The zero delta keeps the
        // fixator's CheckState from toggling it.
        obj_root.obj_soshki_shompol_fixator.DontMove(Vector2.tmpVector.set(0, 0));

        if (obj_root.obj_shompol.state == ObjShompol.State.attached)
        {
            obj_root.obj_shompol.SetPosition(shompolPosition);
            obj_root.obj_shompol.SetAngle(getAngle());
        }

    }


    @Override
    public void update(float deltaTime)
    {
        super.update(deltaTime);

        if (!isTouchedDown())
        {
            if (state == State.opened)
            {
                // RotationSpring receives a positive speed when the angle is below OPENED_ANGLE
                // and a negative speed above it, each limited to the range on that side.
                if (angle < OPENED_ANGLE)
                    RotationSpring(deltaTime, 500.f, CLOSED_ANGLE1, OPENED_ANGLE);

                if (angle > OPENED_ANGLE)
                    RotationSpring(deltaTime, -500.f, OPENED_ANGLE, CLOSED_ANGLE2);
            }
        }
    }


    @Override
    public void Move(Vector2 posSpeed)
    {
        // Dragging rotates the part and never moves it. The rotation is limited to the two closed
        // angles.
        if (isTouchedDown())
            FreeRotate(posSpeed, CLOSED_ANGLE1, CLOSED_ANGLE2);
    }
}
