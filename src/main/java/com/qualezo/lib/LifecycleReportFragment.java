/*
 * Headless fragment that forwards its own lifecycle callbacks to the lifecycle registry of its
 * host activity. attachTo adds a single instance under a fixed tag. Each callback override calls
 * the superclass first and then dispatchLifecycleEvent with the matching Lifecycle.Event.
 * ON_CREATE is sent from onActivityCreated, so it reaches the registry only after the activity's
 * onCreate has returned.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleReportFragment extends Fragment {
    private static final String REPORT_FRAGMENT_TAG = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag";

    public static void attachTo(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // The tag lookup keeps the fragment to one per activity; a repeated attachTo call finds
        // the existing fragment and does nothing.
        Fragment report = manager.findFragmentByTag(REPORT_FRAGMENT_TAG);
        if (report == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(new LifecycleReportFragment(), REPORT_FRAGMENT_TAG);
            transaction.commit();
            // Runs the commit at once instead of on a later pass, so the fragment is attached and
            // can receive callbacks before attachTo returns.
            manager.executePendingTransactions();
        }
    }

    @Override // android.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override // android.app.Fragment
    public void onStart() {
        super.onStart();
        dispatchLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override // android.app.Fragment
    public void onResume() {
        super.onResume();
        dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override // android.app.Fragment
    public void onPause() {
        super.onPause();
        dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override // android.app.Fragment
    public void onStop() {
        super.onStop();
        dispatchLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override // android.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * LegacyProvider hosts are checked first. An Identifiable2 host is served only when its
     * lifecycle is a LifecycleRegistry, and any other host, or a null activity, gets no event.
     */
    public final void dispatchLifecycleEvent(Lifecycle.Event event) {
        Activity activity = getActivity();
        if (activity instanceof LegacyProvider) {
            LifecycleRegistry lifecycle = ((LegacyProvider) activity).getProvider();
            lifecycle.handleLifecycleEvent(event);
        } else if (activity instanceof Identifiable2) {
            Lifecycle lifecycle = ((Identifiable2) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }
}
