/*
 * An IntentLauncher that also serves as its own LaunchCallbacks and calls overrideTransition(0, 0)
 * on both launch and finish.
 */
package com.qualezo.lib;

public class ScheduledTask extends IntentLauncher implements LaunchCallbacks {
    public ScheduledTask(Object trackerProvider) {
        super(trackerProvider);
    }

    @Override
    public void onLaunched() {
        overrideTransition(0, 0);
    }

    @Override
    public void onFinished() {
        overrideTransition(0, 0);
    }
}
