/*
 * Callbacks told which View is being shown, hidden or updated.
 */
package com.qualezo.lib;

import android.view.View;

public interface ViewActionListener {

  void onShow(View view);
  void onHide(View view);
  void onUpdate(View view);
}
