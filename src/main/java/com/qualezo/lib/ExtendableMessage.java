package com.qualezo.lib;

/**
 * Base for messages that may carry extension fields as well as their own fields.
 */
public class ExtendableMessage<M extends ExtendableMessage<M>> extends ProtoMessage {
    public ExtensionArray extensions;

    @Override
    public void writeTo(ByteBufferOutput output) throws OutputBufferException, CodedOutput.WriteException {
        // A null extensions array means there are no extensions, so nothing is written.
        if (this.extensions != null) {
            for (int i = 0; i < this.extensions.size; i++) {
                ExtensionField field = this.extensions.fields[i];
                field.writeTo(output);
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneExtendable();
    }

    @SuppressWarnings("unchecked")
    public M cloneExtendable() throws CloneNotSupportedException {
        // Copies the base message first, then gives the copy its own extensions.
        M m = (M) super.copy();
        CloneHelper.copyExtensions(this, (ExtendableMessage) m);
        return m;
    }

    @Override
    public int computeSize() {
        // extension sizes are computed but not added to the result
        if (this.extensions != null) {
            for (int i = 0; i < this.extensions.size; i++) {
                ExtensionField field = this.extensions.fields[i];
                field.computeSize();
            }
        }
        return 0;
    }

    @Override
    public ProtoMessage copy() throws CloneNotSupportedException {
        // Goes through clone, so copies also get extensions copied.
        return (ExtendableMessage) clone();
    }
}
