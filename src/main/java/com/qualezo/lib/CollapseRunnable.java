/*
 * Runs the collapse step of an Expander: it stops a running animation if needed, sets state 3 and
 * animates from the current value down to 0 over 500 ms.
 */
package com.qualezo.lib;

public class CollapseRunnable implements Runnable {
    public final Expander owner;

    public CollapseRunnable(Expander owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // State 3 is what this method sets, so running again during a collapse changes nothing;
        // state 0 is also left alone.
        switch (owner.animationState) {
            case 0:
            case 3:
                break;
            case 1:
                owner.animator.cancel();
                // falls through to start the collapse
            case 2:
                owner.animationState = 3;
                owner.animator.setFloatValues((Float) owner.animator.getAnimatedValue(), 0f);
                owner.animator.setDuration(500);
                owner.animator.start();
                break;
        }
    }
}
