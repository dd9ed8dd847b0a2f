/*
 * Shows a native ad as a conversation-list row by copying the image, title, body and
 * call-to-action text from an ad view holder into a row holder, and decides how taps on that row
 * are handled. loadAd binds the row and, on the first bind only, reports the refresh, starts the
 * trailing scroller when the CTA is shown, and records the impression. The connected flag keeps
 * those steps from repeating on rebinds. setListener reports readiness at once, and initialize
 * performs a CTA click.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

import com.qualezo.lib.util.ViewUtil;
import com.smaato.soma.nativead.NativeAd;

public class NativeAdRowPresenter implements AdViewController {
    /**
     * Row bound by the latest loadAd; while it is null, createAdView treats taps as plain row
     * clicks.
     */
    public ConversationRowHolder rowUi;
    public boolean connected = false;
    public NativeAdData adData;
    public ViewFactory adTemplate;
    public NativeAdViewHolder viewHolder;
    public NativeAd nativeAd;

    public NativeAdRowPresenter(NativeAdData nativeAdData, ViewFactory viewFactory, NativeAdViewHolder nativeAdViewHolder, NativeAd nativeAd) {
        this.adData = nativeAdData;
        this.adTemplate = viewFactory;
        this.viewHolder = nativeAdViewHolder;
        this.nativeAd = nativeAd;
    }

    @Override
    public AdLayout2 getNativeAd() {
        return this.adData;
    }

    @Override
    public void destroy() {
        // A NullPointerException from destroying the ad, including a null ad, is swallowed.
        try {
            this.nativeAd.destroy();
        } catch (NullPointerException unused) {
        }
    }

    @Override
    public boolean isReady() {
        return this.adData.preventAccidental;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override
    public ViewWrapper createRequest(ViewFactory viewFactory) {
        // Ignores its argument and returns the template view given at construction.
        return this.adTemplate;
    }

    @Override
    public void loadAd(ViewWrapper viewWrapper) {
        // If resolving the holder or hiding the label throws NullPointerException, the error is
        // reported together with the row view and the method returns before touching any other
        // view.
        try {
            this.rowUi = ConversationRowHolder.holderOf(viewWrapper);
            this.rowUi.adLabel.setViewVisible(false);
        } catch (NullPointerException e) {
            CrashReporter.getInstance().report(new Exception(StringBuilders.concat("NullPointer in NativeAdRowUi.connect, row view is ", viewWrapper), e));
            return;
        }
        // Scrolling of the last-message line is enabled only for the single-line layout; e.g.
        // secondLine true gives 2 lines and no scrolling.
        boolean scrollable = !this.adData.secondLine;
        this.rowUi.contactPhoto.setImageDrawable(CircleDrawable.fromDrawable(this.viewHolder.mainImageView.getDrawable()));
        this.rowUi.displayName.setText(this.viewHolder.titleView.getText());
        this.rowUi.avatarIcon.setViewVisible(false);
        this.rowUi.lastMessageText.setText(this.viewHolder.bodyTextView.getText());
        this.rowUi.lastMessageScroller.setScrollingEnabled(scrollable);
        this.rowUi.setLineLimit(this.adData.secondLine ? 2 : 1);
        // An empty body text here later makes createAdView treat every tap as a row click.
        this.rowUi.setBodyText(this.adData.showCta ? this.viewHolder.ctaButton.getText() : "");
        if (!this.connected) {
            this.connected = true;
            AdTracker.getInstance().onAdRefreshed(this.adData);
            if (this.adData.showCta) {
                this.rowUi.trailingScroller.startScrolling();
            }
            this.nativeAd.registerImpression();
        }
    }

    @Override
    public void loadAdWithOptions(ViewWrapper viewWrapper, FragmentBuilder fragmentBuilder) {
        // Binds views on the holder directly, without the ad content or the first-bind steps of
        // loadAd.
        ConversationRowHolder.holderOf(viewWrapper).bindViews(fragmentBuilder);
    }

    @Override
    public void setListener(AdViewController.Callback callback) {
        callback.onAdViewReady(this);
    }

    @Override
    public void initialize(Context context) {
        NativeAdViewHolder viewHolder = this.viewHolder;
        // Performs a CTA click by calling the holder's click listener with the CTA button; the
        // context argument is not read.
        viewHolder.clickListener.onClick(viewHolder.ctaButton);
    }

    @Override
    public ClickBehavior createAdView(float x, float y) {
        ConversationRowHolder conversationRowHolder = this.rowUi;
        // Returns CONSUME_CLICK only when a row is bound, its body text is non-empty, the ad
        // allows clicks on the CTA only, and the point falls outside the body text view; every
        // other case lets the row handle the click.
        if (conversationRowHolder == null || TextUtils.isEmpty(conversationRowHolder.getBodyText()) || !this.adData.clickableCtaOnly || ViewUtil.isPointInView(x, y, this.rowUi.bodyText)) {
            return ClickBehavior.WE_EXPLICITLY_HANDLE_ROW_CLICK;
        }
        return ClickBehavior.CONSUME_CLICK;
    }
}
