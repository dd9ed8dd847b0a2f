package com.qualezo.lib;

/** Decides whether a repeating action (such as a held key) should run again. */
public interface RepeatCondition {
    boolean shouldRepeat();
}
