package com.qualezo.lib;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Root of the app's activities (a FragmentActivity): it keeps the activity's bundle states across
 * re-creation and shows popup-style activities as a dimmed, wrap-content window.
 */
public class BaseActivity extends FragmentActivity {
    public BundleStateRegistry bundleStates;

    /** Created on first use; call from the constructor so that onCreate restores the states. */
    public BundleStateRegistry getBundleStates() {
        if (bundleStates == null) {
            bundleStates = new BundleStateRegistry();
        }
        return bundleStates;
    }

    /** A popup-style activity floats over the previous screen instead of filling the window. */
    public boolean isPopupStyle() {
        return false;
    }

    public ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bundleStates != null) {
            bundleStates.restore(savedInstanceState);
        }
        if (isPopupStyle()) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(0.6f);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bundleStates != null) {
            bundleStates.onSaveInstanceState(outState);
        }
    }
}
