/*
 * Presents an InMobi native ad as a row in the conversation list. Setting the listener runs an
 * AdLoadTask on the thread pool with this object as callback and argument. compute fills the given
 * ad's title, description, call-to-action, landing URL and a round 75dp icon from the SDK ad, and
 * onResult hands a result to the listener. loadAd binds those fields into the row's views and, on
 * its first call only, reports the refresh and inserts the SDK's primary view. A click opens the
 * landing page and reports it to the SDK.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.inmobi.ads.InMobiNative;
import com.qualezo.lib.util.ViewUtil;

import java.io.IOException;

public class InMobiNativeAd implements AdViewController, WeakCallbackTask.Callback {

  public InmobiChatListConfig placement;
  public InMobiNative nativeAd;
  public AdViewController.Callback listener;
  public ConversationRowHolder viewHolder;
  public boolean rendered = false;
  public String adTitle;
  public String ctaText;
  public String adDescription;
  public Uri landingPageUri;
  public Drawable iconDrawable;

  public InMobiNativeAd() {
  }

  public InMobiNativeAd(InmobiChatListConfig placement, InMobiNative nativeAd) {
    this.placement = placement;
    this.nativeAd = nativeAd;
  }

  @Override
  public AdLayout2 getNativeAd() {
    return placement;
  }

  @Override
  public ViewWrapper createRequest(ViewFactory viewFactory) {
    return viewFactory.inflate(R.layout.convolist_row_native_ad);
  }

  @Override
  public void loadAd(ViewWrapper viewWrapper) {
    viewHolder = ConversationRowHolder.holderOf(viewWrapper);
    viewHolder.contactPhoto.setImageDrawable(iconDrawable);
    viewHolder.displayName.setText(adTitle);
    viewHolder.lastMessageText.setText(adDescription);
    viewHolder.lastMessageScroller.setScrollingEnabled(false);
    // Two lines for second-line placements, otherwise one.
    viewHolder.setLineLimit(placement.paused ? 2 : 1);
    viewHolder.setBodyText(placement.hidden ? ctaText : "");
    if (placement.hidden && placement.disabled) {
      viewHolder.rootView.setClickable(false);
    }
    // The rendered flag keeps the tracker report and the SDK view insertion to one time per ad,
    // even when the same row is bound again.
    if (!rendered) {
      rendered = true;
      AdTracker.getInstance().onAdRefreshed(placement);

      View adView = nativeAd.getPrimaryViewOfWidth(viewHolder.rootView.getContext(), viewHolder.rootView.getView(), viewHolder.topLineHolder.getViewGroup(), 25);
      // A null view leaves the row without SDK content and keeps the avatar icon visible; index 1
      // places it second in the top line.
      if (adView != null) {
        viewHolder.topLineHolder.addView(adView, 1);
        viewHolder.avatarIcon.setViewVisible(false);
      }

      if (placement.hidden) {
        viewHolder.trailingScroller.hide();
      }
    }
  }

  @Override
  public void loadAdWithOptions(ViewWrapper viewWrapper, FragmentBuilder pair) {
    ConversationRowHolder viewHolder = ConversationRowHolder.holderOf(viewWrapper);
    viewHolder.bindViews(pair);
  }

  @Override
  public void setListener(AdViewController.Callback callback) {
    this.listener = callback;
    new AdLoadTask<InMobiNativeAd>(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
  }

  /**
   * Decides how a tap at (xProp, yProp) is handled: with no bound row or an empty body the row
   * handles it; with the placement disabled, a tap outside the body text is consumed and a tap on
   * it goes to the row.
   */
  @Override
  public ClickBehavior createAdView(float xProp, float yProp) {
    if (viewHolder == null || TextUtils.isEmpty(viewHolder.getBodyText())) {
      return ClickBehavior.WE_EXPLICITLY_HANDLE_ROW_CLICK;
    }
    if (placement.disabled && !ViewUtil.isPointInView(xProp, yProp, viewHolder.bodyText)) {
      return ClickBehavior.CONSUME_CLICK;
    }
    return ClickBehavior.WE_EXPLICITLY_HANDLE_ROW_CLICK;
  }

  @Override
  public void initialize(Context context) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, landingPageUri));
    // The null check covers ads built with the no-argument constructor, which have no SDK ad.
    if (nativeAd != null)
      nativeAd.reportAdClickAndOpenLandingPage();
  }

  @Override
  public boolean isReady() {
    // Readiness comes straight from the placement's optedOut flag, not from whether content has
    // loaded.
    return placement.optedOut;
  }

  @Override
  public void destroy() {
    // Any exception from the SDK's destroy is swallowed so the listener is still cleared.
    try {
      nativeAd.destroy();
    }catch (Exception ignored){}
    this.listener = null;
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }

  /**
   * Fills the ad passed in, not necessarily this one, from this object's SDK ad, and returns it.
   * The icon is decoded only when the SDK gives an icon URL. Any failure returns null, and it is
   * sent to the crash reporter unless it is an IOException.
   */
  @Override
  public Object compute(Object argument) {
    InMobiNativeAd ad = (InMobiNativeAd) argument;
    try {
      ad.adTitle = nativeAd.getAdTitle();
      ad.adDescription = nativeAd.getAdDescription();
      ad.ctaText = nativeAd.getAdCtaText();
      ad.landingPageUri = Uri.parse(nativeAd.getAdLandingPageUrl());
      if (nativeAd.getAdIconUrl() != null) {
        ad.iconDrawable = CircleDrawable.fromBitmap(DensityUtil.decodeBitmap(
          AdTracker.getInstance().getAdsPrefs().getImageSource(nativeAd.getAdIconUrl()),
          new Size(
            DensityUtil.dpToPx(75),
            DensityUtil.dpToPx(75))));
      }
      return ad;
    } catch (Exception e) {
      if (!(e instanceof IOException)) {
        CrashReporter.getInstance().reportCrash(e);
      }
      return null;
    }
  }

  @Override
  public void onResult(Object result, Object callbackResult) {
    // The second argument is the ad handed on; a null there reaches the listener unchanged, and
    // nothing happens once destroy has cleared the listener.
    InMobiNativeAd inMobiNativeAd = (InMobiNativeAd) callbackResult;
    if (listener != null) {
      listener.onAdViewReady(inMobiNativeAd);
    }
  }
}
