/*
 * On a VAST web view click, sends the ad's impression tracking requests with the player's current
 * position and media URL, then passes the click to the ad data with the controller's context and
 * the config's DSP creative id.
 */
package com.qualezo.lib;

import android.content.Context;

import com.mopub.mobileads.VastVideoViewController;
import com.mopub.network.TrackingRequest;

public class VastClickListener implements VastWebView.VastClickListener {
  public final Context context;
  public final VastVideoViewController controller;
  public final VastVideoConfig2 adData;

  public VastClickListener(VastVideoViewController controller, VastVideoConfig2 adData, Context context) {
    this.controller = controller;
    this.adData = adData;
    this.context = context;
  }

  @Override
  public void onVastWebViewClick() {
    TrackingRequest.makeVastTrackingHttpRequest(adData.impressionTrackers, null, controller.getCurrentPosition(), controller.getNetworkMediaFileUrl(), context);
    adData.handleClick(
      controller.getContext(),
      null,
      controller.vastVideoConfig.getDspCreativeId()
    );
  }
}
