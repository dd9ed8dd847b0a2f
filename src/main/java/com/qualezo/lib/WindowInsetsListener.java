/*
 * Callback that receives a view with its wrapped insets and returns the wrapped insets to apply.
 */
package com.qualezo.lib;

import android.view.View;

public interface WindowInsetsListener {
   WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets);
}
