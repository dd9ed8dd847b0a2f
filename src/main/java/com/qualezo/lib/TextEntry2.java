/*
 * Mutable record of an id, count, label and tag, all set together by the constructor.
 */
package com.qualezo.lib;

public class TextEntry2 {
    public int id;
    public int count;
    public CharSequence label;
    public String tag;

    public TextEntry2(int id, int count, CharSequence label, String tag) {
        this.id = id;
        this.count = count;
        this.label = label;
        this.tag = tag;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // After the prefix from appendObjectPrefix, id, count and label follow comma-separated;
        // tag and the closing bracket are added by appendAndBuild.
        StringBuilders.appendObjectPrefix(this, builder, "[");
        return StringBuilders.appendAndBuild(builder.append(id).append(",").append(count)
                .append(",").append(label).append(","),
                tag, "]");
    }
}
