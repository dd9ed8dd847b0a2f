/*
 * Produces avatar drawables and bitmaps for a conversation's recipients. getDrawable tries image
 * sources in a fixed order: the recipients' stored thumbnail, rendered and stored first for
 * groups; then the first recipient's photo for non-groups; then the contact thumbnail file for the
 * conversation. Only if none decodes does it fall back to AvatarDrawableFactory. A DrawableFactory
 * decides how a decoded bitmap and its placeholder are drawn, either plain or as circles.
 * getBitmap rasterizes that drawable at the configured SizeSpec.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.qualezo.lib.ui.main.App;

public class DrawableLoader {

    public RecipientList recipients;
    /**
     * Created lazily by getKeyBytes and reused after that.
     */
    public GroupThumbnailRenderer thumbnailRenderer;
    public SizeSpec sizeSpec;
    public AvatarDrawableFactory avatarFactory;
    public DrawableFactory drawableFactory;

    /**
     * Turns a decoded bitmap into a drawable and makes the placeholder drawn behind it for group
     * and text-message avatars.
     */
    public interface DrawableFactory {
        Drawable createPlaceholder();

        Drawable createFromBitmap(Bitmap bitmap);

        /**
         * Plain style: the placeholder is a solid ColorDrawable in the color returned by getWidth.
         */
        class BitmapDrawableFactory extends AbstractDrawableBuilder<BitmapDrawableFactory> {

            @Override
            public Drawable createFromBitmap(Bitmap bitmap) {
                return new BitmapDrawable(App.app.getResources(), bitmap);
            }

            @Override
            public Drawable createPlaceholder() {
                return new ColorDrawable(getWidth());
            }
        }

        /**
         * Circular style: bitmaps become CircleDrawable and the placeholder is a filled circle,
         * stroked with a ring only under the condition below.
         */
        class RoundedDrawableFactory extends AbstractDrawableBuilder<RoundedDrawableFactory> {
            public RoundedDrawableFactory() {
            }

            @Override
            public Drawable createFromBitmap(Bitmap bitmap) {
                return CircleDrawable.fromBitmap(bitmap);
            }

            @Override
            public Drawable createPlaceholder() {
                DebugDrawable drawable = new CircleDrawable2(getWidth());
                // The ring is added only when ringColor has been changed from 3 and isDistinct
                // reports it apart from the fill color.
                if (ringColor != 3 && ColorItem.isDistinct(getWidth(), ringColor)) {
                    StrokedCircleDrawable strokedDrawable = new StrokedCircleDrawable(drawable);
                    strokedDrawable.setRingColor(ringColor);
                    drawable = strokedDrawable;
                }
                return drawable;
            }
        }
    }

    /**
     * The self-referencing type parameter lets applyConfig return the concrete builder type for
     * chaining.
     */
    abstract static class AbstractDrawableBuilder<T extends AbstractDrawableBuilder> implements DrawableFactory {
        // 3 marks a color that has not been set
        public int fillColor = 3;
        public int accentColor = 3;
        public int ringColor = 3;

        public AbstractDrawableBuilder() {
        }

        /**
         * Copies only fill and accent colors; ringColor keeps its current value.
         */
        public T applyConfig(ColorItem colorItem) {
            this.fillColor = colorItem.fillColor;
            this.accentColor = colorItem.accentColor;
            return (T) this;
        }

        /**
         * Returns the fill color, or the theme's primary color while fillColor is still 3.
         */
        public int getWidth() {
            return this.fillColor == 3 ? ThemeManager.getInstance().settings.getPrimary().primaryColor : this.fillColor;
        }
    }

    public DrawableLoader(RecipientList recipients, SizeSpec size, DrawableFactory drawableFactory) {
        this.recipients = recipients;
        this.sizeSpec = size;
        this.drawableFactory = drawableFactory;
        // The avatar factory gets a reference back to this loader.
        this.avatarFactory = new AvatarDrawableFactory(this);
    }

    /**
     * Empty recipients skip all image lookups and go straight to the avatar factory with the
     * shared empty list.
     */
    public Drawable getDrawable(long conversationID) {
        if (this.recipients.isEmpty()) {
            return getDrawableForKey(RecipientList.emptyRecipients);
        }
        Drawable drawable;
        // A rendered group thumbnail is stored on the recipient list, so later calls decode it
        // instead of rendering again.
        if (this.recipients.thumb == null && this.recipients.isGroup()) {
            this.recipients.thumb = getKeyBytes();
        }
        Bitmap bitmap = BitmapUtils.decodeByteArray(this.recipients.thumb);
        // Only non-group lists fall back to the first recipient's photo.
        if (bitmap == null && !this.recipients.isGroup()) {
            bitmap = BitmapUtils.decodeByteArray(this.recipients.first().photo);
        }
        if (bitmap == null) {
            // Last image source: the contact thumbnail file stored under this conversation ID and
            // 0L.
            bitmap = BitmapUtils.decodeStream(MessageDatabase.getInstance().store.contactThumbFiles.getEntry(conversationID, 0L).openStream(), null);
        }
        if (bitmap != null) {
            RecipientList keyRecipients = this.recipients;
            drawable = this.drawableFactory.createFromBitmap(bitmap);
            // Groups and text messages layer the bitmap drawable over the factory's placeholder;
            // other recipients get the bitmap drawable alone.
            if (keyRecipients.isGroup() || keyRecipients.isTextMessage()) {
                return new AvatarDrawable(this.drawableFactory.createPlaceholder(), drawable);
            }
            return drawable;
        }
        drawable = getDrawableForKey(this.recipients);
        return drawable;
    }

    /**
     * Draws getDrawable's result into a new ARGB_8888 bitmap of the SizeSpec size; when
     * createBitmap returns null, it returns null without drawing.
     */
    public Bitmap getBitmap(long conversationID) {
        Drawable drawable = getDrawable(conversationID);
        SizeSpec size = getSource();
        Bitmap result = BitmapUtils.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        if (result != null) {
            Canvas canvas = new Canvas(result);
            // A Drawable draws within its bounds, so they are set to cover the whole bitmap before
            // draw.
            drawable.setBounds(0, 0, size.width, size.height);
            drawable.draw(canvas);
        }
        return result;
    }

    public SizeSpec getSource() {
        return this.sizeSpec;
    }

    public Drawable getDrawableForKey(RecipientList recipients) {
        return this.avatarFactory.createDrawable(recipients);
    }

    /**
     * Renders the group thumbnail bytes at the loader's SizeSpec, creating the renderer on first
     * use.
     */
    public byte[] getKeyBytes() {
        if (this.thumbnailRenderer == null) {
            this.thumbnailRenderer = new GroupThumbnailRenderer(this.sizeSpec);
        }
        return this.thumbnailRenderer.render(this.recipients);
    }
}
