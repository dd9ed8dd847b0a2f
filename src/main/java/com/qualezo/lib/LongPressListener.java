/*
 * On a long press, calls the owner's long-click listener, if one is set, with the view held in the
 * owner's view reference.
 */
package com.qualezo.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class LongPressListener extends GestureDetector.SimpleOnGestureListener {
   public final GestureOwner owner;

   public LongPressListener(GestureOwner owner) {
      this.owner = owner;
   }

   public void onLongPress(MotionEvent event) {
      if(GestureOwner.getLongClickListener(this.owner) != null) {
         GestureOwner.getLongClickListener(this.owner).onLongClick(GestureOwner.getViewRef(this.owner).get());
      }

   }
}
