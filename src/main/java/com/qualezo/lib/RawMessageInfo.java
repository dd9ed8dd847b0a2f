/*
 * Pairs a ProtoMessage with a MessageInfo built from the message's class, a descriptor string and
 * the objects to bind. It answers syntax and message-set queries from that info's flag bits.
 */
package com.qualezo.lib;

public final class RawMessageInfo implements MessageInfoProvider {
    public final MessageInfo info;
    public final ProtoMessage message;

    @Override
    public int getSyntax() {
        // Bit 0 of flags selects the flagged syntax code, and bit 1 marks a message set.
        if ((this.info.flags & 1) == 1) {
            return SyntaxCodes.DEFAULT.flagged;
        }
        return SyntaxCodes.DEFAULT.unflagged;
    }

    @Override
    public boolean isMessageSet() {
        if ((this.info.flags & 2) == 2) {
            return true;
        }
        return false;
    }

    public RawMessageInfo(ProtoMessage message, String messageInfo, Object[] objectsToBeBound) {
        this.message = message;
        this.info = new MessageInfo(this.message.getClass(), messageInfo, objectsToBeBound);
    }

    @Override
    public ProtoMessage getMessage() {
        return this.message;
    }
}
