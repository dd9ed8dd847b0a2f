/*
 * Captures one event as a fixed set of values: callers fill the public fields of Builder, then
 * build() hands the builder to the package-private constructor, which copies each field once into
 * a final field.
 */
package com.qualezo.lib;

import java.util.List;

/**
 * One usage event of an on-device natural-language feature, with the app it ran in; made by
 * {@link LogTask} for {@link MlNaturalLanguageLogger}.
 */
public final class StatsEvent {
    public final EventKind kind;
    public final String appId;
    public final String packageName;
    public final String appVersion;
    public final String libraryVersion;
    public final List<String> languages;

    StatsEvent(Builder builder) {
        kind = builder.kind;
        appId = builder.appId;
        packageName = builder.packageName;
        appVersion = builder.appVersion;
        libraryVersion = builder.libraryVersion;
        // The event keeps the builder's own list object, so a later change to that list also shows
        // in this event.
        languages = builder.languages;
    }

    @Override
    public String toString() {
        return kind + " app=" + appId + " package=" + packageName + " version=" + appVersion + " library=" + libraryVersion + " languages=" + languages;
    }

    public static final class Builder {
        public EventKind kind;
        public String appId;
        public String packageName;
        public String appVersion;
        public String libraryVersion;
        public List<String> languages;

        /**
         * Any field left unset is null in the event, since build() checks none of them.
         */
        public StatsEvent build() {
            return new StatsEvent(this);
        }
    }
}
