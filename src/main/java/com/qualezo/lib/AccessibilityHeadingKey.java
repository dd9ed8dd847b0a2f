/*
 * Typed view-property key for the accessibility-heading flag, read directly from the view's own
 * framework getter.
 */
package com.qualezo.lib;

import android.view.View;

public final class AccessibilityHeadingKey extends ViewCompat.ViewProperty<Boolean> {
    public AccessibilityHeadingKey(int id, Class<Boolean> type, int fw) {
        super(id, type, fw);
    }

    @Override
    public Boolean frameworkGet(View view) {
        return view.isAccessibilityHeading();
    }
}
