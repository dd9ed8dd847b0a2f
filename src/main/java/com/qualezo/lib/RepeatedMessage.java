/*
 * A protobuf-style message holding one repeated field (number 1) of EmojiProto entries. writeTo
 * and computeSerializedSize skip the same null entries, so the computed size covers exactly what
 * is written. mergeFrom appends parsed entries after any already held and skips unknown fields.
 */
package com.qualezo.lib;

public final class RepeatedMessage extends ProtoMessage3
{
    public EmojiProto[] items = EmojiProto.emptyArray();

    public RepeatedMessage()
    {
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutput3 codedOutput3) throws CodedOutput3.OutputException
    {
        if(items != null && items.length > 0)
        {
            for(int i = 0; i < items.length; i++)
            {
                EmojiProto entry = items[i];
                if(entry != null)
                {
                    codedOutput3.writeMessage(1, entry);
                }
            }
        }
    }

    @Override
    public int computeSerializedSize()
    {
        int i = 0;
        if(items != null && items.length > 0)
        {
            for(int index = 0; index < items.length; index++)
            {
                EmojiProto entry = items[index];
                if(entry != null)
                {
                    i += CodedOutput3.computeMessageSize(1, entry);
                }
            }
        }
        return i;
    }

    @Override
    public ProtoMessage3 mergeFrom(CodedInput codedInput)
    {
        while(true)
        {
            int tag = codedInput.readTag();
            if(tag == 0)
            {
                return this;
            }
            // Tag 10 is field 1 with wire type 2 (length-delimited), since (1 << 3) | 2 = 10.
            if(tag == 10)
            {
                // This counts the consecutive tag-10 entries ahead. For example, 2 held plus 3
                // counted gives an array of 5, with the old entries copied to the front.
                int count = WireFormatUtil.getRepeatedArrayLength(codedInput, 10);
                int length = items == null ? 0 : items.length;
                EmojiProto[] entries = new EmojiProto[(count + length)];
                if(length != 0)
                {
                    System.arraycopy(items, 0, entries, 0, length);
                }
                // Every entry but the last is followed by reading the next entry's tag. The last
                // is read without consuming a tag, so the outer loop reads whatever follows.
                for(; length < entries.length - 1; length++)
                {
                    entries[length] = new EmojiProto();
                    codedInput.readMessage(entries[length]);
                    codedInput.readTag();
                }
                entries[length] = new EmojiProto();
                codedInput.readMessage(entries[length]);
                items = entries;
            }
            else if(!WireFormatUtil.skipField(codedInput, tag))
            {
                break;
            }
        }
        return this;
    }
}
