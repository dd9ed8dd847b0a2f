/*
 * Holds one piece of message content, either plain text or a URI with its MIME type, and moves it
 * between screens as a Parcelable. The static helpers turn stored message parts into a list of
 * specs, separate specs with blank lines, and join a list into one CharSequence in which each URI
 * becomes a span. getText prefers text over uri, so a spec that has both renders as text.
 */
package com.qualezo.lib.ui.integration;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualezo.lib.AnimatedSpan;
import com.qualezo.lib.AttachmentData;
import com.qualezo.lib.CommonUtils2;
import com.qualezo.lib.ContentSpecCreator;
import com.qualezo.lib.EditableSnapshot;
import com.qualezo.lib.Item;
import com.qualezo.lib.Logger3;
import com.qualezo.lib.StringBuilders;
import com.qualezo.lib.UriProvider;

import java.util.ArrayList;
import java.util.List;

public class ContentSpec implements Parcelable {
    /**
     * Reading back is done by ContentSpecCreator, which has to read uri, text and mimeType in the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new ContentSpecCreator();
    public Uri uri;
    public String text;
    public String mimeType;

    public ContentSpec(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    /**
     * Puts a text spec of two newlines between neighbours but not after the last one. Three specs
     * become five, one stays one, and an empty list stays empty. The original specs are shared,
     * not copied.
     */
    public static ArrayList<ContentSpec> interleaveNewlines(ArrayList<ContentSpec> specs) {
        ArrayList<ContentSpec> list = new ArrayList<>(specs.size());
        for (int i = 0; i < specs.size(); i++) {
            list.add(specs.get(i));
            if (i < specs.size() - 1) {
                list.add(new ContentSpec("\n\n"));
            }
        }
        return list;
    }

    /**
     * A part of kind 0 becomes one text spec from rawText. Any other kind yields one spec per
     * attachment: text attachments as text, URI-backed data as a URI spec with its content type.
     * Attachments that are neither are dropped.
     */
    public static ArrayList<ContentSpec> fromMessageParts(List<Item> parts) {
        int partsSize = parts.size();
        ArrayList<ContentSpec> contentSpecs = new ArrayList<>(partsSize);
        for (int i = 0; i < partsSize; i++) {
            Item messagePart = parts.get(i);
            if (messagePart.kind == 0) {
                contentSpecs.add(new ContentSpec(messagePart.rawText));
            }
            else {
                for (int j = 0, numItems = messagePart.parts.size(); j < numItems; j++) {
                    AttachmentData attachmentData = messagePart.parts.get(j);
                    if (attachmentData.isText()) {
                        contentSpecs.add(new ContentSpec(attachmentData.getDataAsString()));
                    }
                    else if (attachmentData.data instanceof UriProvider) {
                        contentSpecs.add(new ContentSpec(((UriProvider) attachmentData.data).getUri(), attachmentData.contentType));
                    }
                }
            }
        }
        return contentSpecs;
    }

    public ContentSpec() {
    }

    /**
     * The creator argument is ignored, and all fields stay null.
     */
    public ContentSpec(ContentSpecCreator creator) {
    }

    public ContentSpec(String text) {
        this.text = text;
    }

    /**
     * Sets the text and returns it, so the call can sit inside an expression.
     */
    public static String assignText(ContentSpec spec, String text) {
        spec.text = text;
        return text;
    }

    public static ArrayList<ContentSpec> singletonList(ContentSpec contentSpec) {
        ArrayList<ContentSpec> list = new ArrayList<>();
        list.add(contentSpec);
        return list;
    }

    /**
     * A null list gives null, and an empty list gives an empty EditableSnapshot.
     */
    public static CharSequence toCharSequence(ArrayList<ContentSpec> specs) {
        if (specs == null) {
            return null;
        }

        EditableSnapshot editableText = new EditableSnapshot();
        for (ContentSpec spec : specs) {
            editableText.appendText(spec.getText());
        }

        return editableText;
    }

    public CharSequence getText() {
        if (text != null) {
            return text;
        }
        else if (uri != null) {
            // A URI spec becomes a spannable holding an AnimatedSpan built from the MIME type and
            // the URI.
            AnimatedSpan s = new AnimatedSpan(mimeType);
            s.uri = uri;
            return CommonUtils2.toSpannableString(s);
        }

        // A spec with neither text nor uri is logged with a stack trace and renders as an empty
        // string instead of throwing.
        Logger3.error("Txtr:aui", "%s: shouldn't be completely empty!: %s", this, new Exception());
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(text);
        dest.writeString(mimeType);
    }

    @Override
    public String toString() {
        // Puts the text and uri between the class prefix and a closing bracket.
        StringBuilder sb = new StringBuilder();
        StringBuilders.appendClassPrefix(this, sb, "[text=");
        return StringBuilders.appendAndBuild(sb.append(text).append(",uri="), uri, "]");
    }
}
