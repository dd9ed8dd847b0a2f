package com.qualezo.lib;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * Reads a colour resource against the context's theme; a framework colour the context's resources
 * do not hold is read from the system resources.
 */
public final class ColorResolver {
    private ColorResolver() {
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getColor(id);
            }
            return context.getResources().getColor(id);
        } catch (Resources.NotFoundException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Resources.getSystem().getColor(id, null);
            }
            return Resources.getSystem().getColor(id);
        }
    }
}
