/*
 * Mutable 2D vector math for the game, where most methods change this vector in place and return
 * it. Degree and radian values are converted with the two constants, and the angle helpers compare
 * directions as degree values in [0, 360). tmpVector and nullVector are single shared instances,
 * and any caller can change them.
 */
package com.bravatro.gameframework.math;

/*
    A 2D vector or point; angles are in degrees, counter-clockwise from the x axis
    tmpVector : shared scratch vector
    nullVector : (0, 0)
    Mutators return this, so calls can be chained
 */
public class Vector2 {
    public static final float TO_RADIANS = (float) Math.PI / 180.0f;
    private static final float TO_DEGREES = 180.0f / (float) Math.PI;
    /**
     * One shared instance without synchronization, so its value holds only until the next user
     * sets it.
     */
    public static final Vector2 tmpVector = new Vector2();
    public static final Vector2 nullVector = new Vector2();
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 other) {
        this.x = other.x;
        this.y = other.y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 other) {
        return set(other.x, other.y);
    }

    public Vector2 add(float x, float y) {
        this.x += x;
        this.y += y;
        return this;
    }

    public Vector2 add(Vector2 other) {
        return add(other.x, other.y);
    }

    public Vector2 sub(float x, float y) {
        this.x -= x;
        this.y -= y;
        return this;
    }

    public Vector2 sub(Vector2 other) {
        return sub(other.x, other.y);
    }

    public Vector2 mul(float scalar) {
        this.x *= scalar;
        this.y *= scalar;
        return this;
    }

    private float len() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * A zero-length vector is left as it is rather than divided by zero.
     */
    public Vector2 nor() {
        float len = len();
        if (len != 0) {
            this.x /= len;
            this.y /= len;
        }
        return this;
    }

    // in [0, 360)
    public float angle() {
        // atan2 gives (-180, 180], so negatives move up by 360; (0, -1) gives -90 and then 270.
        float angle = (float) Math.atan2(y, x) * TO_DEGREES;
        if (angle < 0) {
            angle += 360;
        }
        // A tiny negative angle plus 360 can round to exactly 360 in float, which the modulo turns
        // back to 0.
        return angle % 360;
    }

    /**
     * Positive angles turn counter-clockwise; (1, 0) rotated by 90 gives about (0, 1).
     */
    public Vector2 rotate(float angle) {
        float rad = angle * TO_RADIANS;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float newX = this.x * cos - this.y * sin;
        float newY = this.x * sin + this.y * cos;
        this.x = newX;
        this.y = newY;
        return this;
    }

    // keeps the length, sets the direction
    public Vector2 set_angle(float angle) {
        // Laying the length on the x axis and rotating sets the direction; (3, 4) with
        // set_angle(90) becomes about (0, 5).
        float len = len();
        this.x = len;
        this.y = 0;
        return rotate(angle);
    }

    // turns this point about the pivot
    public Vector2 rotate_over_pivot(float angle, Vector2 pivot) {
        // Moves the pivot to the origin, rotates, then moves back; (2, 1) about (1, 1) by 90 gives
        // about (1, 2).
        return sub(pivot).rotate(angle).add(pivot);
    }

    public float dist(Vector2 other) {
        return (float) Math.sqrt(distSquared(other));
    }

    /**
     * Skips the square root, which is enough for comparing distances.
     */
    public float distSquared(Vector2 other) {
        float distX = this.x - other.x;
        float distY = this.y - other.y;
        return distX * distX + distY * distY;
    }

    // angle() - other.angle() brought into (-180, 180]
    public float deltaAngle(Vector2 other) {
        // For angles 350 and 10 the raw difference 340 becomes -20, the shorter turn.
        float delta = angle() - other.angle();
        if (delta > 180) {
            delta -= 360;
        }
        if (delta <= -180) {
            delta += 360;
        }
        return delta;
    }

    /**
     * Exact float comparison, with no tolerance.
     */
    public boolean equal(Vector2 other) {
        return this.x == other.x && this.y == other.y;
    }

    // min and max are brought into [0, 360); min > max is a range that wraps through 0
    public static boolean isInAngleBounds(float min, float angle, float max) {
        // Both bounds are wrapped into [0, 360), so min -30 becomes 330; with max 30 the range
        // wraps, accepting 350 and rejecting 180. angle is compared as given, so it must already
        // be in [0, 360), as angle() returns.
        min = (min % 360 + 360) % 360;
        max = (max % 360 + 360) % 360;
        if (min <= max) {
            return angle >= min && angle <= max;
        }
        return angle >= min || angle <= max;
    }
}
