// Stand-in for the MoPub SDK's MoPubNative (the served MoPub SDK is not used). It serves no ad:
// every request ends in NETWORK_NO_FILL for the network listener.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mopub.network.AdLoader;
import com.mopub.network.AdResponse;
import com.mopub.volley.VolleyError;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /** Registered renderers; the first that supports an ad renders it. */
    public static class RendererRegistry {
        private final List<MoPubAdRenderer> renderers = new ArrayList<>();

        public void registerAdRenderer(MoPubAdRenderer renderer) {
            renderers.add(renderer);
        }

        public MoPubAdRenderer getRendererForAd(BaseNativeAd nativeAd) {
            for (MoPubAdRenderer renderer : renderers) {
                if (renderer.supports(nativeAd)) {
                    return renderer;
                }
            }
            return null;
        }
    }

    public final RendererRegistry j = new RendererRegistry();
    private final WeakReference<Context> context;
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private AdLoader adLoader;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = new WeakReference<>(context);
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        j.registerAdRenderer(renderer);
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                a("", NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        context.clear();
        listener = null;
        adLoader = null;
    }

    /** The context, or null once the request's context is gone. */
    public Context a() {
        Context c = context.get();
        if (c == null) {
            destroy();
        }
        return c;
    }

    public static AdLoader a(MoPubNative mn) {
        return mn.adLoader;
    }

    public static void a(MoPubNative mn, AdLoader loader) {
        mn.adLoader = loader;
    }

    /**
     * An ad response arrived; the stand-in has no network adapters, so it cannot be shown. Typed
     * Object so that a(mn, null) resolves to the loader setter above.
     */
    public static void a(MoPubNative mn, Object response) {
        if (!(response instanceof AdResponse)) {
            throw new IllegalArgumentException("not an ad response: " + response);
        }
        mn.a("", NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
    }

    public static String b(MoPubNative mn) {
        return mn.adUnitId;
    }

    public static MoPubNativeNetworkListener c(MoPubNative mn) {
        return mn.listener;
    }

    /** The request failed at the network level. */
    public void a(VolleyError error) {
        a("", NativeErrorCode.UNSPECIFIED);
    }

    /** Ends the request with a failure for the listener. */
    public void a(String url, NativeErrorCode errorCode) {
        adLoader = null;
        if (listener != null) {
            listener.onNativeFail(errorCode);
        }
    }
}
