/*
 * A single rear belt link that cannot be touched, with its movable bounds scaled by 5;
 * ObjBulletLentaBack positions it directly.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.pkm_game.TextureManager;

public class ObjBulletZvenoBack extends BaseDetail {
    
    RootDetail obj_root;
    
    public ObjBulletZvenoBack(IScreen screen, RootDetail obj_root) {
        super(screen, obj_root, TextureManager.tex_region_pkm_zveno_back, -15, 730);
        this.obj_root = obj_root;
     
        getMovableBounds().relative_scale(new Rectangle(0, 0, 5, 5));
        getTouchableBounds().clear();
    }
}
