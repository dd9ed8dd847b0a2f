package com.qualezo.lib.ui.common;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.webkit.MimeTypeMap;

import com.qualezo.lib.AnimatedSpan;
import com.qualezo.lib.AsyncJobTask;
import com.qualezo.lib.Attachment2;
import com.qualezo.lib.ColorAware;
import com.qualezo.lib.ColorItem;
import com.qualezo.lib.ItemProvider;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ui.common.base.BaseEditText;

/**
 * The compose field of the send area. It holds the typed text and attachment spans, shows a hint
 * naming the recipients, limits its height to a share of the screen and keeps its text over
 * configuration changes.
 */
public class SendText extends BaseEditText {
    public TextWatcher textChangedListener;
    public ItemProvider bubbleSpecSource;
    /** Hint resources: plain, one recipient, and other, and others, shorter and other, shorter and others. */
    public int[] fancyHints;
    public RecipientList hintRecipients;

    public SendText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The MIME type guessed from the URI's file extension, or null. */
    public static String guessType(SendText sendText, Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** Replaces the watcher that hears edits (only one at a time). */
    public void setTextChangedListener(TextWatcher listener) {
        if (textChangedListener != null) {
            removeTextChangedListener(textChangedListener);
        }
        textChangedListener = listener;
        if (listener != null) {
            addTextChangedListener(listener);
        }
    }

    public void setBubbleSpecSource(ItemProvider source) {
        bubbleSpecSource = source;
    }

    /**
     * The field grows up to {@code ratio} of the screen height; height changes smaller than
     * {@code minAnimatedHeight} pixels are not animated.
     */
    public void setHeightLimits(double ratio, int minAnimatedHeight) {
        setHeightRatio(ratio, minAnimatedHeight);
    }

    public boolean isTextEmpty() {
        return TextUtils.isEmpty(getText());
    }

    /** True when there is something to send: non-blank text or an attachment span. */
    public boolean hasValidContent() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return false;
        }
        if (text.toString().trim().length() > 0) {
            return true;
        }
        return text.getSpans(0, text.length(), AnimatedSpan.class).length > 0;
    }

    /** An attachment that comes into the field (picked, shared, restored) starts loading its picture. */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (lengthAfter == 0 || !(text instanceof Spanned)) {
            return;
        }
        for (AnimatedSpan span : ((Spanned) text).getSpans(start, start + lengthAfter, AnimatedSpan.class)) {
            if (span.drawable == null) {
                Attachment2 attachment = Attachment2.create(getContext(), span.getUri(), span.contentType);
                // A contact card is drawn in the theme's colours.
                ColorItem colors = ThemeManager.getInstance().settings.getPrimary();
                if (attachment instanceof ColorAware) {
                    ((ColorAware) attachment).setColorScheme(colors);
                }
                new AsyncJobTask(span) {
                    @Override
                    public void onPostExecute(Object result) {
                        super.onPostExecute(result);
                        if (span.drawable instanceof ColorAware) {
                            ((ColorAware) span.drawable).setColorScheme(colors);
                        }
                        // Set again, so that the field lays the span out at the picture's size.
                        Editable shown = getText();
                        if (shown.getSpanStart(span) >= 0) {
                            shown.setSpan(span, shown.getSpanStart(span), shown.getSpanEnd(span), shown.getSpanFlags(span));
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Attachment2[] {attachment});
            }
        }
    }

    /** Inserts the text at the cursor, replacing the selected part. */
    public void insert(CharSequence text) {
        Editable editable = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        editable.replace(start, end, text);
    }

    /** Inserts the text at the cursor on a line of its own and takes the focus. */
    public void addText(CharSequence text) {
        if (text == null) {
            return;
        }
        Editable editable = getText();
        int at = Math.max(0, getSelectionEnd());
        boolean needsBreak = at > 0 && editable.charAt(at - 1) != '\n';
        insert(needsBreak ? TextUtils.concat("\n", text) : text);
        requestTextFocus();
    }

    public void requestTextFocus() {
        requestFocus();
        moveCursorToEnd();
    }

    public void setFancyHints(int[] hints) {
        fancyHints = hints;
        refresh();
    }

    /** Sets the hint that names the recipients. */
    public void setFancySendHint(RecipientList recipients) {
        hintRecipients = recipients;
        refresh();
    }

    /** Rebuilds the hint from the stored hint resources and recipients. */
    public void refresh() {
        if (fancyHints == null) {
            return;
        }
        setHint(buildHint(hintRecipients));
    }

    public final CharSequence buildHint(RecipientList recipients) {
        Context context = getContext();
        if (recipients == null || recipients.isEmpty()) {
            return context.getString(fancyHints[0]);
        }
        String name = recipients.first().getDisplayName();
        if (TextUtils.isEmpty(name)) {
            return context.getString(fancyHints[0]);
        }
        int others = recipients.size() - 1;
        String hint;
        if (others == 0) {
            hint = context.getString(fancyHints[1], name);
        } else if (others == 1) {
            hint = context.getString(fancyHints[2], name);
        } else {
            hint = context.getString(fancyHints[3], name, others);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (others > 0 && width > 0 && getPaint().measureText(hint) > width) {
            String shortName = name.split(" ")[0];
            hint = others == 1 ? context.getString(fancyHints[4], shortName) : context.getString(fancyHints[5], shortName, others);
        }
        return hint;
    }

    public void saveState(Bundle outState) {
        outState.putCharSequence("sendText", getText());
    }

    public void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        CharSequence text = state.getCharSequence("sendText");
        if (text != null) {
            setInitialText(text);
        }
    }
}
