/*
 * A draggable ammo box labelled "+100" that refills obj_bullet_lenta and moves only while held.
 * Dragged over obj_korob's touch zone, with the korob detached and the belt holding fewer than 100
 * rounds, it adds 100 rounds and plays a sound. It then snaps back to its start position.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.ScreenObjectTextGL;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjBulletBox extends BaseDetail {
    ObjectZones touchableBounds;
    RootDetail obj_root;
    Vector2 startPosition;
    ScreenObjectTextGL obj_text;
    public ObjBulletBox(IScreen screen, RootDetail obj_root) {
        // Half scale, at pixel offset (350, 400), then given z-index 100 and tilted 30 degrees.
        super(screen, obj_root, TextureManager.tex_region_pkm_bullet_box, 350f, 400f, 0.5f);
        this.obj_root = obj_root;
        setZindex(100);

        startPosition = new Vector2(position);
        SetAngle(30f);
        touchableBounds = new ObjectZones(position, getTextureRect(), 0f);
        // One relative zone spanning 0 to 1 on both axes makes the box touchable over its texture
        // rectangle.
        touchableBounds.addRelative(new Rectangle(0f, 0f, 1f, 1f));
        setTouchableBounds(touchableBounds);

        // The label is a square a third of the box's width, one z-level above it.
        obj_text = new ScreenObjectTextGL(screen, position.x, position.y, getWidth() / 3f, getWidth() / 3f);
        obj_text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
        obj_text.setText("+100");
        obj_text.setZindex(getZindex() + 1);
        obj_text.getTouchableBounds().clear();
        subObjects.add(obj_text);
    }

    @Override
    public void FullDisconnectAction() {
        changeVisible(false);
    }

    @Override
    public void FullConnectAction() {
        changeVisible(false);
    }

    /**
     * Keeps the label's visibility matched to the box.
     */
    @Override
    public void changeVisible(boolean isvisible) {
        super.changeVisible(isvisible);
        obj_text.changeVisible(isvisible);
    }

    @Override
    public void CheckState(Vector2 moveDelta, float rotateDelta) {
        // Example: ammo 40 becomes 140, and at 100 or more nothing happens. onTouchUp then
        // releases the box and returns it to startPosition.
        if (obj_root.obj_korob.state == ObjKorob.State.detached && obj_root.obj_korob.getTouchableBounds().contains(position) && obj_root.obj_bullet_lenta.ammo_size < 100) {
            obj_root.obj_bullet_lenta.incAmmoSize(100);
            obj_root.obj_bullet_lenta.setTransparent(0f);
            SoundManager.lenta_in.play(1f);
            onTouchUp(position);
        }
    }

    @Override
    public boolean onTouchUp(Vector2 touchPos) {
        boolean touchUp = super.onTouchUp(touchPos);
        SetPosition(startPosition);
        return touchUp;
    }

    @Override
    public void Move(Vector2 posSpeed) {
        if (isTouchedDown()) {
            FreeMove(posSpeed);
        }
    }

}
