/*
 * Contract for a source that supplies a list of component specifications.
 */
package com.qualezo.lib;

import java.util.List;

public interface ComponentListProvider {
   List<ComponentSpec<?>> getComponents();
}
