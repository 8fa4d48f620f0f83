/*
 * A part pinned to one of two points on obj_soshki, chosen by its state, and turned to
 * obj_soshki's angle whenever it is set. Move sends drags through DontMove, which re-pins the part
 * and passes the drag delta to CheckState. While obj_soshki is opened, a leftward drag opens the
 * fixator, and a rightward drag closes it only if obj_shompol is attached. Each toggle also
 * switches obj_soshki's texture set and asks the RootDetail to recalculate.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjSoshkiShompolFixator extends BaseDetail
{

    enum State
    {

        closed,
        opened
    }

    RootDetail obj_root;
    ObjectZones touchableBounds;
    public State state;


    public ObjSoshkiShompolFixator(IScreen screen, RootDetail root)
    {
        super(screen, root, TextureManager.tex_region_pkm_soshki_shompol_fixator, 0, 0, 1.f);

        this.obj_root = root;
        setZindex(5);
        state = State.closed;

        touchableBounds = new ObjectZones(position, getTextureRect(), 0);
        touchableBounds.addRelative(new Rectangle(0, 0, 1, 1));
        setTouchableBounds(touchableBounds);

    }

    @Override
    public void postInit()
    {
        // The constructor passes 0,0, so the real position is taken here from obj_soshki, which
        // must exist by postInit.
        SetPosition(obj_root.obj_soshki.shompolFixatorPositionClosed);

        // The disassembly and assembly arrows share one spot and point at 90 and 270.
        initobjHelpDisassemble(TextureManager.tex_region_menu_help_arrow, position.x, position.y, getHeight(), getWidth() / 3, 90, true);
        initobjHelpAssemble(TextureManager.tex_region_menu_help_arrow, position.x, position.y, getHeight(), getWidth() / 3, 270, true);
    }

    @Override
    public void FullDisconnectAction()
    {
        Open();
    }

    @Override
    public void FullConnectAction()
    {
        Close();
    }

    private void Open()
    {
        state = State.opened;
        SetPosition(obj_root.obj_soshki.shompolFixatorPositionOpened);
        SetAngle(obj_root.obj_soshki.getAngle());

        // Opening must also switch obj_soshki's texture set, which then shows the opened fixator.
        obj_root.obj_soshki.setShompolFixatorOpened(true);
        obj_root.recalcConnectedStatus();
    }

    private void Close()
    {
        state = State.closed;
        SetPosition(obj_root.obj_soshki.shompolFixatorPositionClosed);
        SetAngle(obj_root.obj_soshki.getAngle());

        obj_root.obj_soshki.setShompolFixatorOpened(false);
        obj_root.recalcConnectedStatus();
    }

    @Override
    public void CheckState(Vector2 moveDelta, float rotateDelta)
    {

        // Closing needs a rightward step, obj_soshki opened and obj_shompol attached. It adds 6 to
        // the assembly progress, and onTouchUp ends the drag so that one gesture toggles only
        // once.
        if (
                state == State.opened &&
                        obj_root.obj_soshki.state == ObjSoshki.State.opened &&
                        moveDelta.x > 0 &&
                        obj_root.obj_shompol.state == ObjShompol.State.attached)
        {
            Close();
            SoundManager.stvol_fixator.play(1.f);
            moveAssemblingProgress(6);
            onTouchUp(position);
        }
        // Opening needs only a leftward step while obj_soshki is opened, and it records no
        // progress.
        if (state == State.closed && obj_root.obj_soshki.state == ObjSoshki.State.opened && moveDelta.x < 0)
        {
            Open();
            SoundManager.stvol_fixator.play(1.f);
            onTouchUp(position);
        }
    }

    @Override
    public void Move(Vector2 posSpeed)
    {
        if (isTouchedDown())
            DontMove(posSpeed);
    }

    @Override
    public void DontMove(Vector2 posSpeed)
    {
        if (state == State.opened)
        {
            SetPosition(obj_root.obj_soshki.shompolFixatorPositionOpened);
            SetAngle(obj_root.obj_soshki.getAngle());
        }
        if (state == State.closed)
        {
            SetPosition(obj_root.obj_soshki.shompolFixatorPositionClosed);
            SetAngle(obj_root.obj_soshki.getAngle());
        }

        // When called from ObjSoshki with a zero vector, neither toggle fires, because both need a
        // nonzero x.
        CheckState(posSpeed, 0);
    }
}
