package com.qualezo.lib;

/** What the gallery's pages need from the gallery: the context they are made in. */
public interface GalleryManager {
    PanelContext getHost();
}
