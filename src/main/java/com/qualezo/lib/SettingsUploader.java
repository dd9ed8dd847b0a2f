package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * Stores a request's settings as one preference string. Each sub-config is copied into its own
 * message, the messages go into one ProtoMessage2, and that message is serialized and
 * Base64-encoded.
 */
public class SettingsUploader extends StringPreference {
	public SettingsUploader(String id, SharedPreferences prefs) {
		super(id, null, prefs);
	}

	/** The stored setup as written by save (Base64 of the message), or null before the first save. */
	public final String getEncoded() {
		return get();
	}

	/**
	 * Every sub-config read from request, including messageConfig and nativeConfig, must be
	 * non-null. A null one throws NullPointerException and nothing is stored.
	 */
	public void save(AdSetup request) {
		ProtoMessage2 extra = new ProtoMessage2();

		{
			InmobiBannerConfig config= request.extraConfig;
			SettingsMessage a = new SettingsMessage();
				a.retryCount= config.retryCount;
                // Each presence bit marks one field as set. The bit values do not follow field
                // order: retryCount takes 4 while label takes 1. Each bit must be the one the
                // target message assigns to that field.
                a.presentFlags |=4;
					// A string is flagged only when it is non-null, so a null label leaves both
					// the field and its bit untouched.
					if (config.label != null) {
						a.label= config.label;
						a.presentFlags |= 1;
					};
				a.timestamp= config.timestamp;
                a.presentFlags |=2;
				a.timeoutMillis= config.timeoutMillis;
                a.presentFlags |=8;
				a.intervalMillis= config.intervalMillis;
                a.presentFlags |=16;
				a.enabled= config.enabled;
                a.presentFlags |=32;
				a.mode= config.mode;
                a.presentFlags |=64;
				a.flag= config.flag;
                a.presentFlags |=128;
				a.limit= config.limit;
                a.presentFlags |=256;
			extra.extraConfig= a;
		}

		{
			InmobiChatListConfig config= request.inmobiConfig;

			CacheConfig b = new CacheConfig();
			b.priority= config.order;
                // order becomes priority with bit 8, which CacheConfig writes as field 3. The bits
                // must match those tested in writeTo, or the field is quietly not serialized.
                b.presenceBits |=8;
			// A null accountId leaves label at "" with bit 1 clear, so field 1 is not written.
			if (config.accountId != null) {
					b.label= config.accountId;
					b.presenceBits |=1;
				};
				// placementId goes to sequence under bit 2, which CacheConfig writes as field 13.
				b.sequence= config.placementId;
                b.presenceBits |=2;
				b.enabled= config.valid;
                b.presenceBits |=4;
				b.retryDelayMs= config.timeoutMs;
                b.presenceBits |=16;
				// Pairings here go by position, not by name: refreshMs fills connectTimeoutMs (bit
				// 32, field 4) and timeoutMs fills retryDelayMs (bit 16, field 5).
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
			extra.primaryConfig= b;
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
				c.option= config.option;
                c.presenceBits |=512;
			extra.secondaryConfig= c;
		}

		{
			FlurryNativeConfig config= request.flurryConfig;

			FlurryNativeMessage d = new FlurryNativeMessage();
			d.order= config.order;
                d.presenceBits |=4;
				// Either key may be null on its own. Each one sets its bit only when present.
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
			extra.thirdConfig= d;
		}

		{
			SmaatoBannerConfig config= request.fourthConfig;

			ExtraMessage e = new ExtraMessage();
			e.retryCount= config.retryCount;
                e.presenceBits |=4;
			  	e.label= config.label;
                e.presenceBits |=1;
			  	e.count= config.count;
                e.presenceBits |=2;
			  	e.timeoutMs= config.timeoutMs;
                e.presenceBits |=8;
			  	e.intervalMs= config.intervalMs;
                e.presenceBits |=16;
			  	e.enabled= config.enabled;
                e.presenceBits |=32;
			  	e.mode= config.mode;
                e.presenceBits |=64;
			  	e.flag= config.flag;
                e.presenceBits |=128;
			  	e.limit= config.limit;
                e.presenceBits |=256;
			extra.fourthConfig= e;
		}

		{
			NativeAdData config= request.fifthConfig;

			NativeAdMessage f = new NativeAdMessage();
			f.order= config.order;
                f.presenceBits |=4;
			  	f.adUnitId= config.adUnitId;
                f.presenceBits |=1;
			  	f.placementId= config.placementId;
                f.presenceBits |=2;
			  	f.timeoutMs= config.timeoutMs;
                f.presenceBits |=8;
			  	f.refreshMs= config.refreshMs;
                f.presenceBits |=16;
			  	f.retryCount= config.retryCount;
                f.presenceBits |=32;
			  	f.paused= config.paused;
                f.presenceBits |=64;
			  	f.hidden= config.hidden;
                f.presenceBits |=128;
			  	f.disabled= config.disabled;
                f.presenceBits |=256;
			  	f.optedOut= config.optedOut;
                f.presenceBits |=512;
			  	f.clickable= config.clickable;
                f.presenceBits |=1024;
			  	f.maxItems= config.maxItems;
                f.presenceBits |=2048;
			extra.fifthConfig= f;
		}

		// The outer message keeps its own presence mask for its top-level fields, using bits 1, 2
		// and 4.
		extra.enabled= request.testMode;
		extra.presence |= 1;
		extra.maxAgeMs= request.fetchIntervalMs;
		extra.presence |= 2;
		extra.strict= request.gdprApplies;
		extra.presence |= 4;

		{
			MessageConfig c = new MessageConfig();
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
			extra.listConfig= c;
		}

		{
			SizedProtoMessage c = new SizedProtoMessage();
				c.count= request.nativeConfig.order;
                c.presentBits |=2;
				if (request.nativeConfig.adUnitId != null) {
					c.label= request.nativeConfig.adUnitId;
					c.presentBits |=1;
				};
				c.timeoutMs= request.nativeConfig.loadTimeoutMs;
                c.presentBits |=4;
				c.intervalMs= request.nativeConfig.refreshTimeoutMs;
                c.presentBits |=8;
				c.enabled= request.nativeConfig.retryOnError;
                c.presentBits |=16;
				c.flagged= request.nativeConfig.cacheEnabled;
                c.presentBits |=32;
				c.mode= request.nativeConfig.preloadEnabled;
                c.presentBits |=64;
				c.active= request.nativeConfig.trackingEnabled;
                c.presentBits |=128;
				c.priority= request.nativeConfig.maxConcurrentRequests;
                c.presentBits |=256;
				c.visible= request.nativeConfig.adsEnabled;
                c.presentBits |=512;
				c.retries= request.nativeConfig.retryLimit;
                c.presentBits |=1024;
				c.limit= request.nativeConfig.maxItems;
                c.presentBits |=2048;
			extra.mapConfig= c;
		}
		// Storing is the last step, so an exception in any block above stores nothing. Base64
		// turns the binary bytes into a string the preference can hold.
		set(Base64Utils.encodeBase64(ProtoMessage3.toByteArray(extra)));
	}
}
