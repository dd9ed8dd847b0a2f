/*
 * Routes a Back key press to the context when that context implements BackPressAware, and reports
 * whether the press was consumed.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.KeyEvent;

public class BackKeyHandler {
    public Context context;

    public BackKeyHandler(Context context){
        this.context = context;
    }

    public boolean onKeyEvent(KeyEvent event) {
        // Only the down action matches, so a single press calls handleBackPressed once; every
        // other key or action returns false.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && this.context instanceof BackPressAware){
            return ((BackPressAware)context).handleBackPressed();
        }
        return false;
    }
}
