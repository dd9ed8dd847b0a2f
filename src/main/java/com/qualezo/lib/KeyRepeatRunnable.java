/*
 * Repeats an action while a condition holds: each run checks the condition, runs the action, then
 * reposts itself on App.handler after the system key-repeat delay.
 */
package com.qualezo.lib;

import android.view.ViewConfiguration;

import com.qualezo.lib.ui.main.App;

public class KeyRepeatRunnable implements Runnable {

    public RepeatCondition checker;
    public Task action;

    public KeyRepeatRunnable(RepeatCondition checker, Task action) {
        this.checker = checker;
        this.action = action;
    }

    @Override
    public void run() {
        boolean shouldRun = checker.shouldRepeat();
        if (!shouldRun) {
            return;
        }
        action.run();
        App.handler.postDelayed(this, ViewConfiguration.getKeyRepeatDelay());
    }
}
