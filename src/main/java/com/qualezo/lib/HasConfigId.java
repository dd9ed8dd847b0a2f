package com.qualezo.lib;

/** A row presenter that names the layout configuration (the view type) it is shown with. */
public interface HasConfigId {
    int getConfigId();
}
