package com.qualezo.lib;

/**
 * The marker type of {@link Message3.Builder}'s constructor parameter, which keeps that constructor
 * apart from any other; callers pass null, and no instance is ever made.
 */
public final class Message3Access {
    private Message3Access() {
    }
}
