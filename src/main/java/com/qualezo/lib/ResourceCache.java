package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Emoji drawables made from the current provider's renderings, kept by emoji text. Emojis the
 * provider cannot draw are remembered too, so they are not rendered again. AppState clears it when
 * the style, size or font changes.
 */
public class ResourceCache implements EmojiRenderer {
    private static final Drawable NONE = new BitmapDrawable((android.content.res.Resources) null, (Bitmap) null);

    public final Context context;
    public ApiCompat provider;
    public final LruCache<String, Drawable> drawables = new LruCache<>(256);
    private final EmojiSequence sequence = new EmojiSequence();

    public ResourceCache(Context context) {
        this.context = context;
    }

    @Override
    public synchronized boolean hasEmoji(EmojiRequest request) {
        request.image = null;
        if (request.text == null || provider == null) {
            return false;
        }
        Drawable drawable = drawables.get(request.text);
        if (drawable == null) {
            drawable = render(request.text);
            drawables.put(request.text, drawable == null ? NONE : drawable);
        }
        if (drawable == null || drawable == NONE) {
            return false;
        }
        request.image = drawable;
        return true;
    }

    private Drawable render(String text) {
        sequence.text = text;
        CachedBitmap rendered = provider.resolve(sequence);
        if (rendered == null || rendered.bitmap == null || rendered.size.width == 0 || rendered.size.height == 0) {
            return null;
        }
        // The provider's buffer is reused by its next rendering, so the image is copied.
        Bitmap copy = Bitmap.createBitmap(rendered.bitmap, 0, 0, rendered.size.width, rendered.size.height);
        return new BitmapDrawable(context.getResources(), copy);
    }

    public synchronized void clear() {
        drawables.evictAll();
    }
}
