package com.qualezo.lib;

/** Work run inside one database transaction (see MessageDatabase.inTransaction). */
public interface DbTask {
    void run();
}
