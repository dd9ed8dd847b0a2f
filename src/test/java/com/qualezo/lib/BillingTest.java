/*
 * Robolectric tests of BillingHelper. Purchase verification must return null for a bad signature.
 * getResponseCode must read RESPONSE_CODE from a Bundle whether it was stored as an int or a long,
 * and fall back to 0 when the key is absent.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /** A purchase receipt whose signature does not check out grants nothing. */
    @Test
    public void receiptWithAForgedSignatureIsRejected() throws Exception {
        BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication());
        String receipt = "{\"productId\":\"pro\",\"purchaseState\":0}";
        // 256 zero bytes are valid Base64 but not a valid signature, and the second call passes
        // text that is not Base64 at all; both must give null instead of throwing.
        assertNull(helper.verifyPurchase(Base64.encodeToString(new byte[256], Base64.NO_WRAP), receipt));
        assertNull(helper.verifyPurchase("not base64 !", receipt));
    }

    /** The billing service's answer code is read from the bundle, whichever number type it uses. */
    @Test
    public void responseCodeIsReadFromTheBundle() {
        BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication());
        Bundle intCode = new Bundle();
        intCode.putInt("RESPONSE_CODE", 7);
        Bundle longCode = new Bundle();
        longCode.putLong("RESPONSE_CODE", 1L);
        assertEquals(7, helper.getResponseCode(intCode));
        // The long 1L comes back as int 1, so a long value is narrowed rather than ignored for its
        // type.
        assertEquals(1, helper.getResponseCode(longCode));
        assertEquals(0, helper.getResponseCode(new Bundle()));
    }
}
