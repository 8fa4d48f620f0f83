/*
 * Keeps a list of points that move and rotate together around a pivot, tracking the group's
 * current angle so set_angle can rotate by the difference.
 */
package com.bravatro.gameframework.math;

import com.bravatro.gameframework.gl.PolygonBatcher;

import java.util.ArrayList;

public class ObjectPoints {
    ArrayList<Vector2> points;
    public float angle;
    Vector2 pivot;

    public ObjectPoints(Vector2 pivot, float angle)
    {
        points = new ArrayList<Vector2>();
        this.pivot = new Vector2(pivot);
        this.angle = angle;
    }

    /**
     * Rotates the given vector by the current angle about the pivot and stores that same object,
     * so the caller's vector is changed.
     */
    public void addPoint(Vector2 new_point)
    {
        new_point.sub(pivot).rotate(this.angle).add(pivot);
        points.add(new_point);
    }

    public ArrayList<Vector2> getPoints()
    {
        return points;
    }

    public Vector2 getPointPosition(int index)
    {
        return points.get(index);
    }

    public void clear()
    {
        points.clear();
    }

    public void set_position(Vector2 new_pos)
    {
        // Reuses pivot as scratch: it becomes new_pos minus the old pivot, e.g. pivot (1,1) moved
        // to (3,2) gives offset (2,1), which shifts every point before pivot takes new_pos.
        pivot.sub(new_pos).mul(-1);
        for (Vector2 point: points)
        {
            point.add(pivot);
        }
        pivot.set(new_pos);
    }

    public void move_position(Vector2 dv)
    {
        pivot.add(dv);
        for (Vector2 point: points)
        {
            point.add(dv);
        }
    }

    public void draw(PolygonBatcher polygon_batcher, int color, float alpha)
    {
        for (Vector2 point: points)
        {
            polygon_batcher.drawRect(point.x - 0.002f, point.y - 0.002f, 0.004f, 0.004f, 0, 2, color, true, alpha);
        }
    }

    public void rotate(float d_angle) {
        this.angle += d_angle;
        for (Vector2 point : points) {
            point.sub(pivot).rotate(d_angle).add(pivot);
        }
    }

    public void set_angle(float new_angle) {
        for (Vector2 point : points) {
            point.sub(pivot).rotate(new_angle - this.angle).add(pivot);
        }
        this.angle = new_angle;
    }

}
