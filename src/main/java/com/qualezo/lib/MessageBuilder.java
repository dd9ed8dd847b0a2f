/*
 * Accumulates message text and attachment URIs.
 */
package com.qualezo.lib;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MessageBuilder
{
    public StringBuilder text = new StringBuilder();
    public List<Uri> attachments = new ArrayList<>();

    public MessageBuilder append(MessageBuilder messageBuilder)
    {
        if(messageBuilder.text != null)
        {
            // No separator is added before the first text. For example, appending a builder
            // holding "a" to one holding "b" gives "b\n\na", and attachments are copied after the
            // existing ones.
            if(text.length() > 0)
            {
                text.append("\n\n");
            }
            text.append(messageBuilder.text);
        }
        attachments.addAll(messageBuilder.attachments);
        return this;
    }

    public MessageBuilder appendText(CharSequence s)
    {
        // Lines added through appendText are separated by a single newline, so "x" then "y" gives
        // "x\ny".
        if(text.length() > 0)
        {
            text.append("\n");
        }
        text.append(s);
        return this;
    }

    public MessageBuilder attach(Uri uri)
    {
        // Null URIs are skipped, so the attachments list never holds null from this method.
        if(uri != null)
        {
            attachments.add(uri);
        }
        return this;
    }
}
