package com.qualezo.lib;

/**
 * The marker type of {@link StringBytesMessage.Builder}'s constructor parameter, which keeps that
 * constructor apart from any other; callers pass null, and no instance is ever made.
 */
public final class BuilderAccess {
    private BuilderAccess() {
    }
}
