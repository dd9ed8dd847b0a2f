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
    /** The conversation written, whose participants name the senders of its received messages. */
    public ConversationThread conversation;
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
        this.conversation = conversation;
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
        RecipientList participants = conversation != null ? conversation.participants : item.participants;
        String sender;
        if (item.direction != 0) {
            sender = "Me";
        } else if (item.senderAddress != null && participants != null
                && participants.findByNumber(item.senderAddress) != null) {
            sender = participants.findByNumber(item.senderAddress).getDisplayName();
        } else if (participants != null && !participants.isEmpty()) {
            sender = participants.first().getDisplayName();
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
