package com.qualezo.lib;

import java.util.ArrayList;

/** One page of GIF results with its pagination block. */
public class GifChangeEvents extends PageInfo {
    public final ArrayList<ChangeEvent> results = new ArrayList<>();
}
