/*
 * A strip of one hundred rear links trailing to the left of the gun. It mirrors how many rounds
 * have been fired from ObjBulletLenta through that belt's clear_size field. When released, it
 * slides right on a spring until it reaches its movable bound. While attached, its offset is set
 * from the same percent as the front links.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.TextureManager;

import java.util.ArrayList;

public class ObjBulletLentaBack extends BaseDetail {
    
    RootDetail obj_root;
    
    boolean isReleased;
    
    Vector2 attachedPosition;
    
    ArrayList<Vector2> objsZvenoPositions;
    ArrayList<ObjBulletZvenoBack> objsZveno;

    
    public ObjBulletLentaBack(IScreen screen, RootDetail obj_root) {
        super(screen, obj_root, TextureManager.tex_region_pkm_zveno_back, 0, 730);
        this.obj_root = obj_root;

        // Each rear link is placed one z step lower, so link i is at -50-i.
        setZindex(-50);
        
        isReleased = false;
        
        attachedPosition = new Vector2(position);
        // Touch bounds are cleared, so the strip cannot be grabbed; it moves only through
        // setAttachedPercent and the spring.
        getTouchableBounds().clear();
        getMovableBounds().relative_scale(new Rectangle(0, 0, 4, 4));
        
        objsZvenoPositions = new ArrayList<>();
        objsZveno = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            ObjBulletZvenoBack objZveno = new ObjBulletZvenoBack(screen, obj_root);
            objZveno.setZindex(getZindex()-i);
            objsZveno.add(objZveno);
            subObjects.add(objZveno);
            
            Vector2 pos = new Vector2(position.x-i*30*obj_root.PIXEL_TO_WORLD_COEFF_W, position.y);
            objsZvenoPositions.add(pos);
            getObjectPoints().addPoint(pos);
            
            objZveno.SetPosition(pos);
        }
    }
    
    @Override
    public void setTransparent(float trnsprnt) {
        super.setTransparent(trnsprnt);
        for (ObjBulletZvenoBack zveno : objsZveno) {
            zveno.setTransparent(trnsprnt);
        }
    }
    
    /**
     * Links with an index below the front belt's clear_size get the value 1 and the rest get 0;
     * with clear_size 3, links 0..2 get 1.
     */
    public void calcLentaView() {
        for (int i = 0; i < 100; i++) {
            if (i < obj_root.obj_bullet_lenta.clear_size)
                objsZveno.get(i).setTransparent(1);
            else
                objsZveno.get(i).setTransparent(0);
        }
    }
    
    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        
        // The spring runs only until the upper-right x of the movable bound is reached, and the
        // links are re-placed at their stored points every frame while it moves.
        if (isReleased && position.x < getMovableBounds().upperRight.x) {
            MovingSpring(deltaTime, Vector2.tmpVector.set(getHeight()*40, 0));
            for (int j = 0; j < 100; j++) {
                objsZveno.get(j).SetPosition(objsZvenoPositions.get(j));
            }
        }
    }
    
    public void setReleased(boolean isRelease) {
        isReleased = isRelease;
    }
    
    public void setAttachedPercent(float percent) {
        SetPosition(attachedPosition);
        // Offset is 30 px per spent round plus 30 px times the percent; with clear_size 2 and
        // percent 0.5 that is 75 px to the right.
        Move(Vector2.tmpVector.set(obj_root.obj_bullet_lenta.clear_size*30*obj_root.PIXEL_TO_WORLD_COEFF_W+30*obj_root.PIXEL_TO_WORLD_COEFF_W*percent, 0));
        for (int i = 0; i < 100; i++) {
            objsZveno.get(i).SetPosition(objsZvenoPositions.get(i));
        }
    }
}
