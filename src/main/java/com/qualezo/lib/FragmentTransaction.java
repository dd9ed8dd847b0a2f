/*
 * Collects fragment operations as Op records for a subclass to carry out. addOp appends an op and
 * copies the transaction's current four animation values onto it, so animations set afterwards
 * apply only to ops added later. Subclasses supply remove, commit, setMaxLifecycle and doAddOp,
 * and add(Fragment, String) just forwards to doAddOp.
 */
package com.qualezo.lib;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentMaxState;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public abstract class FragmentTransaction {
    /**
     * One recorded operation: a command code, its fragment, the animations copied in by addOp, and
     * the lifecycle state before and after.
     */
    public static final class Op {
        public int cmd;
        public Fragment fragment;

        public int enterAnim;

        public int exitAnim;
        public int popEnterAnim;
        public int popExitAnim;
        public Lifecycle.State oldLifecycle;
        public Lifecycle.State lifecycle;

        public Op() {
        }

        public Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
            // With no explicit state given, both the old and the new lifecycle are RESUMED.
            this.lifecycle = this.oldLifecycle = Lifecycle.State.RESUMED;
        }

        public Op(int cmd, Fragment fragment, Lifecycle.State cur) {
            this.cmd = cmd;
            this.fragment = fragment;
            // The fragment's current max state is captured as the old value before the requested
            // state is recorded.
            this.oldLifecycle = FragmentMaxState.of(fragment);
            this.lifecycle = cur;
        }
    }

    public int transition;
    public int transitionStyle;
    public String name;
    public boolean addToBackStack;
    public ArrayList<Op> ops;

    public boolean reorderingAllowed;

    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    
    public int popExitAnim;
    
    public int breadCrumbTitleRes;
    public int breadCrumbShortTitleRes;
    public CharSequence breadCrumbShortTitle;
    public CharSequence breadCrumbTitle;
    public ArrayList<String> sharedElementSourceNames;
    public ArrayList<String> sharedElementTargetNames;

    public ArrayList<Runnable> runOnCommitRunnables;

    public FragmentTransaction() {
        ops = new ArrayList<Op>();
        reorderingAllowed = false;
    }

    /**
     * The op is added first and its animations are stamped afterwards; the list holds the same
     * object, so the stamped values are seen through the list.
     */
    public void addOp(Op op) {
        ops.add(op);
        op.enterAnim = enterAnim;
        op.exitAnim = exitAnim;
        op.popEnterAnim = popEnterAnim;
        op.popExitAnim = popExitAnim;
    }

    public abstract FragmentTransaction remove(Fragment fragment);

    public abstract int commit();

    public abstract FragmentTransaction setMaxLifecycle(Fragment fragment, Lifecycle.State enter);

    public abstract void doAddOp(int i, Fragment adapterFragment, String tag, int opAdd);

    public FragmentTransaction add(Fragment fragment, String tag) {
        // Passes 0 and command 1, along with the tag, to the subclass's doAddOp and returns this
        // for chaining.
        doAddOp(0, fragment, tag, 1);
        return this;
    }
}
