package com.qualezo.lib;

import android.content.Intent;

/** Starts screens on behalf of a part of the current screen. */
public interface ActivityStarter {
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
