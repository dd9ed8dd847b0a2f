/*
 * ConfigException subtype that only passes its message to the superclass.
 */
package com.qualezo.lib;

public class TextPayload extends ConfigException {
    public TextPayload(String msg) {
        super(msg);
    }
}
