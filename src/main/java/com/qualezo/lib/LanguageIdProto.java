package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of the language identifier's usage records: the languages one identification
 * named. Messages are changed only through their builders (see {@link LiteMessage}).
 */
public final class LanguageIdProto {
    private LanguageIdProto() {
    }

    /** One language the identifier named, as a BCP-47 code; empty when unset. */
    public static final class LanguageResult implements LiteMessage {
        public static final LanguageResult DEFAULT_INSTANCE = new LanguageResult();

        public String language = "";

        /** Builds a {@link LanguageResult}. */
        public static final class ResultBuilder extends LiteMessage.Builder {
            public ResultBuilder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public LiteMessage copy(LiteMessage source) {
                LanguageResult to = new LanguageResult();
                to.language = ((LanguageResult) source).language;
                return to;
            }
        }

        public ResultBuilder createBuilder() {
            ResultBuilder builder = new ResultBuilder();
            builder.instance = builder.copy(this);
            return builder;
        }

        /** Sets the language of a result that a builder holds. */
        public static void setLanguage(LiteMessage result, String language) {
            if (language == null) {
                throw new NullPointerException();
            }
            ((LanguageResult) result).language = language;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof LanguageResult && language.equals(((LanguageResult) other).language);
        }

        @Override
        public int hashCode() {
            return language.hashCode();
        }

        @Override
        public String toString() {
            return "LanguageResult{language=" + language + "}";
        }
    }

    /** What one identification gave: the languages named, none when none was sure enough. */
    public static final class IdentifyResponse implements LiteMessage {
        public static final IdentifyResponse DEFAULT_INSTANCE = new IdentifyResponse();

        public List<LanguageResult> results = Collections.emptyList();

        public static IdentifyResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /** Builds an {@link IdentifyResponse}. */
        public static final class ResponseBuilder extends LiteMessage.Builder {
            public ResponseBuilder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public LiteMessage copy(LiteMessage source) {
                IdentifyResponse to = new IdentifyResponse();
                to.results = ((IdentifyResponse) source).results;
                return to;
            }
        }

        public ResponseBuilder createBuilder() {
            ResponseBuilder builder = new ResponseBuilder();
            builder.instance = builder.copy(this);
            return builder;
        }

        /** Appends the result the builder holds; the list of a built response is never changed. */
        public static void addResult(IdentifyResponse response, LanguageResult.ResultBuilder result) {
            List<LanguageResult> results = new ArrayList<>(response.results);
            results.add((LanguageResult) result.build());
            response.results = Collections.unmodifiableList(results);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof IdentifyResponse && results.equals(((IdentifyResponse) other).results);
        }

        @Override
        public int hashCode() {
            return results.hashCode();
        }

        @Override
        public String toString() {
            return "IdentifyResponse{results=" + results + "}";
        }
    }
}
