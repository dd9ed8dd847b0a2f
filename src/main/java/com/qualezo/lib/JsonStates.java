package com.qualezo.lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON state objects that describe views: their bounds and their child views.
 */
public final class JsonStates {
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_CHILD_VIEWS = "childViews";

    private JsonStates() {
    }

    public static JSONObject forBounds(int x, int y, int width, int height) {
        JSONObject state = new JSONObject();
        try {
            state.put(KEY_X, x);
            state.put(KEY_Y, y);
            state.put(KEY_WIDTH, width);
            state.put(KEY_HEIGHT, height);
        } catch (JSONException e) {
            // put only fails for non-finite numbers, and these are ints
        }
        return state;
    }

    /** Appends a child's state to the parent's list of child views. */
    public static void addChild(JSONObject parent, JSONObject child) {
        try {
            JSONArray children = parent.optJSONArray(KEY_CHILD_VIEWS);
            if (children == null) {
                children = new JSONArray();
                parent.put(KEY_CHILD_VIEWS, children);
            }
            children.put(child);
        } catch (JSONException e) {
            // the key is a constant non-null name, so put does not fail
        }
    }
}
