/*
 * Adapts extension handling to GeneratedMessage.ExtendableMessage: it reports whether a prototype
 * can carry extensions, hands out a message's extensions field set, writes one extension entry by
 * switching on its descriptor's type, and freezes the field set. Apart from hasExtensions, the
 * methods cast their arguments to ExtendableMessage, FieldSet2.FieldDescriptor or
 * CodedOutputWriter without checking, so callers must pass those types. Serialization reads the
 * field number and type from the entry's key and the boxed value from the entry's value.
 */
package com.qualezo.lib;

import java.util.Map;

public final class ExtensionSchema2 extends ExtensionSchema<FieldSet2.FieldDescriptor> {

	@Override
	public final boolean hasExtensions(GeneratedMessage prototype) {
		// Only ExtendableMessage instances hold an extensions field set, so any other prototype
		// reports none.
		return prototype instanceof GeneratedMessage.ExtendableMessage;
	}

	@Override
	public final FieldSet<FieldSet2.FieldDescriptor> findExtensionByNumber(Object message) {
		return ((GeneratedMessage.ExtendableMessage) message).extensions;
	}

	@Override
	public final int getSerializedSize(Map.Entry<?, ?> extension) {
		return ((FieldSet2.FieldDescriptor) extension.getKey()).number;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void serializeExtension(FieldWriter output, Map.Entry<?, ?> extension)
			throws CodedOutput3.OutputException {
		FieldSet2.FieldDescriptor descriptor = (FieldSet2.FieldDescriptor) extension.getKey();

		// The boxed value must match the descriptor type (Long for 64-bit kinds, Integer for
		// 32-bit ones) or the cast throws ClassCastException. The switch has no default, so a type
		// not listed here writes nothing.
		switch (descriptor.type) {
			case DOUBLE:
				((CodedOutputWriter) output).output.writeDouble(descriptor.number, ((Double) extension.getValue()).doubleValue());
				break;
			case FLOAT:
				((CodedOutputWriter) output).output.writeFloat(descriptor.number, ((Float) extension.getValue()).floatValue());
				break;
			case INT64:
				((CodedOutputWriter) output).output.writeInt64(descriptor.number, ((Long) extension.getValue()).longValue());
				break;
			// UINT64 reuses the INT64 writer, passing the value as the same signed long.
			case UINT64:
				((CodedOutputWriter) output).output.writeInt64(descriptor.number, ((Long) extension.getValue()).longValue());
				break;
			case INT32:
				((CodedOutputWriter) output).output.writeInt32(descriptor.number, ((Integer) extension.getValue()).intValue());
				break;
			case FIXED64:
				((CodedOutputWriter) output).output.writeFixed64(descriptor.number, ((Long) extension.getValue()).longValue());
				break;
			case FIXED32:
				((CodedOutputWriter) output).output.writeFixed32(descriptor.number, ((Integer) extension.getValue()).intValue());
				break;
			case BOOL:
				((CodedOutputWriter) output).output.writeBool(descriptor.number, ((Boolean) extension.getValue()).booleanValue());
				break;
			case UINT32:
				((CodedOutputWriter) output).output.writeUInt32(descriptor.number, ((Integer) extension.getValue()).intValue());
				break;
			// SFIXED32 and SFIXED64 reuse the unsigned fixed writers, since a Java int or long
			// holds either form.
			case SFIXED32:
				((CodedOutputWriter) output).output.writeFixed32(descriptor.number, ((Integer) extension.getValue()).intValue());
				break;
			case SFIXED64:
				((CodedOutputWriter) output).output.writeFixed64(descriptor.number, ((Long) extension.getValue()).longValue());
				break;
			case SINT32:
				((CodedOutputWriter) output).output.writeSInt32(descriptor.number, ((Integer) extension.getValue()).intValue());
				break;
			case SINT64:
				((CodedOutputWriter) output).output.writeSInt64(descriptor.number, ((Long) extension.getValue()).longValue());
				break;
			// Enum extension values are stored as their Integer numbers and go out through
			// writeInt32.
			case ENUM:
				((CodedOutputWriter) output).output.writeInt32(descriptor.number, ((Integer) extension.getValue()).intValue());
				break;
			case BYTES:
				((CodedOutputWriter) output).output.writeBytes(descriptor.number, (ImmutableBytes) extension.getValue());
				break;
			case STRING:
				((CodedOutputWriter) output).output.writeString(descriptor.number, (String) extension.getValue());
				break;
			// Groups and nested messages look up their schema from the value's runtime class, so
			// the value must be a concrete message type known to SchemaRegistry.
			case GROUP:
				((CodedOutputWriter) output).writeGroup(descriptor.number, extension.getValue(), SchemaRegistry.INSTANCE.schemaFor(extension.getValue().getClass()));
				break;
			case MESSAGE:
				((CodedOutputWriter) output).writeMessage(descriptor.number, extension.getValue(), SchemaRegistry.INSTANCE.schemaFor(extension.getValue().getClass()));
				break;
		}
	}

	@Override
	public final void parseExtension(Object containerMessage) {
		FieldSet<?> extensions = ((GeneratedMessage.ExtendableMessage) containerMessage).extensions;
		// The isImmutable flag makes this idempotent: the backing fields are frozen once, and
		// later calls do nothing.
		if (!extensions.isImmutable) {
			extensions.fields.makeImmutable();
			extensions.isImmutable = true;
		}
	}

}
