/*
 * Decorates message text for a contact card. A tinted person icon goes in front, and a localized
 * label styled with textColor at the secondary decorator size goes at the end. The label, its
 * length and its span are built once in the constructor. The icon span is built on the first
 * decorate and reused after that.
 */
package com.qualezo.lib;

import android.content.res.ColorStateList;
import android.text.style.TextAppearanceSpan;

import com.cung.gintext.hollow.R;

public class VcardSpanDecorator extends SpanApplier {
  public String vcardText;
  public Object textSpan;
  public Object iconSpan;
  public int vcardTextLength;
  public int iconColor;

  public VcardSpanDecorator(int textColor, int iconColor) {
    this.iconColor = iconColor;
    vcardText = appContext.getResources().getString(R.string.message_list_vcard);
    vcardTextLength = vcardText.length();

    textSpan = new TextAppearanceSpan(null, 0,
        Logger2.getDimensionPixelSize(R.dimen.secondaryTextSizeForDecorators), ColorStateList.valueOf(textColor), null);
  }

  @Override
  public CharSequence decorate(CharSequence text, Object context) {
    SpannableStringBuilder tagged = toBuilder(text);

    if (iconSpan == null) {
      iconSpan = new DrawableSpan(ThemeManager.getInstance().getTintedDrawable(R.drawable.ic_person_24dp, iconColor));
    }

    // The icon span covers only the first space; the second separates it from the text.
    tagged.insert(0, "  ");
    tagged.setSpan(iconSpan, 0, 1, 0);

    applyBaseSpans(tagged);

    int start = tagged.length();
    tagged.appendText(vcardText);
    tagged.setSpan(textSpan, start, start + vcardTextLength, 0);

    return tagged;
  }

}
