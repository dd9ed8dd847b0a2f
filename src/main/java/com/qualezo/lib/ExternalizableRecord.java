/*
 * Writes and reads a record through Java Externalizable in one fixed field order: id, token, the
 * tag count and tags, two optional strings each led by a presence flag, then enabled. Reader and
 * writer must keep this order in step, or every later field is misread.
 */
package com.qualezo.lib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class ExternalizableRecord implements Externalizable {
    public boolean hasExtra;
    public boolean hasOther;
    public String id = "";
    public String token = "";
    public List<String> tags = new ArrayList<>();
    public String extra = "";
    public boolean enabled = false;
    public String other = "";

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        this.id = objectInput.readUTF();
        this.token = objectInput.readUTF();
        // The count comes first; for example, tags "a" and "b" are written as 2 followed by two
        // strings. Tags that are read are appended to the current list.
        int readInt = objectInput.readInt();
        for (int i = 0; i < readInt; i++) {
            this.tags.add(objectInput.readUTF());
        }
        // A false flag leaves the field at its default empty string and its has-flag false.
        if (objectInput.readBoolean()) {
            this.extra = objectInput.readUTF();
            this.hasExtra = true;
        }
        if (objectInput.readBoolean()) {
            this.other = objectInput.readUTF();
            this.hasOther = true;
        }
        this.enabled = objectInput.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeUTF(this.id);
        objectOutput.writeUTF(this.token);
        int size = this.tags.size();
        objectOutput.writeInt(size);
        for (int i = 0; i < size; i++) {
            objectOutput.writeUTF(this.tags.get(i));
        }
        objectOutput.writeBoolean(this.hasExtra);
        if (this.hasExtra) {
            objectOutput.writeUTF(this.extra);
        }
        objectOutput.writeBoolean(this.hasOther);
        if (this.hasOther) {
            objectOutput.writeUTF(this.other);
        }
        objectOutput.writeBoolean(this.enabled);
    }
}
