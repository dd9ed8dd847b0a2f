/*
 * Builds the views a native ad fills in. A button, two images, two text views and a rating bar are
 * created in code, added to a new relative layout, and each is handed to the NativeAd for its
 * matching slot. The ad's main layout is not that layout but the row_outer view found through the
 * given view factory.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseRelativeLayout;
import com.smaato.soma.nativead.NativeAd;

public class NativeAdViewHolder {
  public Button ctaButton;
  public ImageView iconView;
  public ImageView mainImageView;
  public TextView bodyTextView;
  public TextView titleView;
  public RatingBar ratingBar;
  public View.OnClickListener clickListener;

  public NativeAdViewHolder(
          final Context context,
          final NativeAd nativeAd
          , ViewFactory viewFactory) {

    // The call-to-action button is the only view built with a reference to this holder.
    ctaButton = new ListenerButton(this, context);
    iconView = new ImageView(context);
    mainImageView = new ImageView(context);
    bodyTextView = new TextView(context);
    titleView = new TextView(context);
    ratingBar = new RatingBar(context);
    RelativeLayout ourLayout = new BaseRelativeLayout(context, null);
    ourLayout.addView(ctaButton);
    ourLayout.addView(iconView);
    ourLayout.addView(mainImageView);
    ourLayout.addView(bodyTextView);
    ourLayout.addView(titleView);
    ourLayout.addView(ratingBar);
    nativeAd.setClickToActionButton(ctaButton);
    nativeAd.setIconImageView(iconView);
    nativeAd.setMainImageView(mainImageView);
    nativeAd.setTextView(bodyTextView);
    nativeAd.setTitleView(titleView);
    nativeAd.setRatingBar(ratingBar);

    // The cast requires row_outer to be a RelativeLayout; any other view type throws
    // ClassCastException.
    RelativeLayout internalLayout = (RelativeLayout) viewFactory.findViewById(R.id.row_outer);

    nativeAd.setMainLayout(internalLayout);
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }
}
