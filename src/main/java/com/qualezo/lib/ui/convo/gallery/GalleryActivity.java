/*
 * Immersive activity that shows a conversation's media through a GalleryController, created in the
 * constructor. The launch must carry both convoId and msgId, otherwise the activity finishes at
 * once. When they are present, the controller is attached and loaded with them, saves its state
 * into the outgoing bundle and is released on destroy. Back finishes through the result launcher,
 * and setSystemUiHidden switches the full-screen system UI flags.
 */
package com.qualezo.lib.ui.convo.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.CommonUtils2;
import com.qualezo.lib.GalleryController;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.ThemedActivity;

public class GalleryActivity extends ThemedActivity {

    public GalleryController controller;

    public GalleryActivity() {
        controller = new GalleryController(this);
    }

    public static Intent newIntent(Context context, long convoId, long msgId) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("convoId", convoId);
        intent.putExtra("msgId", msgId);
        return intent;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void onBackPressed() {
        ((IntentLauncher) ResultRegistry.instance.getLauncher(this)).finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are required; a missing one skips layout and loading and falls through to
        // finish().
        if (getIntent() != null && getIntent().hasExtra("msgId") && getIntent().hasExtra("convoId")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Translucent status and navigation bars are only requested on KitKat and later.
                CommonUtils2.setWindowFlag(getWindow(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
            }
            setContentView(R.layout.gallery_activity);
            controller.attach(getMainLayout());
            // Values are read through getLaunchArgs with -1 as the default, after their presence
            // was checked on the intent.
            controller.load(savedInstanceState, getLaunchArgs().getLong("convoId", -1l), getLaunchArgs().getLong("msgId", -1l));
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released after the framework's own teardown.
        controller.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.saveState(outState);
    }

    public void setSystemUiHidden(boolean hidden) {
        // The flags are set when the UI is hidden and cleared when it is shown.
        CommonUtils2.setSystemUiFlag(getWindow(), (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE : 0) | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN, hidden);
    }
}
