/*
 * Delivers the initialization-finished callback once: after calling owner.listener it clears it,
 * so later runs do nothing. A null listener is skipped.
 */
package com.qualezo.lib;

import com.mopub.common.SdkInitializationListener;

public class InitializationFinisher implements Runnable {

    public final SdkInitializer owner;

    public InitializationFinisher(SdkInitializer initializer) {
        owner = initializer;
    }

    @Override
    public void run() {
        SdkInitializationListener listener = owner.listener;
        if(listener != null) {
            listener.onInitializationFinished();
            owner.listener = null;
        }
    }
}
