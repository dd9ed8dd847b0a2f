/*
 * A protobuf-lite message with twelve scalar fields and a repeated TextMessage list. Everything
 * the runtime needs from it runs through dispatch: the default instance, merging, parsing from a
 * coded stream, freezing, creating new instances and builders, and giving the parser. Parsing
 * mutates this instance in place, and freezing makes its list read-only.
 */
package com.qualezo.lib;

import java.io.IOException;

public final class Message3 extends FieldSet2<Message3, Message3.Builder> implements Message3OrBuilder {
  /**
   * Shared default, frozen in the static block below so it is never changed.
   */
  public static final Message3 DEFAULT_INSTANCE = new Message3();
  public int bitField0;
  public long endTime;
  public int level;
  public long size;
  public long startTime;
  public String address = "";
  /**
   * Starts as the shared empty list; parsing swaps in a mutable copy before the first add.
   */
  public SliceableList<TextMessage> items = (SliceableList<TextMessage>) (SliceableList) ArrayWrapperList.EMPTY_LIST;
  public String name = "";
  public String label = "";
  public String url = "";
  public String email = "";
  public String phone = "";
  public String description = "";
  public String region = "";

  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public final Object dispatch(FieldSet2.Operation operation, Object obj, Object obj2) {
    // The operation's ordinal picks the action: 0 default, 1 visit or merge, 2 parse, 3 freeze, 4
    // new message, 5 builder, 7 parser.
    switch (operation.ordinal()) {
      case 0:
        return DEFAULT_INSTANCE;
      case 1:
        FieldSet2.Visitor visitor = (FieldSet2.Visitor) obj;
        Message3 message3 = (Message3) obj2;
        // Each field passes whether it is set on this side (non-empty, non-zero) and on the other
        // side, and the visitor picks the result.
        name = visitor.visitString(!name.isEmpty(), name, !message3.name.isEmpty(), message3.name);
        label = visitor.visitString(!label.isEmpty(), label, !message3.label.isEmpty(), message3.label);
        startTime = visitor.visitLong(startTime != 0, startTime, message3.startTime != 0, message3.startTime);
        description = visitor.visitString(!description.isEmpty(), description, !message3.description.isEmpty(), message3.description);
        endTime = visitor.visitLong(endTime != 0, endTime, message3.endTime != 0, message3.endTime);
        size = visitor.visitLong(size != 0, size, message3.size != 0, message3.size);
        url = visitor.visitString(!url.isEmpty(), url, !message3.url.isEmpty(), message3.url);
        email = visitor.visitString(!email.isEmpty(), email, !message3.email.isEmpty(), message3.email);
        phone = visitor.visitString(!phone.isEmpty(), phone, !message3.phone.isEmpty(), message3.phone);
        address = visitor.visitString(!address.isEmpty(), address, !message3.address.isEmpty(), message3.address);
        region = visitor.visitString(!region.isEmpty(), region, !message3.region.isEmpty(), message3.region);
        level = visitor.visitInt(level != 0, level, message3.level != 0, message3.level);
        items = visitor.visitList(items, message3.items);
        // Presence bits are combined only when merging, not for other visitors.
        if (visitor == FieldSet2.MergeVisitor.INSTANCE) {
          bitField0 |= message3.bitField0;
        }
        return this;
      case 2:
        CodedInputReader2 codedInputReader2 = (CodedInputReader2) obj;
        ExtensionRegistry extensions = (ExtensionRegistry) obj2;
        boolean done = false;
        while (!done) {
          try {
            try {
              // A tag is field number times 8 plus the wire type: 10 is field 1 length-delimited,
              // 24 is field 3 varint, 106 is field 13 length-delimited; 0 marks end of input.
              int tag = codedInputReader2.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10:
                  name = codedInputReader2.readString();
                  break;
                case 18:
                  label = codedInputReader2.readString();
                  break;
                case 24:
                  startTime = codedInputReader2.readLong();
                  break;
                case 34:
                  description = codedInputReader2.readString();
                  break;
                case 40:
                  endTime = codedInputReader2.readLong();
                  break;
                case 48:
                  size = codedInputReader2.readLong();
                  break;
                case 58:
                  url = codedInputReader2.readString();
                  break;
                case 66:
                  email = codedInputReader2.readString();
                  break;
                case 74:
                  phone = codedInputReader2.readString();
                  break;
                case 82:
                  address = codedInputReader2.readString();
                  break;
                case 90:
                  region = codedInputReader2.readString();
                  break;
                case 96:
                  level = codedInputReader2.readInt();
                  break;
                case 106:
                  // The list may be the frozen shared empty list, so it is copied before the first
                  // append.
                  if (!((MutableListBase) items).isMutable) {
                    items = FieldSet2.mutableCopy(this.items);
                  }
                  items.add(codedInputReader2.readMessage(TextMessage.DEFAULT_INSTANCE.parserForType(), extensions));
                  break;
                default:
                  // Unknown fields are skipped; a false result, as at an end-group tag, ends
                  // parsing.
                  if (!codedInputReader2.skipField(tag)) {
                    done = true;
                    break;
                  } else {
                    break;
                  }
              }
            } catch (InvalidProtocolException e) {
              // Parse failures leave dispatch as unchecked exceptions, with I/O errors first
              // wrapped as protocol errors.
              throw new RuntimeException(e);
            } catch (IOException ioException) {
              throw new RuntimeException(new InvalidProtocolException(ioException.getMessage()));
            }
          } catch (Throwable throwable) {
            throw throwable;
          }
        }
        break;
      case 3:
        ((MutableListBase) items).isMutable = false;
        return null;
      case 4:
        return new Message3();
      case 5:
        return new Builder(null);
      case 6:
        break;
      case 7:
        // Double-checked locking on the volatile field builds one parser even if threads race.
        if (PARSER == null) {
          synchronized (Message3.class) {
            if (PARSER == null) {
              PARSER = new FieldSet2.DefaultParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
    // Parsing fills this instance in place, so its return value is just the shared default.
    return DEFAULT_INSTANCE;
  }

  public static volatile MessageParser<Message3> PARSER;

  public static final class Builder extends FieldSet2.BaseBuilder<Message3, Builder> implements Message3OrBuilder {
    public Builder(Message3Access access) {
      super(Message3.DEFAULT_INSTANCE);
    }
  }
}
