package com.qualezo.lib;

import android.app.Activity;

/**
 * Full-screen ad activity with a close button; {@link ActivityCloseListener} finishes it when the
 * button is pressed.
 */
public class CloseableAdActivity extends Activity {
}
