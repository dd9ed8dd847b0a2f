package com.qualezo.lib;

/**
 * The app bus events about custom vibrate patterns, posted by {@link ContactCache} after it added,
 * renamed or deleted one; each names the pattern's id.
 */
public final class VibratePattern {
    private VibratePattern() {
    }

    /** Base of the pattern events: the id of the pattern concerned. */
    public static class PatternEvent extends BaseEvent {
        public final long patternId;

        public PatternEvent(long patternId) {
            this.patternId = patternId;
        }
    }

    public static class AddedEvent extends PatternEvent {
        public AddedEvent(long patternId) {
            super(patternId);
        }
    }

    /** The pattern's name changed. */
    public static class ChangedEvent extends PatternEvent {
        public ChangedEvent(long patternId) {
            super(patternId);
        }
    }

    public static class DeletedEvent extends PatternEvent {
        public DeletedEvent(long patternId) {
            super(patternId);
        }
    }
}
