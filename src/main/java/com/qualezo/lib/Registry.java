package com.qualezo.lib;

import java.util.Collection;
import java.util.HashMap;

/**
 * Process-wide registry holding two maps keyed by name, one of entries and one of handlers, plus a
 * counter and a callback.
 */
public class Registry implements Marker32 {
    public static Registry instance=new Registry();

    public final HashMap<String, RegistryEntry> entriesByName = new HashMap<>();
    public final HashMap<String, RegistryHandler> handlersByName = new HashMap<>();
    public int count=0;
    public Listener3 callback ;

    /**
     * Returns the live map view, so later changes to the map show through.
     */
    public Collection<RegistryEntry> getValues() {
        return entriesByName.values();
    }
}
