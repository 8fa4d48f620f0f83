/*
 * Circle shape implementing IBounds: a center vector and radius that can be moved, hit-tested,
 * clamped into, drawn as its bounding square, and mapped from fractions of a screen rectangle to
 * absolute coordinates. Rotation about its own center has no effect, while rotation about a pivot
 * moves the center.
 */
package com.bravatro.gameframework.math;

import com.bravatro.gameframework.gl.PolygonBatcher;

public class Circle implements IBounds {
    public Vector2 center;
    public float radius;

    public Circle(float x, float y, float radius) {
        this.center = new Vector2(x, y);
        this.radius = radius;
    }

    public Circle(Vector2 center, float radius) {
        this.center = new Vector2(center);
        this.radius = radius;
    }

    public Circle() {
        this.center = new Vector2();
        this.radius = 0;
    }

    public void set(float x, float y, float radius) {
        this.center.set(x, y);
        this.radius = radius;
    }

    public void set(Circle other) {
        this.center.set(other.center);
        this.radius = other.radius;
    }

    public void move_position(Vector2 dv) {
        center.add(dv);
    }

    public void set_position(Vector2 new_pos) {
        center.set(new_pos);
    }

    /**
     * Compares squared distances to avoid a square root; points exactly on the edge count as
     * inside.
     */
    public boolean contains(Vector2 point) {
        return center.distSquared(point) <= radius * radius;
    }

    /**
     * Moves a point outside the circle onto its edge along the same direction from the center,
     * mutating and returning the argument; e.g. center (0,0), radius 1 and point (3,0) give (1,0).
     */
    public Vector2 keepInBounds(Vector2 position) {
        if (center.distSquared(position) > radius * radius) {
            float pos_angle = position.sub(center).angle();
            position.set(radius, 0).rotate(pos_angle).add(center);
        }
        return position;
    }

    public void set_angle(float new_angle) {
        //this does not support the angle
    }
    public void rotate(float d_angle) {
        //this does not support the angle
    }

    public void set_angle_over_pivot(float new_angle, Vector2 pivot) {
        this.center.sub(pivot).rotate(new_angle).add(pivot);
    }

    public void rotate_over_pivot(float d_angle, Vector2 pivot) {
        this.center.sub(pivot).rotate(d_angle).add(pivot);
    }



    public void draw(PolygonBatcher polygon_batcher, int color, float alpha) {
        polygon_batcher.drawRect(center.x - radius,
                center.y - radius,
                radius * 2, radius * 2, 0, 1.0f, color, false, alpha);
    }

    /**
     * Treats center and radius as fractions of screen_bounds; a screen 800 by 400 at the origin
     * with center (0.5,0.5) and radius 0.1 gives center (400,200) and radius min(160,80)/2 = 40.
     */
    public void relative_scale(Rectangle screen_bounds) {
        float new_x, new_y, new_width, new_height;
        new_x = screen_bounds.lowerLeft.x + screen_bounds.width * (center.x - radius);
        new_y = screen_bounds.lowerLeft.y + screen_bounds.height * (center.y - radius);
        new_width = screen_bounds.width * radius * 2;
        new_height = screen_bounds.height * radius * 2;
        this.set(new_width / 2 + new_x, new_height / 2 + new_y, Math.min(new_width, new_height) / 2);
    }

    public Vector2 getPosition() {
        return center;
    }
}
