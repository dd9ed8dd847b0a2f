package com.qualezo.lib;

import android.content.Context;

import java.io.File;

/** The message store's scratch files, in a directory of the app's private storage. */
public class ScratchDirectory extends ScratchFiles {

    public final Context context;

    public ScratchDirectory(Context context, File dir) {
        super(dir);
        this.context = context;
        dir.mkdirs();
    }
}
