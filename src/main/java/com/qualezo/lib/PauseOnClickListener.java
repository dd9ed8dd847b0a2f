/*
 * On a click, calls the controller's method a with PAUSED and true, then invokes onFinish on the
 * value that NativeVideoViewController.d returns for the controller.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.nativeads.NativeVideoViewController;

public class PauseOnClickListener implements View.OnClickListener {
   public final NativeVideoViewController controller;

   public PauseOnClickListener(NativeVideoViewController controller) {
      this.controller = controller;
   }

   public void onClick(View view) {
      this.controller.a(NativeVideoViewController.a.PAUSED, true);
      NativeVideoViewController.d(this.controller).onFinish();
   }
}
