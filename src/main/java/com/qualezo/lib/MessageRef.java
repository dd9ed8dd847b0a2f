package com.qualezo.lib;

public class MessageRef
{
    public String url;
    public int kind;
    public LinkPreviewLoader.Callback part;
    public long convoId;
    public long msgId;
    /** Whether the message was received (else sent): the "link previews" setting may cover one side only. */
    public boolean received;

    public static MessageRef create() {
        return new MessageRef();
    }

    /**
     * Prints only convoId, msgId and url. kind and part are left out.
     */
    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        ToStringHelper.appendHeader(this, builder, "[convoId=");
        return ToStringHelper.appendAndBuild(builder.append(convoId).append(",msgId=").append(msgId).append(",url="), url, "]");
    }
}
