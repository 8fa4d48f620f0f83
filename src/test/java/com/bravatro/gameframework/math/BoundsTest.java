package com.bravatro.gameframework.math;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/* The zones of the parts: a circle keeps points around its own centre and scales like a rectangle; set angles are absolute */
@RunWith(RobolectricTestRunner.class)
public class BoundsTest {

    static void assertAt(float x, float y, Vector2 point) {
        assertEquals(x, point.x, 1e-5f);
        assertEquals(y, point.y, 1e-5f);
    }

    @Test
    public void circlesAndRectanglesKeepTheirCentresUnderClampScaleAndSetAngle() {
        // A point outside is pulled toward the centre onto the edge: (5, 3) around (2, 3) with
        // radius 1 becomes (3, 3).
        assertAt(3, 3, new Circle(2, 3, 1).keepInBounds(new Vector2(5, 3)));

        Circle circle = new Circle(0.5f, 0.5f, 0.25f);
        // The relative centre (0.5, 0.5) of a 4 by 2 rectangle is (2, 1), and the radius 0.25
        // becomes 0.5.
        circle.relative_scale(new Rectangle(0, 0, 4, 2));
        assertAt(2, 1, circle.center);
        assertEquals(0.5f, circle.radius, 1e-6f);

        Rectangle rect = new Rectangle(0, 0, 2, 2);
        // Run twice: the angle is absolute, so the second call leaves the centre (1, 1) turned 90°
        // about the origin at (-1, 1).
        for (int i = 0; i < 2; i++) {
            rect.set_angle_over_pivot(90, Vector2.nullVector);
            assertAt(-1, 1, rect.center);
        }
    }
}
