/*
 * Message base that keeps fields it does not parse and writes them back out. storeUnknownField
 * skips a field in the input and keeps its tag and skipped bytes in an ExtensionArray that is
 * created on first need. writeTo and computeSize walk that same array, so output and size stay in
 * step. clone and copy both route through cloneExtendable, which copies the base message and then
 * the kept fields.
 */
package com.qualezo.lib;

public abstract class ExtendableMessage<M extends ExtendableMessage<M>> extends ProtoMessage3 {
    public ExtensionArray extensions;

    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        if (this.extensions != null) {
            for (int i = 0; i < this.extensions.size; i++) {
                ExtensionField field = this.extensions.fields[i];
                field.writeTo(output);
            }
        }
    }

    /**
     * Keeps the field that starts with tag as read, so writeTo writes it back. False at an
     * end-group tag, which ends the message.
     */
    public final boolean storeUnknownField(CodedInput input, int tag) {
        // start marks where skipField begins; the bytes from there to the new position are stored
        // with the tag, so writeTo can emit both.
        int start = input.getPosition();
        if (!input.skipField(tag)) {
            return false;
        }
        if (this.extensions == null) {
            this.extensions = new ExtensionArray();
        }
        this.extensions.add(new ExtensionField(tag, input.getData(start, input.getPosition() - start)));
        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneExtendable();
    }

    @SuppressWarnings("unchecked")
    public M cloneExtendable() throws CloneNotSupportedException {
        M m = (M) super.copy();
        CloneHelper.copyExtensions(this, (ExtendableMessage) m);
        return m;
    }

    @Override
    public int computeSize() {
        // the kept fields are written by writeTo, so their sizes count
        int size = 0;
        if (this.extensions != null) {
            for (int i = 0; i < this.extensions.size; i++) {
                ExtensionField field = this.extensions.fields[i];
                size += field.computeSize();
            }
        }
        return size;
    }

    @Override
    public ProtoMessage3 copy() throws CloneNotSupportedException {
        return (ExtendableMessage) clone();
    }
}
