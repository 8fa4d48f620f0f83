/*
 * Rectangle shape implementing IBounds that keeps lowerLeft, center and upperRight consistent with
 * width and height, plus an angle about its center. The corners stay axis-aligned; the angle is
 * applied only when hit-testing, clamping and drawing, by turning the point into the unrotated
 * frame and back. Rotating about a pivot moves the center and rebuilds the corners from it.
 */
package com.bravatro.gameframework.math;

import com.bravatro.gameframework.gl.PolygonBatcher;

public class Rectangle implements IBounds {
    public Vector2 lowerLeft;
    public float width;
    public float height;
    public Vector2 upperRight;
    public Vector2 center;
    public float angle;
    /**
     * Scratch vector reused by contains so the caller's point is left unchanged; calls on one
     * instance share it.
     */
    private Vector2 touch_point = new Vector2();

    public Rectangle() {
        this.lowerLeft = new Vector2();
        this.upperRight = new Vector2();
        this.center = new Vector2();
        this.width = -1;
        this.height = -1;
        this.angle = 0;
    }

    public Rectangle(float x, float y, float width, float height) {
        this.lowerLeft = new Vector2(x, y);
        this.center = new Vector2(width / 2 + x, height / 2 + y);
        this.width = width;
        this.height = height;
        this.upperRight = new Vector2(x + width, y + height);
        this.angle = 0;
    }

    public Rectangle(Rectangle rect) {
        this.lowerLeft = new Vector2(rect.lowerLeft);
        this.center = new Vector2(rect.center);
        this.width = rect.width;
        this.height = rect.height;
        this.upperRight = new Vector2(rect.upperRight);
        // The copy takes position and size but starts with angle 0.
        this.angle = 0;
    }

    public Rectangle(Vector2 center, float width, float height) {
        this.lowerLeft = new Vector2(center.x - width / 2, center.y - height / 2);
        this.center = new Vector2(center);
        this.width = width;
        this.height = height;
        this.upperRight = new Vector2(center.x + width / 2, center.y + height / 2);
        this.angle = 0;
    }

    public void set(float x, float y, float width, float height) {
        this.lowerLeft.set(x, y);
        this.center.set(width / 2 + x, height / 2 + y);
        this.width = width;
        this.height = height;
        this.upperRight.set(x + width, y + height);
    }

    public void set(Rectangle rect) {
        this.lowerLeft.set(rect.lowerLeft);
        this.center.set(rect.center);
        this.width = rect.width;
        this.height = rect.height;
        this.upperRight.set(rect.upperRight);
    }

    public void move_position(Vector2 dv) {
        lowerLeft.add(dv);
        center.add(dv);
        upperRight.add(dv);
    }

    public void set_position(Vector2 new_pos) {
        lowerLeft.set(new_pos.x - width / 2, new_pos.y - height / 2);
        center.set(new_pos);
        upperRight.set(new_pos.x + width / 2, new_pos.y + height / 2);
    }

    /**
     * Grows by dx on the left and right and by dy at top and bottom, keeping the center; e.g.
     * (0,0,10,10) with dx = dy = 1 becomes (-1,-1,12,12).
     */
    public void scale_add(float dx, float dy) {
        this.set(lowerLeft.x - dx, lowerLeft.y - dy, width + dx * 2, height + dy * 2);
    }

    public boolean contains(Vector2 point) {
        touch_point.set(point);
        if (this.angle != 0) {
            touch_point.sub(this.center).rotate(-this.angle).add(this.center);
        }
        // Strict comparisons, so points exactly on an edge are outside.
        return touch_point.x > lowerLeft.x && touch_point.x < upperRight.x
                && touch_point.y > lowerLeft.y && touch_point.y < upperRight.y;
    }

    /**
     * Clamps the argument in place, edges included, and returns it; with an angle the point is
     * unrotated about the center, clamped, then rotated back.
     */
    public Vector2 keepInBounds(Vector2 position) {
        if (this.angle != 0) {
            position.sub(this.center).rotate(-this.angle).add(this.center);
            position.x = Math.min(Math.max(position.x, lowerLeft.x), upperRight.x);
            position.y = Math.min(Math.max(position.y, lowerLeft.y), upperRight.y);
            position.sub(this.center).rotate(this.angle).add(this.center);
        }
        else
        {
            position.x = Math.min(Math.max(position.x, lowerLeft.x), upperRight.x);
            position.y = Math.min(Math.max(position.y, lowerLeft.y), upperRight.y);
        }
        return position;
    }

    public void set_angle(float new_angle) {
        this.angle = new_angle;
    }
    @Override
    public void set_angle_over_pivot(float new_angle, Vector2 pivot) {
        // Turns the center by the change from the stored angle, then set_position rebuilds the
        // corners around the moved center.
        center.sub(pivot).rotate(new_angle - this.angle).add(pivot);
        this.angle = new_angle;
        this.set_position(center);
    }

    public void rotate(float d_angle) {
        this.angle += d_angle;
    }

    /**
     * Adds d_angle both to the box's own angle and to its center's position around the pivot.
     */
    public void rotate_over_pivot(float d_angle, Vector2 pivot) {
        this.angle += d_angle;
        center.sub(pivot).rotate(d_angle).add(pivot);
        this.set_position(center);
    }

    public void draw(PolygonBatcher polygon_batcher, int color, float alpha) {
        polygon_batcher.drawRect(lowerLeft.x, lowerLeft.y,
                width, height, this.angle, 1, color, false, alpha);
    }

    /**
     * Treats lowerLeft and size as fractions of screen_bounds; e.g. a screen 800 by 400 at the
     * origin and (0.25,0.5,0.5,0.25) become (200,200,400,100).
     */
    public void relative_scale(Rectangle screen_bounds) {
        float new_x, new_y, new_width, new_height;
        new_x = screen_bounds.lowerLeft.x + screen_bounds.width * this.lowerLeft.x;
        new_y = screen_bounds.lowerLeft.y + screen_bounds.height * this.lowerLeft.y;
        new_width = screen_bounds.width * this.width;
        new_height = screen_bounds.height * this.height;
        this.set(new_x, new_y, new_width, new_height);
    }

    /**
     * Returns the live center vector, so changing it moves the center without updating the
     * corners.
     */
    public Vector2 getPosition() {
        return this.center;
    }
}
