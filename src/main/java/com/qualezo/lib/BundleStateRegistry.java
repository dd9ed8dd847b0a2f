package com.qualezo.lib;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The named values an activity keeps across re-creation (BooleanBundleState and the like). States
 * are added in the constructor, before onCreate restores them.
 */
public class BundleStateRegistry implements SaveStatePlugin {
    public final List<SaveStatePlugin> states = new ArrayList<>();

    @Override
    public void restore(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        for (SaveStatePlugin state : states) {
            state.restore(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (SaveStatePlugin state : states) {
            state.onSaveInstanceState(outState);
        }
    }
}
