package com.qualezo.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * The avatar style of each recipient list (kept by {@link ThemeManager#getStyleCache()}): the
 * colour scheme its placeholder is drawn in, remembered per list so a conversation keeps one
 * colour, and round avatar loaders drawn in that scheme.
 */
public class ImageLoader2 {

    /** The size contact photos are read and stored at, in pixels. */
    public static final SizeSpec DEFAULT_SIZE = new SizeSpec(192);
    /** The size recipients are resolved at when no view asks for another. */
    public static final SizeSpec DEFAULT = DEFAULT_SIZE;

    public final Map<String, ColorItem> styles = new HashMap<>();
    /**
     * The theme's scheme, used for lists that give no colour of their own; read from the theme
     * when null (cleared when the settings are reset).
     */
    public ColorItem cachedStyle;

    /**
     * The colour scheme of recipients: a single contact's own colour when it has one, otherwise
     * the palette colour of the list's id; the theme's scheme when neither gives one.
     */
    public synchronized ColorItem getStyle(RecipientList recipients) {
        String key = recipients.getId();
        ColorItem style = styles.get(key);
        if (style == null && key.isEmpty()) {
            if (cachedStyle == null) {
                cachedStyle = ThemeManager.getInstance().settings.getPrimary();
            }
            return cachedStyle;
        }
        if (style == null) {
            int color = ColorItem.NO_RING;
            if (!recipients.isEmpty() && !recipients.isGroup()) {
                color = recipients.first().type;
            }
            if (color == ColorItem.NO_RING) {
                color = ColorPalette.colorFor(key);
            }
            style = ColorItem.fromColor(color);
            styles.put(key, style);
        }
        return style;
    }

    /** The scheme of a conversation's avatar; the same as {@link #getStyle}. */
    public ColorItem getConvoStyle(RecipientList recipients) {
        return getStyle(recipients);
    }

    /** The scheme an avatar of participants is drawn in; the same as {@link #getStyle}. */
    public ColorItem styleFor(RecipientList participants) {
        return getStyle(participants);
    }

    /** A loader of round avatars for recipients, in their colour scheme, at {@link #DEFAULT_SIZE}. */
    public DrawableLoader forRecipients(RecipientList recipients) {
        DrawableLoader.DrawableFactory.RoundedDrawableFactory factory =
                new DrawableLoader.DrawableFactory.RoundedDrawableFactory();
        factory.applyConfig(getStyle(recipients));
        return new DrawableLoader(recipients, DEFAULT_SIZE, factory);
    }

}
