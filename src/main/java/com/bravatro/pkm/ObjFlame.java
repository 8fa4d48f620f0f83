/*
 * A muzzle flash drawn as a one-shot animated overlay, rotated 90 degrees at z 50. Its animation
 * is stopped at creation, and each Fire call plays it once from the start.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.pkm_game.ScreenObjectAnimatedGL;
import com.bravatro.pkm_game.TextureManager;

public class ObjFlame extends BaseDetail {
    
    RootDetail obj_root;

    public ObjFlame(IScreen screen, RootDetail obj_root) {
        super(screen, obj_root, TextureManager.tex_region_pkm_flame, -210, 1740);
        this.obj_root = obj_root;

        getTouchableBounds().clear();
        setZindex(50);
        // Frames are 100x50 pixels on a 5x3 grid, scaled 2.5 times in world units.
        initObjUp(TextureManager.tex_region_pkm_flame, position.x, position.y, (TextureManager.tex_region_pkm_flame.w_pixels/5.0f)*obj_root.PIXEL_TO_WORLD_COEFF_W*2.5f, (TextureManager.tex_region_pkm_flame.h_pixels/3.0f)*obj_root.PIXEL_TO_WORLD_COEFF_H*2.5f, 100, 50, 0.0001f);
        SetAngle(90);
        ((ScreenObjectAnimatedGL)objUp).stopAnimation();
    }
    
    protected void initObjUp(TextureRegion texRegUp, float x, float y, float w, float h, int frame_w_pix, int frame_h_pix, float frame_time) {
        if (texRegUp != null) {
            objUpPosition.set(x, y);
            objUp = new ScreenObjectAnimatedGL(screen, texRegUp, x, y, w, h, frame_w_pix, frame_h_pix, frame_time);
            ((ScreenObjectAnimatedGL)objUp).setLoop(false);
            objUp.getTouchableBounds().clear();
            objUp.setZindex(getZindex()+1);
            subObjects.add(objUp);
        }
    }
    
    @Override
    public void setTransparent(float trnsprnt) {
        // The argument is ignored: the base always gets 0 and the overlay always gets 1, whatever
        // value is passed.
        super.setTransparent(0);
        objUp.setTransparent(1);
    }
    
    public void Fire() {
        ((ScreenObjectAnimatedGL)objUp).beginAnimation(true);
    }
}
