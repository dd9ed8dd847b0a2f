package com.qualezo.lib;

import android.os.Build;
import android.view.View;

/**
 * The few view helpers the list and transition code calls, under the AndroidX ViewCompat names.
 */
public final class ViewCompat {
    private ViewCompat() {
    }

    /** Sets the view's alpha. */
    public static void setAlpha(View view, float value) {
        view.setAlpha(value);
    }

    /** Sets the view's horizontal translation. */
    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    /** Sets the view's vertical translation. */
    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    /** Sets the view's over-scroll mode (View.OVER_SCROLL_*). */
    public static void setOverScrollMode(View view, int overScrollMode) {
        view.setOverScrollMode(overScrollMode);
    }

    /** The view's transition name, or null when it has none or the platform has no such names. */
    public static String getTransitionName(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? view.getTransitionName() : null;
    }

    /**
     * A view property the framework offers from a given API level on; before that it is kept in a
     * view tag under the given id.
     */
    public abstract static class ViewProperty<T> {
        public final int tagKey;
        public final Class<T> type;
        public final int frameworkMinimumSdk;

        public ViewProperty(int tagKey, Class<T> type, int frameworkMinimumSdk) {
            this.tagKey = tagKey;
            this.type = type;
            this.frameworkMinimumSdk = frameworkMinimumSdk;
        }

        /** Reads the value from the framework. */
        public abstract T frameworkGet(View view);

        public T get(View view) {
            if (Build.VERSION.SDK_INT >= frameworkMinimumSdk) {
                return frameworkGet(view);
            }
            Object value = view.getTag(tagKey);
            return type.isInstance(value) ? type.cast(value) : null;
        }
    }
}
