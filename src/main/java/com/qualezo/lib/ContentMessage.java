/*
 * Protocol-buffer-style message with an optional string name (field 1) and a repeated ContentItem
 * list (field 2). Bit 0x1 of presence records that name was set; writeTo and computeSize include
 * name only then and skip null items. mergeFrom reads tags until 0 or an unskippable field,
 * appending items to those already present.
 */
package com.qualezo.lib;

public final class ContentMessage extends ProtoMessage3
{
 public int presence = 0x00000000;

 public String name = "";
 public ContentItem[] items = ContentItem.emptyArray();

 public ContentMessage()
 {
  cachedSize = -1;
 }

 @Override
 public void writeTo(CodedOutput3 out) throws CodedOutput3.OutputException
 {
  if ((presence & 0x00000001) != 0)
   out.writeString(1, name);

  if (items != null && items.length > 0)
  {
   for (int i = 0; i < items.length; i++)
   {
    ContentItem value = items[i];
    if (value != null)
     out.writeMessage(2, value);

   }
  }

 }

 @Override
 public int computeSize()
 {
  int size = 0;

  if ((presence & 0x00000001) != 0)
   size += CodedOutput3.computeStringSize(1, name);

  if (items != null && items.length > 0)
  {
   for (int i = 0; i < items.length; i++)
   {
    ContentItem value = items[i];
    if (value != null)
     size += CodedOutput3.computeMessageSize(2, value);

   }
  }

  return size;
 }

 @Override
 public ProtoMessage3 mergeFrom(CodedInput input)
 {
  while (true)
  {
   int tag = input.readTag();
   switch (tag)
   {
    case 0:
     return this;
    // 10 is field 1 with the length-delimited wire type (1 << 3 | 2); 18 is field 2 encoded the
    // same way.
    case 10:
     name = input.readString();
     presence |= 0x00000001;
     break;
    case 18:
    {
     // Example: 2 existing items and a count of 3 give 5 slots. Slots 2 and 3 are read with the
     // following tag consumed; slot 4 is read without it, so the outer loop reads the next tag.
     int arrayLength = UnknownFieldHelper.countRepeated(input, 18);
     int i = items == null ? 0 : items.length;
     ContentItem[] ret = new ContentItem[arrayLength + i];
     if (i != 0)
      System.arraycopy(items, 0, ret, 0, i);

     for(; i < ret.length - 1; i++)
     {
      ret[i] = new ContentItem();
      input.readMessage(ret[i]);
      input.readTag();
     }

     ret[i] = new ContentItem();
     input.readMessage(ret[i]);
     items = ret;
     break;
    }
    default:
    {
     if (!UnknownFieldHelper.skipField(input, tag))
      return this;
    }
   }
  }
 }

}
