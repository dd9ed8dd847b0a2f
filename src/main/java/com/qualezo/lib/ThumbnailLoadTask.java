/*
 * Loads a contact thumbnail off the main thread for a ContactViewHolder. doInBackground asks the
 * contact store for a bitmap by mediaId, path, fileName and source and wraps it in a
 * CircleDrawable; when that yields null, it uses an avatar generated from the two names.
 * onPostExecute caches the result under mediaId, then sets it on the holder only if the task was
 * not cancelled, the holder still exists and the holder still points to this task.
 */
package com.qualezo.lib;

import android.graphics.drawable.Drawable;
import android.util.LongSparseArray;

import java.lang.ref.WeakReference;

public class ThumbnailLoadTask extends AsyncTaskBase {
    /**
     * A weak reference, so a pending task does not keep the holder and its views in memory.
     */
    public WeakReference<ContactViewHolder> holderRef;
    public final String path;
    public final String fileName;
    public final SizeSpec source;
    public final String primaryName;
    public final String secondaryName;
    public final int thumbSize;
    public final LongSparseArray<Drawable> cache;

    public final long mediaId;

    public ThumbnailLoadTask(ContactViewHolder holder, long mediaId, String path, String fileName, String primaryName, String secondaryName, int thumbSize, SizeSpec source, LongSparseArray<Drawable> cache) {
        super();
        this.mediaId = mediaId;
        this.path = path;
        this.fileName = fileName;
        this.source = source;
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
        this.thumbSize = thumbSize;
        this.cache = cache;

        this.holderRef = new WeakReference<>(holder);
    }

    @Override
    public Object doInBackground(Object[] array) {
        Void[] voids = (Void[]) array;

        Contact contact = new Contact(primaryName, secondaryName);
        contact.type = thumbSize;
        RecipientList recipientList = new RecipientList(contact);

        ImageLoader2 styleFactory = ThemeManager.getStyleCache();
        DrawableLoader avatarGenerator = styleFactory.forRecipients(recipientList);

        long mid = mediaId;
        String partPath = path;
        String generatedId = fileName;
        Drawable thumbnail = CircleDrawable.fromBitmap(MessageDatabase.getInstance().contacts.loadContactBitmap(mid, partPath, generatedId, source));

        //: fall back to a generated avatar
        if (thumbnail == null) {
            thumbnail = avatarGenerator.getDrawableForKey(avatarGenerator.recipients);
        }

        return thumbnail;
    }

    @Override
    public void onPostExecute(Object drawableOriginal) {
        Drawable drawable = (Drawable) drawableOriginal;
        // The cache is filled before the cancel and holder checks, so even a discarded result is
        // kept for the next lookup of the same mediaId.
        cache.put(mediaId, drawable);

        if (isCancelled()) {
            return;
        }

        ContactViewHolder holder = holderRef.get();
        if (holder == null) {
            return;
        }

        //: the holder may have started a newer task in the meantime
        if (holder.getLoadTask() != this) {
            return;
        }

        // Runs on the main thread, where AsyncTask delivers onPostExecute, so touching the view
        // here is allowed.
        holder.imageView.setImageDrawable(drawable);
    }
}
