package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qualezo.lib.ui.common.pick.contacts.PickContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsPickerTest {

    /** Job 7: the contacts picker opens, and picking contacts hands them back to the caller. */
    @Test
    public void pickedContactsGoBackToTheCaller() {
        Intent intent = PickContactsActivity.createPickContactsIntent(RuntimeEnvironment.getApplication());
        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class, intent).setup().get();

        RecipientList picked = new RecipientList(new Contact("+15550001111", "+15550001111"));
        picker.setResultAndFinish(picked, 1);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        RecipientList back = Logger2.fromBytes(data.getByteArrayExtra("picked_contacts"));
        assertEquals("+15550001111", back.first().number);
        assertEquals(1, data.getIntExtra("sA", 0));
    }
}
