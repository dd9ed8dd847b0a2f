package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class MmsPipelineTest {

    /** As on a phone, the platform's default SmsManager resolves to a SIM (here subscription 1). */
    @Before
    public void setUp() {
        simWithoutContacts();
    }

    @After
    public void tearDown() {
        TestApp.simRemoved();
    }

    /** The SIM (subscription 1), the app's store and the phone's contacts, with nobody in them, as the MMS tests start. */
    public static void simWithoutContacts() {
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        TestApp.ready();
        Robolectric.setupContentProvider(EmptyContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's contacts provider, with no contacts. */
    public static class EmptyContactsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Runs the MMS service for the next intent the app started for it, as the platform would. */
    public static void runStartedMmsService() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (SmsServiceImpl.class.getName().equals(next.getComponent().getClassName())) {
                SmsServiceImpl service = Robolectric.buildService(SmsServiceImpl.class, next).create().startCommand(0, 1).get();
                shadowOf(service.thread.getLooper()).idle();
                return;
            }
        }
        fail("the MMS service was not started");
    }

    /** A text sent as MMS is queued, encoded as a Send-Req and handed to the platform's MMS API. */
    @Test
    public void sentMmsGoesToThePlatformAsSendReq() throws Exception {
        MmsTransactionManager.getInstance().sendText(new RecipientList(new Contact("+15557654321", "+15557654321")), "Photo later");
        runStartedMmsService();

        ShadowSmsManager.SendMultimediaMessageParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams();
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(sent.getContentUri())) {
            in.transferTo(pdu);
        }
        SendRequest request = (SendRequest) new PduParser(pdu.toByteArray()).parse();
        assertEquals("+15557654321/TYPE=PLMN", request.headers.getEncodedStrings(151)[0].getString());
        boolean hasText = false;
        for (int i = 0; i < request.body.getPartCount(); i++) {
            MmsPart part = request.body.getPart(i);
            hasText |= "text/plain".equals(part.getContentType()) && "Photo later".equals(new String(part.getData(), "UTF-8"));
        }
        assertTrue(hasText);
    }

    /**
     * The M-Notification.ind of message id from the number arrives as the platform brings it, a
     * WAP push to the manifest's receiver, and the app asks the platform for the download.
     */
    public static void pushNotification(String from, String id) throws Exception {
        ByteArrayOutputStream nind = new ByteArrayOutputStream();
        nind.write(new byte[] {(byte) 0x8C, (byte) 0x82, (byte) 0x98});
        nind.write((id + "\0").getBytes());
        nind.write(new byte[] {(byte) 0x8D, (byte) 0x92, (byte) 0x89, (byte) (from.length() + 2), (byte) 0x80});
        nind.write((from + "\0").getBytes());
        nind.write(new byte[] {(byte) 0x8A, (byte) 0x80, (byte) 0x8E, 0x02, 0x0B, (byte) 0xB8, (byte) 0x88, 0x05, (byte) 0x81, 0x03, 0x09, 0x3A, (byte) 0x80, (byte) 0x83});
        nind.write(("http://127.0.0.1/mms?id=" + id + "\0").getBytes());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.WAP_PUSH_DELIVER")
                .setClass(RuntimeEnvironment.getApplication(), DefaultTextItem.class)
                .setType("application/vnd.wap.mms-message").putExtra("data", nind.toByteArray()));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedMmsService();
    }

    /**
     * An MMS from number arrives as the platform brings it: the WAP push, the download the app
     * asks for, the retrieved message written to the app's uri, and the download's result.
     */
    public static void receiveMms(String from, String id, PduMessage conf) throws Exception {
        pushNotification(from, id);
        ShadowSmsManager.DownloadMultimediaMessageParams download = shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams();
        conf.headers.setText(id.getBytes(), 152);
        conf.headers.setValue(new Displayable(from), 137);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(download.getContentUri())) {
            out.write(conf.toBytes());
        }
        download.getDownloadedIntent().send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        runStartedMmsService();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A WAP push notification is stored, the message is downloaded through the platform and saved, with its text, in its conversation. */
    @Test
    public void receivedMmsIsDownloadedAndStored() throws Exception {
        PduMessage conf = new PduMessage();
        MmsPart text = new MmsPart();
        text.setContentType("text/plain".getBytes());
        text.setData("Look at this".getBytes());
        conf.payload.addPart(text);
        receiveMms("+15553334444", "T77", conf);
        assertEquals("http://127.0.0.1/mms?id=T77", shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams().getLocationUrl());

        MessageStore store = MessageDatabase.getInstance().store;
        MessageCursor2 convo = store.getConvoByParticipants(new RecipientList(new Contact("+15553334444", "+15553334444")));
        assertTrue(convo.moveToFirst());
        MessageCursor messages = store.getMessagesForConvo(convo.getId());
        assertTrue(messages.cursor.moveToFirst());
        assertEquals(1, messages.getBoxType());
        assertEquals("text/plain", messages.getAddress());
        assertEquals("Look at this", messages.getText());
    }
}
