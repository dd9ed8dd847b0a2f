/*
 * Exercises Spring and SpringSystem by stepping the system in 16 ms frames or by letting the main
 * looper drive it. It checks settling, overshoot and its clamping, and setting the current value
 * directly. Recorder counts updates, activations and rest events and keeps the highest value seen,
 * which is how overshoot is detected.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpringTest {

    private static class Recorder implements SpringListener {
        int updates;
        int atRest;
        int activated;
        /**
         * Negative infinity makes the first update's value always the maximum.
         */
        double maxValue = Double.NEGATIVE_INFINITY;

        @Override
        public void onSpringUpdate(Spring spring) {
            updates++;
            maxValue = Math.max(maxValue, spring.getCurrentValue());
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            atRest++;
        }

        @Override
        public void onSpringActivate(Spring spring) {
            activated++;
        }
    }

    /**
     * Each loop call advances the springs 16 ms, so 200 frames come to 3.2 seconds.
     */
    private static void runFrames(SpringSystem system, int frames) {
        for (int i = 0; i < frames; i++) {
            system.loop(16);
        }
    }

    @Test
    public void springSettlesAtEndValueAndReportsRestOnce() {
        SpringSystem system = SpringSystem.create();
        Spring spring = system.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40.0, 7.0));
        Recorder recorder = new Recorder();
        spring.addListener(recorder);

        spring.setEndValue(1.0);
        assertFalse(spring.isAtRest());
        runFrames(system, 200);

        assertTrue(spring.isAtRest());
        assertEquals(1.0, spring.getCurrentValue(), 1e-9);
        assertEquals(1.0, spring.currentState.position, 1e-9);
        // Exactly one activation and one rest event: the listener must not be told twice.
        assertEquals(1, recorder.activated);
        assertEquals(1, recorder.atRest);
        assertTrue(recorder.updates > 1);
        assertTrue(system.isIdle());
    }

    @Test
    public void lowFrictionSpringOvershootsUnlessClamped() {
        SpringSystem system = SpringSystem.create();
        Spring free = system.createSpring();
        free.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40.0, 3.0));
        Recorder freeRecorder = new Recorder();
        free.addListener(freeRecorder);
        free.setEndValue(1.0);
        runFrames(system, 300);
        // With friction 3 rather than 7, the spring passes 1.0 before it settles.
        assertTrue(freeRecorder.maxValue > 1.0);

        Spring clamped = system.createSpring();
        clamped.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40.0, 3.0));
        // With clamping on, the same spring must never report a value above 1.0.
        clamped.overshootClampingEnabled = true;
        Recorder clampedRecorder = new Recorder();
        clamped.addListener(clampedRecorder);
        clamped.setEndValue(1.0);
        runFrames(system, 300);
        assertEquals(1.0, clampedRecorder.maxValue, 1e-9);
        assertTrue(clamped.isAtRest());
    }

    @Test
    public void setCurrentValueAtRestStopsTheSpringThere() {
        SpringSystem system = SpringSystem.create();
        Spring spring = system.createSpring();
        spring.setEndValue(5.0);
        runFrames(system, 3);
        // Passing true moves the end value to the new current value, so the spring rests at 2.0
        // even though its end value was 5.0.
        spring.setCurrentValue(2.0, true);
        assertEquals(2.0, spring.endValue, 0);
        assertTrue(spring.isAtRest());
    }

    @Test
    public void systemDrivesSpringsFromTheMainLooper() {
        SpringSystem system = SpringSystem.create();
        Spring spring = system.createSpring();
        spring.setEndValue(1.0);
        // No manual loop calls here: 3 seconds of main looper time must be enough for the system's
        // own frame callbacks to settle the spring.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1.0, spring.getCurrentValue(), 1e-9);
        assertTrue(system.isIdle());
    }
}
