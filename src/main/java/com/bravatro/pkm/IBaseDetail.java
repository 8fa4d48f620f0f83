/*
 * Contract for an assembly part. It exposes its child objects, creates optional overlay and hint
 * sprites, and shifts assembly progress. It also moves in response to drags, springs and tilt,
 * reporting each change to CheckState. BaseDetail implements it.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.IInteractiveObject;

import java.util.ArrayList;

public interface IBaseDetail extends IInteractiveObject {
    ArrayList<IInteractiveObject> GetSubObjects();

    void postInit();

    void initObjDown(TextureRegion texRegDown, float x, float y, float w, float h);

    void initObjUp(TextureRegion texRegUp, float x, float y, float w, float h);

    void initobjHelpDisassemble(TextureRegion texRegHelp, float position_x, float position_y, float w, float h, float angle, boolean isMovable);

    void initobjHelpAssemble(TextureRegion texRegHelp, float position_x, float position_y, float w, float h, float angle, boolean isMovable);

    void FullDisconnectAction();

    void FullConnectAction();

    /**
     * Hook given each step's displacement and rotation change.
     */
    void CheckState(Vector2 moveDelta, float rotateDelta);

    void setHelpDisassemble(boolean isHelp);

    void setHelpAssemble(boolean isHelp);

    /**
     * The two progress methods shift progress in opposite directions for the same step.
     */
    void moveAssemblingProgress(int step);

    void moveDisAssemblingProgress(int step);

    void DontMove(Vector2 posSpeed);

    void MovingSpring(float deltaTime, Vector2 movingForce);

    void RotationSpring(float deltaTime, float rotationForce, float from_angle, float to_angle);

    void GravityMove(float deltaTime, float gravity_force_x, float gravity_force_y, float X_start_percent, float Y_start_percent);

    void FreeMove(Vector2 posSpeed);

    void FreeRotate(Vector2 posSpeed, float from_angle, float to_angle);

}
