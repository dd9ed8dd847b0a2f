/*
 * Holds the process-wide emoji state. On first use it builds a store of per-group sprite loaders,
 * a bitmap cache and a resource cache. It picks an emoji provider from the style preference and
 * keeps an on-disk directory in which only the folder named by the current provider and size key
 * survives. init must run before getInstance, which lazily runs ensureInitialized. Preference
 * changes and memory-trim callbacks lead back into clearCaches and the cache resets, and
 * getGroupLoader ties group, provider and folder together, handing loads to one background thread.
 */
package com.qualezo.lib;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppState extends BaseComponent implements SharedPreferences.OnSharedPreferenceChangeListener, ComponentCallbacks2 {
  /**
   * Set only by init; getInstance and getProvider read it with no null check, so init has to come
   * first.
   */
  public static AppState instance;

  public static void init(Context context) {
    AppState.instance = new AppState(context);

  }

  /**
   * Synchronized so that concurrent callers of this method run the body of ensureInitialized once;
   * later calls return at once.
   */
  public static synchronized AppState getInstance() {
    instance.ensureInitialized();
    return instance;
  }

  /**
   * Shares the class lock with getInstance, so creating the provider through this path is
   * serialized.
   */
  public static synchronized ApiCompat getProvider() {
    AppState instance = getInstance();
    return instance.getOrCreateProvider();
  }

  public AppState(Context context) {
    super(context);

  }

  public RecentList recentsGroup;
  public RecentList favoritesGroup;

  /**
   * Built lazily by decoding the diversified-emoji preference string from offset 0. Id -2 differs
   * from the recents id 0, which matters because loaders are stored by group id.
   */
  public RecentList getFavoritesGroup() {
    if (favoritesGroup == null) {
      favoritesGroup = new RecentList(-2, 0, new String[0]);
      RecentEmojiCodec.decode(getSettings().diversifiedEmojisPref.get(), favoritesGroup, 0);
    }
    return favoritesGroup;
  }

  public SparseItemStore emojiCache;
  public Executor executor;

  /**
   * Recents come first, followed by the eight shared static groups; clearCaches walks this array
   * to reset entries and caches.
   */
  public RecentList[] getAllGroups() {
    return new RecentList[] { getRecentsGroup().copy(), EmojiGroups.groupA, EmojiGroups.groupB, EmojiGroups.groupC, EmojiGroups.groupD, EmojiGroups.groupE, EmojiGroups.groupF, EmojiGroups.groupG, EmojiGroups.groupH, };
  }

  // 使用APP设置。
  
  public AppPreferences settings;

  public ApiCompat emojiProvider;

  public File emojiDir;

  public final AppPreferences getSettings() {
    if (settings == null) {
      settings = AppPreferences.getInstance();
    }
    return settings;
  }

  public final RecentList getRecentsGroup() {
    // Built on first call by decoding the stored recents string from offset 0, using id 0 and the
    // recents title resource.
    if (recentsGroup == null) {
      recentsGroup = new RecentList(0, R.string.pluspanel_emoji_group_recents, new String[0]);
      RecentEmojiCodec.decode(getSettings().recentEmojisPref.get(), recentsGroup, 0);
    }
    return recentsGroup;
  }

  public BitmapCache memoryCache;

  public boolean initialized;

  /**
   * The flag is set before any work, so a reentrant call returns early. The caches are created
   * before the preference listener and component callbacks are registered, because both handlers
   * touch memoryCache, resourceCache and emojiCache.
   */
  public final void ensureInitialized() {
    if (initialized) { return; }
    initialized = true;

    emojiCache = new SparseItemStore(context);
    memoryCache = new BitmapCache(context);
    resourceCache = new ResourceCache(context);

    getSettings().prefs.registerOnSharedPreferenceChangeListener(this);

    App.app.appContext.registerComponentCallbacks(this);

    // Emoji packs live under files/emojis, in one subfolder per provider cache key.
    emojiDir = new File(context.getFilesDir(), "emojis");
    FileUtils.ensureDirectory(emojiDir);
  }

  /**
   * A style or size change drops the provider and every cache, so the next getOrCreateProvider
   * builds a new one and deletes folders that don't match the new key. A text size or font change
   * only affects rendered bitmaps and resources.
   */
  @Override public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

    if (getSettings().emojiStylePref.key.equals(key)
        || getSettings().emojiSizePref.key.equals(key)) {
      clearCaches();
    } else if (getSettings().textSizePref.key.equals(key) ||
        getSettings().fontPref.key.equals(key)) {
      memoryCache.recycleBitmaps();
      resourceCache.clear();
    }
  }

  @Override public void onConfigurationChanged(Configuration configuration) {
  }

  @Override public void onLowMemory() {
  }

  /**
   * Levels add up: at UI_HIDDEN or above, the memory caches and the loader map are dropped. At
   * MODERATE, which is higher, the provider is also reset but kept, unlike in clearCaches.
   */
  @Override public void onTrimMemory(int level) {
    if (level >= TRIM_MEMORY_UI_HIDDEN) {
      memoryCache.recycleBitmaps();
      resourceCache.clear();
      emojiCache.itemMap = null;
    }
    if (level >= TRIM_MEMORY_MODERATE) {
      if (emojiProvider != null) {
        emojiProvider.reset();
      }
    }
  }

  public void reset() {
    // With a null name no child matches, so every child of emojiDir is removed before the caches
    // are cleared.
    deleteOtherFiles(emojiDir, null);
    clearCaches();
  }

  public static class EmojiException extends BaseEvent {
    public EmojiException(int code) {
      
    }
  }

  public final void clearCaches() {
    // Nulling the provider makes getOrCreateProvider read the style again. Groups fall back to
    // their default entries, and the loader map is discarded so getGroupLoader rebuilds its
    // loaders.
    if (emojiProvider != null) {
      emojiProvider.reset();
      emojiProvider = null;
    }
    RecentList[] allGroups = getAllGroups();
    for(RecentList group : allGroups) {
      group.entries = group.defaultEntries;
      group.cache = null;
    }

    emojiCache.itemMap = null;
    memoryCache.recycleBitmaps();
    resourceCache.clear();

  }

  public void registerPackageReceiver() {
    // One receiver is registered three times, once per action, and each filter is limited to
    // package: data so that app install, change and removal broadcasts match.
    SystemEventReceiver receiver = new SystemEventReceiver();
    IntentFilter added = createPackageFilter(Intent.ACTION_PACKAGE_ADDED);
    IntentFilter changed = createPackageFilter(Intent.ACTION_PACKAGE_CHANGED);
    IntentFilter removed = createPackageFilter(Intent.ACTION_PACKAGE_REMOVED);
    context.registerReceiver(receiver, added);
    context.registerReceiver(receiver, changed);
    context.registerReceiver(receiver, removed);
  }

  public final IntentFilter createPackageFilter(String action) {
    IntentFilter result = new IntentFilter(action);
    result.addDataScheme("package");
    return result;
  }

  public EnabledFlag enabledFlag = new EnabledFlag();

  public EmojiSpriteCache getGroupLoader(RecentList group) {
    // Empty groups get no loader and return null.
    if (group.isEmpty() || group.getSize() == 0) { return null; }
    if (emojiCache.itemMap == null) {
      emojiCache.itemMap = new SparseArray<>();
    }
    EmojiSpriteCache result = emojiCache.itemMap.get(group.id);
    // Each emoji page holds its own copy of the recents, so a loader serves only the copy it drew.
    if (result == null || result.emojiSet != group) {
      // Builds the loader in the current provider's key folder; it is refreshed on the single
      // worker thread only when it has no pages yet, and it replaces any older entry under the
      // same id.
      ApiCompat apiCompat = getOrCreateProvider();
      result = createCache(apiCompat, group, context, emojiDir);
      if (executor == null) {
        executor = Executors.newSingleThreadExecutor();
      }
      // Load in the background only if nothing is loaded yet.
      if (result.pages == null) {
        executor.execute(result::refresh);
      }
      emojiCache.itemMap.put(group.id, result);
    }
    return result;
  }

  public final ApiCompat getOrCreateProvider() {
    if (emojiProvider == null) {
      Integer emojiStyleId = getSettings().emojiStylePref.get();


      // Style ids 0, 1, 2, 3 and 5 each pick a class; 4 and any other value fall through to the
      // last branch.
      if (emojiStyleId == 0) emojiProvider = new SystemEmojiStyle();
      else if (emojiStyleId == 1) emojiProvider = new EmojiPlugin();
      else if (emojiStyleId == 2) emojiProvider = new EmojiPluginProvider();
      else if (emojiStyleId == 3) emojiProvider = new BlobEmojiPlugin();
      else if (emojiStyleId == 5) emojiProvider = new AndroidEmojiPlugin();
      else emojiProvider = new JoyPixelsEmojiSet();
      
      // The resource cache is pointed at the new provider, and every folder except the one for its
      // key is deleted, so switching style or size frees the old packs.
      resourceCache.provider = emojiProvider;
      deleteOtherFiles(emojiDir, getCacheKey(emojiProvider));
    }
    return emojiProvider;
  }

  public boolean containsEmoji(CharSequence seq) {
    if (StringUtils.isEmpty(seq)) { return false; }
    // The same enabledFlag instance is reused on every call, and the result is whatever the scan
    // left in it.
    TextEmojiScanner.processEmojiSpans(seq, 0, seq.length(), null, enabledFlag);
    return enabledFlag.enabled;
  }

  public final String getCacheKey(ApiCompat apiCompat) {
    Integer emojiSize = getSettings().emojiSizePref.get();
    // Example: key k, version 7 and size 0 give "k-7"; size 48 gives "k-7-30" because the size is
    // appended in hex.
    return apiCompat.getKey() + "-" + apiCompat.getVersion() + (emojiSize == 0 ? "" : StringBuilders.of("-").append(Integer.toHexString(emojiSize)).toString());
  }

  public final void deleteOtherFiles(File directory, String fileName) {
    String[] children = directory.list();
    // A directory that can't be listed is left alone.
    if (children == null) { return; }
    for (int childIndex = 0; childIndex < children.length; childIndex++) {
      if (!children[childIndex].equals(fileName)) {
        FileUtils.deleteRecursively(new File(directory, children[childIndex]));
      }
    }
  }

  public boolean isHeartSequence(CharSequence codes) {
    if (TextUtils.isEmpty(codes)) { return false; }
    // Both hearts and the selector fit in one char each, so only lengths 1 and 2 can be accepted.
    int codePoint = Character.codePointAt(codes, 0);
    // U+2764 heavy black heart, U+2665 black heart suit
    if (codePoint != 10084 &&
        codePoint != 9829) { return false; }
    if (codes.length() == 1) { return true; }
    if (codes.length() == 2) {
      // U+FE0F variation selector-16
      if (Character.codePointAt(codes, 1) == 65039) { return true; }
      return false;
    }
    return false;
  }

  public ResourceCache resourceCache;

  private EmojiSpriteCache createCache(ApiCompat provider, RecentList group,
      Context context, File emojiDir) {
    // Makes sure the provider's key folder exists before the loader is handed it.
    File emojiPacksDir = new File(emojiDir, getCacheKey(provider));
    FileUtils.ensureDirectory(emojiPacksDir);
    return new EmojiSpriteCache(context, emojiPacksDir, group, provider);
  }
}
