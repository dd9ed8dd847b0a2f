package com.qualezo.lib;

/**
 * Marks an object handed out as a whole unit: the parsed message a {@link LazyFieldValue} resolves
 * to, or the session a {@link SessionHolder} exposes. Holders only keep, compare and return it.
 */
public interface Session {
}
