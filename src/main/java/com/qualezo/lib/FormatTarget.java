package com.qualezo.lib;

/**
 * Reusable state for formatting many numbers of one region without allocating per number: the
 * parse goes into {@link #number}, the text into {@link #output}.
 */
public class FormatTarget {

    public String region;
    public final PhoneNumber number = new PhoneNumber();
    public final StringBuilder output = new StringBuilder(24);

    public FormatTarget(String region) {
        this.region = region;
    }
}
