/*
 * A message type holding one string field, value_, whose operations all run through dispatch,
 * chosen by the ordinal of a FieldSet2.Operation. A shared DEFAULT_INSTANCE is built and made
 * immutable in the static initializer. Several operations return it, PARSER is created from it on
 * demand, and Builder starts from it.
 */
package com.qualezo.lib;

import java.io.IOException;

public
final class TextMessage extends FieldSet2<TextMessage, TextMessage.Builder>
    implements
    TextMessageOrBuilder {
  public static volatile MessageParser<TextMessage> PARSER;

  public static final TextMessage DEFAULT_INSTANCE;

  public String value_ = "";

  static {
    DEFAULT_INSTANCE = new TextMessage();
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public final Object dispatch(FieldSet2.Operation method,
      Object arg0, Object arg1) {
    // The cases depend on the declaration order of FieldSet2.Operation; reordering its constants
    // changes which case runs.
    switch (method.ordinal()) {
      case 0: {
        return DEFAULT_INSTANCE;
      }
      case 1: {
        FieldSet2.Visitor visitor = 
            (FieldSet2.Visitor) arg0;
        TextMessage other = (TextMessage) arg1;
        // The visitor is told whether each side's value is non-empty, and its result replaces
        // value_.
        value_ = visitor.visitString(!value_.isEmpty(), value_,
            !other.value_.isEmpty(), other.value_);
        return this;
      }
      case 2: {
        CodedInputReader2 input =
            (CodedInputReader2) arg0;
        ExtensionRegistry extensionRegistry =
            (ExtensionRegistry) arg1;
        boolean done = false;
        // The parse loop stops at tag 0, or when skipField reports that a field could not be
        // skipped. Tag 10 stores a string into value_, a repeated tag 10 overwrites it, and other
        // tags are skipped. Both exception types are rethrown wrapped in a RuntimeException.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                String s = input.readString();

                value_ = s;
                break;
              }
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolException e) {
            throw new RuntimeException(e);
          }
          catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolException(
                    e.getMessage()));
          }
        }
        // After parsing, control falls to the final return of DEFAULT_INSTANCE, as it also does
        // for ordinal 6.
        break;
      }
      case 3: {
        return null;
      }
      case 4: {
        return new TextMessage();
      }
      case 5: {
        return new TextMessage.Builder(null);
      }
      case 6: {
        break;
      }
      case 7: {
        // Double-checked locking on the volatile field means concurrent first calls all get the
        // same single parser.
        if (PARSER == null) {    synchronized (TextMessage.class) {
              if (PARSER == null) {
              PARSER = new FieldSet2.DefaultParser<TextMessage>(
                  DEFAULT_INSTANCE);
              }
            }
          }
        return PARSER;
      }
      default:
        // Any ordinal without a case throws.
        throw new UnsupportedOperationException();
    }
    return DEFAULT_INSTANCE;
  }

  public static final class Builder extends
      FieldSet2.BaseBuilder<
        TextMessage, Builder> implements
      TextMessageOrBuilder {
    public Builder(TextMessageAccess access) {
      // Every builder starts from the shared immutable default instance.
      super(TextMessage.DEFAULT_INSTANCE);
    }
  }

}
