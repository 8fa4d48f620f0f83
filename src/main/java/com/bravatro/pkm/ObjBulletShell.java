/*
 * A chambered round or spent case that is ejected when RemoveShell is called. RemoveShell resets
 * it to its start pose and picks a texture. update then moves it along removeSpeed and spins it
 * until it passes its movable upper-right corner. setLoaded must be called before an ejection can
 * happen, and setShell chooses whether a case or a live round flies out.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjBulletShell extends BaseDetail {
    
    RootDetail obj_root;
    
    Vector2 startPosition;
    Vector2 removeSpeed;
    float removeRotationSpeed;
    
    boolean isLoaded;
    boolean isBulletShell;

    public ObjBulletShell(IScreen screen, RootDetail obj_root) {
        super(screen, obj_root, TextureManager.tex_region_pkm_bullet, 57, 559, 1);
        this.obj_root = obj_root;

        setZindex(-50);
        
        startPosition = new Vector2(position);
        // Speed is 75 heights per second, straight along y until RemoveShell sets an angle.
        removeSpeed = new Vector2(0, getHeight()*75);
        removeRotationSpeed = -360;
        
        isLoaded = false;
        isBulletShell = false;
        
        getTouchableBounds().clear();
        getMovableBounds().relative_scale(new Rectangle(0, 0, 2, 2));
    }

    @Override
    public void FullDisconnectAction() {
        // Parking at the upper-right corner puts x past the threshold in update, so the object
        // stays still.
        SetPosition(getMovableBounds().upperRight);
    }

    @Override
    public void FullConnectAction() {
        SetPosition(getMovableBounds().upperRight);
    }
    
    public void setLoaded(boolean isLoad) {
        isLoaded = isLoad;
        // Loading always clears the shell flag, so setShell(true) must come after setLoaded to
        // eject a case.
        setShell(false);
    }
    
    public void setShell(boolean isShell) {
        isBulletShell = isShell;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        
        // Moves and spins only while left of 5 px before the upper-right x, which stops it once it
        // leaves the bound.
        if (position.x < getMovableBounds().upperRight.x-5*obj_root.PIXEL_TO_WORLD_COEFF_W) {
            Move(Vector2.tmpVector.set(removeSpeed).mul(deltaTime));
            Rotate(removeRotationSpeed*deltaTime);
        }
    }
    
    public void RemoveShell() {
        if (isLoaded) {
            isLoaded = false;
            if (isBulletShell) {
                texture_region = TextureManager.tex_region_pkm_bullet_shell;
            } else {
                texture_region = TextureManager.tex_region_pkm_bullet;
            }
            SetPosition(startPosition);
            SetAngle(0);
            if (obj_root.obj_zatvor.state == ObjZatvor.State.attached) {
                // The ejection direction is random between 290 and 350 degrees, and the spin is
                // between -1440 and -2880 degrees per second. Both are randomized only when
                // obj_zatvor is attached; otherwise the previous values are reused.
                removeSpeed.set_angle(350-60*(float)Math.random());
                removeRotationSpeed = -1440-1440*(float)Math.random();
                SoundManager.bullet_flyout.play(1);
            }
            // If obj_bullet is waiting in the zatvor state, ejecting restarts its cycle.
            if (obj_root.obj_bullet.state == ObjBullet.State.zatvor) {
                obj_root.obj_bullet.Start();
            }
        }
    }
}
