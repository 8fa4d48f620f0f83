/*
 * Places a textured part inside a root assembly and keeps up to four optional overlays aligned
 * with it: a lower sprite, an upper sprite, a disassemble hint and an assemble hint. Init turns
 * pixel offsets within the root's texture into world coordinates, and the init* methods create
 * each overlay as a sub-object. The drag, spring and tilt methods first change the base object,
 * then copy the anchor vectors and angle into each overlay, and finally call CheckState, the hook
 * subclasses override to react. SetPosition and SetAngle resync the overlays without calling
 * CheckState.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IInput;
import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.IInteractiveObject;
import com.bravatro.pkm_game.MainActivityGL;
import com.bravatro.pkm_game.ScreenObjectGL;

import java.util.ArrayList;

public class BaseDetail extends ScreenObjectGL implements IBaseDetail {
    /**
     * Owning assembly: it supplies the pixel-to-world coefficients, the reference rectangle used
     * for placement and the progress counter that the progress methods shift.
     */
    RootDetail root_detail;
    ScreenObjectGL objDown = null;
    /**
     * Anchor for the lower overlay. Each sync step copies it into objDown's position, and the
     * other three anchor vectors work the same way for their overlays.
     */
    Vector2 objDownPosition;
    ScreenObjectGL objUp = null;
    Vector2 objUpPosition;
    ScreenObjectGL objHelpDisassemble = null;
    Vector2 objHelpDisassemblePosition;
    /**
     * Angle of the disassemble hint relative to this detail; the hint is drawn at getAngle() plus
     * this offset.
     */
    float objHelpDisassembleAngle;
    /**
     * When false, FreeMove, FreeRotate, SetAngle and SetPosition leave the hint where it was
     * placed, but RotationSpring still repositions it.
     */
    boolean isHelpDisassembleMovable;
    ScreenObjectGL objHelpAssemble = null;
    Vector2 objHelpAssemblePosition;
    float objHelpAssembleAngle;
    boolean isHelpAssembleMovable;
    /**
     * Last touch point relative to the pivot; DontMove and FreeRotate measure rotation as the
     * angle swept from it to nextTouchPos.
     */
    Vector2 prevTouchPos;
    Vector2 nextTouchPos;
    ArrayList<IInteractiveObject> subObjects;
    IInput input;


    public BaseDetail(IScreen screen, RootDetail rootDtl, TextureRegion texReg, float x_lowerleft_pixel_root_intent, float y_lowerleft_pixel_root_intent) {
        super(screen);
        Init(rootDtl, texReg, x_lowerleft_pixel_root_intent, y_lowerleft_pixel_root_intent, 1f, 1f);
    }

    public BaseDetail(IScreen screen, RootDetail rootDtl, TextureRegion texReg, float x_lowerleft_pixel_root_intent, float y_lowerleft_pixel_root_intent, float scale) {
        super(screen);
        Init(rootDtl, texReg, x_lowerleft_pixel_root_intent, y_lowerleft_pixel_root_intent, scale, scale);
    }

    public BaseDetail(IScreen screen, RootDetail rootDtl, TextureRegion texReg, float x_lowerleft_pixel_root_intent, float y_lowerleft_pixel_root_intent, float scale_x, float scale_y) {
        super(screen);
        Init(rootDtl, texReg, x_lowerleft_pixel_root_intent, y_lowerleft_pixel_root_intent, scale_x, scale_y);
    }

    private void Init(RootDetail rootDtl, TextureRegion texReg, float x_lowerleft_pixel_root_intent, float y_lowerleft_pixel_root_intent, float scale_x, float scale_y) {
        subObjects = new ArrayList<IInteractiveObject>();
        input = screen.game.getInput();
        root_detail = rootDtl;
        prevTouchPos = new Vector2();
        nextTouchPos = new Vector2();
        texture_region = texReg;
        // World size is pixel size times coefficient times scale.
        float w = root_detail.PIXEL_TO_WORLD_COEFF_W * texture_region.w_pixels * scale_x;
        float h = root_detail.PIXEL_TO_WORLD_COEFF_H * texture_region.h_pixels * scale_y;
        // Center is the root's left edge, plus the pixel offset in world units, plus half this
        // width. Example: a root centered at 0 with width 10, coefficient 0.01, offset 100 px and
        // a 200 px texture at scale 1 give w=2 and x = 0 - 5 + 1 + 1 = -3.
        float x = root_detail.getPosition().x - root_detail.getTextureRect().width / 2.0f + root_detail.PIXEL_TO_WORLD_COEFF_W * x_lowerleft_pixel_root_intent + w / 2.0f;
        // Same derivation on the vertical axis, measured from the root's bottom edge.
        float y = root_detail.getPosition().y - root_detail.getTextureRect().height / 2.0f + root_detail.PIXEL_TO_WORLD_COEFF_H * y_lowerleft_pixel_root_intent + h / 2.0f;
        init(x, y, w, h);

        objDownPosition = new Vector2(x, y);
        objUpPosition = new Vector2(x, y);
        objHelpDisassemblePosition = new Vector2(x, y);
        objHelpAssemblePosition = new Vector2(x, y);
        // The anchors join the object's point set here. Every sync step reads them right after the
        // base object changes, so they must be added before the first move.
        getObjectPoints().addPoint(objDownPosition);
        getObjectPoints().addPoint(objUpPosition);
        getObjectPoints().addPoint(objHelpDisassemblePosition);
        getObjectPoints().addPoint(objHelpAssemblePosition);
    }

    public void postInit() {
    }

    @Override
    public ArrayList<IInteractiveObject> GetSubObjects() {
        return subObjects;
    }

    /**
     * A null texture skips creation and leaves objDown null, which every later use checks. The
     * z-index is read from getZindex() at this call, two levels below, so a later setZindex on the
     * detail does not shift the overlay. Its touch zones are cleared.
     */
    public void initObjDown(TextureRegion texRegDown, float x, float y, float w, float h) {
        if (texRegDown != null) {
            objDownPosition.set(x, y);
            objDown = new ScreenObjectGL(screen, x, y, w, h);
            objDown.texture_region = texRegDown;
            objDown.getTouchableBounds().clear();
            objDown.setZindex(getZindex() - 2);
            subObjects.add(objDown);
        }
    }

    /**
     * Mirror of initObjDown, except the overlay sits two z-levels above this detail.
     */
    public void initObjUp(TextureRegion texRegUp, float x, float y, float w, float h) {
        if (texRegUp != null) {
            objUpPosition.set(x, y);
            objUp = new ScreenObjectGL(screen, x, y, w, h);
            objUp.texture_region = texRegUp;
            objUp.getTouchableBounds().clear();
            objUp.setZindex(getZindex() + 2);
            subObjects.add(objUp);
        }
    }

    /**
     * Builds the hint at a fixed z-index of 100 and the given absolute position, turned to this
     * detail's angle plus angle. The offset is stored so later syncs keep it. A null texture
     * leaves the hint absent.
     */
    public void initobjHelpDisassemble(TextureRegion texRegHelp, float position_x, float position_y, float w, float h, float angle, boolean isMovable) {
        if (texRegHelp != null) {
            objHelpDisassemblePosition.set(position_x, position_y);
            objHelpDisassembleAngle = angle;
            objHelpDisassemble = new ScreenObjectGL(screen, position_x, position_y, w, h);
            isHelpDisassembleMovable = isMovable;
            objHelpDisassemble.texture_region = texRegHelp;
            objHelpDisassemble.SetAngle(getAngle() + objHelpDisassembleAngle);
            objHelpDisassemble.getTouchableBounds().clear();
            objHelpDisassemble.setZindex(100);
            subObjects.add(objHelpDisassemble);
        }
    }

    public void initobjHelpAssemble(TextureRegion texRegHelp, float position_x, float position_y, float w, float h, float angle, boolean isMovable) {
        if (texRegHelp != null) {
            objHelpAssemblePosition.set(position_x, position_y);
            objHelpAssembleAngle = angle;
            objHelpAssemble = new ScreenObjectGL(screen, position_x, position_y, w, h);
            isHelpAssembleMovable = isMovable;
            objHelpAssemble.texture_region = texRegHelp;
            objHelpAssemble.SetAngle(getAngle() + objHelpAssembleAngle);
            objHelpAssemble.getTouchableBounds().clear();
            objHelpAssemble.setZindex(100);
            subObjects.add(objHelpAssemble);
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void FullDisconnectAction(){

    }


    public void FullConnectAction(){

    }

    /**
     * Receives each step's displacement and angle change. It is empty here.
     */
    public void CheckState(Vector2 moveDelta, float rotateDelta) {

    }

    public void SetBlinking(boolean isBlinking) {
        super.SetBlinking(isBlinking);
        if (objDown != null) {
            objDown.SetBlinking(isBlinking);
        }
        if (objUp != null) {
            objUp.SetBlinking(isBlinking);
        }
        if (objHelpDisassemble != null) {
            objHelpDisassemble.SetBlinking(isBlinking);
        }
        if (objHelpAssemble != null) {
            objHelpAssemble.SetBlinking(isBlinking);
        }
    }

    public void setHelpDisassemble(boolean isHelp) {
        if (objHelpDisassemble != null) {
            objHelpDisassemble.changeVisible(isHelp);
        }
    }

    public void setHelpAssemble(boolean isHelp) {
        if (objHelpAssemble != null) {
            objHelpAssemble.changeVisible(isHelp);
        }
    }

    /**
     * Assembly moves the root progress opposite to disassembly: a step of 1 passes -1 here and +1
     * in moveDisAssemblingProgress.
     */
    public void moveAssemblingProgress(int step) {
        root_detail.moveProgress(-step);
    }

    public void moveDisAssemblingProgress(int step) {
        root_detail.moveProgress(step);
    }

    /**
     * Only an accepted touch records the start point, stored relative to the pivot so rotation is
     * measured around it.
     */
    public boolean onTouchDown(Vector2 touchPos) {
        boolean on_touch_down = super.onTouchDown(touchPos);
        if (on_touch_down) {
            prevTouchPos.set(touchPos).sub(getPivot());
        }
        return on_touch_down;
    }

    /**
     * Tracks a drag without moving or rotating. It advances the pivot-relative point by posSpeed,
     * takes the angle deltaAngle reports between the new and old points, and still passes both to
     * CheckState.
     */
    public void DontMove(Vector2 posSpeed) {
        nextTouchPos.set(prevTouchPos).add(posSpeed);
        float rotateDelta = nextTouchPos.deltaAngle(prevTouchPos);
        prevTouchPos.set(nextTouchPos);
        CheckState(posSpeed, rotateDelta);
    }

    /**
     * Scales the force by deltaTime to get this frame's displacement, then moves as a drag does,
     * so CheckState runs too.
     */
    public void MovingSpring(float deltaTime, Vector2 movingForce) {
        movingForce.mul(deltaTime);
        FreeMove(movingForce);
    }

    /**
     * The turn is rotationForce * deltaTime, limited by from/to in Rotate; a force of 90 over 0.1
     * gives 9. Unlike FreeRotate, both hints are realigned here whatever their movable flags.
     */
    public void RotationSpring(float deltaTime, float rotationForce, float from_angle, float to_angle) {
        float rotateDelta = rotationForce * deltaTime;
        Rotate(rotateDelta, from_angle, to_angle);
        if (objDown != null) {
            objDown.SetAngle(angle);
            objDown.SetPosition(objDownPosition);
        }
        if (objUp != null) {
            objUp.SetAngle(angle);
            objUp.SetPosition(objUpPosition);
        }
        if (objHelpDisassemble != null) {
            objHelpDisassemble.SetAngle(getAngle() + objHelpDisassembleAngle);
            objHelpDisassemble.SetPosition(objHelpDisassemblePosition);
        }
        if (objHelpAssemble != null) {
            objHelpAssemble.SetAngle(getAngle() + objHelpAssembleAngle);
            objHelpAssemble.SetPosition(objHelpAssemblePosition);
        }
        // Nothing was translated, so CheckState gets the shared temporary vector set to zero.
        CheckState(Vector2.tmpVector.set(0.0f, 0.0f), rotateDelta);
    }

    /**
     * Reads the accelerometer axes chosen in settings, divides by 9.8 and applies each axis
     * multiplier. An axis counts only above its threshold: 4.9 gives 0.5, and with a threshold of
     * 0.3 the x step is gravity_force_x * deltaTime * 0.5.
     */
    public void GravityMove(float deltaTime, float gravity_force_x, float gravity_force_y, float X_start_percent, float Y_start_percent) {
        float accelX = input.getAccelN(((MainActivityGL) (root_detail.screenGame.game)).getSettings().x_axis_num) / 9.8f;
        accelX *= ((MainActivityGL) screen.game).getSettings().x_axis_multiplier;
        float accelY = input.getAccelN(((MainActivityGL) (root_detail.screenGame.game)).getSettings().y_axis_num) / 9.8f;
        accelY *= ((MainActivityGL) screen.game).getSettings().y_axis_multiplier;
        Vector2.tmpVector.set(0f, 0f);
        if (Math.abs(accelX) > X_start_percent) {
            Vector2.tmpVector.add(gravity_force_x * deltaTime * accelX, 0f);
        }
        if (Math.abs(accelY) > Y_start_percent) {
            Vector2.tmpVector.add(0.0f, gravity_force_y * deltaTime * accelY);
        }
        FreeMove(Vector2.tmpVector);
    }

    /**
     * Non-movable hints keep their place. CheckState gets a rotation of zero.
     */
    public void FreeMove(Vector2 posSpeed) {
        super.Move(posSpeed);
        if (objDown != null) {
            objDown.SetPosition(objDownPosition);
        }
        if (objUp != null) {
            objUp.SetPosition(objUpPosition);
        }
        if (objHelpDisassemble != null) {
            if (isHelpDisassembleMovable) {
                objHelpDisassemble.SetPosition(objHelpDisassemblePosition);
            }
        }
        if (objHelpAssemble != null) {
            if (isHelpAssembleMovable) {
                objHelpAssemble.SetPosition(objHelpAssemblePosition);
            }
        }
        CheckState(posSpeed, 0f);
    }

    /**
     * Same angle measurement as DontMove, but the rotation is applied within the limits and the
     * overlays follow. prevTouchPos then advances, so the next call measures only further drag.
     */
    public void FreeRotate(Vector2 posSpeed, float from_angle, float to_angle) {
        nextTouchPos.set(prevTouchPos).add(posSpeed);
        float rotateDelta = nextTouchPos.deltaAngle(prevTouchPos);
        Rotate(rotateDelta, from_angle, to_angle);
        if (objDown != null) {
            objDown.SetAngle(angle);
            objDown.SetPosition(objDownPosition);
        }
        if (objUp != null) {
            objUp.SetAngle(angle);
            objUp.SetPosition(objUpPosition);
        }
        if (objHelpDisassemble != null) {
            if (isHelpDisassembleMovable) {
                objHelpDisassemble.SetAngle(getAngle() + objHelpDisassembleAngle);
                objHelpDisassemble.SetPosition(objHelpDisassemblePosition);
            }
        }
        if (objHelpAssemble != null) {
            if (isHelpAssembleMovable) {
                objHelpAssemble.SetAngle(getAngle() + objHelpAssembleAngle);
                objHelpAssemble.SetPosition(objHelpAssemblePosition);
            }
        }
        prevTouchPos.set(nextTouchPos);
        CheckState(posSpeed, rotateDelta);
    }

    /**
     * Resyncs the overlays like FreeRotate but without CheckState, so setting an angle directly
     * triggers no reaction.
     */
    public void SetAngle(float new_angle) {
        super.SetAngle(new_angle);
        if (objDown != null) {
            objDown.SetAngle(angle);
            objDown.SetPosition(objDownPosition);
        }
        if (objUp != null) {
            objUp.SetAngle(angle);
            objUp.SetPosition(objUpPosition);
        }
        if (objHelpDisassemble != null) {
            if (isHelpDisassembleMovable) {
                objHelpDisassemble.SetAngle(getAngle() + objHelpDisassembleAngle);
                objHelpDisassemble.SetPosition(objHelpDisassemblePosition);
            }
        }
        if (objHelpAssemble != null) {
            if (isHelpAssembleMovable) {
                objHelpAssemble.SetAngle(getAngle() + objHelpAssembleAngle);
                objHelpAssemble.SetPosition(objHelpAssemblePosition);
            }
        }
    }

    /**
     * Re-places the overlays after a direct move, without CheckState; non-movable hints stay put.
     */
    public void SetPosition(Vector2 new_pos) {
        super.SetPosition(new_pos);
        if (objDown != null) {
            objDown.SetPosition(objDownPosition);
        }
        if (objUp != null) {
            objUp.SetPosition(objUpPosition);
        }
        if (objHelpDisassemble != null) {
            if (isHelpDisassembleMovable) {
                objHelpDisassemble.SetPosition(objHelpDisassemblePosition);
            }
        }
        if (objHelpAssemble != null) {
            if (isHelpAssembleMovable) {
                objHelpAssemble.SetPosition(objHelpAssemblePosition);
            }
        }
    }

}
