package com.qualezo.lib;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The save-state plugins of one activity, restored in its onCreate and saved with its instance state. */
public class PluginRegistry {
    public final List<SaveStatePlugin> plugins = new ArrayList<>();

    public void add(SaveStatePlugin plugin) {
        plugins.add(plugin);
    }

    public void onCreate(Bundle savedInstanceState) {
        for (SaveStatePlugin plugin : plugins) {
            plugin.restore(savedInstanceState);
        }
    }
}
