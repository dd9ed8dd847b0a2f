/*
 * Forwards a banner wrapper's visibility change to a CustomEventBannerAdapter: b's m() runs first,
 * then the banner's c() only if d is set, then b's l().
 */
package com.qualezo.lib;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventBannerAdapter;

public class BannerVisibilityListener implements BannerWrapper.VisibilityListener {
  public final CustomEventBannerAdapter adapter;

  public BannerVisibilityListener(CustomEventBannerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onVisibilityChanged() {
    adapter.b.m();
    CustomEventBanner customEventBanner = adapter.d;
    if (customEventBanner != null) {
      customEventBanner.c();
    }
    adapter.b.l();
  }

}
