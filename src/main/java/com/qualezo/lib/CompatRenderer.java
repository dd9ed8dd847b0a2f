/*
 * Renders emoji sequences into bitmaps from a plugin package's assets. Every lookup goes through
 * open, which turns the sequence text into an asset path and returns a stream or null. Exists,
 * accepts and isEligible only test that the stream opens, while resolve decodes it into the one
 * CachedBitmap this renderer keeps. Resolve and clear are synchronized because both touch that
 * bitmap.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Draws emojis from a plugin package's images: the asset "emojis/<code points>.png", with the code
 * points in lower-case hex joined by '_' and variation selectors left out (e.g. "emojis/2764.png",
 * "emojis/1f44d_1f3fd.png").
 */
public class CompatRenderer implements ItemProcessor {
    public final PluginInfo plugin;
    /**
     * The single holder that every successful resolve returns, so callers share its bitmap until
     * the next resolve or clear.
     */
    private final CachedBitmap result = new CachedBitmap();

    public CompatRenderer(PluginInfo plugin) {
        this.plugin = plugin;
    }

    public static String assetPath(String text) {
        StringBuilder b = new StringBuilder("emojis/");
        boolean first = true;
        // The index advances by the code point's char count, so a surrogate pair such as U+1F44D
        // is read once, as one code point.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == 0xFE0F || cp == 0xFE0E) {
                continue;
            }
            if (!first) {
                b.append('_');
            }
            first = false;
            b.append(Integer.toHexString(cp).toLowerCase(Locale.US));
        }
        return b.append(".png").toString();
    }

    /**
     * Returns null for empty text, a missing plugin package or a missing asset; a non-null stream
     * must be closed by the caller.
     */
    private InputStream open(EmojiSequence sequence) {
        String text = sequence.asString();
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            Context pkg = plugin.getPackageContext();
            return pkg.getAssets().open(assetPath(text));
        } catch (PackageManager.NameNotFoundException | IOException e) {
            return null;
        }
    }

    private boolean exists(EmojiSequence sequence) {
        InputStream in = open(sequence);
        if (in == null) {
            return false;
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    /** Skin tones are supported when the plugin has a toned variant of the emoji. */
    @Override
    public boolean accepts(EmojiSequence item) {
        // Tests the variant carrying the last skin tone, not item itself.
        EmojiSequence toned = new EmojiSequence().copyFrom(item).withSkinTone(EmojiSequence.SKIN_TONE_LAST);
        return exists(toned);
    }

    @Override
    public synchronized CachedBitmap resolve(EmojiSequence item) {
        InputStream in = open(item);
        if (in == null) {
            return null;
        }
        try {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) {
                return null;
            }
            // The decoded image is drawn at the origin into a bitmap of the same width and height,
            // and the decoded copy is then freed.
            Bitmap target = result.getBitmap(decoded.getWidth(), decoded.getHeight());
            if (target == null) {
                return null;
            }
            new Canvas(target).drawBitmap(decoded, 0, 0, null);
            decoded.recycle();
            return result;
        } finally {
            // Runs on every path once the stream has opened, including a failed decode.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean isEligible(EmojiSequence item) {
        return exists(item);
    }

    @Override
    public synchronized void clear() {
        if (result.bitmap != null) {
            result.bitmap.recycle();
            result.bitmap = null;
        }
    }
}
