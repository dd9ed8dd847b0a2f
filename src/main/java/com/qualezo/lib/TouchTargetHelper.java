package com.qualezo.lib;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives small buttons of a container a touch area of at least 48dp: a tap just outside a touch
 * target still reaches it. The areas are worked out again whenever the container or one of the
 * added views is laid out anew.
 */
public class TouchTargetHelper implements View.OnLayoutChangeListener {
    public static final int MIN_TARGET_DP = 48;

    public View container;
    public final List<View> views = new ArrayList<>();
    public final List<View> touchTargets = new ArrayList<>();

    public TouchTargetHelper(View container) {
        setContainer(container);
    }

    /** The view whose touches are handed on; the targets must lie inside it. */
    public TouchTargetHelper setContainer(Object container) {
        if (this.container != null) {
            this.container.removeOnLayoutChangeListener(this);
        }
        this.container = asView(container);
        if (this.container != null) {
            this.container.addOnLayoutChangeListener(this);
        }
        return this;
    }

    /** A view whose moves change the touch areas. */
    public TouchTargetHelper addView(Object view) {
        View v = asView(view);
        if (v != null && !views.contains(v)) {
            views.add(v);
            v.addOnLayoutChangeListener(this);
        }
        return this;
    }

    /** A view that gets the larger touch area. */
    public TouchTargetHelper addTouchTarget(Object view) {
        View v = asView(view);
        if (v != null && !touchTargets.contains(v)) {
            touchTargets.add(v);
        }
        update();
        return this;
    }

    public static View asView(Object view) {
        if (view instanceof ViewWrapper) {
            return ((ViewWrapper) view).getView();
        }
        return (View) view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        update();
    }

    /** Works out each target's area in the container and installs them as the container's delegate. */
    public void update() {
        if (container == null || touchTargets.isEmpty()) {
            return;
        }
        int min = DensityUtil.dpToPx(MIN_TARGET_DP);
        final List<TouchDelegate> delegates = new ArrayList<>();
        for (View target : touchTargets) {
            if (target.getVisibility() != View.VISIBLE || target.getWidth() == 0) {
                continue;
            }
            Rect area = new Rect(0, 0, target.getWidth(), target.getHeight());
            if (!offsetInContainer(target, area)) {
                continue;
            }
            int growX = Math.max(0, (min - area.width()) / 2);
            int growY = Math.max(0, (min - area.height()) / 2);
            area.inset(-growX, -growY);
            delegates.add(new TouchDelegate(area, target));
        }
        container.setTouchDelegate(delegates.isEmpty() ? null : new TouchDelegate(new Rect(), container) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                for (TouchDelegate delegate : delegates) {
                    if (delegate.onTouchEvent(event)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Moves rect from the target's coordinates into the container's; false when not inside it. */
    public final boolean offsetInContainer(View target, Rect rect) {
        View v = target;
        while (v != container) {
            rect.offset(v.getLeft(), v.getTop());
            if (!(v.getParent() instanceof View)) {
                return false;
            }
            v = (View) v.getParent();
        }
        return true;
    }
}
