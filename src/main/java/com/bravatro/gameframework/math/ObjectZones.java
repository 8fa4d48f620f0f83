/*
 * Groups IBounds shapes that move and rotate together around a pivot, sharing one angle. Shapes
 * added with addRelative are first mapped from fractions of absolute_bounds; both kinds are then
 * rotated by the current angle so they line up with shapes added earlier. contains is true when
 * any shape holds the point.
 */
package com.bravatro.gameframework.math;

import com.bravatro.gameframework.gl.PolygonBatcher;

import java.util.ArrayList;

public class ObjectZones {
    ArrayList<IBounds> bounds;
    public float angle;
    public Vector2 pivot;
    public float width, height;

    /**
     * Held by reference, not copied; addRelative maps into its values as they are at each call.
     */
    private Rectangle absolute_bounds;

    public ObjectZones(Vector2 pivot, Rectangle absolute_bounds, float angle)
    {
        this.angle = angle;
        this.absolute_bounds = absolute_bounds;
        this.width = absolute_bounds.width;
        this.height = absolute_bounds.height;
        this.pivot = new Vector2(pivot);
        bounds = new ArrayList<IBounds>();
    }

    public void addRelative(IBounds bound)
    {
        bound.relative_scale(this.absolute_bounds);
        bound.rotate_over_pivot(this.angle, this.pivot);
        bounds.add(bound);
    }

    public void addAbsolute(IBounds bound)
    {
        bound.rotate_over_pivot(this.angle, this.pivot);
        bounds.add(bound);
    }

    public void clear()
    {
        bounds.clear();
    }

    public void set_position(Vector2 new_pos)
    {
        // pivot is turned into the offset from the old pivot to new_pos, passed to each shape's
        // move_position, then set to new_pos.
        pivot.sub(new_pos).mul(-1);
        for (IBounds bound: bounds)
        {
            bound.move_position(pivot);
        }
        pivot.set(new_pos);
    }

    public Vector2 getBoundPosition(int index)
    {
        return bounds.get(index).getPosition();
    }

    public void move_position(Vector2 dv)
    {
        pivot.add(dv);
        for (IBounds bound: bounds)
        {
            bound.move_position(dv);
        }
    }

    public void draw(PolygonBatcher polygon_batcher, int color, float alpha)
    {
        for (IBounds bound: bounds)
        {
            bound.draw(polygon_batcher, color, alpha);
        }
    }

    public boolean contains(Vector2 point_position) {
        for (IBounds bound : bounds) {
            if (bound.contains(point_position)) {
                return true;
            }
        }
        return false;
    }

    public void rotate(float d_angle) {
        this.angle += d_angle;
        for (IBounds bound : bounds) {
            bound.rotate_over_pivot(d_angle,this.pivot);
        }
    }
    public void set_angle(float angle) {
        for (IBounds bound : bounds) {
            // Each shape turns by the difference from the stored angle, so repeated calls with one
            // angle turn the shapes only once.
            bound.rotate_over_pivot(angle - this.angle, this.pivot);
        }
        this.angle = angle;
    }

}
