package com.qualezo.lib;

import android.graphics.Bitmap;

/**
 * The details stored with a message part in its preview file (a {@link RecordMessage}): the five
 * text fields by their field numbers, and the picture (field 3) decoded to a bitmap.
 */
public class PartInfo {
    public String fieldOne = "";
    public String fieldTwo = "";
    public String fieldFour = "";
    public String fieldFive = "";
    public String fieldSix = "";
    /** The decoded picture, or null when there is none or it does not decode. */
    public Bitmap icon;

    public void setFieldOne(String value) {
        fieldOne = value;
    }

    public void setFieldTwo(String value) {
        fieldTwo = value;
    }

    public void setFieldFour(String value) {
        fieldFour = value;
    }

    public void setFieldFive(String value) {
        fieldFive = value;
    }

    public void setFieldSix(String value) {
        fieldSix = value;
    }

    public void setIcon(Bitmap value) {
        icon = value;
    }
}
