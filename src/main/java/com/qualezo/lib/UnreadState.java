package com.qualezo.lib;

public class UnreadState {
    public int unreadCount = 0;
    public ConversationThread status = null;
    public RecipientList source = new RecipientList();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only unreadCount is printed; status and source are left out of this string.
        StringBuilders.appendHeader(this, sb, "[unreadCount=");
        return StringBuilders.finish(sb, this.unreadCount, "]");
    }
}
