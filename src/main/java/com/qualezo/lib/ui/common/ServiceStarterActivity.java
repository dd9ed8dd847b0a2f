package com.qualezo.lib.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qualezo.lib.BaseService;
import com.qualezo.lib.Logger2;

/**
 * Invisible trampoline started from a notification tap: starts the service intent held in the
 * "intent" extra (for example a retried send or download) and finishes at once. Only intents for
 * this app's own components are started.
 */
public class ServiceStarterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent serviceIntent = intent == null ? null : (Intent) intent.getParcelableExtra("intent");
        if (serviceIntent != null && serviceIntent.getComponent() != null
                && getPackageName().equals(serviceIntent.getComponent().getPackageName())) {
            Logger2.log("Txtr:app", "%s: starting %s", this, serviceIntent);
            BaseService.enqueue(this, serviceIntent);
        } else {
            Logger2.warn("Txtr:app", "%s: ignoring %s", this, intent);
        }
        finish();
    }
}
