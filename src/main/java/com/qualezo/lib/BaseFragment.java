/*
 * Fragment base that hands out its host activity as its context, tells whether that host is
 * finishing, and builds its string through ToStringHelper.describe.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    public boolean isHostFinishing() {
        Activity activity = getActivity();
        // A detached fragment has no activity, so this returns false.
        return activity != null && activity.isFinishing();
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
