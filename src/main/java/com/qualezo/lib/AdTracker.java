/*
 * Holds the process-wide ad setup and drives how it is loaded, fetched, scheduled and reported.
 * init creates the single instance, and getInstance calls loadSetup, which decodes the Base64
 * protobuf kept in autoSendPref into an AdSetup. applySetup then keeps only the enabled provider
 * configs in items, sorted by order. Work is started by sending action intents to the service
 * class through ServiceLauncher and comes back through handleIntent, which runs fetches, ad id
 * reads, alarm scheduling and the setup report. performFetch parses downloaded provider XML with
 * ConfigParser and this object as listener, and startFetch runs an AdWaterfall over items.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Xml;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.qualezo.lib.ui.main.App;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdTracker extends BaseComponent implements Marker8 {

    /**
     * Null until init runs; getInstance dereferences it without a check, so calling getInstance
     * before init throws NullPointerException.
     */
    public static AdTracker instance;
    /**
     * Created on first use by getAdsPrefs; read it through that method rather than directly.
     */
    public PreferenceStore adsPrefs;
    public AdSetup adSetup;
    /**
     * Becomes true after a successful ad id read, or when Play Services is missing; any other
     * failure leaves it false so the next fetchAdvertisingId call tries again.
     */
    public boolean adIdChecked=false;
    /** The user limits ad tracking; read with the ad id. */
    public boolean limitTracking;
    /**
     * The running waterfall, replaced by startFetch and dropped by cancelFetch; its
     * lastAttemptTime is what throttles restarts.
     */
    public AdWaterfall fetchTask=null;
    /**
     * Created lazily by performFetch or onFetchError with the items list as it is at that moment.
     */
    public ProvidersConfigFetcher fetcher;
    /**
     * Enabled provider configs only, rebuilt by applySetup and kept in ascending order.
     */
    public List<AdLayout2> items=new ArrayList<AdLayout2>();
    /**
     * Set before the stored setup is decoded, so loadSetup decodes at most once per instance even
     * when decoding fails.
     */
    public boolean configLoaded;
    public static final Comparator<AdLayout2> orderComparator=
        (a,b)->StreamUtils.compareInt(a.getOrder(), b.getOrder());
    /**
     * Built on the first scheduleDailyFetch call and reused by every later call.
     */
    public PlaybackHandle alarmScheduler;

    public static void init(Context context) {
        instance=new AdTracker(context);
    }

    /**
     * Every call runs loadSetup, which returns at once after its first full run, so only the first
     * call pays for decoding.
     */
    public static synchronized AdTracker getInstance() {
        instance.loadSetup();
        return instance;
    }

    public AdTracker(Context context) {
        super(context);
    }

    /**
     * Sends the fdid action to read the ad id, and the ftl action only while rateLimitPref is
     * unset. When loadCountPref is disabled, the loop prepares just the first item in sort order
     * that is either a FlurryNativeConfig or an AmazonAdsConfig, then stops.
     */
    public void startUp() {
        IntentBuilder fdidBuilder=new IntentBuilder(context, AdComponents.serviceClass);
        fdidBuilder.setAction("fdid");
        ServiceLauncher.start(fdidBuilder);
        AppPreferences.getInstance().fsaftPref.set(false);
        if (!AppPreferences.getInstance().rateLimitPref.isSet()) {
            IntentBuilder ftlBuilder=new IntentBuilder(context, AdComponents.serviceClass);
            ftlBuilder.setAction("ftl");
            ServiceLauncher.start(ftlBuilder);
        }

        if (AppPreferences.getInstance().loadCountPref.isDisabled()) {
            for (AdLayout2 item : items) {
                if (item instanceof FlurryNativeConfig) {
                    FlurryInitializer.getInstance().ensureInitialized();
                    break;
                } else if (item instanceof AmazonAdsConfig) {
                    AmazonAdLoader.getInstance().preload((AmazonAdsConfig) item);
                    break;
                }
            }
        }

    }

    /**
     * Due once now passes the last fetch time plus the interval. For example, a last fetch at 1000
     * with an interval of 3600000 is due from 3600001 on; a stored 0, as set by resetFetchTime, is
     * due for any positive interval.
     */
    public final boolean isFetchDue() {
        return System.currentTimeMillis()>AppPreferences.getInstance().lastAdSetupDatePref.get()+adSetup.fetchIntervalMs;
    }

    /**
     * With no enabled providers it forces a new fetch through resetFetchTime instead of waiting
     * for the interval.
     */
    public void refreshIfEmpty() {
        AppPreferences.getInstance().loadCountPref.update();
        if (items.size()==0) {
            resetFetchTime();
        }
    }

    /**
     * True when the accountPref entry has a non-empty title, the same field sendSetupReport uses
     * to build its URL.
     */
    public boolean hasPersistedId() {
        return !TextUtils.isEmpty(AppPreferences.getInstance().accountPref.getEntry().title);
    }

    /**
     * Replaces adSetup and rebuilds items from the eight provider configs. Collections.sort is
     * stable, so equal orders keep the insertion order above; orders 3, 1, 2 come out as 1, 2, 3.
     * Each config must be non-null, because addIfEnabled calls isEnabled on it.
     */
    public final void applySetup(AdSetup config) {
        adSetup=config;
        items.clear();
        addIfEnabled(adSetup.extraConfig);
        addIfEnabled(adSetup.inmobiConfig);
        addIfEnabled(adSetup.amazonConfig);
        addIfEnabled(adSetup.flurryConfig);
        addIfEnabled(adSetup.fourthConfig);
        addIfEnabled(adSetup.fifthConfig);
        addIfEnabled(adSetup.listConfig);
        addIfEnabled(adSetup.nativeConfig);
        Collections.sort(items, orderComparator);
    }

    /**
     * The Play Services call blocks and is not allowed on the main thread; an
     * IllegalStateException from doing so lands in the generic catch and leaves adIdChecked false.
     * A null Info still marks the id as checked without storing anything.
     */
    public final void fetchAdvertisingId() {
        if (adIdChecked) {
            return;
        }
        // Read the ad_id once; a generic failure leaves it to be retried later
        try {
            AdvertisingIdClient.Info adInfo=AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null) {
                String id=adInfo.getId();
                limitTracking=adInfo.isLimitAdTrackingEnabled();
                AppPreferences.getInstance().adminAppIdPref.set(id);
            }
            adIdChecked=true;
        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
            adIdChecked=true;
        } catch (Exception e) {

        }
    }

    public synchronized void scheduleAlarmCheck() {
        IntentBuilder builder=new IntentBuilder(context, AdComponents.serviceClass);
        builder.setAction("ensureAlarm");
        ServiceLauncher.start(builder);
    }

    /**
     * Schedules the next fetch alarm at a fixed per-device time of day, then sends the setup
     * report synchronously. fetchIntervalMs must be positive, because zero makes the modulo throw
     * ArithmeticException.
     */
    public final void scheduleDailyFetch() {
        if (alarmScheduler==null) {
            PlaybackManager mgr=PlaybackManager.getInstance();
            Intent alarm=new Intent(context, AdComponents.serviceClass);
            alarm.setData(Uri.parse("content://refresh/as"));
            alarm.setAction("fasa");
            alarmScheduler=mgr.forIntent(alarm);
        }
        // Offset derived from the Android id, so requests of different devices are spread over the interval
        long offset=Math.abs(App.app.getAndroidIdAsLong() % (adSetup.fetchIntervalMs));

        long now=System.currentTimeMillis();
        long midnight=DateUtil.startOfDay(new Date()).getTime();
        long next=midnight+offset;
        // Steps forward whole intervals until the time is not in the past; with a 21.4-hour offset
        // and a current time of 22:00, one step moves the alarm to 21.4 hours after the next
        // midnight.
        while (next<now) {
            next+=adSetup.fetchIntervalMs;
        }
        alarmScheduler.scheduleAt(next);

        sendSetupReport();
    }

    public synchronized void scheduleTestFetch() {
        IntentBuilder builder=new IntentBuilder(context, AdComponents.serviceClass);
        builder.setAction("testFetchAdSetup");
        ServiceLauncher.start(builder);
    }

    /**
     * Zeroing the last fetch time makes isFetchDue true, so the following fetchIfDue starts a
     * fetch whenever the network is connected.
     */
    public synchronized void resetFetchTime() {
        AppPreferences.getInstance().lastAdSetupDatePref.set(0L);
        fetchIfDue();
    }

    /**
     * Synchronized so that concurrent first calls still create a single "ads" store.
     */
    public synchronized PreferenceStore getAdsPrefs() {
        if (adsPrefs==null) {
            adsPrefs=new PreferenceStore(context, "ads");
        }
        return adsPrefs;
    }

    /**
     * Returns early without setting configLoaded while AppPreferences is missing, so a later call
     * can still load. A missing string or a ProtocolParseException leaves an empty message, whose
     * null sub-messages yield default-constructed configs. The protobuf field names do not match
     * the config fields they fill, so each block below copies by position.
     */
    public final void loadSetup() {
        if (AppPreferences.getInstance()==null) {
            return;
        }
        if (configLoaded) {
            return;
        }
        configLoaded=true;
        String str=AppPreferences.getInstance().autoSendPref.getEncoded();
        ProtoMessage2 msg=null;
        if (str!=null) {
            try {
                msg=new ProtoMessage2();
                byte[] bytes=Base64Utils.decodeBase64(str);
                ProtoMessage3.mergeFrom(msg, bytes);
            } catch (ProtocolParseException ignored) {
                msg=null;
            }
        }
        if (msg==null) {
            msg=new ProtoMessage2();
        }
        AdSetup local=new AdSetup();
        SettingsMessage settings=msg.settings;
        InmobiBannerConfig extra=new InmobiBannerConfig();
        if (settings!=null) {
            // Stored by position, as SettingsUploader writes the inmobiBanner block.
            extra.order=settings.retryCount;
            extra.accountId=settings.label;
            extra.placementId=settings.timestamp;
            extra.displayTimeMs=settings.timeoutMillis;
            extra.rewardDurationMs=settings.intervalMillis;
            extra.preventAccidental=settings.enabled;
            extra.attempts=settings.mode;
            extra.prefetch=settings.flag;
            extra.visibilityPct=settings.limit;
        }
        local.extraConfig=extra;
        CacheConfig primary=msg.cacheConfig;
        InmobiChatListConfig inmobi=new InmobiChatListConfig();
        if (primary!=null) {
            // Stored by position, as SettingsUploader writes it: timeoutMs in retryDelayMs and
            // refreshMs in connectTimeoutMs.
            inmobi.order=primary.priority;
            inmobi.accountId=primary.label;
            inmobi.placementId=primary.sequence;
            inmobi.valid=primary.enabled;
            inmobi.timeoutMs=primary.retryDelayMs;
            inmobi.refreshMs=primary.connectTimeoutMs;
            inmobi.paused=primary.flagSix;
            inmobi.hidden=primary.flagSeven;
            inmobi.disabled=primary.flagEleven;
            inmobi.optedOut=primary.flagTen;
            inmobi.clickable=primary.flagTwelve;
            inmobi.retryCount=primary.maxRetries;
            inmobi.maxItems=primary.batchSize;
        }
        local.inmobiConfig=inmobi;
        PresetConfig secondary=msg.presetConfig;
        AmazonAdsConfig amazon=new AmazonAdsConfig();
        if (secondary!=null) {
            // Copied by position like the other blocks; the message field names do not describe
            // the AmazonAdsConfig fields they fill.
            amazon.order=secondary.retryCount;
            amazon.adUnitKey=secondary.name;
            amazon.timeoutMillis=secondary.timeoutMs;
            amazon.refreshMillis=secondary.maxAgeMs;
            amazon.retryMillis=secondary.idleTimeoutMs;
            amazon.testMode=secondary.hidden;
            amazon.retryCount=secondary.priority;
            amazon.loadOnStart=secondary.autoUpdate;
            amazon.maxAds=secondary.maxItems;
            amazon.verbose=secondary.verbose;
        }
        local.amazonConfig=amazon;
        AuxiliaryConfig tertiary=msg.auxiliaryConfig;
        FlurryNativeConfig flurry=new FlurryNativeConfig();
        if (tertiary!=null) {
            // Field names match here, so this block copies one to one.
            flurry.order=tertiary.order;
            flurry.apiKey=tertiary.apiKey;
            flurry.appId=tertiary.appId;
            flurry.fetchTimeoutMs=tertiary.fetchTimeoutMs;
            flurry.cacheTimeoutMs=tertiary.cacheTimeoutMs;
            flurry.debugLogging=tertiary.debugLogging;
            flurry.testMode=tertiary.testMode;
            flurry.autoRefresh=tertiary.autoRefresh;
            flurry.allowCaching=tertiary.allowCaching;
            flurry.adVersion=tertiary.adVersion;
            flurry.preloadEnabled=tertiary.preloadEnabled;
            flurry.maxAds=tertiary.maxAds;
            flurry.preloadLimit=tertiary.preloadLimit;
            flurry.refreshInterval=tertiary.refreshInterval;
        }
        local.flurryConfig=flurry;
        ExtraConfig quad=msg.extraConfig;
        SmaatoBannerConfig fourth=new SmaatoBannerConfig();
        if (quad!=null) {
            // Stored by position, as SettingsUploader writes the smaatoBanner block.
            fourth.order=quad.retryCount;
            fourth.publisherId=quad.label;
            fourth.adspaceId=quad.count;
            fourth.displayTimeMs=quad.timeoutMs;
            fourth.rewardDurationMs=quad.intervalMs;
            fourth.preventAccidental=quad.enabled;
            fourth.attempts=quad.mode;
            fourth.prefetch=quad.flag;
            fourth.visibilityPct=quad.limit;
        }
        local.fourthConfig=fourth;
        SupplementaryConfig quint=msg.supplementaryConfig;
        NativeAdData fifth=new NativeAdData();
        if (quint!=null ) {
            // Stored by position, as SettingsUploader writes the smaatoNative block.
            fifth.order=quint.order;
            fifth.publisherId=quint.adUnitId;
            fifth.adspaceId=quint.placementId;
            fifth.displayTimeMs=quint.timeoutMs;
            fifth.rewardDurationMs=quint.refreshMs;
            fifth.secondLine=quint.paused;
            fifth.showCta=quint.hidden;
            fifth.clickableCtaOnly=quint.disabled;
            fifth.preventAccidental=quint.optedOut;
            fifth.prefetch=quint.clickable;
            fifth.attempts=quint.retryCount;
            fifth.visibilityPct=quint.maxItems;
        }
        local.fifthConfig=fifth;
        // testMode enables showDebugToast, and gdprApplies below gates needsAdIdUpdate.
        local.testMode=msg.enabled;
        // The stored intervalMs becomes the fetch interval used by isFetchDue and
        // scheduleDailyFetch.
        local.fetchIntervalMs=msg.intervalMs;
        local.gdprApplies=msg.secondaryEnabled;
        MessageSettings list=msg.messageSettings;
        BannerAdConfig listConfig=new BannerAdConfig();
        if (list!=null) {
            // Copied by position; count holds the order, and text holds the ad unit id.
            listConfig.order=list.count;
            listConfig.adUnitId=list.text;
            listConfig.displayTimeMs=list.timeoutMs;
            listConfig.rewardDurationMs=list.retryDelayMs;
            listConfig.preventAccidental=list.enabledFlag;
            listConfig.attempts=list.level;
            listConfig.prefetch=list.flag;
            listConfig.visibilityPct=list.limit;
        }
        local.listConfig=listConfig;
        SizedProtoMessage map=msg.sizedMessage;
        NativeAdConfig map2=new NativeAdConfig();
        if (map!=null) {
            // Copied by position; for example, count holds the order, and visible holds
            // adsEnabled.
            map2.order=map.count;
            map2.adUnitId=map.label;
            map2.loadTimeoutMs=map.timeoutMs;
            map2.refreshTimeoutMs=map.intervalMs;
            map2.retryOnError=map.enabled;
            map2.cacheEnabled=map.flagged;
            map2.preloadEnabled=map.mode;
            map2.trackingEnabled=map.active;
            map2.maxConcurrentRequests=map.priority;
            map2.adsEnabled=map.visible;
            map2.retryLimit=map.retries;
            map2.maxItems=map.limit;
        }
        local.nativeConfig=map2;
        // Only applies the decoded setup; nothing is saved back, unlike applySetupAndNotify.
        applySetup(local);
    }

    /**
     * fetch ad setup only if previous one is expired
     */
    public synchronized void fetchIfDue() {
        if (!isFetchDue()) {
            return;
        }

        if (!NetworkRouter.getInstance().isNetworkConnected()) {
            return;
        }
        IntentBuilder builder=new IntentBuilder(context, AdComponents.serviceClass);
        builder.setAction("maybeFetchAdSetup");
        ServiceLauncher.start(builder);
    }

    /**
     * Dropping the reference resets the startFetch throttle, which then sees a last attempt time
     * of 0.
     */
    public final void cancelFetch() {
        if (fetchTask!=null) {
            fetchTask.cancelOthers(null);
            fetchTask=null;
        }
    }

    /**
     * True only when GDPR applies, an ad id is stored, and that id differs from the accountPref
     * entry title. For example, a stored id "abc" with an empty title gives true.
     */
    public boolean needsAdIdUpdate() {
        if (!adSetup.gdprApplies) {
            return false;
        }
        String adIdHash=AppPreferences.getInstance().adminAppIdPref.get();
        if (TextUtils.isEmpty(adIdHash)) {
            return false;
        }
        return !TextUtils.equals(AppPreferences.getInstance().accountPref.getEntry().title, adIdHash);
    }

    /**
     * Sends the stored entry with a PUT request; gives up after 8 attempts once the entry
     * is older than three days.
     */
    public final void sendSetupReport() {
        // Returns without sending when the entry has no title or is already pinned.
        TextEntry entry=AppPreferences.getInstance().accountPref.getEntry();
        if (TextUtils.isEmpty(entry.title)) {
            return;
        }
        if (entry.pinned) {
            return;
        }
        // Both conditions must hold: an entry with level 9 that is one day old is still sent. The
        // check runs before the increment, so level 7 becomes 8 and is sent once more.
        if (entry.level>=8 && entry.timestamp < System.currentTimeMillis()-259200000L) {
            // At least 8 failed attempts and the entry is more than 3 days old.
            int i=entry.level;
            return;
        }
        // Count this attempt
        entry.level++;
        // The attempt is counted and saved before connecting, so an attempt that fails or is
        // interrupted still counts toward the limit of 8.
        AppPreferences.getInstance().accountPref.putEntry(entry);
        HttpURLConnection connection=null;
        try {
            int i=entry.level;
            connection=(HttpURLConnection) new URL(AppInfo.getReportUrl(entry.title)).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setInstanceFollowRedirects(true);
            StreamUtils.setRequestPropertyIfNotEmpty(connection, "User-Agent", App.app.getUserAgent());
            StreamUtils.setRequestPropertyIfNotEmpty(connection, "Accept-Encoding", "gzip");
            StreamUtils.setRequestPropertyIfNotEmpty(connection, "Content-Type", "application/json");

            connection.connect();

            OutputStream os=null;
            try {
                os=connection.getOutputStream();
                // The JSON body maps summary to "language", timestamp to "timestamp" and link to
                // "text", encoded as UTF-8.
                byte[] payload=new JSONObject().put("language", entry.summary).put("timestamp", entry.timestamp).put("text", entry.link).toString().getBytes(Charset.forName("UTF-8"));
                os.write(payload);
                os.flush();
                InputStream is=ConnectionCloser.openInputStream(connection);
                byte[] respBytes=StreamUtil.readFully(is);
                String response=new String(respBytes, "UTF-8");
                int status=connection.getResponseCode();
                // Any status outside 200 to 299 throws, and the generic catch swallows it, so the
                // entry stays unpinned and is tried again on the next call.
                if (status <200 || 300<=status) {
                    throw new IOException("Returned "+status+" HTTP response code");
                }
            } finally {
                StreamUtils.closeQuietly(os);
            }
            // Once sent successfully, the entry is not sent again
            entry.pinned=true;
            entry.link=null;
            AppPreferences.getInstance().accountPref.putEntry(entry);
        } catch (Exception e) {

        } finally {
            if (connection!=null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Cancels and stops when loadCountPref is not disabled or there are no enabled providers.
     * Otherwise it keeps the running task while its last attempt plus retryDelay has not passed.
     * For example, a last attempt at 10000 with a delay of 5000 is kept at 14000 and replaced at
     * 16000.
     */
    public void startFetch(AdHost host, long retryDelay) {
        if (!AppPreferences.getInstance().loadCountPref.isDisabled()) {
            cancelFetch();
            return;
        }
        if (items.size()==0) {
            cancelFetch();
            return;
        }
        long lastTime=fetchTask!=null ? fetchTask.lastAttemptTime : 0;
        if (lastTime+retryDelay>=System.currentTimeMillis()) {
            return;
        }
        cancelFetch();
        fetchTask=new AdWaterfall(context, host, items);
        fetchTask.start();
    }

    public void showDebugToast(Context context, final AdLayout2 item, final String message) {
        // Shows nothing outside test mode or without a context.
        if (context!=null && adSetup.testMode) {
            ErrorDialog dialog=new ErrorDialog(context);
            dialog.mode=ErrorDialog.DEFAULT_MODE;
            dialog.setText(item.getName()+": "+message);
            dialog.duration=1;
            dialog.show();
        }
    }

    /**
     * Runs on the service side for each action queued by the methods above. ftl failures,
     * including a null response, are swallowed. fasa fetches and then schedules the next alarm. An
     * unknown action throws IllegalArgumentException.
     */
    public void handleIntent(Intent intent) {
        IntentArgs args=new IntentArgs(intent);
        String action=args.getAction();
        if ("maybeFetchAdSetup".equals(action)) {
            if (isFetchDue()) {
                performFetch(args);
            }
        } else if ("testFetchAdSetup".equals(action)) {
            performFetch(args);
        } else if ("ftl".equals(action)) {
            try {
                String xml=new LicenseRequestClient(context).sendLicenseRequest();
                LicenseResponseParser response=new LicenseResponseParser();
                XmlPullParser parser=Xml.newPullParser();
                parser.setInput(new ByteArrayInputStream(xml.getBytes()), null);
                response.parse(parser);
            } catch (Exception e) {

            }
        } else if ("fdid".equals(action)) {
            fetchAdvertisingId();
        } else if ("fasa".equals(action)) {
            performFetch(args);
            scheduleDailyFetch();
        } else if ("ensureAlarm".equals(action)) {
            scheduleDailyFetch();
        } else if ("sc".equals(action)) {
            sendSetupReport();
        } else if ("fetchAdSetupAlarm".equals(action)) {
            // Nothing to do for this action
        } else {
            throw new IllegalArgumentException("Unknown action in intent: "+StreamUtils.intentToString(intent));
        }
    }

    /**
     * Events with no source or an empty message are ignored; otherwise the message is shown only
     * when addUnique on teamMessagesPref returns true.
     */
    public synchronized void handleTrackingEvent(TrackingEvent event) {
        if (event.source==null) {
            return;
        }
        if (TextUtils.isEmpty(event.message)) {
            return;
        }

        // Show the message in the notification bar if its source is accepted
        if (AppPreferences.getInstance().teamMessagesPref.addUnique(event.source)) {
            Notifier.getInstance().showMessage(event.message);
        }
    }

    /**
     * These ad lifecycle callbacks have empty bodies here, so calls such as the onAdRefreshed call
     * from NativeAdItem have no effect in this class.
     */
    public void onAdRequested(AdLayout2 item) {

    }

    public void onAdLoaded(AdLayout2 item) {

    }

    public void onAdFailed(AdLayout2 item) {

    }

    public void onAdClicked(AdLayout2 item) {

    }

    public void onAdShown(AdLayout2 item) {

    }

    public void onAdExpired(AdLayout2 item) {

    }

    public void onAdRefreshed(AdLayout2 item) {

    }

    /**
     * Applies the setup first, so the save writes the new adSetup; the EmptyHolder event posted on
     * the bus comes last, after the state is updated and stored.
     */
    public synchronized void applySetupAndNotify(AdSetup setup) {
        applySetup(setup);
        AppPreferences.getInstance().autoSendPref.save(adSetup);
        App.getBus().post(new EmptyHolder());
    }

    public final void addIfEnabled(AdLayout2 item) {
        if (item.isEnabled()) {
            items.add(item);
        }
    }

    /**
     * Returns while offline without touching the fetch time. The time is marked before the network
     * call, so a failed fetch still waits a full interval.
     */
    public final void performFetch(IntentArgs args) {
        if (!NetworkRouter.getInstance().isNetworkConnected()) {
            return;
        }
        // Mark this as the last time we were trying to perform a fetch
        AppPreferences.getInstance().lastAdSetupDatePref.set(System.currentTimeMillis());

        AdSetup local=new AdSetup();
        // Only the testFetchAdSetup action counts as a test fetch; the fasa and maybeFetchAdSetup
        // actions both fetch the normal setup.
        local.testMode=args.getAction().equals("testFetchAdSetup");
        try {
            if (fetcher==null) {
                fetcher=new ProvidersConfigFetcher(context, items);
            }
            // Try to read the ad id before fetching
            fetchAdvertisingId();
            String xml=fetcher.fetchProviderXml(local.testMode);
            ConfigParser parser=new ConfigParser(this, local);
            if (!TextUtils.isEmpty(xml)) {
                XmlPullParser xpp=Xml.newPullParser();
                xpp.setInput(new ByteArrayInputStream(xml.getBytes()), null);
                try {
                    // A malformed document is passed with its raw XML to onFetchError for
                    // reporting; any other failure, including one thrown while reporting, is
                    // swallowed by the outer catch.
                    parser.parse(xpp);
                } catch (XmlPullParserException e) {
                    ((AdTracker) parser.listener).onFetchError(xml, e);
                }
            }
        } catch (Exception e) {

        }
        // After a test fetch, this block clears the saved-setup time and the loaded flags of the
        // two SDK loaders, and it removes the cached "articles.json" before refreshing HelpCenter.
        if (local.testMode) {
            AppPreferences.getInstance().fsaftPref.set(true);
            AppPreferences.getInstance().lastAdSetupSavedPref.set(0L);
            FlurryInitializer.getInstance().loaded=false;
            AmazonAdLoader.getInstance().loaded=false;
            HandlerThread thread=new HandlerThread("help", 10);
            thread.start();
            Handler handler=new Handler(thread.getLooper());
            FileCache cache=new FileCache(App.app.appContext, "uv", 86400000L);
            cache.remove("articles.json");
            handler.getLooper().quit();
            HelpCenter.getInstance().refresh();
        }
    }

    /**
     * Unlike performFetch, an IOException from sendErrorReport propagates to the caller.
     */
    public synchronized void onFetchError(String xml, Exception e) throws IOException {
        if (fetcher==null) {
            fetcher=new ProvidersConfigFetcher(context, items);
        }
        // Try to read the ad id before reporting
        fetchAdvertisingId();
        fetcher.sendErrorReport(xml, e);
    }

}
