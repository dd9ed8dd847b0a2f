package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates springs and steps the moving ones about every 16 ms on the main thread. The loop runs only
 * while some spring is active.
 */
public class SpringSystem {

    private static final long FRAME_MS = 16;

    private final Map<String, Spring> springs = new LinkedHashMap<String, Spring>();
    private final List<Spring> activeSprings = new ArrayList<Spring>();
    private final Handler handler;
    private boolean idle = true;
    private long lastTime = -1;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long delta = lastTime == -1 ? FRAME_MS : now - lastTime;
            lastTime = now;
            loop(delta);
            if (!idle) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public SpringSystem(Looper looper) {
        handler = new Handler(looper);
    }

    public static SpringSystem create() {
        return new SpringSystem(Looper.getMainLooper());
    }

    public Spring createSpring() {
        Spring spring = new Spring(this);
        springs.put(spring.id, spring);
        return spring;
    }

    public Spring getSpringById(String id) {
        return springs.get(id);
    }

    public Collection<Spring> getAllSprings() {
        return Collections.unmodifiableCollection(springs.values());
    }

    public boolean isIdle() {
        return idle;
    }

    public void deregisterSpring(Spring spring) {
        activeSprings.remove(spring);
        springs.remove(spring.id);
    }

    /** Puts the spring on the active list and starts the frame loop if it is idle. */
    public void activateSpring(Spring spring) {
        if (!springs.containsKey(spring.id)) {
            return;
        }
        if (!activeSprings.contains(spring)) {
            activeSprings.add(spring);
        }
        if (idle) {
            idle = false;
            lastTime = -1;
            handler.removeCallbacks(frame);
            handler.post(frame);
        }
    }

    /** Steps every active spring by the elapsed milliseconds; the system idles when all have settled. */
    public void loop(double elapsedMillis) {
        for (Spring spring : new ArrayList<Spring>(activeSprings)) {
            if (spring.systemShouldAdvance()) {
                spring.advance(elapsedMillis / 1000.0);
            } else {
                activeSprings.remove(spring);
            }
        }
        if (activeSprings.isEmpty()) {
            idle = true;
            lastTime = -1;
        }
    }
}
