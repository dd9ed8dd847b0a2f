/*
 * Holds three optional strings, each with a flag saying whether it is present, and serializes them
 * through Externalizable in a fixed order.
 */
package com.qualezo.lib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

// Each string is serialized only when its presence flag is set.
public class OptionalStrings implements Externalizable {

    /**
     * Unset strings stay empty, and reading never clears a flag, so reading into a used object
     * keeps earlier values for the absent fields.
     */
    public boolean hasFirst;

    public String first = "";

    public boolean hasSecond;

    public String second = "";

    public boolean hasThird;

    public String third = "";

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        // Reading must follow the write order, first, second, then third; a true flag sets both
        // the string and its flag.
        if (objectInput.readBoolean()) {
            this.first = objectInput.readUTF();
            this.hasFirst = true;
        }
        if (objectInput.readBoolean()) {
            this.second = objectInput.readUTF();
            this.hasSecond = true;
        }
        if (objectInput.readBoolean()) {
            this.third = objectInput.readUTF();
            this.hasThird = true;
        }
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeBoolean(this.hasFirst);
        if (this.hasFirst) {
            // writeUTF throws UTFDataFormatException when the encoded form of a string exceeds
            // 65535 bytes, and a null string whose flag is set fails.
            objectOutput.writeUTF(this.first);
        }
        objectOutput.writeBoolean(this.hasSecond);
        if (this.hasSecond) {
            objectOutput.writeUTF(this.second);
        }
        objectOutput.writeBoolean(this.hasThird);
        if (this.hasThird) {
            objectOutput.writeUTF(this.third);
        }
    }
}
