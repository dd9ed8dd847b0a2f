/*
 * Fills list rows from a deduplicated contact cursor with a photo, name, number, detail line and
 * history icon. One ContactViewHolder is kept per row view in its tag. Photos come from an
 * in-memory cache keyed by contact id. On a miss, a generated recipient drawable is shown at once
 * and a ThumbnailLoadTask is started; the task is given the holder, the shared cache and the photo
 * size. The size is read once from the first bound row and reused for every later load.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;

import java.lang.ref.WeakReference;

public class ContactListAdapter extends BaseCursorAdapter<DedupedContactCursor, ViewGroup> {
    public ThemedActivity activity;
    public ListViewFragment listener;
    /**
     * Read once from the first bound row's photo view layout params and passed to every thumbnail
     * load afterward.
     */
    public SizeSpec cachedSize;
    /**
     * A key counts as cached when indexOfKey finds it, even if its stored value is null.
     */
    public LongSparseArray<Drawable> photoCache = new LongSparseArray<>();
    public ImageLoader2 imageLoader;

    public ContactListAdapter(final ThemedActivity activity, ListViewFragment listener) {
        super(activity, R.layout.newmessage_quickcontactsfragment_row, 0);
        this.activity = activity;
        this.listener = listener;
        imageLoader = ThemeManager.getStyleCache();
    }

    @Override
    public void bindItemView(View view, Context context, Object object) {
        ViewGroup layout = (ViewGroup) view;
        DedupedContactCursor cc = (DedupedContactCursor) object;

        // The holder is built the first time a row view is bound and reused from the tag when the
        // view is recycled.
        ContactViewHolder contactViewHolder = (ContactViewHolder) layout.getTag();
        if (contactViewHolder == null) {
            contactViewHolder = new ContactViewHolder(activity, (ViewWrapper) layout);
            layout.setTag(contactViewHolder);
        }

        if (cachedSize == null) {
            ViewGroup.LayoutParams layoutParams = contactViewHolder.photoView.getLayoutParams();
            cachedSize = new SizeSpec(layoutParams.width, layoutParams.height);
        }

        Contact contact = cc.buildEntry();
        ContactSearchResult searchResult = contact instanceof ContactSearchResult ? (ContactSearchResult) contact : null;
        boolean isPlaceholder = cc.isPlaceholder();

        if (!isPlaceholder) {
            if (photoCache.indexOfKey(contact.contactId) >= 0) {
                // On a cache hit, any load still attached to this recycled view is cancelled and
                // forgotten before the cached photo is set.
                AsyncTask oldTask = contactViewHolder.getTask();
                if (oldTask != null) {
                    oldTask.cancel(false);
                    contactViewHolder.taskRef = null;
                }

                Drawable renderedthumbPhoto = photoCache.get(contact.contactId);
                contactViewHolder.photoView.setImageDrawable(renderedthumbPhoto);
            } else {
                // On a miss, a generated drawable fills the photo right away, and the thumbnail
                // task is handled below.
                contactViewHolder.photoView.setImageDrawable(imageLoader.forRecipients(new RecipientList(cc.buildEntry())).getDrawable(-1L));

                long contactId = contact.contactId;

                ThumbnailLoadTask thumbnailLoadTask = contactViewHolder.getTask();
                // A running task is kept only when its mediaId matches this contact. A task left
                // over from another contact on a recycled row is cancelled and replaced.
                boolean startTask = thumbnailLoadTask == null ||
                        thumbnailLoadTask.mediaId != contactId;
                if (thumbnailLoadTask == null || startTask) {
                    if (thumbnailLoadTask != null) {
                        thumbnailLoadTask.cancel(false);
                    }

                    thumbnailLoadTask = new ThumbnailLoadTask(contactViewHolder, contact.contactId, cc.getString(6),
                            cc.getString(7),
                            cc.getDisplayName(), cc.getLookupKey(), cc.getPhotoId(), cachedSize, photoCache);
                    // The holder keeps only a weak reference to the task, so the holder alone does
                    // not keep the task reachable.
                    contactViewHolder.taskRef = new WeakReference<>(thumbnailLoadTask);
                    thumbnailLoadTask.execute(new Void[0]);
                }
            }
        } else {
            // Placeholder rows never start a load; their drawable uses the search result's groupId
            // when there is one, else -1.
            contactViewHolder.photoView.setImageDrawable(imageLoader.forRecipients(new RecipientList(contact)).getDrawable(searchResult != null ? searchResult.groupId : -1L));
        }

        contactViewHolder.nameView.setText(contact.getId());

        // For placeholders, the number is blanked and hidden.
        contactViewHolder.numberView.setText(!isPlaceholder ? cc.getDisplayNumber() : "");
        contactViewHolder.numberView.setViewVisible(!isPlaceholder);

        // A placeholder search result shows a participant count and other rows show the name or
        // number. A placeholder without a search result hides this line.
        contactViewHolder.detailView.setText(isPlaceholder && searchResult != null ?
                activity.getString(R.string.convo_settings_number_of_people_in_conversation_category,
                        searchResult.getParticipants().size()) : contact.getNameOrNumber());
        contactViewHolder.detailView.setViewVisible(!isPlaceholder || searchResult != null);

        // The icon shows only for non-placeholder rows whose column 8 is 1. Its tint is the theme
        // primary color when the listener has fade enabled, otherwise a light gray surface color.
        boolean isInMessageHistory = !isPlaceholder && cc.getInt(8) == 1;
        contactViewHolder.historyIcon.setViewVisible(isInMessageHistory);
        if (contactViewHolder.historyIcon.isViewVisible()) {
            contactViewHolder.historyIcon.setColorFilter(ThemeManager.getInstance().createColorFilter(listener.isFadeEnabled() ? ThemeManager.getInstance().settings.getPrimary().color : ThemeManager.getInstance().getSurfaceLightGray()));
        }
    }
}
