package com.qualezo.lib;

import android.view.MotionEvent;

/**
 * A touch handler offered the events of a view through a {@link TouchDispatcher}, highest priority
 * first; the first that reports it is handling claims the gesture.
 * <p>
 * Handlers name these methods differently (onTouch or onTouchEvent; isHandling, isDragging,
 * isConsumed or isHandlingTouch; getPriority, getOrder or getTouchPriority): each name forwards to
 * the others, so an implementation overrides exactly one name of each group.
 */
public interface TouchListener {

    default void onTouch(MotionEvent event) {
        onTouchEvent(event);
    }

    default void onTouchEvent(MotionEvent event) {
        onTouch(event);
    }

    default boolean isHandling() {
        return isDragging();
    }

    default boolean isDragging() {
        return isConsumed();
    }

    default boolean isConsumed() {
        return isHandlingTouch();
    }

    default boolean isHandlingTouch() {
        return isHandling();
    }

    default int getPriority() {
        return getOrder();
    }

    default int getOrder() {
        return getTouchPriority();
    }

    default int getTouchPriority() {
        return getPriority();
    }
}
