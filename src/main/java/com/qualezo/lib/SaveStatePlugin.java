package com.qualezo.lib;

import android.os.Bundle;

/** A piece of an activity's state that is written to and read back from its instance-state Bundle. */
public interface SaveStatePlugin {
    /** Reads the state back; a null bundle (first start) leaves the initial value. */
    void restore(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);
}
