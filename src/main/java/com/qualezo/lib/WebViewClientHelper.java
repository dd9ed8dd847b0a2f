package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.qualezo.lib.util.ViewUtil;

/**
 * Swipe back: a drag to the right across a screen moves its content along with the finger, and
 * letting go past a third of the width goes back (as the back key does); otherwise the content
 * slides back. A drag that starts on the excluded view (the send field, where the finger selects
 * text) is left alone. The screen, as {@link Listener}, may refuse a swipe and hears when one starts
 * and stops.
 */
public class WebViewClientHelper extends SwipeGestureDetector implements SwipeGestureDetector.SwipeListener {

    /** What a screen with swipe back is asked and told. Every method has a default. */
    public interface Listener {
        /** Whether a swipe of this distance may take the screen; by default every swipe may. */
        default boolean onSwipe(int xInterval, int yInterval) {
            return true;
        }

        /** Whether swipe back is offered at this screen size (in dp); by default it is. */
        default boolean isSelectable(int screenWidthDp, int screenHeightDp) {
            return true;
        }

        /** A swipe took the screen. A screen with nothing to pause during a swipe ignores it. */
        default void onStarted() {
            // nothing to pause by default
        }

        /** The swipe ended (gone back or slid back). */
        default void onStopped() {
            // nothing to resume by default
        }
    }

    public final Context context;
    public final Listener client;
    public final View excludedView;
    public View content;

    public WebViewClientHelper(Context context, Listener client, View excludedView) {
        super(context, null, true);
        this.context = context;
        this.client = client;
        this.excludedView = excludedView;
        this.listener = this;
    }

    /** The activity of the context, unwrapping wrappers; null when there is none. */
    public final Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean shouldStartSwipe(int downX, int downY, int delta) {
        if (delta <= 0 || getActivity() == null) {
            return false;
        }
        if (excludedView != null && ViewUtil.isPointInView(downX, downY, excludedView)) {
            return false;
        }
        int widthDp = (int) (ViewUtil.getScreenWidth(context) / ScreenInfo.density);
        int heightDp = (int) (ViewUtil.getScreenHeight(context) / ScreenInfo.density);
        return client.isSelectable(widthDp, heightDp) && client.onSwipe(delta, 0);
    }

    @Override
    public void onSwipeStart() {
        content = getActivity().findViewById(android.R.id.content);
        client.onStarted();
    }

    @Override
    public void onSwipe(int delta) {
        if (content != null) {
            content.setTranslationX(Math.max(0, delta));
        }
    }

    @Override
    public void onSwipeEnd() {
        View view = content;
        content = null;
        if (view != null) {
            if (view.getTranslationX() > view.getWidth() / 3f) {
                view.setTranslationX(0);
                getActivity().onBackPressed();
            }
            else {
                view.animate().translationX(0).start();
            }
        }
        client.onStopped();
    }
}
