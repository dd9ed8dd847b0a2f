package com.qualezo.lib;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A damped harmonic spring moving a value from its current value to its end value, stepped by a
 * {@link SpringSystem}. The integration is a fixed-step fourth order Runge-Kutta, as in the
 * Rebound library.
 */
public class Spring extends SpringMotion {

    /** Position and velocity of the spring. */
    public static class PhysicsState {
        public double position;
        public double velocity;

        void set(double position, double velocity) {
            this.position = position;
            this.velocity = velocity;
        }
    }

    private static final double MAX_DELTA_TIME_SEC = 0.064;
    private static final double SOLVER_TIMESTEP_SEC = 0.001;
    private static final double DEFAULT_REST_SPEED = 0.005;
    private static int idCounter;

    public final String id;
    public final SpringSystem system;
    public SpringConfig config = SpringConfig.defaultConfig;

    public final PhysicsState currentState = new PhysicsState();
    private final PhysicsState previousState = new PhysicsState();
    private final PhysicsState tempState = new PhysicsState();

    public double startValue;
    public double endValue;
    /** Same as endValue. */
    public double targetValue;
    /** Also the current value, kept for callers reading it directly. */
    public double value;

    public boolean overshootClampingEnabled;
    /** Same as overshootClampingEnabled. */
    public boolean overshootClamping;

    /** Rest speed threshold that callers set. */
    public double restSpeedThreshold = DEFAULT_REST_SPEED;
    public double displacementFromRestThreshold = 0.005;

    /** When set, the spring drops out of its system once it comes to rest. */
    public boolean autoStop;

    private boolean wasAtRest = true;
    private double timeAccumulator;
    private final CopyOnWriteArrayList<SpringListener> listeners = new CopyOnWriteArrayList<SpringListener>();

    public Spring(SpringSystem system) {
        this.system = system;
        this.id = "spring:" + (idCounter++);
    }

    public void setSpringConfig(SpringConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        this.config = config;
    }

    @Override
    public void setConfig(SpringConfig config) {
        setSpringConfig(config);
    }

    public boolean isOvershootClampingEnabled() {
        return overshootClampingEnabled || overshootClamping || clamping || clampOvershoot;
    }

    /** restSpeedThreshold wins once a caller has changed it from the default. */
    public double getRestSpeedThreshold() {
        return restSpeedThreshold != DEFAULT_REST_SPEED ? restSpeedThreshold : restThreshold;
    }

    public double getCurrentValue() {
        return currentState.position;
    }

    public double getEndValue() {
        return endValue;
    }

    public double getVelocity() {
        return currentState.velocity;
    }

    /**
     * As the floating popup calls it when a swipe ends, with the swipe's speed: the spring keeps
     * its place and takes that speed.
     */
    public void setCurrentValue(double velocity) {
        if (velocity == currentState.velocity) {
            return;
        }
        currentState.velocity = velocity;
        system.activateSpring(this);
    }

    /**
     * Moves the spring to the value at once. With setAtRest the end value becomes the same and
     * the spring stops.
     */
    public void setCurrentValue(double currentValue, boolean setAtRest) {
        startValue = currentValue;
        currentState.set(currentValue, currentState.velocity);
        value = currentValue;
        system.activateSpring(this);
        for (SpringListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
        if (setAtRest) {
            setAtRest();
        }
    }

    /** Sets the value the spring moves to and wakes its system. */
    public void setEndValue(double newEndValue) {
        if (endValue == newEndValue && isAtRest()) {
            return;
        }
        startValue = getCurrentValue();
        setEnd(newEndValue);
        system.activateSpring(this);
        for (SpringListener listener : listeners) {
            listener.onSpringEndStateChange(this);
        }
    }

    /** With setAtRest the spring is put at the end value at once and stops there, without moving. */
    public void setEndValue(double newEndValue, boolean setAtRest) {
        if (setAtRest) {
            setCurrentValue(newEndValue, true);
        } else {
            setEndValue(newEndValue);
        }
    }

    private void setEnd(double newEndValue) {
        endValue = newEndValue;
        targetValue = newEndValue;
    }

    /**
     * As the floating popup calls it after placing the spring or giving it a swipe's speed: the
     * value the spring then moves to, as {@link #setEndValue(double)}.
     */
    public void setVelocity(double endValue) {
        setEndValue(endValue);
    }

    public void addListener(SpringListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("newListener is required");
        }
        listeners.add(listener);
    }

    public void removeListener(SpringListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /** Whether the spring has settled at its end value. */
    public boolean isAtRest() {
        return Math.abs(currentState.velocity) <= getRestSpeedThreshold()
                && (getDisplacementDistanceForState(currentState) <= displacementFromRestThreshold || config.tension == 0);
    }

    public boolean wasAtRest() {
        return wasAtRest;
    }

    /** Stops the spring where it is: the end value becomes the current value. */
    public void setAtRest() {
        setEnd(currentState.position);
        tempState.set(currentState.position, 0);
        currentState.velocity = 0;
    }

    public boolean isOvershooting() {
        return config.tension > 0
                && ((startValue < endValue && getCurrentValue() > endValue)
                || (startValue > endValue && getCurrentValue() < endValue));
    }

    private double getDisplacementDistanceForState(PhysicsState state) {
        return Math.abs(endValue - state.position);
    }

    /**
     * Steps the spring by the real time passed, in seconds, and tells the listeners. Called by the
     * system on every frame.
     */
    public void advance(double realDeltaTime) {
        boolean isAtRest = isAtRest();
        if (isAtRest && wasAtRest) {
            return;
        }

        double adjustedDeltaTime = Math.min(realDeltaTime, MAX_DELTA_TIME_SEC);
        timeAccumulator += adjustedDeltaTime;

        double tension = config.tension;
        double friction = config.friction;
        double position = currentState.position;
        double velocity = currentState.velocity;
        double tempPosition = tempState.position;
        double tempVelocity = tempState.velocity;

        while (timeAccumulator >= SOLVER_TIMESTEP_SEC) {
            timeAccumulator -= SOLVER_TIMESTEP_SEC;
            if (timeAccumulator < SOLVER_TIMESTEP_SEC) {
                previousState.set(position, velocity);
            }
            double aVelocity = velocity;
            double aAcceleration = (tension * (endValue - tempPosition)) - friction * velocity;

            tempPosition = position + aVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            tempVelocity = velocity + aAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double bVelocity = tempVelocity;
            double bAcceleration = (tension * (endValue - tempPosition)) - friction * tempVelocity;

            tempPosition = position + bVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            tempVelocity = velocity + bAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double cVelocity = tempVelocity;
            double cAcceleration = (tension * (endValue - tempPosition)) - friction * tempVelocity;

            tempPosition = position + cVelocity * SOLVER_TIMESTEP_SEC;
            tempVelocity = velocity + cAcceleration * SOLVER_TIMESTEP_SEC;
            double dVelocity = tempVelocity;
            double dAcceleration = (tension * (endValue - tempPosition)) - friction * tempVelocity;

            double dxdt = 1.0 / 6.0 * (aVelocity + 2.0 * (bVelocity + cVelocity) + dVelocity);
            double dvdt = 1.0 / 6.0 * (aAcceleration + 2.0 * (bAcceleration + cAcceleration) + dAcceleration);

            position += dxdt * SOLVER_TIMESTEP_SEC;
            velocity += dvdt * SOLVER_TIMESTEP_SEC;
        }

        tempState.set(tempPosition, tempVelocity);
        currentState.set(position, velocity);

        if (timeAccumulator > 0) {
            double alpha = timeAccumulator / SOLVER_TIMESTEP_SEC;
            currentState.set(position * alpha + previousState.position * (1 - alpha),
                    velocity * alpha + previousState.velocity * (1 - alpha));
        }

        if (isAtRest() || (isOvershootClampingEnabled() && isOvershooting())) {
            if (tension > 0) {
                startValue = endValue;
                currentState.set(endValue, currentState.velocity);
            } else {
                setEnd(currentState.position);
                startValue = endValue;
            }
            currentState.velocity = 0;
            isAtRest = true;
        }
        value = currentState.position;

        boolean notifyActivate = false;
        if (wasAtRest) {
            wasAtRest = false;
            notifyActivate = true;
        }
        boolean notifyAtRest = false;
        if (isAtRest) {
            wasAtRest = true;
            notifyAtRest = true;
        }
        for (SpringListener listener : listeners) {
            if (notifyActivate) {
                listener.onSpringActivate(this);
            }
            listener.onSpringUpdate(this);
            if (notifyAtRest) {
                listener.onSpringAtRest(this);
            }
        }
        if (notifyAtRest && autoStop) {
            system.deregisterSpring(this);
        }
    }

    /** Whether the system still has to step this spring. */
    public boolean systemShouldAdvance() {
        return !isAtRest() || !wasAtRest();
    }

    public void destroy() {
        listeners.clear();
        system.deregisterSpring(this);
    }

    @Override
    public String toString() {
        return id + "[value=" + getCurrentValue() + ", end=" + endValue + "]";
    }
}
