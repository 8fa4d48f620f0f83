/*
 * Keeps the centre and zoom of a 2D orthographic camera and turns them into OpenGL ES 1.x viewport
 * and projection settings. setViewportAndMatrices builds the projection from position, frustum
 * size and zoom, and touchToWorld and zoomPosition map points into world space from the same
 * state. Zoom changes clamp zoom to its limits and recompute camera_lowerleft_intent. zoomPosition
 * and the position clamp both read that value, so the clamp uses whatever it was at the last zoom
 * change.
 */
package com.bravatro.gameframework.gl;

import com.bravatro.gameframework.impl.GLGraphics;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class Camera2D {
    final GLGraphics glGraphics;
    /**
     * Subtracted in zoomPosition, so the points it produces are measured from this point.
     */
    Vector2 WorldCenter;
    /**
     * Scratch vector that zoomPosition fills; each call overwrites the result of the previous one.
     */
    Vector2 zoomedTouchPos;
    public final float frustumWidth;
    public final float frustumHeight;
    public float max_zoom, min_zoom;
    public final Vector2 position;
    public float zoom;
    Rectangle camera_position_bounds;
    /**
     * Half of how much the visible width and height shrink at the current zoom. It is positive
     * when zoom is below 1 and negative above 1, and read by zoomPosition and checkPositionBounds.
     */
    public Vector2 camera_lowerleft_intent;

    public Camera2D(GLGraphics glGraphics, Vector2 WorldCenterPos, Vector2 position, float frustumWidth, float
            frustumHeight) {
        this.glGraphics = glGraphics;
        this.zoomedTouchPos = new Vector2();
        this.WorldCenter = new Vector2(WorldCenterPos);
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        this.position = new Vector2(position);
        this.zoom = 1.0f;
        this.max_zoom = 1.5f;
        this.min_zoom = 0.2f;
        // The arguments are a quarter of the frustum size and half of it; checkPositionBounds
        // reads the resulting lowerLeft and upperRight corners.
        this.camera_position_bounds = new Rectangle(2 * frustumWidth / 8, 2 * frustumHeight / 8, frustumWidth / 2,
                frustumHeight / 2);

        this.camera_lowerleft_intent = new Vector2(0, 0);
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The visible area is the frustum size times zoom, centred on position. For example,
        // frustumWidth 480, zoom 0.5 and position.x 240 give left 120 and right 360, so a zoom
        // below 1 magnifies.
        gl.glOrthof(position.x - frustumWidth * zoom / 2, position.x + frustumWidth * zoom / 2,
                position.y - frustumHeight * zoom / 2, position.y + frustumHeight * zoom / 2, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * Converts pixel coordinates in place: scales them to the zoomed frustum, flips y because
     * screen y grows downward, then shifts so the screen centre lands on position. With an 800x480
     * surface, a 480x320 frustum, zoom 1 and position (240,160), touch (400,240) becomes
     * (240,160).
     */
    public void touchToWorld(Vector2 touch) {
        touch.x = (touch.x / (float) glGraphics.getWidth()) * frustumWidth * zoom;
        touch.y = (1 - touch.y / (float) glGraphics.getHeight()) * frustumHeight * zoom;
        touch.add(position).sub(frustumWidth * zoom / 2, frustumHeight * zoom / 2);
    }

    /**
     * Scales the point by zoom, then adds the zoom offset and camera position and subtracts
     * WorldCenter; unlike touchToWorld it does not use the surface size.
     */
    public Vector2 zoomPosition(Vector2 touchPos) {
        return zoomedTouchPos.set(touchPos).mul(zoom).add(camera_lowerleft_intent).add(position).sub(WorldCenter);
    }

    public void addZoom(float zoom_increment) {
        this.zoom += zoom_increment;
        // Clamped to the range min_zoom to max_zoom (0.2 to 1.5 by default), read at the time of
        // the call.
        this.zoom = Math.min(Math.max(min_zoom, zoom), max_zoom);

        // Half the shrink of the visible area: with frustumWidth 480 and zoom 0.5, x is (480 -
        // 240) / 2 = 120. Position is not re-clamped here; the new value applies on the next
        // setPosition or addPosition.
        camera_lowerleft_intent.set((frustumWidth - frustumWidth * zoom) / 2, (frustumHeight - frustumHeight * zoom)
                / 2);
    }

    public void setZoom(float new_zoom) {
        this.zoom = new_zoom;
        this.zoom = Math.min(Math.max(min_zoom, zoom), max_zoom);

        camera_lowerleft_intent.set((frustumWidth - frustumWidth * zoom) / 2, (frustumHeight - frustumHeight * zoom)
                / 2);
    }

    public void setPosition(Vector2 new_pos) {
        // Vector2.tmpVector is shared static scratch and is overwritten here; the target is scaled
        // by zoom before it is stored.
        Vector2.tmpVector.set(new_pos).mul(zoom);
        this.position.set(Vector2.tmpVector);
        checkPositionBounds();
    }

    public void addPosition(Vector2 posSpeed) {
        // Movement is scaled by zoom, so a step of (10, 0) at zoom 0.5 moves the camera 5 units.
        Vector2.tmpVector.set(posSpeed).mul(zoom);
        this.position.add(Vector2.tmpVector);
        checkPositionBounds();
    }

    /**
     * Each axis is clamped to the bounds rectangle, widened on both sides by the zoom offset or
     * narrowed when that offset is negative. The lower check runs second, so if the range inverts,
     * the lower limit wins.
     */
    private void checkPositionBounds() {
        if (this.position.x > (camera_position_bounds.upperRight.x + camera_lowerleft_intent.x))
            this.position.x = camera_position_bounds.upperRight.x + camera_lowerleft_intent.x;
        if (this.position.x < (camera_position_bounds.lowerLeft.x - camera_lowerleft_intent.x))
            this.position.x = camera_position_bounds.lowerLeft.x - camera_lowerleft_intent.x;
        if (this.position.y > (camera_position_bounds.upperRight.y + camera_lowerleft_intent.y))
            this.position.y = camera_position_bounds.upperRight.y + camera_lowerleft_intent.y;
        if (this.position.y < (camera_position_bounds.lowerLeft.y - camera_lowerleft_intent.y))
            this.position.y = camera_position_bounds.lowerLeft.y - camera_lowerleft_intent.y;
    }
}
