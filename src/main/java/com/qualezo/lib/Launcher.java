package com.qualezo.lib;

import android.content.Intent;

/** Starts another screen from an activity or fragment (see ResultRegistry for the kinds). */
public interface Launcher extends Marker4 {
    void launch(Intent intent);
}
