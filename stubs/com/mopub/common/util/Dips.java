// Stand-in for the MoPub SDK's Dips (the served MoPub SDK is not used).
package com.mopub.common.util;

import android.content.Context;

public class Dips {
    public static float pixelsToFloatDips(float pixels, Context context) {
        return pixels / context.getResources().getDisplayMetrics().density;
    }

    public static int pixelsToIntDips(float pixels, Context context) {
        return (int) (pixelsToFloatDips(pixels, context) + 0.5f);
    }

    public static float dipsToFloatPixels(float dips, Context context) {
        return dips * context.getResources().getDisplayMetrics().density;
    }

    public static int dipsToIntPixels(float dips, Context context) {
        return (int) (dipsToFloatPixels(dips, context) + 0.5f);
    }
}
