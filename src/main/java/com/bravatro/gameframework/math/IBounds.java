/*
 * Common contract for the zone shapes held by ObjectZones: moving, placing, hit-testing, clamping
 * points, drawing, mapping from fractions of a rectangle, and rotating alone or about a pivot.
 */
package com.bravatro.gameframework.math;

import com.bravatro.gameframework.gl.PolygonBatcher;

public interface IBounds {

    void move_position(Vector2 dv);

    void set_position(Vector2 new_pos);

    boolean contains(Vector2 point);

    Vector2 keepInBounds(Vector2 position);

    void draw(PolygonBatcher polygon_batcher, int color, float alpha);

    void relative_scale(Rectangle screen_bounds);

    Vector2 getPosition();

    void set_angle(float new_angle);

    void rotate(float d_angle);

    void set_angle_over_pivot(float new_angle, Vector2 pivot);

    void rotate_over_pivot(float d_angle, Vector2 pivot);

}
