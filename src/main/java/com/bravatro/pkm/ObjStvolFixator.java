/*
 * A two-state latch that a horizontal drag opens or closes, while the latch itself never changes
 * position. A leftward drag opens it, but only when obj_krishka and obj_priemnik are both opened.
 * A rightward drag closes it, but only when obj_stvol is attached. Each change swaps the texture
 * and z-index, re-sorts the root and recounts connected parts. ObjStvol reads this state to decide
 * whether it may move.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjStvolFixator extends BaseDetail {

    enum State {
        closed, opened
    }

    RootDetail obj_root;
    public State state;
    ObjectZones touchableBounds;

    public ObjStvolFixator(IScreen iScreen, RootDetail root)
    {
        super(iScreen, root, TextureManager.tex_region_pkm_stvol_fixator, 15f, 779f, 1.0f);
        obj_root = root;
        setZindex(1);

        state = State.closed;

        touchableBounds = new ObjectZones(position, getTextureRect(),0);
        touchableBounds.addRelative(new Rectangle(-3f, -1f, 9f,3f));
        setTouchableBounds(touchableBounds);

        // Both help arrows share the latch position and size and differ only in the 180 versus 0
        // rotation argument.
        initobjHelpDisassemble(TextureManager.tex_region_menu_help_arrow, position.x, position.y, getHeight()*2.0f, getWidth()*3.0f, 180, false);
        initobjHelpAssemble(TextureManager.tex_region_menu_help_arrow, position.x, position.y, getHeight()*2.0f, getWidth()*3.0f,0, false);
    }


    @Override
    public void FullDisconnectAction() {
        Open();
    }

    @Override
    public void FullConnectAction() {
        Close();
    }

    private void Open()
    {
        state = State.opened;
        texture_region = TextureManager.tex_region_pkm_stvol_fixator_down;
        // -4 sits below ObjStvol's -3, and the closed value 1 sits above it. The root is re-sorted
        // right after so its ordering uses the new value.
        setZindex(-4);
        obj_root.sortZIndex();
        obj_root.recalcConnectedStatus();
    }

    private void Close()
    {
        state = State.closed;
        texture_region = TextureManager.tex_region_pkm_stvol_fixator;
        setZindex(1);
        obj_root.sortZIndex();
        obj_root.recalcConnectedStatus();
    }

    @Override
    public void CheckState(Vector2 moveDelta, float angleDelta)
    {
        if(state == State.closed && moveDelta.x < 0 && obj_root.obj_krishka.state == ObjKrishka.State.opened && obj_root.obj_priemnik.state == ObjPriemnik.State.opened)
        {
            Open();
            SoundManager.stvol_fixator.play(1.0f);
            // After the toggle, the same handler as a finger release runs.
            onTouchUp(position);
        }

        if(state == State.opened && moveDelta.x > 0 && obj_root.obj_stvol.state == ObjStvol.State.attached)
        {
            Close();
            SoundManager.stvol_fixator.play(1.0f);
            // Only closing advances assembling progress; opening adds nothing here.
            moveAssemblingProgress(1);
            onTouchUp(position);
        }
    }

    @Override
    public boolean onTouchDown(Vector2 touchPos)
    {
        // Where this overlaps the bolt carrier, leave the touch to the bolt carrier
        if(touchableBounds.contains(touchPos))
        {
            // Both else branches call the base handler, so the override changes the result only
            // where the latch zone and obj_zatvornaya_rama's zone overlap.
            if(obj_root.obj_zatvornaya_rama.getTouchableBounds().contains(touchPos)) return false;
            else return super.onTouchDown(touchPos);
        }
        else return super.onTouchDown(touchPos);
    }

    @Override
    public void Move(Vector2 posSpeed)
    {
        if(isTouchedDown()) {
            // A drag is still tracked for CheckState, but DontMove is applied instead of a free
            // move.
            DontMove(posSpeed);
        }
    }

}
