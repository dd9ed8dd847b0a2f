package com.qualezo.lib;

/** One member query of {@link CursorLoaderCallbacks}: the group's root row and the group itself. */
public final class LoaderArgs {
    /** The group's row in the root cursor; its members are merged in under this key. */
    public final int id;
    public final RecipientList entries;

    public LoaderArgs(int id, RecipientList entries) {
        this.id = id;
        this.entries = entries;
    }
}
