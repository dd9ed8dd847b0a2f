/*
 * Abstract task base that holds a settings registry, a keyword set, a JSON object and a weight,
 * each fixed at construction next to the task builder.
 */
package com.qualezo.lib;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class BaseSettings extends ExecutableTask {
    public final Registry settings;
    public final HashSet<String> keywords;
    public final JSONObject json;
    public final double weight;

    public BaseSettings(ExecutableTask.Builder builder, Registry settings, HashSet<String> keywords, JSONObject json, double weight) {
        super(builder);
        this.settings = settings;
        // Copies the keywords, so later edits to the caller's set do not reach this object.
        this.keywords = new HashSet<>(keywords);
        this.json = json;
        this.weight = weight;
    }

}
