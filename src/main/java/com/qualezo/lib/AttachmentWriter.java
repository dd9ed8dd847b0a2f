package com.qualezo.lib;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Writes a conversation as plain UTF-8 text (for sharing it as an e-mail attachment): a header
 * naming the participants, then each message with its time, its sender and its text lines (an
 * attachment shows as its label, e.g. "Picture").
 */
public class AttachmentWriter extends ItemTextBuilder<AttachmentWriter> implements ItemTextCollector {

    public OutputStream output;
    public PrintStream printer;
    public final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    public final PrintStream printer() {
        if (printer == null) {
            try {
                printer = new PrintStream(output, false, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return printer;
    }

    public void write(ConversationThread conversation) throws IOException {
        printer().println(conversation.participants == null ? "" : conversation.participants.getDisplayNames());
        printer().println();
        finish();
    }

    public void write(MessageCursor messages) throws IOException {
        addAll(messages);
        finish();
    }

    @Override
    public void add(Item item) {
        PrintStream out = printer();
        String sender;
        if (item.direction != 0) {
            sender = "Me";
        } else if (item.senderAddress != null && item.participants != null
                && item.participants.findByNumber(item.senderAddress) != null) {
            sender = item.participants.findByNumber(item.senderAddress).getDisplayName();
        } else if (item.participants != null && !item.participants.isEmpty()) {
            sender = item.participants.first().getDisplayName();
        } else {
            sender = "";
        }
        out.println(dateFormat.format(new Date(item.timestamp)) + " - " + sender);
        List<String> lines = getTextLines(item, this);
        for (String line : lines) {
            out.println(line);
        }
        out.println();
    }

    /** Pushes the text out; a write that failed on the way is reported here. */
    public final void finish() throws IOException {
        printer().flush();
        if (printer().checkError()) {
            throw new IOException("Cannot write the conversation");
        }
    }
}
