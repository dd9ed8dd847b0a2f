// Stand-in for the MoPub SDK's MraidController (the served MoPub SDK is not used). Keeps the views,
// bridges and screen metrics the project's MRAID helpers work on.
package com.mopub.mraid;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import com.mopub.common.ExternalViewabilitySessionManager;

public class MraidController {
    /** Told when a cached web view is ready. */
    public interface MraidWebViewCacheListener {
        void onReady(MraidBridge.MraidWebView webView, ExternalViewabilitySessionManager viewabilityManager);
    }

    /** Screen, root view, default and current ad positions, in pixels. */
    public static class ScreenMetrics {
        public final Rect screen = new Rect();
        public final Rect root = new Rect();
        public final Rect defaultAd = new Rect();
        public final Rect currentAd = new Rect();

        public void a(int width, int height) {
            screen.set(0, 0, width, height);
        }

        public void b(int x, int y, int width, int height) {
            defaultAd.set(x, y, x + width, y + height);
        }

        public void c(int x, int y, int width, int height) {
            root.set(x, y, x + width, y + height);
        }

        public void a(int x, int y, int width, int height) {
            currentAd.set(x, y, x + width, y + height);
        }
    }

    /** Waits for views to be laid out. */
    public static class b {
        /** One wait over a set of views; runs its callback when all are laid out. */
        public static class a {
            public final View[] a;
            private final Runnable callback;
            private int remaining;

            public a(View[] views, Runnable callback) {
                this.a = views;
                this.callback = callback;
                this.remaining = views.length;
            }

            /** One more view is laid out; the callback runs after the last. */
            public static void a(a wait) {
                wait.remaining--;
                if (wait.remaining == 0 && wait.callback != null) {
                    wait.callback.run();
                }
            }
        }
    }

    public final Context c;
    /** The default ad container. */
    public final ViewGroup e;
    public final ScreenMetrics i = new ScreenMetrics();
    public final MraidBridge p;
    public final MraidBridge q;
    private boolean closed;

    public MraidController(Context context, ViewGroup defaultAdContainer, MraidBridge bridge, MraidBridge twoPartBridge) {
        this.c = context;
        this.e = defaultAdContainer;
        this.p = bridge;
        this.q = twoPartBridge;
    }

    /** The view the ad is currently shown in. */
    public View d() {
        View root = e.getRootView();
        return root != null ? root : e;
    }

    /** Closes the ad: the container is emptied. */
    public void f() {
        closed = true;
        e.removeAllViews();
    }

    public boolean isClosed() {
        return closed;
    }
}
