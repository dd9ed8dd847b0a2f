package com.qualezo.lib.ui.common.plus.giphy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.ChangeEvent;
import com.qualezo.lib.GifByIdsFetcher;
import com.qualezo.lib.GifCategories;
import com.qualezo.lib.GifSelectListener;
import com.qualezo.lib.GifSize;
import com.qualezo.lib.GiphyItem;
import com.qualezo.lib.ImageFetcher;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.StreamUtil;
import com.qualezo.lib.ui.common.plus.giphy.category.GiphyCategoryGridFragment;
import com.qualezo.lib.ui.common.plus.giphy.gifs.GiphyGifsListFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Lets the user pick a GIF: a grid of categories (of the top-level category in the intent extra
 * {@link #EXTRA_CATEGORY}, "reactions" by default), a search field, and a paged list of GIFs. The
 * picked GIF, in the rendition that fits an MMS, is written to the scratch file of
 * {@link MessageDatabase} and the activity finishes with RESULT_OK (request 210 of
 * AttachmentPicker).
 */
public class GiphyActivity extends FragmentActivity
        implements GiphyCategoryGridFragment.OnGifSelectedListener, GifSelectListener {
    public static final String EXTRA_CATEGORY = "category";
    /** How many picked GIF ids the recents list keeps. */
    public static final int MAX_RECENTS = 25;

    public GiphyCategoryGridFragment categoryFragment;
    public GiphyGifsListFragment gifsFragment;
    public EditText searchField;
    public Handler handler;
    public boolean showingGifs;

    /** The directory the GIF lists and thumbnails are cached in. */
    public static File getGifCacheDir(Activity activity) {
        File dir = new File(activity.getCacheDir(), "giphy");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GiphyActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giphy_activity);
        handler = new Handler();
        categoryFragment = new GiphyCategoryGridFragment();
        gifsFragment = new GiphyGifsListFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.giphy_categories, categoryFragment)
                .add(R.id.giphy_gifs, gifsFragment)
                .commitNow();
        searchField = findViewById(R.id.giphy_search);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.giphy_recents).setOnClickListener(v -> showRecents());
        showGifs(false);
    }

    /**
     * The fragments make their lists in onActivityCreated, which the support library dispatches
     * in onStart: the category loads here, again after a stop cut its load short.
     */
    @Override
    public void onStart() {
        super.onStart();
        boolean hasRecents = !AppPreferences.getInstance().giphyRecentsPref.get().isEmpty();
        findViewById(R.id.giphy_recents).setVisibility(hasRecents ? View.VISIBLE : View.GONE);
        if (categoryFragment.getGifCount() == 0) {
            String category = getIntent().getStringExtra(EXTRA_CATEGORY);
            categoryFragment.loadCategory(category != null ? category : defaultCategory(), null);
        }
    }

    /** The key of the "Reactions" entry of {@link GifCategories#categories}. */
    public static String defaultCategory() {
        for (String[] entry : GifCategories.categories) {
            if ("Reactions".equals(entry[0])) {
                return entry[1];
            }
        }
        return GifCategories.categories[0][1];
    }

    public final void showGifs(boolean show) {
        showingGifs = show;
        findViewById(R.id.giphy_categories).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.giphy_gifs).setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show && gifsFragment.pageLoader != null) {
            gifsFragment.cancelLoad();
        }
    }

    /** An empty text shows the trending GIFs. */
    public void search(String text) {
        showGifs(true);
        if (text.isEmpty()) {
            gifsFragment.loadMore();
        } else {
            gifsFragment.search(text);
        }
    }

    /** Lists the GIFs picked lately, the latest first. */
    public void showRecents() {
        showGifs(true);
        gifsFragment.adapter.reset();
        gifsFragment.pageLoader.reset(new GifByIdsFetcher());
    }

    @Override
    public void onGifSelected(GiphyItem gif) {
        searchField.setText(gif.name);
        search(gif.name);
    }

    @Override
    public void onBackPressed() {
        if (showingGifs) {
            showGifs(false);
        } else {
            super.onBackPressed();
        }
    }

    /** Writes the chosen rendition to the scratch file off the main thread, then finishes. */
    @Override
    public void onGifSelected(final ChangeEvent gif) {
        final File cacheDir = getGifCacheDir(this);
        new Thread("giphy pick") {
            @Override
            public void run() {
                final Uri uri = writePick(gif, cacheDir);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri != null) {
                            rememberRecent(gif.id);
                            setResult(RESULT_OK, new Intent().setData(uri));
                        }
                        finish();
                    }
                });
            }
        }.start();
    }

    /** The scratch URI holding the GIF, or null when it could not be fetched or written. */
    public static Uri writePick(ChangeEvent gif, File cacheDir) {
        GifSize size = gif.chosenSize != null ? gif.chosenSize : gif.media;
        File source = size == gif.media && gif.file != null ? gif.file : new ImageFetcher(cacheDir).download(size.url);
        if (source == null) {
            return null;
        }
        MessageDatabase db = MessageDatabase.getInstance();
        Uri uri = db.clearBackupFile(true);
        try {
            try (FileInputStream in = new FileInputStream(source)) {
                StreamUtil.copy(in, new FileOutputStream(db.store.scratchFiles.current), true, true);
            }
            return uri;
        } catch (IOException e) {
            Logger2.log("Txtr:app", "%s: writePick failed%s", GiphyActivity.class, e);
            return null;
        }
    }

    /** Puts the id first in the recents list, without repeats, keeping at most MAX_RECENTS. */
    public static void rememberRecent(String id) {
        if (id == null) {
            return;
        }
        List<String> ids = AppPreferences.getInstance().giphyRecentsPref.get();
        ids.remove(id);
        ids.add(0, id);
        while (ids.size() > MAX_RECENTS) {
            ids.remove(ids.size() - 1);
        }
        AppPreferences.getInstance().giphyRecentsPref.set(ids);
    }
}
