/*
 * Drives one Flurry native ad through its life in the conversation list. setListener stores the
 * callback and starts an AdLoadTask on the thread pool, passing this object as both callback and
 * target. compute fills that target's thumbnail, branding icon and, for non-video ads, hero image,
 * and onResult tells the listener. createRequest inflates the row layout, and loadAd fills the
 * row; on its first call it also reports a refresh and sizes the media area. destroy releases the
 * Flurry ad.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cung.gintext.hollow.R;
import com.flurry.android.ads.FlurryAdNative;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.util.ViewUtil;

/**
 * Binds one native ad to a conversation-list row. Images are loaded into a target binder by
 * compute, and loadAd applies them to the row's views.
 */
public class NativeAdViewBinderB implements AdViewController, WeakCallbackTask.Callback
{
    public FlurryNativeConfig options;
    public FlurryAdNative adData;

    public NativeAdAssets assetHelper;

    public Drawable thumbnail;
    public Bitmap   iconBitmap;
    public Drawable heroImage;

    public AdViewController.Callback listener;
    public ConversationViewHolder viewHolder;
    /**
     * Set on the first loadAd and never reset, so later binds skip the refresh report and media
     * sizing.
     */
    public boolean bound = false;

    public NativeAdViewBinderB(FlurryNativeConfig options, FlurryAdNative adData) {
        this.options = options;
        this.adData = adData;
        this.assetHelper = new NativeAdAssets(adData);
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public Object compute(Object target) {
        // The target must be a NativeAdViewBinderB, and the images are written to its fields
        // rather than to this object's.
        NativeAdViewBinderB q = (NativeAdViewBinderB) target;

        q.thumbnail = assetHelper.loadDrawable(new String[]{"secThumbnailImage", "secOrigImg", "secHqImage", "secImage"});
        q.iconBitmap = assetHelper.getBrandingLogo();

        // Video ads get no hero image because loadAd plays the videoUrl asset in that area
        // instead; the image is built with 120 dp converted to pixels.
        q.heroImage = adData.isVideoAd() ? null : assetHelper.assetImages.createDrawable(
                assetHelper.getValue(assetHelper.findFirstAsset(new String[]{"secHqImage", "secOrigImg", "secImage"})),
                DensityUtil.dpToPx(120)
        );

        return q;
    }

    @Override
    public void destroy() {
        // A NullPointerException from either Flurry call is swallowed, so the listener is still
        // cleared afterwards.
        try {
            adData.removeTrackingView();
            adData.destroy();
        } catch (NullPointerException e) {
        }
        // With the listener cleared, a later onResult no longer calls back.
        listener = null;
    }

    @Override
    public boolean isReady() {
        // Readiness is only the config's allowCaching flag, not whether the images have loaded.
        return options.allowCaching;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // An ad dropped without destroy still releases its Flurry ad and listener when it is
        // finalized.
        destroy();
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override
    public void onResult(Object prevRq, Object rq) {
        NativeAdViewBinderB previous = (NativeAdViewBinderB) prevRq;
        NativeAdViewBinderB next = (NativeAdViewBinderB) rq;
        // The listener gets the object compute filled, which is this instance when setListener
        // started the task.
        if (listener != null) {
            listener.onAdViewReady(next);
        }
    }

    @Override
    public AdLayout2 getNativeAd() {
        return options;
    }

    @Override
    public ViewWrapper createRequest(ViewFactory unusedGroup) {
        return unusedGroup.inflate(R.layout.convolist_row_native_rich_ad);
    }

    @Override
    public void loadAd(ViewWrapper holder) {
        // Kept so that createAdView can test later click positions against previewText.
        this.viewHolder = ConversationViewHolder.getOrCreate(holder);

        adData.setTrackingView(holder.getView());

        ConversationViewHolder b = viewHolder;
        b.contactPhoto.setImageDrawable(thumbnail);
        b.displayName.setText(assetHelper.getAssetValue(adData, "source"));
        b.lastMessageView.setText(assetHelper.getAssetValue(adData, "headline"));

        b.lastMessageView.setMaxLines(options.debugLogging ? 2 : 1);
        b.lastMessageView.setEllipsize(TextUtils.TruncateAt.END);

        b.secondaryPhoto.setImageBitmap(iconBitmap);
        b.secondaryPhoto.setViewVisible(true);
        // The call-to-action text shows only in testMode; an empty preview also makes createAdView
        // leave every click to the SDK.
        b.setPreviewText(
                options.testMode
                        ? assetHelper.getCallToActionText(adData)
                        : ""
        );

        if (!bound) {
            bound = true;

            AdTracker.getInstance().onAdRefreshed(options);

            if (adData.isVideoAd()) {
                adData.getAsset("videoUrl").loadAssetIntoView(b.statusBackground.getView());
                // The requested size is the frame's measured width by three quarters of that
                // width, e.g. 400 by 300 px, unless computeBounds rescales it.
                ViewFactory frame = b.statusBackground;
                int w = frame.getMeasuredWidth();
                int h = frame.getMeasuredWidth();

                Size bounds = computeBounds(b.itemView, frame,
                        options.refreshInterval, w, (int) (0.75d * h));
                ViewUtil.setSize(frame, bounds);
            }
            else {
                // The image view is added only once; a row bound again reuses its first child,
                // which is then cast to BaseImageView.
                if (b.statusBackground.getChildCount() == 0) {
                    ImageView imageView = new BaseImageView(b.itemView.getContext(), null);
                    imageView.setAdjustViewBounds(true);
                    b.statusBackground.addView(imageView,
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    Gravity.RIGHT
                            ));
                }
                BaseImageView imageView = (BaseImageView) b.statusBackground.getChildAt(0);
                imageView.setImageDrawable(heroImage);

                Size bounds = computeBounds(b.itemView, b.statusBackground,
                        options.refreshInterval, -1, -1);
                ViewUtil.setSize(imageView, bounds);
            }
        }

    }

    @Override
    public void loadAdWithOptions(ViewWrapper holder, FragmentBuilder interceptor) {
        // Only registers the row's views with the interceptor; it fills nothing and does not set
        // viewHolder.
        ConversationViewHolder b = ConversationViewHolder.getOrCreate(holder);
        b.registerViews(interceptor);
    }

    /**
     * The listener is stored before the load task starts, so onResult can find it. Tasks run
     * on the shared thread-pool executor, so several can run at once.
     */
    @Override
    public void setListener(final AdViewController.Callback listener) {
        this.listener = listener;
        new AdLoadTask<>(NativeAdViewBinderB.this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, this
        );
    }

    @Override
    public ClickBehavior createAdView(float x, float y) {
        // A click is consumed only when a call-to-action is showing, autoRefresh is on and the tap
        // lies outside the preview text; every other click goes to the SDK.
        if (viewHolder != null
                && !TextUtils.isEmpty(viewHolder.previewText.getText())
                && options.autoRefresh
                && !ViewUtil.isPointInView(x, y, viewHolder.previewText))
        {
            return ClickBehavior.CONSUME_CLICK;
        }
        return ClickBehavior.SDK_INTERNALLY_HANDLES_ROW_CLICK;
    }

    public static Size computeBounds(ViewWrapper parent, ViewFactory child,
                                     final int refreshInterval, final int lwidth, final int lheight)
    {
        Size bounds = new Size(lwidth, lheight);

        // A refreshInterval of 0 skips measuring and returns the requested size unchanged.
        if (refreshInterval != 0) {
            // measure the row at screen width before scaling the child down
            int targetWidth = ViewUtil.getScreenWidth((Context) null);
            ViewUtil.measureHeightExactly(parent, targetWidth);

            // A zero measured height would make the scale divide by zero, so the requested size is
            // kept.
            if (child.getMeasuredHeight() != 0) {
                // refreshInterval is treated as a height in dp and clamped to the child's height,
                // so the scale never exceeds 1. E.g. if 60 dp converts to 120 px and the child
                // measures 200x300, the scale is 0.4 and the bounds become 80x120.
                int adjustedSize = DensityUtil.dpToPx(refreshInterval);
                int clampedSize = StreamUtils.clamp(adjustedSize, 0, child.getMeasuredHeight());
                float scale = (float) clampedSize / child.getMeasuredHeight();

                bounds.width = (int) (child.getMeasuredWidth() * scale);
                bounds.height = (int) (child.getMeasuredHeight() * scale);
            }
        }

        return bounds;
    }
}
