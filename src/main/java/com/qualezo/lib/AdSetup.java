package com.qualezo.lib;

/**
 * One ad setup as the providers server sends it (parsed by ConfigParser) and as AdTracker stores
 * it: the settings of each ad source, in the order the setup lists them, and the setup-wide
 * flags. A source the setup does not list keeps its default settings, which are not enabled.
 */
public class AdSetup {
    /** The "inmobiBanner" block. */
    public InmobiBannerConfig extraConfig = new InmobiBannerConfig(0);
    /** The "inmobiChatListOnList" block. */
    public InmobiChatListConfig inmobiConfig = new InmobiChatListConfig(0);
    /** The "amazonAds" block. */
    public AmazonAdsConfig amazonConfig = new AmazonAdsConfig(0);
    /** The "flurryNative" block. */
    public FlurryNativeConfig flurryConfig = new FlurryNativeConfig(0);
    /** The "smaatoBanner" block. */
    public SmaatoBannerConfig fourthConfig = new SmaatoBannerConfig(0);
    /** The "smaatoNative" block. */
    public NativeAdData fifthConfig = new NativeAdData(0);
    /** The "moPubBanner" block. */
    public BannerAdConfig listConfig = new BannerAdConfig(0);
    /** The "moPubNative" block. */
    public NativeAdConfig nativeConfig = new NativeAdConfig(0);
    /** Fetched with the test flag; ad errors and clicks are then shown in a dialog. */
    public boolean testMode;
    /**
     * How often the setup is fetched again ("config-refresh-interval"); one day unless the setup
     * says otherwise.
     */
    public long fetchIntervalMs = 86400000L;
    /** The user is subject to GDPR ("included-in-gdpr"), so consent follows the stored ad id. */
    public boolean gdprApplies;
}
