/*
 * Persists an AdSetup as one string preference. save copies each section of the request into its
 * own nested message and sets the matching presence bit with every value it assigns. It then
 * attaches the nested messages and three top-level values to one ProtoMessage2 and stores the
 * Base64 text of its serialized bytes through set. getEncoded reads that text back. String values
 * left null in the request get no bit and keep the nested message's defaults.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class SettingsUploader extends StringPreference {
	public SettingsUploader(String id, SharedPreferences prefs) {
		super(id, null, prefs);
	}

	/** The stored setup as written by save (Base64 of the message), or null before the first save. */
	public final String getEncoded() {
		return get();
	}

	/**
	 * Each block fills one nested message from one section of request. The bit values are those
	 * defined by the target message class and must match it: in CacheConfig, for example, a field
	 * assigned without its bit is left out of the output. The whole message is built before
	 * serialization, so the stored text covers every section.
	 */
	public void save(AdSetup request) {
		ProtoMessage2 extra = new ProtoMessage2();

		{
			// Each section is dereferenced directly, so every section of the request must be
			// non-null when save is called.
			InmobiBannerConfig config= request.extraConfig;
			SettingsMessage a = new SettingsMessage();
				a.retryCount= config.order;
                a.presentFlags |=4;
					// Only a non-null accountId is copied and marked; a null one leaves label at
					// its default with its bit clear.
					if (config.accountId != null) {
						a.label= config.accountId;
						a.presentFlags |= 1;
					};
				a.timestamp= config.placementId;
                a.presentFlags |=2;
				a.timeoutMillis= config.displayTimeMs;
                a.presentFlags |=8;
				a.intervalMillis= config.rewardDurationMs;
                a.presentFlags |=16;
				a.enabled= config.preventAccidental;
                a.presentFlags |=32;
				a.mode= config.attempts;
                a.presentFlags |=64;
				a.flag= config.prefetch;
                a.presentFlags |=128;
				a.limit= config.visibilityPct;
                a.presentFlags |=256;
			extra.settings= a;
		}

		{
			InmobiChatListConfig config= request.inmobiConfig;

			// Bit values here follow CacheConfig's own layout, not field order: sequence takes bit
			// 2 and retryDelayMs bit 16, the same bits its mergeFrom sets.
			CacheConfig b = new CacheConfig();
			b.priority= config.order;
                b.presenceBits |=8;
			if (config.accountId != null) {
					b.label= config.accountId;
					b.presenceBits |=1;
				};
				b.sequence= config.placementId;
                b.presenceBits |=2;
				b.enabled= config.valid;
                b.presenceBits |=4;
				b.retryDelayMs= config.timeoutMs;
                b.presenceBits |=16;
				b.connectTimeoutMs= config.refreshMs;
                b.presenceBits |=32;
				b.flagSix= config.paused;
                b.presenceBits |=64;
				b.flagSeven= config.hidden;
                b.presenceBits |=128;
				b.flagEleven= config.disabled;
                b.presenceBits |=256;
				b.flagTen= config.optedOut;
                b.presenceBits |=512;
				b.flagTwelve= config.clickable;
                b.presenceBits |=1024;
				b.maxRetries= config.retryCount;
                b.presenceBits |=2048;
				b.batchSize= config.maxItems;
                b.presenceBits |=4096;
			extra.cacheConfig= b;
		}

		{
			AmazonAdsConfig config= request.amazonConfig;

			PresetConfig c = new PresetConfig();
			c.retryCount= config.order;
                c.presenceBits |=2;
				if (config.adUnitKey != null) {
					c.name= config.adUnitKey;
					c.presenceBits |=1;
				};
				c.timeoutMs= config.timeoutMillis;
                c.presenceBits |=4;
				c.maxAgeMs= config.refreshMillis;
                c.presenceBits |=8;
				c.idleTimeoutMs= config.retryMillis;
                c.presenceBits |=16;
				c.hidden= config.testMode;
                c.presenceBits |=32;
				c.priority= config.retryCount;
                c.presenceBits |=64;
				c.autoUpdate= config.loadOnStart;
                c.presenceBits |=128;
				c.maxItems= config.maxAds;
                c.presenceBits |=256;
				c.verbose= config.verbose;
                c.presenceBits |=512;
			extra.presetConfig= c;
		}

		{
			FlurryNativeConfig config= request.flurryConfig;

			AuxiliaryConfig d = new AuxiliaryConfig();
			d.order= config.order;
                d.presenceBits |=4;
				if (config.apiKey != null) {
					d.apiKey= config.apiKey;
					d.presenceBits |=1;
				};
				if (config.appId != null) {
					d.appId= config.appId;
					d.presenceBits |=2;
				};
				d.fetchTimeoutMs= config.fetchTimeoutMs;
                d.presenceBits |=8;
				d.cacheTimeoutMs= config.cacheTimeoutMs;
                d.presenceBits |=16;
				d.debugLogging= config.debugLogging;
                d.presenceBits |=32;
				d.testMode= config.testMode;
                d.presenceBits |=64;
				d.autoRefresh= config.autoRefresh;
                d.presenceBits |=128;
				d.allowCaching= config.allowCaching;
                d.presenceBits |=256;
				d.adVersion= config.adVersion;
                d.presenceBits |=512;
				d.preloadEnabled= config.preloadEnabled;
                d.presenceBits |=1024;
				d.maxAds= config.maxAds;
                d.presenceBits |=2048;
				d.preloadLimit= config.preloadLimit;
                d.presenceBits |=4096;
				d.refreshInterval= config.refreshInterval;
                d.presenceBits |=8192;
			extra.auxiliaryConfig= d;
		}

		{
			SmaatoBannerConfig config= request.fourthConfig;

			ExtraConfig e = new ExtraConfig();
			e.retryCount= config.order;
                e.presenceBits |=4;
			  	// publisherId is copied and marked whatever its value.
			  	e.label= config.publisherId;
                e.presenceBits |=1;
			  	e.count= config.adspaceId;
                e.presenceBits |=2;
			  	e.timeoutMs= config.displayTimeMs;
                e.presenceBits |=8;
			  	e.intervalMs= config.rewardDurationMs;
                e.presenceBits |=16;
			  	e.enabled= config.preventAccidental;
                e.presenceBits |=32;
			  	e.mode= config.attempts;
                e.presenceBits |=64;
			  	e.flag= config.prefetch;
                e.presenceBits |=128;
			  	e.limit= config.visibilityPct;
                e.presenceBits |=256;
			extra.extraConfig= e;
		}

		{
			NativeAdData config= request.fifthConfig;

			SupplementaryConfig f = new SupplementaryConfig();
			f.order= config.order;
                f.presenceBits |=4;
			  	f.adUnitId= config.publisherId;
                f.presenceBits |=1;
			  	f.placementId= config.adspaceId;
                f.presenceBits |=2;
			  	f.timeoutMs= config.displayTimeMs;
                f.presenceBits |=8;
			  	f.refreshMs= config.rewardDurationMs;
                f.presenceBits |=16;
			  	f.retryCount= config.attempts;
                f.presenceBits |=32;
			  	f.paused= config.secondLine;
                f.presenceBits |=64;
			  	f.hidden= config.showCta;
                f.presenceBits |=128;
			  	f.disabled= config.clickableCtaOnly;
                f.presenceBits |=256;
			  	f.optedOut= config.preventAccidental;
                f.presenceBits |=512;
			  	f.clickable= config.prefetch;
                f.presenceBits |=1024;
			  	f.maxItems= config.visibilityPct;
                f.presenceBits |=2048;
			extra.supplementaryConfig= f;
		}

		// The three top-level values use hasBits 1, 2 and 4 of the outer message.
		extra.enabled= request.testMode;
		extra.hasBits |= 1;
		extra.intervalMs= request.fetchIntervalMs;
		extra.hasBits |= 2;
		extra.secondaryEnabled= request.gdprApplies;
		extra.hasBits |= 4;

		{
			// Same pattern for request.listConfig; its adUnitId is the only value copied
			// conditionally.
			MessageSettings c = new MessageSettings();
				c.count= request.listConfig.order;
                c.presenceBits |=2;
				if (request.listConfig.adUnitId != null) {
					c.text= request.listConfig.adUnitId;
					c.presenceBits |=1;
				};
				c.timeoutMs= request.listConfig.displayTimeMs;
                c.presenceBits |=4;
				c.retryDelayMs= request.listConfig.rewardDurationMs;
                c.presenceBits |=8;
				c.enabledFlag= request.listConfig.preventAccidental;
                c.presenceBits |=16;
				c.level= request.listConfig.attempts;
                c.presenceBits |=32;
				c.flag= request.listConfig.prefetch;
                c.presenceBits |=64;
				c.limit= request.listConfig.visibilityPct;
                c.presenceBits |=128;
			extra.messageSettings= c;
		}

		{
			// SizedProtoMessage tracks presence in __hasbits, with adUnitId again the only
			// conditional copy.
			SizedProtoMessage c = new SizedProtoMessage();
				c.count= request.nativeConfig.order;
                c.__hasbits |=2;
				if (request.nativeConfig.adUnitId != null) {
					c.label= request.nativeConfig.adUnitId;
					c.__hasbits |=1;
				};
				c.timeoutMs= request.nativeConfig.loadTimeoutMs;
                c.__hasbits |=4;
				c.intervalMs= request.nativeConfig.refreshTimeoutMs;
                c.__hasbits |=8;
				c.enabled= request.nativeConfig.retryOnError;
                c.__hasbits |=16;
				c.flagged= request.nativeConfig.cacheEnabled;
                c.__hasbits |=32;
				c.mode= request.nativeConfig.preloadEnabled;
                c.__hasbits |=64;
				c.active= request.nativeConfig.trackingEnabled;
                c.__hasbits |=128;
				c.priority= request.nativeConfig.maxConcurrentRequests;
                c.__hasbits |=256;
				c.visible= request.nativeConfig.adsEnabled;
                c.__hasbits |=512;
				c.retries= request.nativeConfig.retryLimit;
                c.__hasbits |=1024;
				c.limit= request.nativeConfig.maxItems;
                c.__hasbits |=2048;
			extra.sizedMessage= c;
		}
		set(Base64Utils.encodeBase64(ProtoMessage3.toByteArray(extra)));
	}
}
