/*
 * Declares what an ad host supplies: a place to register an AdViewController, a position mapping,
 * and its Activity.
 */
package com.qualezo.lib;

import android.app.Activity;

public interface AdHost {
    void addAdListener(AdViewController controller);
    int mapPosition(int position);
    Activity getActivity();
}
