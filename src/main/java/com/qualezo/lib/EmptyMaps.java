/*
 * Always returns the shared immutable empty map; the data source argument is ignored.
 */
package com.qualezo.lib;

import java.util.Collections;
import java.util.Map;

public final class EmptyMaps {

  public static Map emptyMap(DataSource2 dataSource) {
    return Collections.emptyMap();
  }
}
