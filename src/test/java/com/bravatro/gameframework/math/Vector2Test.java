/*
 * Checks Vector2's angle rules: angle() stays in [0, 360), deltaAngle is the signed shortest turn,
 * set_angle keeps the length, and angle bounds wrap through 0.
 */
package com.bravatro.gameframework.math;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/* The angle rules the parts turn by (GAPS.md): angle() in [0, 360), deltaAngle's sign across 0, wrapping bounds */
@RunWith(RobolectricTestRunner.class)
public class Vector2Test {

    /**
     * The unit vector at that many degrees counter-clockwise from the positive x axis.
     */
    static Vector2 at(float degrees) {
        return new Vector2(1, 0).rotate(degrees);
    }

    @Test
    public void anglesStayIn0To360AndDeltaAngleKeepsTheSignOfTheTurnAcross0() {
        assertEquals(270f, new Vector2(0, -1).angle(), 1e-4f);
        // A point just below the x axis must give 0, not 360, keeping the result under 360.
        assertEquals(0f, new Vector2(1, -1e-9f).angle(), 1e-4f);
        assertEquals(90f, new Vector2(1, 0).rotate(90).angle(), 1e-4f);
        // From 350 to 10 the shortest turn is 20 counter-clockwise across 0, not -340.
        assertEquals(20f, at(10).deltaAngle(at(350)), 1e-3f);  // counter-clockwise through 0
        assertEquals(-20f, at(350).deltaAngle(at(10)), 1e-3f); // clockwise through 0
        // Opposite vectors give +180, the closed end of (-180, 180].
        assertEquals(180f, new Vector2(-1, 0).deltaAngle(new Vector2(1, 0)), 0f); // (-180, 180]
        assertEquals(90f, at(45).set_angle(90).angle(), 1e-4f);
        assertEquals(1f, at(45).set_angle(90).dist(Vector2.nullVector), 1e-5f);
    }

    @Test
    public void angleBoundsWrapThrough0() {
        // A lower bound of -2 means 358, so the range runs from 358 through 0: 359 and 0 lie in
        // it, 1 does not.
        assertTrue(Vector2.isInAngleBounds(-2, 359, 0));
        assertTrue(Vector2.isInAngleBounds(-2, 0, 0));
        assertFalse(Vector2.isInAngleBounds(-2, 1, 0));
        assertTrue(Vector2.isInAngleBounds(270, 280, 299));
        assertFalse(Vector2.isInAngleBounds(270, 300, 299));
    }
}
