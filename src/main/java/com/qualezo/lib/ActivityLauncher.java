package com.qualezo.lib;

import android.content.Intent;

/**
 * IntentLauncher with window transitions: one pair of animations when it opens a screen and one
 * when it closes its own screen. An animation id of 0 means "none"; both 0 keeps the system
 * default.
 */
public class ActivityLauncher extends IntentLauncher implements Launcher {
    public final int openEnterAnim;
    public final int openExitAnim;
    public final int closeEnterAnim;
    public final int closeExitAnim;

    public ActivityLauncher(Object context, int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim) {
        super(context);
        this.openEnterAnim = openEnterAnim;
        this.openExitAnim = openExitAnim;
        this.closeEnterAnim = closeEnterAnim;
        this.closeExitAnim = closeExitAnim;
    }

    /** Sets the result that finishWithResult hands back to the caller. */
    public ActivityLauncher setResult(int resultCode, Intent data) {
        this.hasResult = true;
        this.resultCode = resultCode;
        this.intent = data;
        return this;
    }

    @Override
    public void onLaunched() {
        if (openEnterAnim != 0 || openExitAnim != 0) {
            overrideTransition(openEnterAnim, openExitAnim);
        }
    }

    @Override
    public void onFinished() {
        if (finishCaller && (closeEnterAnim != 0 || closeExitAnim != 0)) {
            overrideTransition(closeEnterAnim, closeExitAnim);
        }
    }
}
