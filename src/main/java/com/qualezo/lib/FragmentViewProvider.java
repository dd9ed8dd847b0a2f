/*
 * Finds child views inside a Fragment's root view. findViewById throws IllegalStateException while
 * the fragment has no view, so callers should check hasView() first.
 */
package com.qualezo.lib;

import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentViewProvider extends ViewContainer {
    public final Fragment fragment;

    public FragmentViewProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View findViewById(int id) {
        View view = this.fragment.getView();
        if (view != null) {
            return view.findViewById(id);
        }
        throw new IllegalStateException(TextUtil.concat("Fragment ", this, " does not have a view"));
    }

    @Override
    public boolean hasView() {
        return this.fragment.getView() != null;
    }
}
