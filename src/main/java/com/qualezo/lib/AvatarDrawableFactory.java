package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * The generated avatar of recipients that have no photo: the loader's placeholder (a coloured
 * shape) with the first letter of the name on it. Groups and numbers without a name get the
 * placeholder alone.
 */
public class AvatarDrawableFactory {

    /** A letter centred in its bounds, sized to them. */
    public static class LetterDrawable extends Drawable {
        public final String letter;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public LetterDrawable(String letter) {
            this.letter = letter;
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setTextSize(b.height() * 0.5f);
            float y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letter, b.exactCenterX(), y, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public final DrawableLoader loader;

    public AvatarDrawableFactory(DrawableLoader loader) {
        this.loader = loader;
    }

    public Drawable createDrawable(RecipientList recipients) {
        Drawable placeholder = loader.drawableFactory.createPlaceholder();
        String letter = initialOf(recipients);
        if (letter == null) {
            return placeholder;
        }
        return new AvatarDrawable(placeholder, new LetterDrawable(letter));
    }

    /** The upper-case first letter of a single recipient's name, or null. */
    public static String initialOf(RecipientList recipients) {
        if (recipients.size() != 1 || recipients.isGroup()) {
            return null;
        }
        Contact contact = recipients.get(0);
        String name = contact.rawNumber;
        if (TextUtils.isEmpty(name) || name.equals(contact.number)) {
            return null;
        }
        int first = name.codePointAt(0);
        if (!Character.isLetter(first)) {
            return null;
        }
        return new String(Character.toChars(Character.toUpperCase(first)));
    }
}
