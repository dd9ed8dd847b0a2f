/*
 * Stores booleans in a Parcel as ints: writeTrue writes 1, and any non-zero int reads back as
 * true.
 */
package com.qualezo.lib;

import android.os.Parcel;

public class ParcelUtils
{
    static {
        ParcelUtils.class.getClassLoader();
    }

    public static void writeTrue(Parcel out) {
        out.writeInt(1);
    }

    public static boolean readBoolean(Parcel in) {
        return in.readInt() != 0;
    }
}
