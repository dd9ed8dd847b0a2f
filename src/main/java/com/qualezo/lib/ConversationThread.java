/*
 * Holds one conversation thread's state, with a bracketed toString: id, participants, last-message
 * details, sync state, counter and flags.
 */
package com.qualezo.lib;

public class ConversationThread {
    public static int defaultAttr = 0;
    public static int defaultState = 1;
    public long threadId;
    public RecipientList participants;
    public ThreadIdSet builtinThreadIds;
    public String lastMessageText;
    /**
     * Takes the static defaultAttr at construction, so changing defaultAttr affects only threads
     * created afterwards.
     */
    public int lastMessageAttr = defaultAttr;
    public boolean lastMessageFailed;
    public long lastMessageWhen;
    public int syncInState;
    public int counter;
    public boolean flagged;
    public boolean archived = false;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The text runs from id through syncInState and ends with "]"; counter, flagged and
        // archived are not printed.
        StringBuilders.appendPrefix(this, sb, "[id=");
        sb.append(this.threadId);
        sb.append(",participants=");
        sb.append(this.participants);
        sb.append(",builtinThreadIds=");
        sb.append(this.builtinThreadIds);
        sb.append(",lastMessageText=");
        sb.append(this.lastMessageText);
        sb.append(",lastMessageAttr=");
        sb.append(this.lastMessageAttr);
        sb.append(",lastMessageFailed=");
        sb.append(this.lastMessageFailed);
        sb.append(",lastMessageWhen=");
        sb.append(this.lastMessageWhen);
        sb.append(",syncInState=");
        return StringBuilders.appendAndToString(sb, this.syncInState, "]");
    }
}
