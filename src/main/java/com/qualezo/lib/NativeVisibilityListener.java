/*
 * Passes the views a VisibilityTracker reports as visible to MoPubAdAdapter's static a method for
 * the adapter given at construction; invisible views are not passed on.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.common.VisibilityTracker;
import com.mopub.nativeads.MoPubAdAdapter;

import java.util.List;

public class NativeVisibilityListener implements VisibilityTracker.VisibilityTrackerListener {
  public final MoPubAdAdapter adapter;

  public NativeVisibilityListener(MoPubAdAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews) {
    MoPubAdAdapter.a(adapter, visibleViews);
  }

}
