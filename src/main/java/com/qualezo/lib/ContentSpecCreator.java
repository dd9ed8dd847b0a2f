package com.qualezo.lib;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualezo.lib.ui.integration.ContentSpec;

/** Reads a ContentSpec back in the order writeToParcel wrote it: uri, text, mime type. */
public class ContentSpecCreator implements Parcelable.Creator<ContentSpec> {
    @Override
    public ContentSpec createFromParcel(Parcel source) {
        ContentSpec spec = new ContentSpec(this);
        spec.uri = source.readParcelable(Uri.class.getClassLoader());
        spec.text = source.readString();
        spec.mimeType = source.readString();
        return spec;
    }

    @Override
    public ContentSpec[] newArray(int size) {
        return new ContentSpec[size];
    }
}
