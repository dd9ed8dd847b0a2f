/*
 * Builds rounded contact thumbnails for the recipients of a group conversation. onChanged stores
 * the recipient list and, for a group only, starts a fresh empty map of attachments sized to the
 * list. refreshDrawables walks that map, gives each entry a new client provider and swaps a newly
 * made drawable into its level-list drawable. createDrawable prefers the contact's embedded photo,
 * then a stored thumbnail file for the conversation, and otherwise a drawable keyed by a
 * one-contact recipient list.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;

import java.util.HashMap;
import java.util.Map;

public class ThumbnailDrawableLoader extends PanelPresenter implements RecipientList.Listener {

    public Map<String, Attachment> drawables;
    public boolean hasData = false;
    public RecipientList rendererInfo;
    public MessageListHost config;
    public SizeSpec buffer;
    public final ImageLoader2 thumbnailLoader;

    public ThumbnailDrawableLoader(MessageListHost config) {
        super(config.getHostContext());
        this.config = config;
        buffer = new SizeSpec(TypefaceManager.getInstance().scale(36));
        thumbnailLoader = ThemeManager.getStyleCache();
    }

    public void refreshDrawables() {
        // Nothing to refresh until a group list has arrived through onChanged.
        if (drawables == null) {
            return;
        }
        for (Attachment header : drawables.values()) {
            Contact contact = header.contact;
            LazyWrapper wrapper = new LazyWrapper();
            wrapper.source = header.recipients;
            header.clientProvider = new ClientProvider(context, wrapper);
            final LevelListDrawable drawable = header.drawable;
            // add the new drawable on a fresh level and switch to it
            int level = drawable.getLevel() + 1;
            // Earlier levels stay in the drawable, so each refresh adds one; e.g. level 3 becomes
            // 4.
            drawable.addLevel(level, level, createDrawable(header));
            drawable.setLevel(level);
        }
    }

    @Override
    public void onChanged(RecipientList list) {
        rendererInfo = list;
        // For a non-group list the previous map, if any, is kept unchanged.
        hasData = rendererInfo.isGroup();
        if (hasData) {
            drawables = new HashMap<>(rendererInfo.size());
        }
    }

    public final Drawable createDrawable(Attachment header) {
        RecipientList recipients = header.recipients;
        SizeSpec buffer = this.buffer;
        DrawableLoader.DrawableFactory.RoundedDrawableFactory factory = new DrawableLoader.DrawableFactory.RoundedDrawableFactory();
        factory.applyConfig(thumbnailLoader.getStyle(header.recipients));
        DrawableLoader drawableLoader = new DrawableLoader(recipients, buffer, factory);
        long convoId = config.getConvoId();
        Contact contact = header.contact;
        // The thumbnail file index is the recipient's position offset by 10; e.g. position 2 reads
        // file 12.
        int i = rendererInfo.indexOfRecipient(contact) + 10;
        Bitmap photo = BitmapUtils.decodeByteArray(contact.photo);
        if (photo == null) {
            photo = BitmapUtils.decodeFile(MessageDatabase.getInstance().store.contactThumbFiles.getFile(convoId, i).getPath(), null);
        }
        return photo
                != null
                ? drawableLoader.drawableFactory.createFromBitmap(photo)
                : drawableLoader.getDrawableForKey(new RecipientList(contact));
    }
}
