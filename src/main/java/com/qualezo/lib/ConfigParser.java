/*
 * Reads an ad configuration document from an XmlPullParser in one event loop and fills the AdSetup
 * given to the constructor. The refresh interval, GDPR flag and team messages count only between
 * config tags, while the eight ad network blocks are recognised anywhere in the document. A
 * block's start tag creates its config object, child tags fill that object while it is open, and
 * its end tag stores it in an AdSetup field. Each team message goes to the listener when it
 * closes, and at end of document the listener gets the filled AdSetup; parseDuration, parseSeconds
 * and parsePercent convert child text.
 */
package com.qualezo.lib;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser
{
    /**
     * Mutated in place by parse and handed back to the listener when the document ends; earlier
     * contents stay unless a parsed tag overwrites them.
     */
    public AdSetup config;
    /**
     * Must be an AdTracker at runtime: parse casts it to AdTracker for both callbacks, so any
     * other Marker8 makes parse throw ClassCastException at the first closed team message or at
     * end of document.
     */
    public Marker8 listener;

    public ConfigParser(Marker8 listener, AdSetup config) {
        this.listener = listener;
        this.config = config;
    }

    /**
     * Returns only at END_DOCUMENT; a NumberFormatException from numeric child text, or an
     * XmlPullParserException, ends parse with the AdSetup partly filled and never passed to the
     * listener.
     */
    public final void parse(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        // Set to 1 at a config start tag and to 0 at any config end tag; only the settings and
        // team message checks below look at it, and the ad blocks ignore it.
        int inConfig = 0;
        // each ad network block gets the next index in document order
        int adIndex = 0;
        // One open-block slot per kind: non-null from the block's start tag to its end tag, and
        // each child tag is routed to whichever slots are non-null at that moment.
        TrackingEvent messageConfig = null;
        InmobiBannerConfig inmobiBannerConfig  = null;
        InmobiChatListConfig inmobChatHeadCfg  = null;
        AmazonAdsConfig amzConfig  = null;
        FlurryNativeConfig flurryNativeConfig  = null;
        SmaatoBannerConfig smaatoBannerConfig = null;
        NativeAdData lnativeConfig = null;
        BannerAdConfig mopubBannerConfig  = null;
        NativeAdConfig mopubNativeCfg  = null;
        do {
            // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
            final int eventType = xmlPullParser.next();
            // This is the only normal exit from the loop, so the listener gets the AdSetup once
            // per successful parse, after every block has been stored.
            if (eventType == 1) {
                ((AdTracker) listener).applySetupAndNotify(config);
                return;
            }
            // getName returns null for text events, so every equals check below is false for them
            // and such events simply pass through the loop.
            final String name = xmlPullParser.getName();
            if (eventType == 2 && "config".equals(name)) {
                inConfig = 1;
            }
            if (eventType == 3 && "config".equals(name)) {
                inConfig = 0;
            }
            if (inConfig != 0 && eventType == 2 && "config-refresh-interval".equals(name)) {
                // The text goes through parseDuration, so "10m" becomes 600000 ms, and is then
                // passed to StreamUtils.clamp with 60000 and 86400000, which are one minute and
                // one day in milliseconds.
                config.fetchIntervalMs = StreamUtils.clamp(this.parseDuration(xmlPullParser.nextText()), 60000L, 86400000L);
            }
            // StringBuilders.nextBoolean is handed the parser itself rather than its text, unlike
            // the numeric tags, which call nextText here.
            if (inConfig != 0 && eventType == 2 && "included-in-gdpr".equals(name)) {
                config.gdprApplies = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (inConfig != 0 && eventType == 2 && "teammessage".equals(name)) {
                // A team message is collected between its start and end tags; its id and text
                // children are read only while this object exists and config is open.
                messageConfig = new TrackingEvent();
            }
            if (inConfig != 0 && eventType == 2 && "id".equals(name) && messageConfig != null) {
                // nextText moves the parser to the matching end tag, so the loop never sees the
                // end event of the id element itself.
                messageConfig.source = xmlPullParser.nextText();
            }
            if (inConfig != 0 && eventType == 2 && "text".equals(name) && messageConfig != null) {
                messageConfig.message = xmlPullParser.nextText();
            }
            // The message is delivered on its end tag and the slot cleared, so an id or text tag
            // outside a teammessage is ignored.
            if (inConfig != 0 && eventType == 3 && "teammessage".equals(name) && messageConfig != null) {
                ((AdTracker) listener).handleTrackingEvent(messageConfig);
                messageConfig = null;
            }
        /* inmobi banner config */
            if (eventType == 2 && "inmobiBanner".equals(name)) {
                // The block takes the current adIndex and the counter advances, so if
                // inmobiBanner, amazonAds and inmobiBanner appear in that order they get 0, 1 and
                // 2, and the second inmobiBanner replaces the first in the AdSetup.
                inmobiBannerConfig = new InmobiBannerConfig(adIndex);
                adIndex++;
            }
            // Child tags such as account-id are shared by several block kinds; the null check on
            // the slot decides which object receives the value.
            if (eventType == 2 && "account-id".equals(name) && inmobiBannerConfig != null) {
                inmobiBannerConfig.accountId = xmlPullParser.nextText();
            }
            if (eventType == 2 && "placement-id".equals(name) && inmobiBannerConfig != null) {
                // Long.parseLong throws NumberFormatException on non-numeric or empty text, which
                // ends parse without notifying the listener.
                inmobiBannerConfig.placementId = Long.parseLong(xmlPullParser.nextText());
            }
            if (eventType == 2 && "ad-display-time-seconds".equals(name) && inmobiBannerConfig != null) {
                // Seconds become milliseconds through parseSeconds, so "15" gives 15000, whereas
                // reward-duration goes through parseDuration and also accepts a d, h or m suffix.
                inmobiBannerConfig.displayTimeMs = this.parseSeconds(xmlPullParser.nextText());
            }
            if (eventType == 2 && "reward-duration".equals(name) && inmobiBannerConfig != null) {
                inmobiBannerConfig.rewardDurationMs = this.parseDuration(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prevent-accidental".equals(name) && inmobiBannerConfig != null) {
                inmobiBannerConfig.preventAccidental = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "attempts".equals(name) && inmobiBannerConfig != null) {
                // Integer.valueOf rejects surrounding spaces, so text such as " 3" throws
                // NumberFormatException, unlike parseDuration, which trims.
                inmobiBannerConfig.attempts = Integer.valueOf(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prefetch".equals(name) && inmobiBannerConfig != null) {
                inmobiBannerConfig.prefetch = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "visibility-pct".equals(name) && inmobiBannerConfig != null) {
                inmobiBannerConfig.visibilityPct = this.parsePercent(xmlPullParser.nextText());
            }
            if (eventType == 3 && "inmobiBanner".equals(name)) {
                // The end tag stores whatever the slot holds and then clears it, so later shared
                // child tags no longer reach this block.
                config.extraConfig = inmobiBannerConfig;
                inmobiBannerConfig = null;
            }

        /* inmobi chat list config */
            if (eventType == 2 && "inmobiChatListOnList".equals(name)) {
                // The chat list block reuses the inmobi banner's child tag names, so its
                // account-id and placement-id are filled by the same slot routing.
                inmobChatHeadCfg = new InmobiChatListConfig(adIndex);
                adIndex++;
            }
            if (eventType == 2 && "account-id".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.accountId = xmlPullParser.nextText();
            }
            if (eventType == 2 && "placement-id".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.placementId = Long.parseLong(xmlPullParser.nextText());
            }
            if (eventType == 2 && "enabled".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.valid = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "ad-display-time-seconds".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.timeoutMs = this.parseSeconds(xmlPullParser.nextText());
            }
            if (eventType == 2 && "reward-duration".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.refreshMs = this.parseDuration(xmlPullParser.nextText());
            }
            if (eventType == 2 && "second-line".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.paused = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "show-cta".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.hidden = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "clickable-cta-only".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.disabled = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "prevent-accidental".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.optedOut = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "prefetch".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.clickable = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "content".equals(name) && inmobChatHeadCfg != null) {
                // Content text equal to "basic", ignoring case, yields 7, and every other value,
                // including empty text, yields 8.
                inmobChatHeadCfg.retryCount = "basic".equalsIgnoreCase(xmlPullParser.nextText()) ? 7 : 8;
            }
            if (eventType == 2 && "visibility-pct".equals(name) && inmobChatHeadCfg != null) {
                inmobChatHeadCfg.maxItems = this.parsePercent(xmlPullParser.nextText());
            }
            if (eventType == 3 && "inmobiChatListOnList".equals(name)) {
                config.inmobiConfig = inmobChatHeadCfg;
                inmobChatHeadCfg = null;
            }

        /* amazon ads config */
            if (eventType == 2 && "amazonAds".equals(name)) {
                amzConfig = new AmazonAdsConfig(adIndex);
                adIndex++;
            }
            if (eventType == 2 && "apiKey".equals(name) && amzConfig != null) {
                amzConfig.adUnitKey = xmlPullParser.nextText();
            }
            if (eventType == 2 && "timeout".equals(name) && amzConfig != null) {
                // Unlike the time tags below, timeout text is stored as the plain integer, with no
                // seconds-to-milliseconds conversion.
                amzConfig.timeoutMillis = Integer.valueOf(xmlPullParser.nextText());
            }
            if (eventType == 2 && "ad-display-time-seconds".equals(name) && amzConfig != null) {
                amzConfig.refreshMillis = this.parseSeconds(xmlPullParser.nextText());
            }
            if (eventType == 2 && "reward-duration".equals(name) && amzConfig != null) {
                amzConfig.retryMillis = this.parseDuration(xmlPullParser.nextText());
            }

            if (eventType == 2 && "prevent-accidental".equals(name) && amzConfig != null) {
                amzConfig.testMode = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "attempts".equals(name) && amzConfig != null) {
                amzConfig.retryCount = Integer.valueOf(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prefetch".equals(name) && amzConfig != null) {
                amzConfig.loadOnStart = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "visibility-pct".equals(name) && amzConfig != null) {
                amzConfig.maxAds = this.parsePercent(xmlPullParser.nextText());
            }
            if (eventType == 2 && "debug-consent".equals(name) && amzConfig != null) {
                amzConfig.verbose = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 3 && "amazonAds".equals(name)) {
                config.amazonConfig = amzConfig;
                amzConfig = null;
            }

        /* flurry native config  */
            if (eventType == 2 && "flurryNative".equals(name)) {
                // flurryNative is the only block that reads application-key, ad-space and
                // rich-height; its content tag maps "basic" to 7 and anything else to 8, as in the
                // chat list block.
                flurryNativeConfig = new FlurryNativeConfig(adIndex);
                adIndex++;
            }
            if (eventType == 2 && "application-key".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.apiKey = xmlPullParser.nextText();
            }
            if (eventType == 2 && "ad-space".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.appId = xmlPullParser.nextText();
            }
            if (eventType == 2 && "ad-display-time-seconds".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.fetchTimeoutMs = this.parseSeconds(xmlPullParser.nextText());
            }
            if (eventType == 2 && "reward-duration".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.cacheTimeoutMs = this.parseDuration(xmlPullParser.nextText());
            }
            if (eventType == 2 && "second-line".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.debugLogging = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "show-cta".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.testMode = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "clickable-cta-only".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.autoRefresh = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "prevent-accidental".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.allowCaching = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "attempts".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.adVersion = Integer.valueOf(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prefetch".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.preloadEnabled = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "content".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.maxAds = "basic".equalsIgnoreCase(xmlPullParser.nextText()) ? 7 : 8;
            }
            if (eventType == 2 && "visibility-pct".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.preloadLimit = this.parsePercent(xmlPullParser.nextText());
            }
            if (eventType == 2 && "rich-height".equals(name) && flurryNativeConfig != null) {
                flurryNativeConfig.refreshInterval = Integer.valueOf(xmlPullParser.nextText());
            }
            if (eventType == 3 && "flurryNative".equals(name)) {
                config.flurryConfig = flurryNativeConfig;
                flurryNativeConfig = null;
            }

            if (eventType == 2 && "smaatoBanner".equals(name)) {
                smaatoBannerConfig = new SmaatoBannerConfig(adIndex);
                adIndex++;
            }
            if (eventType == 2 && "publisher-id".equals(name) && smaatoBannerConfig != null) {
                // smaatoBanner and smaatoNative both read publisher-id and adspace-id with
                // Long.parseLong, so these ids must be whole numbers within the long range.
                smaatoBannerConfig.publisherId = Long.parseLong(xmlPullParser.nextText());
            }
            if (eventType == 2 && "adspace-id".equals(name) && smaatoBannerConfig != null) {
                smaatoBannerConfig.adspaceId = Long.parseLong(xmlPullParser.nextText());
            }
            if (eventType == 2 && "ad-display-time-seconds".equals(name) && smaatoBannerConfig != null) {
                smaatoBannerConfig.displayTimeMs = this.parseSeconds(xmlPullParser.nextText());
            }
            if (eventType == 2 && "reward-duration".equals(name) && smaatoBannerConfig != null) {
                smaatoBannerConfig.rewardDurationMs = this.parseDuration(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prevent-accidental".equals(name) && smaatoBannerConfig != null) {
                smaatoBannerConfig.preventAccidental = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "attempts".equals(name) && smaatoBannerConfig != null) {
                smaatoBannerConfig.attempts = Integer.valueOf(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prefetch".equals(name) && smaatoBannerConfig != null) {
                smaatoBannerConfig.prefetch = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "visibility-pct".equals(name) && smaatoBannerConfig != null) {
                smaatoBannerConfig.visibilityPct = this.parsePercent(xmlPullParser.nextText());
            }
            if (eventType == 3 && "smaatoBanner".equals(name)) {
                // Stored in AdSetup.fourthConfig; the smaatoNative block below goes to
                // fifthConfig.
                config.fourthConfig = smaatoBannerConfig;
                smaatoBannerConfig = null;
            }
            /* smaato native config */
            if (eventType == 2 && "smaatoNative".equals(name))
            {
                // smaatoNative builds a NativeAdData and adds second-line, show-cta and
                // clickable-cta-only flags to the set of tags the banner reads.
                lnativeConfig = new NativeAdData(adIndex);
                adIndex++;
            }
            if (eventType == 2 && "publisher-id".equals(name) && lnativeConfig != null) {
                lnativeConfig.publisherId = Long.parseLong(xmlPullParser.nextText());
            }
            if (eventType == 2 && "adspace-id".equals(name) && lnativeConfig != null) {
                lnativeConfig.adspaceId = Long.parseLong(xmlPullParser.nextText());
            }
            if (eventType == 2 && "ad-display-time-seconds".equals(name) && lnativeConfig != null) {
                lnativeConfig.displayTimeMs = this.parseSeconds(xmlPullParser.nextText());
            }
            if (eventType == 2 && "reward-duration".equals(name) && lnativeConfig != null) {
                lnativeConfig.rewardDurationMs = this.parseDuration(xmlPullParser.nextText());
            }
            if (eventType == 2 && "second-line".equals(name) && lnativeConfig != null) {
                lnativeConfig.secondLine = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "show-cta".equals(name) && lnativeConfig != null) {
                lnativeConfig.showCta = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "clickable-cta-only".equals(name) && lnativeConfig != null) {
                lnativeConfig.clickableCtaOnly = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "prevent-accidental".equals(name) && lnativeConfig != null) {
                lnativeConfig.preventAccidental = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "attempts".equals(name) && lnativeConfig != null) {
                lnativeConfig.attempts = Integer.valueOf(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prefetch".equals(name) && lnativeConfig != null) {
                lnativeConfig.prefetch = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "visibility-pct".equals(name) && lnativeConfig != null) {
                lnativeConfig.visibilityPct = this.parsePercent(xmlPullParser.nextText());
            }
            if (eventType == 3 && "smaatoNative".equals(name)) {
                config.fifthConfig = lnativeConfig;
                lnativeConfig = null;
            }
            /* mopub config */
            if (eventType == 2 && "moPubBanner".equals(name)) {
                // moPubBanner reads ad-unit-id as raw text and stores the finished object in
                // AdSetup.listConfig on its end tag.
                mopubBannerConfig = new BannerAdConfig(adIndex);
                adIndex++;
            }
            if (eventType == 2 && "ad-unit-id".equals(name) && mopubBannerConfig != null) {
                mopubBannerConfig.adUnitId = xmlPullParser.nextText();
            }
            if (eventType == 2 && "ad-display-time-seconds".equals(name) && mopubBannerConfig != null) {
                mopubBannerConfig.displayTimeMs = this.parseSeconds(xmlPullParser.nextText());
            }
            if (eventType == 2 && "reward-duration".equals(name) && mopubBannerConfig != null) {
                mopubBannerConfig.rewardDurationMs = this.parseDuration(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prevent-accidental".equals(name) && mopubBannerConfig != null) {
                mopubBannerConfig.preventAccidental = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "attempts".equals(name) && mopubBannerConfig != null) {
                mopubBannerConfig.attempts = Integer.valueOf(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prefetch".equals(name) && mopubBannerConfig != null) {
                mopubBannerConfig.prefetch = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "visibility-pct".equals(name) && mopubBannerConfig != null) {
                mopubBannerConfig.visibilityPct = this.parsePercent(xmlPullParser.nextText());
            }
            if (eventType == 3 && "moPubBanner".equals(name)) {
                config.listConfig = mopubBannerConfig;
                mopubBannerConfig = null;
            }

            if (eventType == 2 && "moPubNative".equals(name)) {
                // moPubNative is the only block stored in AdSetup.nativeConfig and the only one
                // whose ad-display-time-seconds goes through parseDuration.
                mopubNativeCfg = new NativeAdConfig(adIndex);
                adIndex++;
            }
            if (eventType == 2 && "ad-unit-id".equals(name) && mopubNativeCfg != null) {
                mopubNativeCfg.adUnitId = xmlPullParser.nextText();
            }
            if (eventType == 2 && "reward-duration".equals(name) && mopubNativeCfg != null) {
                mopubNativeCfg.refreshTimeoutMs = this.parseDuration(xmlPullParser.nextText());
            }
            if (eventType == 2 && "ad-display-time-seconds".equals(name) && mopubNativeCfg != null) {
                // Because parseDuration is used here, "45" yields 45000 just as parseSeconds
                // would, but "2m" is also accepted and yields 120000.
                mopubNativeCfg.loadTimeoutMs = this.parseDuration(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prefetch".equals(name) && mopubNativeCfg != null) {
                mopubNativeCfg.adsEnabled = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "clickable-cta-only".equals(name) && mopubNativeCfg != null) {
                mopubNativeCfg.preloadEnabled = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "second-line".equals(name) && mopubNativeCfg != null) {
                mopubNativeCfg.retryOnError = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "show-cta".equals(name) && mopubNativeCfg != null) {
                mopubNativeCfg.cacheEnabled = StringBuilders.nextBoolean(xmlPullParser);
            }
            if (eventType == 2 && "attempts".equals(name) && mopubNativeCfg != null) {
                mopubNativeCfg.maxConcurrentRequests = Integer.valueOf(xmlPullParser.nextText());
            }
            // Either spelling of the tag fills maxItems, so documents using either spelling load
            // the same way.
            if (eventType == 2 && ("visibility-pct".equals(name) || "visability-pct".equals(name)) && mopubNativeCfg != null) {
                mopubNativeCfg.maxItems = this.parsePercent(xmlPullParser.nextText());
            }
            if (eventType == 2 && "prevent-accidental".equals(name) && mopubNativeCfg != null) {
                mopubNativeCfg.trackingEnabled = StringBuilders.nextBoolean(xmlPullParser);
            }
            // Each check in an iteration compares the same captured name, so the order of the
            // blocks matters only when several slots are open at once.
            if (eventType == 3 && "moPubNative".equals(name)) {
                config.nativeConfig = mopubNativeCfg;
                mopubNativeCfg = null;
            }
        }
        while (true);
    }

    /** Parses a duration like "30", "5m", "2h" or "1d" (plain numbers are seconds) into milliseconds. */
    public final long parseDuration(String s) {
        // Trimming first lets padded text such as " 5m " parse; parseSeconds and parsePercent do
        // not trim.
        String trim = s.trim();
        // The last character decides the unit and is lowercased with Locale.US, so "2H" counts as
        // hours; an empty string makes substring throw StringIndexOutOfBoundsException.
        char unit = trim.substring(trim.length() - 1).toLowerCase(Locale.US).charAt(0);
        // A trailing digit means the whole string is the number; otherwise the last character is
        // dropped, so "90s" gives 90 and "1d" gives 1.
        int n = Integer.parseInt(Character.isDigit(unit) ? trim : trim.substring(0, -1 + trim.length()));
        int multiplier = 1;
        // Units other than d, h and m, such as s or any unknown letter, keep the multiplier of 1
        // and count as seconds.
        if (unit == 'd') {
            multiplier = 86400;
        }
        else if (unit == 'h') {
            multiplier = 3600;
        }
        else if (unit == 'm') {
            multiplier = 60;
        }
        // n * multiplier is int arithmetic before widening, so "2h" gives 7200 seconds and then
        // 7200000 ms, but totals above 2147483647 seconds, such as "25000d", wrap before the
        // multiply by 1000L.
        return 1000L * (n * multiplier);
    }

    /**
     * Returns the integer exactly as written, so "150" yields 150; untrimmed or non-numeric text
     * throws NumberFormatException.
     */
    public final int parsePercent(String s) {
        return Integer.valueOf(s);
    }

    public final long parseSeconds(String s) {
        // 1000L makes the product long, so int overflow cannot occur; "30" gives 30000, while unit
        // suffixes or spaces throw NumberFormatException.
        return 1000L * (int)Integer.valueOf(s);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
