package com.qualezo.lib;

public class DialogCancelCallback extends CancelLifecycleCallback {

    public static DialogCancelCallback create() {
        throw null;
    }
}
