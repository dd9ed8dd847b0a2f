/*
 * Robolectric tests of ConnectionResultCreator, which reads a ConnectionResult from a
 * SafeParcel-format Parcel. The first test writes fields with SafeParcelWriter, including the
 * unknown id 9 and ids out of order. It then checks the known fields and that reading stops at the
 * object's end. The second test hand-builds a header whose stated length is shorter than its field
 * and expects a ParseException.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionResultCreatorTest {

    @Test
    public void readsKnownFieldsAndSkipsUnknownOnes() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 1);
        // Field 9 is not a ConnectionResult field and must be skipped; field 2 comes after it, so
        // field order must not matter.
        SafeParcelWriter.writeInt(parcel, 9, 77);
        SafeParcelWriter.writeInt(parcel, 2, ConnectionResult.SERVICE_MISSING);
        SafeParcelWriter.writeString(parcel, 4, "no play services", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // A trailing int after the object lets the test check that the reader leaves the parcel
        // positioned at the object's end.
        parcel.writeInt(12345);
        parcel.setDataPosition(0);

        ConnectionResult result = (ConnectionResult) new ConnectionResultCreator().createFromParcel(parcel);

        assertEquals(ConnectionResult.SERVICE_MISSING, result.getErrorCode());
        assertEquals("no play services", result.getErrorMessage());
        assertNull(result.getResolution());
        // Reading stops at the object's end, leaving what follows in place.
        assertEquals(12345, parcel.readInt());
        parcel.recycle();
    }

    @Test(expected = SafeParcelReader.ParseException.class)
    public void fieldRunningPastTheObjectEndIsRejected() {
        Parcel parcel = Parcel.obtain();
        // Object header claiming 4 bytes of content, followed by an 8-byte int field.
        parcel.writeInt(0xFFFF0000 | 20293);
        parcel.writeInt(4);
        // The field header packs size 4 in its high 16 bits and id 2 in its low ones; header plus
        // value take 8 bytes, past the 4-byte end the object claims, so reading must throw.
        parcel.writeInt((4 << 16) | 2);
        parcel.writeInt(7);
        parcel.setDataPosition(0);

        new ConnectionResultCreator().createFromParcel(parcel);
    }
}
