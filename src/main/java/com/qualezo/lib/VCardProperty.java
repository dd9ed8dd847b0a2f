/*
 * Holds one parsed vCard property: its name, each parameter mapped to its values, and the value
 * list. addParameter creates a parameter's collection on first use and appends to it afterwards.
 */
package com.qualezo.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VCardProperty {
  public String name;
  public Map<String, Collection<String>> parameters;
  public List<String> values;
  public List<String> categories;
  public String encoding;
  public byte[] photoData;

  public VCardProperty() {
    this.parameters = new HashMap<>();
  }

  public void setName(String name) {
    // A second name still replaces the first; the warning only logs the clash.
    if (this.name != null) {
      String errorMessage = String.format(Locale.US, "Property name is re-defined (existing: %s, requested: %s", this.name, name);
      Log.w("Txtr:vcf", errorMessage);
    }
    this.name = name;
  }

  public void addParameter(String paramName, String paramValue) {
    Collection<String> values;
    if (!parameters.containsKey(paramName)) {
      // TYPE values go into a HashSet, so duplicates collapse and order is lost, while other
      // parameters keep every value in insertion order. For example, TYPE=HOME added twice stores
      // HOME once.
      if (paramName.equals("TYPE")) {
        values = new HashSet<>();
      } else {
        values = new ArrayList<>();
      }
      parameters.put(paramName, values);
    } else {
      values = parameters.get(paramName);
    }
    values.add(paramValue);
  }

  public void setValues(List<String> values) {
    // Keeps the caller's list itself, so later changes to that list show through here.
    this.values = values;
  }

}
