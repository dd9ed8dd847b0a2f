/*
 * Contract for an object that can be loaded, or reloaded with a possible LoadException.
 */
package com.qualezo.lib;

public interface Loadable {
   void reload() throws LoadException;

   void load();
}
