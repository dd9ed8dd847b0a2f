package com.qualezo.lib;

/** Told when the user picks a GIF from a result list. */
public interface GifSelectListener {
    void onGifSelected(ChangeEvent gif);
}
