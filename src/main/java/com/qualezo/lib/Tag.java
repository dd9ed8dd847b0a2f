package com.qualezo.lib;

/**
 * Declares no members, so it only tags implementing types.
 */
public interface Tag {
}
