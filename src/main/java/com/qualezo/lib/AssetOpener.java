package com.qualezo.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Opens files of the app's assets by name; a missing asset answers null. */
public class AssetOpener {

    public final Context context;

    public AssetOpener(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public InputStream open(String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
