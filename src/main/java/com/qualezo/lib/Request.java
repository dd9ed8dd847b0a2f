package com.qualezo.lib;

/**
 * One request handed to a {@link RequestDispatcher}: its name tells the listener what is asked.
 */
public final class Request {
    public final String name;

    public Request(String name) {
        this.name = name;
    }
}
