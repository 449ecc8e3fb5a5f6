package com.calverex.app.ui.views.anim;

/**
 * A float position pulled towards a target by a damped spring. update(now) takes the animation
 * clock and steps by the time elapsed since the last call.
 */
public class Dynamics {

    private static final float TOLERANCE = 0.01f;

    /**
     * Longest step taken at once, so a late frame cannot make the spring jump.
     */
    private static final long MAX_STEP_MILLIS = 50;

    private final float springiness;
    private final float damping;

    private float position;
    private float velocity;
    private float targetPosition;
    private long lastTime;

    /**
     * @param springiness  spring stiffness
     * @param dampingRatio 1 is critically damped; above 1 the position settles without overshoot
     */
    public Dynamics(float springiness, float dampingRatio) {
        this.springiness = springiness;
        this.damping = dampingRatio * 2 * (float) Math.sqrt(springiness);
    }

    /**
     * Jumps to the position and stops there (the target moves with it).
     */
    public void setPosition(float position, long now) {
        this.position = position;
        this.targetPosition = position;
        this.velocity = 0;
        this.lastTime = now;
    }

    /**
     * Retargets from the current position and velocity.
     */
    public void setTargetPosition(float targetPosition, long now) {
        this.targetPosition = targetPosition;
        this.lastTime = now;
    }

    public void update(long now) {
        final float dt = Math.min(Math.max(now - lastTime, 0), MAX_STEP_MILLIS) / 1000f;
        final float displacement = position - targetPosition;
        final float acceleration = -springiness * displacement - damping * velocity;
        velocity += acceleration * dt;
        position += velocity * dt;
        lastTime = now;
    }

    public boolean isAtRest() {
        return Math.abs(velocity) < TOLERANCE && Math.abs(targetPosition - position) < TOLERANCE;
    }

    public float getPosition() {
        return position;
    }
}
