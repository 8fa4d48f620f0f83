/*
 * One belt link: a round body drawn between an animated lower and upper link piece. SetAngleFrame
 * picks the same frame for both pieces, so the link appears bent, and setBullet swaps the body
 * between a loaded and an empty texture. objDown and objUp are created in the constructor and must
 * exist before setTransparent or any frame call is used.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.pkm_game.ScreenObjectAnimatedGL;
import com.bravatro.pkm_game.TextureManager;

public class ObjBulletZveno extends BaseDetail {
    
    RootDetail obj_root;
    
    public ObjBulletZveno(IScreen screen, RootDetail obj_root) {
        super(screen, obj_root, TextureManager.tex_region_pkm_bullet, -6, 704);
        this.obj_root = obj_root;
     
        getTouchableBounds().clear();
        setBullet(true);
        
        // Each piece is one ninth of the texture width, giving frames 0..8 at 38x64 pixels, drawn
        // at 1 px left and 3 px up of the body.
        initObjUp(TextureManager.tex_region_pkm_zveno_up, position.x-1*obj_root.PIXEL_TO_WORLD_COEFF_W, position.y-3*obj_root.PIXEL_TO_WORLD_COEFF_H, TextureManager.tex_region_pkm_zveno_up.w_pixels/9.0f*obj_root.PIXEL_TO_WORLD_COEFF_W, TextureManager.tex_region_pkm_zveno_up.h_pixels*obj_root.PIXEL_TO_WORLD_COEFF_H, 38, 64, 0.25f);
        initObjDown(TextureManager.tex_region_pkm_zveno_down, position.x-1*obj_root.PIXEL_TO_WORLD_COEFF_W, position.y-3*obj_root.PIXEL_TO_WORLD_COEFF_H, TextureManager.tex_region_pkm_zveno_down.w_pixels/9.0f*obj_root.PIXEL_TO_WORLD_COEFF_W, TextureManager.tex_region_pkm_zveno_down.h_pixels*obj_root.PIXEL_TO_WORLD_COEFF_H, 38, 64, 0.25f);
        
        StopAnimation();
        SetAngleFrame(10);
    }
    
    protected void initObjDown(TextureRegion texRegDown, float x, float y, float w, float h, int frame_w_pix, int frame_h_pix, float frame_time) {
        if (texRegDown != null) {
            objDownPosition.set(x, y);
            objDown = new ScreenObjectAnimatedGL(screen, texRegDown, x, y, w, h, frame_w_pix, frame_h_pix, frame_time);
            objDown.getTouchableBounds().clear();
            // The pieces sit one z below and one above the body; ObjBulletLenta.setZindex later
            // overrides these values with the same offsets.
            objDown.setZindex(getZindex()-1);
            subObjects.add(objDown);
        }
    }
    
    protected void initObjUp(TextureRegion texRegUp, float x, float y, float w, float h, int frame_w_pix, int frame_h_pix, float frame_time) {
        if (texRegUp != null) {
            objUpPosition.set(x, y);
            objUp = new ScreenObjectAnimatedGL(screen, texRegUp, x, y, w, h, frame_w_pix, frame_h_pix, frame_time);
            objUp.getTouchableBounds().clear();
            objUp.setZindex(getZindex()+1);
            subObjects.add(objUp);
        }
    }
    
    @Override
    public void setTransparent(float trnsprnt) {
        super.setTransparent(trnsprnt);
        objDown.setTransparent(trnsprnt);
        objUp.setTransparent(trnsprnt);
    }
    
    /**
     * Maps an angle to a frame in steps of 10 starting at 10: 10 gives frame 0, 45 gives 3, and
     * anything above 90 gives frame 8.
     */
    public void SetAngleFrame(float angle_frame) {
        int frame_num = (int) ((angle_frame-10)/10);
        if (angle_frame > 90) frame_num = 8;
        ((ScreenObjectAnimatedGL)objDown).setFrame(frame_num);
        ((ScreenObjectAnimatedGL)objUp).setFrame(frame_num);
    }
    
    public void BeginAnimation() {
        ((ScreenObjectAnimatedGL)objDown).beginAnimation(true);
        ((ScreenObjectAnimatedGL)objUp).beginAnimation(true);
    }
    
    public void StopAnimation() {
        ((ScreenObjectAnimatedGL)objDown).stopAnimation();
        ((ScreenObjectAnimatedGL)objUp).stopAnimation();
    }
    
    public void setBullet(boolean isBullet) {
        if (isBullet) {
            texture_region = TextureManager.tex_region_pkm_bullet;
        } else {
            texture_region = TextureManager.tex_region_pkm_no_bullet;
        }
    }
}
