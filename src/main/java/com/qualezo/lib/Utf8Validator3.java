/*
 * isValid is true only when validateFrom, called with 0 as its first argument, returns 0 for the
 * byte range.
 */
package com.qualezo.lib;

public abstract class Utf8Validator3
{

    public final boolean isValid(byte bytes[], int i, int j)
    {
        boolean flag = false;
        if (validateFrom(0, bytes, i, j) == 0)
        {
            flag = true;
        }
        return flag;
    }

    public abstract int validateFrom(int i, byte bytes[], int j, int k);

    public abstract int validateChars(CharSequence sequence, byte bytes[], int i, int j);
}
