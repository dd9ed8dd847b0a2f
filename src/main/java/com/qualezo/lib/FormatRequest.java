package com.qualezo.lib;

/**
 * A {@link FormatTarget} that also names the engine to run on it, so a caller can format a run of
 * numbers (e.g. contact keys) through one reused request.
 */
public class FormatRequest extends FormatTarget {

    /** Formats input into the request's output. */
    public interface Engine {
        void format(String input, FormatRequest request);
    }

    /** E.164 through {@link PhoneNumberHelper#formatInPlace}; unparseable input is copied as is. */
    public static final Engine E164 = new Engine() {
        @Override
        public void format(String input, FormatRequest request) {
            PhoneNumberHelper.getInstance().formatInPlace(input, request);
        }
    };

    public final Engine engine;

    public FormatRequest(String region, Engine engine) {
        super(region);
        this.engine = engine;
    }

    public FormatRequest(String region) {
        this(region, E164);
    }
}
