/*
 * A draggable part that slides only along a vertical strip below its start position. How far it
 * may travel is chosen on each touch-down from the states of obj_predohranitel and
 * obj_zatvornaya_rama, both read through the shared RootDetail. While it is dragged downward,
 * CheckState pushes obj_zatvornaya_rama by the same delta, so the two parts move together. The
 * connect and disconnect actions both return it to attachPosition and ask the root to recalculate
 * its connected status.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.TextureManager;

public class ObjRychag extends BaseDetail
{

    RootDetail obj_root;
    Vector2 attachPosition;
    Vector2 detachPosition;
    Vector2 zatvornayaRamaPoint;

    Rectangle onPredohranitelMovableBounds;
    Rectangle offPredohranitelMovableBounds;

    ObjectZones touchableBounds;

    public ObjRychag(IScreen screen, RootDetail root)
    {
        super(screen, root, TextureManager.tex_region_pkm_rukoyatka, 68, 653, 1);

        this.obj_root = root;

        setZindex(30);
        setAllowedToInterractOtherObject(true);

        attachPosition = new Vector2(position.x, position.y);
        detachPosition = new Vector2(position.x, position.y - 200 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        touchableBounds = new ObjectZones(position, getTextureRect(), 0);
        touchableBounds.addRelative(new Rectangle(-1.5f, -1, 4, 3));
        setTouchableBounds(touchableBounds);

        // Both travel ranges have zero width and start at the initial position: the short one
        // reaches 125 scaled pixels down and the long one 200.
        onPredohranitelMovableBounds = new Rectangle(position.x, position.y - 125 * obj_root.PIXEL_TO_WORLD_COEFF_H, 0, 125 * obj_root.PIXEL_TO_WORLD_COEFF_H);
        offPredohranitelMovableBounds = new Rectangle(position.x, position.y - 200 * obj_root.PIXEL_TO_WORLD_COEFF_H, 0, 200 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        setMovableBounds(onPredohranitelMovableBounds);

        // Centres the secondary sprite so that its left edge sits 7 scaled pixels and its bottom
        // edge 26 scaled pixels inside this part's left and bottom edges. For example, (7 +
        // w_pixels/2) * coeff is added to the left edge at position.x - getWidth()/2.
        initObjDown(
                TextureManager.tex_region_pkm_rukoyatka_down,
                position.x - getWidth() / 2 + (7 + TextureManager.tex_region_pkm_rukoyatka_down.w_pixels / 2f) * obj_root.PIXEL_TO_WORLD_COEFF_W,
                position.y - getHeight() / 2 + (26 + TextureManager.tex_region_pkm_rukoyatka_down.h_pixels / 2f) * obj_root.PIXEL_TO_WORLD_COEFF_H,
                TextureManager.tex_region_pkm_rukoyatka_down.w_pixels * obj_root.PIXEL_TO_WORLD_COEFF_W,
                TextureManager.tex_region_pkm_rukoyatka_down.h_pixels * obj_root.PIXEL_TO_WORLD_COEFF_H);
        // Gives the secondary sprite a z index far below this part's 30.
        objDown.setZindex(-1);
    }

    @Override
    public void postInit()
    {
        // This copies obj_zatvornaya_rama's attachPosition, so that part must already exist when
        // postInit runs. CheckState compares this point's y with the other part's current
        // position.
        zatvornayaRamaPoint = new Vector2(obj_root.obj_zatvornaya_rama.attachPosition);
        getObjectPoints().addPoint(zatvornayaRamaPoint);
    }

    @Override
    public void FullDisconnectAction()
    {
        Detach();
        SetPosition(attachPosition);

    }

    @Override
    public void FullConnectAction()
    {
        Attach();
    }

    private void Detach()
    {
        obj_root.recalcConnectedStatus();
    }

    private void Attach()
    {
        SetPosition(attachPosition);
        obj_root.recalcConnectedStatus();
    }

    @Override
    public boolean onTouchDown(Vector2 touchPos)
    {
        // When obj_predohranitel is opened, the full 200-pixel travel is allowed. In any state
        // other than opened or blocked, the bounds stay as the last touch left them.
        if (obj_root.obj_predohranitel.state == ObjPredohranitel.State.opened)
        {
            this.setMovableBounds(offPredohranitelMovableBounds);
        }

        if (obj_root.obj_predohranitel.state == ObjPredohranitel.State.blocked)
        {
            // When blocked, the full travel is allowed only if obj_zatvornaya_rama reports
            // isOnVzvod; otherwise the short 125-pixel range applies.
            if (obj_root.obj_zatvornaya_rama.isOnVzvod)
            {
                this.setMovableBounds(offPredohranitelMovableBounds);
            }
            else
            {
                this.setMovableBounds(onPredohranitelMovableBounds);
            }
        }

        return super.onTouchDown(touchPos);
    }

    @Override
    public void CheckState(Vector2 moveDelta, float rotateDelta)
    {
        // The push happens only on a downward step (negative y), only while obj_zatvornaya_rama is
        // attached, and only when the stored point lies below that part's current position.
        if (moveDelta.y < 0 && obj_root.obj_zatvornaya_rama.state == ObjZatvornayaRama.State.attached && (zatvornayaRamaPoint.y < obj_root.obj_zatvornaya_rama.getPosition().y))
        {
            obj_root.obj_zatvornaya_rama.FreeMove(moveDelta);
        }
    }

    @Override
    public void Move(Vector2 posSpeed)
    {
        // The part moves only while it is held, so it stays put once released.
        if (isTouchedDown())
            FreeMove(posSpeed);
    }
}
