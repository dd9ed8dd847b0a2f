/*
 * Pairs a recipient list, passed on to ContactLookup, with its content specs, which are stored as
 * given.
 */
package com.qualezo.lib;

import com.qualezo.lib.ui.integration.ContentSpec;

import java.util.ArrayList;

public class ContentSpecRecord extends ContactLookup {
    public ArrayList<ContentSpec> contentSpecs;

    public ContentSpecRecord(RecipientList recipients, ArrayList<ContentSpec> contentSpecs) {
        super(recipients);
        this.contentSpecs = contentSpecs;
    }
}
