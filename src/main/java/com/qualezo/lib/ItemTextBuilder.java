/*
 * Collects display text lines from message items. For kind 0, getTextLines takes the raw text. For
 * kind 1, it walks the item's parts: text parts are used as-is, other parts go through
 * Html.fromHtml as plain text, and any remaining part adds a localized attachment label only when
 * an AttachmentWriter is given. Empty strings are dropped, so an item can yield an empty list.
 * addAll casts this to ItemTextCollector, so subclasses must also be one.
 */
package com.qualezo.lib;

import android.text.Html;
import android.text.TextUtils;

import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemTextBuilder<T extends ItemTextCollector> {

    public T addAll(Iterable<Item> items) {
        for (Item item : items) ((ItemTextCollector) this).add(item);
        return (T) this;
    }

    public List<String> getTextLines(Item item, AttachmentWriter attachmentWriter) {
        List<String> textLines = new ArrayList<>();
        if (item.kind == 0) {
            addIfNotEmpty(textLines, item.rawText);
        } else if (item.kind == 1) {
            ArrayList<AttachmentData> partData = item.parts;
            for (int i = 0, count = partData.size(); i < count; i++) {
                AttachmentData data = partData.get(i);
                if (ContentType.isText(data.contentType)) {
                    addIfNotEmpty(textLines, data.getDataAsString());
                } else if (data.isOther()) {
                    addIfNotEmpty(textLines, Html.fromHtml(data.getDataAsString()).toString());
                } else {
                    if (attachmentWriter != null) {
                        addIfNotEmpty(textLines, App.app.appContext.getString(data.getAttachmentLabelRes(item.direction, false)));
                    }
                }
            }
        }
        return textLines;
    }

    public final void addIfNotEmpty(List<String> textLines, String data) {
        if (!TextUtils.isEmpty(data)) {
            textLines.add(data);
        }
    }
}
