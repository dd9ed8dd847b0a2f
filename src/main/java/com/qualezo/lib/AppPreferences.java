/*
 * Gathers the app's settings into one object, with one typed wrapper field per SharedPreferences
 * key, all backed by the default shared preferences. init creates the shared instance without
 * loading anything. getInstance runs loadPreferences on every call, but loadPreferences builds the
 * wrappers only on its first pass, while prefs is still null. The wrapper fields, prefs,
 * removePreference and buildMmsSettings are therefore usable only after getInstance or
 * loadPreferences has run. A few wrappers are built during loading without being kept in any
 * field.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences extends BaseComponent
{
    /**
     * Written by init and read by getInstance; while init has not run it stays null and
     * getInstance returns null.
     */
    public static AppPreferences instance;
    public SettingsPrefs accountPref;
    public AccountPrefs botPref;
    public SettingsUploader autoSendPref;
    public FontSizeValue emojiSizePref;
    public FontSizeValue keyboardHeightPref;
    public FontSizeValue keyboardHeightLandPref;
    public ModeIntPreference emojiStylePref;
    public EntryPreferences knownSimsPref;
    public FontScale textSizePref;
    public FontSizeValue appPref;
    public FontSizeValue serviceStatePref;
    public FontSizeValue appSyncStatePref;
    public FontSizeValue promptAfterIcsPref;
    public FontSizeValue appIconColorPref;
    public FontSizeValue voiceConfirmCountPref;
    public FontSizeValue notifyCountPref;
    public BooleanPref2 autoAddIconPref;
    public BooleanPref2 seenInitialSyncPref;
    public BooleanPref2 wantResyncPref;
    public BooleanPref2 safeDspPref;
    public TimeoutPreference mmsSendSizeLimitPref;
    public BooleanPref2 fsaftPref;
    public BooleanPref2 sendFailedPref;
    public BooleanPref2 preferWifiPref;
    public BooleanPref2 activateMobileDataPref;
    public BooleanPref2 deactivateWifiPref;
    public TriStatePreference loadCountPref;
    public StringPreference yourPhoneNumberPref;
    public BooleanPref2 frontCameraPref;
    public MmsApiPreference mmsApiPref;
    /**
     * Null until the first loadPreferences call; the null check on it is what makes the wrapper
     * setup run only once.
     */
    public SharedPreferences prefs;
    public StringPreference mmscUrlPref;
    public StringPreference mmsPortPref;
    public StringPreference mmsProxyPref;
    public BooleanPref2 manualMmsApnPref;
    public AppConfig rateLimitPref;
    public BooleanPref2 showSearchLongHoldTipPref;
    public BooleanPref2 showFavsTipPref;
    public PreferenceListStore phoneSettingsPref;
    public ToggleTipPreference showLongHoldTipPref;
    public ToggleTipPreference showConvoCabTipPref;
    public ToggleTipPreference showConfirmDeleteTipPref;
    public BooleanPref2 autoColorContactsPref;
    public BooleanPref2 badgeAppIconPref;
    public BooleanPref2 playSentSoundPref;
    public BooleanPref2 closeKeyboardPref;
    /** Whether a conversation may hide its compose panel to show more messages (compact mode). */
    public BooleanPref2 compactModePref;
    /** Whether to ask for the phone-state permission that tells dual-SIM numbers apart. */
    public BooleanPref2 askForDualSimPermission;
    public BooleanPref2 smartReplyPref;
    public StringPref fontPref;
    public StringPreference popPref;
    /** The licence id written after a verified purchase; empty (never equal to a stored licence) until then. */
    public StringPreference licenseIdPref;
    public StringPreference recentEmojisPref;
    public StringPreference diversifiedEmojisPref;
    public StringPreference adminAppIdPref;
    public BooleanPref2 mUseOptionsItemPref;
    public BooleanPref2 sendUsingEnterPref;
    public BooleanPref2 addMobileOnlyPref;
    public BooleanPref2 enableMsglogPref;
    public StringSetPreference teamMessagesPref;
    public PrefsBackedSettings removeDiacriticsPref;
    /** Which messages get link previews: 0 none, 1 sent, 2 received, 3 all (see UrlPrerenderOptions). */
    public FontSizeValue urlPrerender;
    public BooleanPref2 splitLongSmsPref;
    public BooleanPref2 smsCharCounterPref;
    public StringPreference simDensityPref;
    public BooleanPref2 enableVoiceMemosPref;
    public PairPreference themeMaterialPref;
    public UpgradeRequestPreference upgradeRequestPref;
    public LongPreference lastAdSetupDatePref;
    public IntPref darkThemeTriPref;
    public DriveModePreference editDefaultMessagesPref;
    public LongPreference lastAdSetupSavedPref;
    public GearheadSmsGate enableAnalyticsPref;
    public ThemeColors2 bubbleStylePref;
    public StringPreference userVoiceEmailPref;
    public StringPreference userVoiceNamePref;
    public SharedPrefsStore voiceLoginAttemptsPref;
    public SharedPrefsStore voiceLoginIdPref;
    public StringPreference plusPanelTabPref;
    public BookmarkPreference giphyBookmarkPref;
    public RecentsPreference giphyRecentsPref;

    /**
     * Only hands the context to BaseComponent; prefs and every wrapper field stay null here.
     */
    public AppPreferences(Context context)
    {
        super(context);
    }

    /**
     * Each call replaces the shared instance with a new, unloaded one, so references kept from an
     * earlier instance no longer match what getInstance returns.
     */
    public static void init(Context context)
    {
        AppPreferences.instance = new AppPreferences(context);
    }

    /**
     * Loads the wrappers lazily on the way out. Because the method is synchronized, two threads
     * arriving at once run the first load one after the other, and the second finds prefs already
     * set.
     */
    public static synchronized AppPreferences getInstance()
    {
        if (instance != null)
        {
            instance.loadPreferences();
        }
        return instance;
    }

    /**
     * Removes the key through an editor with apply, which changes the in-memory values at once and
     * writes to disk in the background. Throws NullPointerException if prefs has not been loaded
     * yet.
     */
    public void removePreference(String prefName)
    {
        prefs.edit().remove(prefName).apply();
    }

    /**
     * Builds a one-entry ApnList from the manually stored MMSC URL, proxy and port, with null as
     * the first argument. Each of the three wrappers was built with a null default.
     */
    public ApnList buildMmsSettings()
    {
        ApnList slash = new ApnList();
        slash.addApn(null, mmscUrlPref.get(), mmsProxyPref.get(), mmsPortPref.get());
        return slash;
    }

    /**
     * The key strings tie each wrapper to values already saved on the device; renaming a key
     * leaves the old value stranded under its previous name.
     */
    public final void loadPreferences()
    {
        if (prefs == null)
        {
            // Assigned before anything else because every constructor below receives it. Once set,
            // it also stops later calls from rebuilding the wrappers.
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            this.playSentSoundPref = new BooleanPref2("playSentSound", false, prefs);
            this.yourPhoneNumberPref = new StringPreference("yourPhoneNumber", null, prefs);
            this.lastAdSetupDatePref = new LongPreference("lastAdSetupDate", 0L, prefs);
            // fsaftPref must be built before rateLimitPref and loadCountPref, because both take it
            // as a constructor argument. loadCountPref also needs rateLimitPref, so these three
            // lines must keep this order.
            this.fsaftPref = new BooleanPref2("fsaft", false, prefs);
            this.rateLimitPref = new AppConfig("rl-", fsaftPref, prefs);
            this.loadCountPref = new TriStatePreference("lc", rateLimitPref, fsaftPref, prefs);
            this.accountPref = new SettingsPrefs("ac", prefs);
            this.appPref = new FontSizeValue("ap", 0, prefs);
            this.popPref = new StringPreference("pop", null, prefs);
            this.licenseIdPref = new StringPreference("licenseId", "", prefs);
            this.recentEmojisPref = new StringPreference("recentlyUsedEmojis", null, prefs);
            this.diversifiedEmojisPref = new StringPreference("diversifiedEmojis", null, prefs);
            // Constructed but not stored in any field, like the qrHistoricHeight, qcHistoricHeight
            // and bex wrappers below; nothing in this class reads them back.
            new BooleanPref2("isDeleteOldMessages", false, prefs);
            new FontSizeValue("oldMessageLimit", 500, prefs);
            this.darkThemeTriPref = new IntPref("darkThemeTri", 1, prefs);
            this.emojiStylePref = new ModeIntPreference("emojiStyle", 0, prefs);
            this.emojiSizePref = new FontSizeValue("emojiST", 0, prefs);
            this.bubbleStylePref = new ThemeColors2("bubbleStyle", 0, prefs);
            this.seenInitialSyncPref = new BooleanPref2("haveSeenInitialSyncActivity", false, prefs);
            this.wantResyncPref = new BooleanPref2("wantResync", false, prefs);
            this.appSyncStatePref = new FontSizeValue("appSyncInState", 30, prefs);
            this.serviceStatePref = new FontSizeValue("serviceState", 0, prefs);
            this.splitLongSmsPref = new BooleanPref2("splitLongSmsMessages", false, prefs);
            this.smsCharCounterPref = new BooleanPref2("showSmsCharacterCounter", false, prefs);
            this.enableVoiceMemosPref = new BooleanPref2("enableVoiceMemos", false, prefs);
            this.removeDiacriticsPref = new PrefsBackedSettings("removeDiacritics", 0, prefs);
            // Defaults to 3, the all-messages setting described on the field.
            this.urlPrerender = new FontSizeValue("urlPrerender", 3, prefs);
            this.mUseOptionsItemPref = new BooleanPref2("quickCompose", false, prefs);
            this.themeMaterialPref = new PairPreference("themeMaterial", prefs);
            this.autoColorContactsPref = new BooleanPref2("autoColorContacts", false, prefs);
            this.badgeAppIconPref = new BooleanPref2("badgeAppIcon", true, prefs);
            this.closeKeyboardPref = new BooleanPref2("closeKeyboardAfterSending", false, prefs);
            // Starts true. Most BooleanPref2 settings in this method default to false; this one,
            // askForDualSimPermission and smartReply are among the exceptions.
            this.compactModePref = new BooleanPref2("compactMode", true, prefs);
            this.askForDualSimPermission = new BooleanPref2("askForDualSimPermission", true, prefs);
            this.smartReplyPref = new BooleanPref2("smartReply", true, prefs);
            // Built from only a key and prefs, so any default these two use comes from their own
            // classes.
            this.mmsSendSizeLimitPref = new TimeoutPreference("mmsSendSizeLimit", prefs);
            this.mmsApiPref = new MmsApiPreference("mmsApi", prefs);
            this.mmscUrlPref = new StringPreference("mmscUrl", null, prefs);
            this.mmsProxyPref = new StringPreference("mmsProxy", null, prefs);
            this.mmsPortPref = new StringPreference("mmsPort", null, prefs);
            this.preferWifiPref = new BooleanPref2("preferWifi", false, prefs);
            this.activateMobileDataPref = new BooleanPref2("activateMobileData", false, prefs);
            this.deactivateWifiPref = new BooleanPref2("deactivateWifi", false, prefs);
            this.manualMmsApnPref = new BooleanPref2("manuallyConfigureMmsApn", false, prefs);
            // The three tips start true and stay so until ToggleTipPreference.disable stores
            // false.
            this.showLongHoldTipPref = new ToggleTipPreference("showTipToUseLongHold", true, prefs);
            this.showConfirmDeleteTipPref = new ToggleTipPreference("showTipToConfirmDelete", true, prefs);
            this.showConvoCabTipPref = new ToggleTipPreference("showTipForConvoCab", true, prefs);
            this.showFavsTipPref = new BooleanPref2("showTipForFavs", true, prefs);
            this.showSearchLongHoldTipPref = new BooleanPref2("showTipToLongHoldInSearch", true, prefs);
            new FontSizeValue("qrHistoricHeight", 0, prefs);
            new FontSizeValue("qcHistoricHeight", 0, prefs);
            this.giphyBookmarkPref = new BookmarkPreference("giphyBookmark", null, prefs);
            this.giphyRecentsPref = new RecentsPreference("giphyRecents", null, prefs);
            this.plusPanelTabPref = new StringPreference("plusPanelActiveTab", null, prefs);
            this.frontCameraPref = new BooleanPref2("frontCamera", false, prefs);
            this.fontPref = new StringPref("font", prefs);
            this.textSizePref = new FontScale("textSize", prefs);
            this.sendUsingEnterPref = new BooleanPref2("sendUsingEnter", false, prefs);
            this.addMobileOnlyPref = new BooleanPref2("addMobileOnly", false, prefs);
            this.enableMsglogPref = new BooleanPref2("enableMsglog", false, prefs);
            this.teamMessagesPref = new StringSetPreference("teamMessages", prefs);
            // From here on many keys are short abbreviations. They are stored exactly as written
            // and must stay unchanged, or values saved under them are lost.
            this.autoSendPref = new SettingsUploader("as", prefs);
            this.lastAdSetupSavedPref = new LongPreference("saa", 0L, prefs);
            this.phoneSettingsPref = new PreferenceListStore("ps", prefs);
            this.sendFailedPref = new BooleanPref2("sfp", false, prefs);
            this.autoAddIconPref = new BooleanPref2("auaic", false, prefs);
            this.adminAppIdPref = new StringPreference("aaid", null, prefs);
            this.botPref = new AccountPrefs("bot", "bot-", prefs);
            this.keyboardHeightPref = new FontSizeValue("kbhp", 0, prefs);
            this.keyboardHeightLandPref = new FontSizeValue("kbhl", 0, prefs);
            this.promptAfterIcsPref = new FontSizeValue("praic", 3, prefs);
            this.appIconColorPref = new FontSizeValue("appIconColor", -15108398, prefs);
            this.knownSimsPref = new EntryPreferences("knownSims", prefs);
            this.simDensityPref = new StringPreference("sdens", null, prefs);
            this.enableAnalyticsPref = new GearheadSmsGate("eaa", false, prefs);
            this.editDefaultMessagesPref = new DriveModePreference("edm", true, prefs);
            this.userVoiceEmailPref = new StringPreference("userVoiceEmail", null, prefs);
            this.userVoiceNamePref = new StringPreference("userVoiceName", null, prefs);
            this.voiceLoginAttemptsPref = new SharedPrefsStore("uvla", prefs);
            this.voiceLoginIdPref = new SharedPrefsStore("uvli", prefs);
            new BooleanPref2("bex", false, prefs);
            this.upgradeRequestPref = new UpgradeRequestPreference("upr", 0, prefs);
            this.notifyCountPref = new FontSizeValue("ncsn", 0, prefs);
            this.safeDspPref = new BooleanPref2("safdsp", true, prefs);
            this.voiceConfirmCountPref = new FontSizeValue("ncvc", 0, prefs);
        }
    }
}
