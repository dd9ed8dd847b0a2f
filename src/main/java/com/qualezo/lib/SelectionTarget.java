package com.qualezo.lib;

/**
 * What a send check settles on for a message: the sender (SMS or MMS path) that will send it.
 * The senders implement it so a check result can hold either.
 */
public interface SelectionTarget {
}
