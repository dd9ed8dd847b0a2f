/*
 * Holds four numbers identifying a message part and renders them as a content URI string, which
 * toString also returns.
 */
package com.qualezo.lib;

public class MessageKey
{
    public long messageId;
    public long partId;
    public int kind;
    public int flags;

    public MessageKey(long messageId, long partId, int kind, int flags)
    {
        this.messageId = messageId;
        this.partId = partId;
        this.kind = kind;
        this.flags = flags;
    }

    public String toUriString()
    {
        return "content://mplus/" + messageId + "_" + partId + "_" + kind + "_" + flags;
    }

    @Override
    public String toString()
    {
        return toUriString();
    }
}
