/*
 * Builds a thumbnail for a vCard attachment. accept reads the text at the uri, shortens it,
 * decorates it with a person icon and colored spans, lays it out in an inflated text view and
 * draws that view into a bitmap kept as the thumbnail. accept reads colorScheme, so setColorScheme
 * has to be called before it.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

public class VCardAttachment extends Attachment2 implements ColorAware {
    /**
     * Set by setColorScheme; accept reads its tertiary, onPrimary and secondary colors.
     */
    public ColorItem colorScheme;

    public VCardAttachment(Context context, Uri uri, String mimeType) {
        super(context, uri, mimeType);
        // The mime type is replaced whatever the caller passed in.
        this.mimeType = "text/x-vCard";
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void setListener(ImageLimits loader) {
        // The loader is built from the uri, and the argument is not used.
        this.loader = this.createLoader(this.uri);
    }

    @Override
    public void accept(Size size) {
        ContentQuerier query = AppContext.getContentQuerier();
        UriInputSource is = new UriInputSource(query, this.uri);
        CharSequence htmlSrc = StreamUtils.readText(is);
        BaseTextView textView = (BaseTextView)LayoutInflater.from(this.context).inflate(R.layout.common_sendarea_insert_vcard, null);
        // A null read becomes a single space, so the decorator still gets text to work on.
        String vcard = htmlSrc == null ? " " : htmlSrc.toString();
        // Example: a 250-character vCard keeps its first 100 characters, which are then
        // normalised.
        if (vcard.length() > 100) {
            vcard = CommonUtils2.normalizeUtf8(vcard.substring(0, 100));
        }
        VcardSpanDecorator vcardSpanDecorator = new VcardSpanDecorator(this.colorScheme.tertiaryColor, this.colorScheme.onPrimaryColor);
        EditableSnapshot text = vcardSpanDecorator.toBuilder(vcard);
        // The icon span is built only when the decorator has none yet, tinted with the decorator's
        // icon color.
        if (vcardSpanDecorator.iconSpan == null) {
            Drawable drawable = ThemeManager.getInstance().getTintedDrawable(R.drawable.ic_person_24dp, vcardSpanDecorator.iconColor);
            vcardSpanDecorator.iconSpan = new DrawableSpan(drawable);
        }
        // Two spaces are inserted at the start; the icon span covers the first one and the second
        // leaves a gap before the text.
        text.insert(0, "  ");
        text.setSpan(vcardSpanDecorator.iconSpan, 0, 1, 0);
        vcardSpanDecorator.applyBaseSpans(text);
        int length = text.length();
        // The vCard text goes after the base spans, and textSpan covers exactly vcardTextLength
        // characters starting at the old end.
        text.append(vcardSpanDecorator.vcardText);
        text.setSpan(vcardSpanDecorator.textSpan, length, vcardSpanDecorator.vcardTextLength + length, 0);
        textView.setText(text);
        textView.setTextColor(this.colorScheme.secondaryColor);
        // The view is measured with no size limit, so the bitmap takes the text's natural size.
        int widthSpec = ViewUtil.unspecifiedMeasureSpec;
        textView.measure(widthSpec, widthSpec);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(textView.getMeasuredWidth(), textView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(bitmap));
        this.thumbnail = new ColorBitmapDrawable(bitmap);
    }

    @Override
    public void setColorScheme(ColorItem scheme) {
        this.colorScheme = scheme;
    }
}
