/*
 * Request holding an owner and a listener. Its id stays -1 until assignId takes the next value
 * from a shared static counter, which starts at -1000 and counts down: -1000, then -1001, and so
 * on.
 */
package com.qualezo.lib;

public class IdentifiedRequest {
    public static long nextId = -1000;
    public long id = -1;
    public HintType owner;
    public Bindable listener;

    public IdentifiedRequest(HintType owner, Bindable listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void assignId() {
        this.id = IdentifiedRequest.nextId--;
    }

    public long getId() {
        return this.id;
    }
}
