/*
 * Receives share, SMS-link and contact-launch intents, works out the recipients and the shared
 * content, and forwards them to a conversation screen. onCreate first builds a RecipientList from
 * whichever address source the intent carries. It then collects text and stream URIs as
 * ContentSpecs, copies each URI that has an authority into the database's backup file, and
 * resolves the target through ContentSpecRecord. The two launch kinds built by this class open a
 * conversation through MainActivity, and everything else opens QuickConvoActivity. After a
 * quick-conversation launch the activity stays registered on the event bus until that screen
 * reports it closed; otherwise it finishes at once.
 */
package com.qualezo.lib.ui.integration;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.qualezo.lib.AppContext;
import com.qualezo.lib.ContentSpecRecord;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.Logger3;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SafeArrayList;
import com.qualezo.lib.StreamUtil;
import com.qualezo.lib.SyncManager;
import com.qualezo.lib.TelephonyMessageStore;
import com.qualezo.lib.FileUtils;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.ui.main.MainActivity;
import com.qualezo.lib.ui.quick.QuickConvoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class IntegrationActivity extends ThemedActivity {

    /**
     * The action "as" marks a contacts launch, which onCreate sends through MainActivity to
     * ConvoActivity without any content.
     */
    public static Intent createContactsIntent(Context context, RecipientList contacts) {
        Intent i = new Intent(context, IntegrationActivity.class);
        i.setAction("as");
        // Recipients travel as Base64 text of their byte form, and a null list adds no extra.
        String base64Contacts = contacts == null ? null : Base64.encodeToString(Logger2.toBytes(contacts), Base64.DEFAULT);
        if (base64Contacts != null) {
            i.putExtra("base64_contacts", base64Contacts);
        }
        return i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * The dc flag makes onCreate open the conversation through main when the record is found, or
     * just the main screen when it is not.
     */
    public static Intent createDirectChatIntent(Context context, RecipientList contacts) {
        Intent i = new Intent(context, IntegrationActivity.class);
        String base64Contacts = contacts == null ? null : Base64.encodeToString(Logger2.toBytes(contacts), Base64.DEFAULT);
        if (base64Contacts != null) {
            i.putExtra("base64_contacts", base64Contacts);
        }
        i.putExtra("dc", true);
        return i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        Logger3.debug("Txtr:aui", "%s: onCreate(%s): %s", this, savedInstanceState, getIntent());

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        RecipientList contacts;
        // Recipient sources are tried in a fixed order and the first one present wins: an address
        // extra, then Base64 contacts, then an SMS URI, then an mms-sms content URI.
        if (intent == null) {
            contacts = null;
        }
        else if (intent.hasExtra("address")) {
            String address = intent.getStringExtra("address");
            // The address extra is parsed with ";" as the separator between recipients.
            contacts = address == null ? null : Logger2.parse(address, ";");
        }
        else if (intent.hasExtra("base64_contacts")) {
            contacts = Logger2.fromBytes(Base64.decode(intent.getStringExtra("base64_contacts"), Base64.DEFAULT));
        }
        else if (Logger2.isSmsUriIntent(intent)) {
            contacts = Logger2.fromUri(intent.getData());
        }
        else if (intent.getData() != null && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(intent.getData().getScheme())) {
            Uri data = intent.getData();
            // For an mms-sms content URI, the last path segment is read as a thread id and that
            // thread's recipients are looked up. A segment of 42 gives thread 42, and a missing or
            // non-numeric segment gives -1.
            if (data != null && "mms-sms".equals(data.getAuthority())) {
                TelephonyMessageStore store = SyncManager.getInstance().syncer.telephony;
                String lastPathSegment = intent.getData().getLastPathSegment();
                long threadId = -1L;
                if (lastPathSegment != null) {
                    try {
                        threadId = Long.parseLong(lastPathSegment);
                    }
                    catch (NumberFormatException e) {
                        threadId = -1L;
                    }
                }
                contacts = store.getThreadRecipients(threadId);
            }
            else {
                contacts = null;
            }
        }
        else {
            contacts = null;
        }

        ArrayList<ContentSpec> copy;
        if (intent == null) {
            copy = null;
        }
        else {
            // Content is gathered in this order: sms_body, EXTRA_TEXT, a single stream for
            // ACTION_SEND, several streams for ACTION_SEND_MULTIPLE, then the body query parameter
            // of an SMS URI.
            SafeArrayList contents = new SafeArrayList();
            if (intent.hasExtra("sms_body")) {
                contents.addAll(toContentSpecs(intent.getStringExtra("sms_body")));
            }
            if (intent.hasExtra("android.intent.extra.TEXT")) {
                contents.addAll(toContentSpecs(intent.getStringExtra("android.intent.extra.TEXT")));
            }
            if (intent.hasExtra("android.intent.extra.STREAM") && Intent.ACTION_SEND.equals(intent.getAction())) {
                Uri mmsUri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                String type = intent.getType();
                ArrayList<ContentSpec> uriSpecs;
                if (mmsUri == null) {
                    uriSpecs = null;
                }
                else {
                    // The content resolver's type wins, and the intent's declared type is used
                    // only as a fallback.
                    String mimeType = resolveMimeType(mmsUri, type);
                    uriSpecs = ContentSpec.singletonList(new ContentSpec(mmsUri, mimeType));
                }
                contents.addAll(uriSpecs);
            }
            if (intent.hasExtra("android.intent.extra.STREAM") && Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                List<Uri> uris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                String type = intent.getType();
                ArrayList<ContentSpec> uriSpecs;
                if (uris == null) {
                    uriSpecs = null;
                }
                else {
                    uriSpecs = new ArrayList<>();
                    for (Uri uri : uris) {
                        // Null entries in the stream list are skipped, and each URI gets its own
                        // MIME type lookup.
                        if (uri != null) {
                            String mimeType = resolveMimeType(uri, type);
                            uriSpecs.add(new ContentSpec(uri, mimeType));
                        }
                    }
                }
                contents.addAll(uriSpecs);
            }
            if (Logger2.isSmsUriIntent(intent)) {
                String queryString = intent.getData().getEncodedQuery();
                ArrayList<ContentSpec> specs = null;
                if (queryString != null) {
                    // The query is split by hand. Only the first pair named body with exactly one
                    // "=" is used, and its value is URI-decoded, so body=Hi%20there gives "Hi
                    // there".
                    for (String param : queryString.split("&")) {
                        String[] pair = param.split("=");
                        if (pair.length == 2 && "body".equalsIgnoreCase(pair[0])) {
                            specs = toContentSpecs(Uri.decode(pair[1]));
                            break;
                        }
                    }
                }
                contents.addAll(specs);
            }
            // An empty collection becomes null, so the code below sees no content rather than an
            // empty list.
            copy = contents.isEmpty() ? null : contents;
        }
        if (copy != null) {
            for (ContentSpec contentSpec : copy) {
                // Only URIs that have an authority, such as content URIs, are copied to local
                // storage.
                if (contentSpec.uri != null && contentSpec.uri.getAuthority() != null) {
                    File file = MessageDatabase.getInstance().getBackupFile();
                    try {
                        // Copy the shared content into a local file, retrying if nothing was read
                        for (int i = 0; ; i++) {
                            InputStream in = getContentResolver().openInputStream(contentSpec.uri);
                            OutputStream out = new FileOutputStream(file);
                            StreamUtil.copy(in, out, true, true);
                            if (file.length() > 0) {
                                contentSpec.uri = Uri.fromFile(file);
                                break;
                            }
                            FileUtils.deleteRecursively(file);
                            if (i >= 3) {
                                break;
                            }
                        }
                        // After four empty reads the file has been deleted, so its length is 0,
                        // and this throw lands in the catch below.
                        if (file.length() == 0) {
                            throw new IOException("Read 0 bytes from file " + contentSpec.uri);
                        }
                    }
                    catch (IOException e) {
                        // Open and copy failures are logged, the backup file is removed, and the
                        // spec keeps its original uri.
                        Logger3.error("Txtr:app", "%s: can't copy file%s", e);
                        FileUtils.deleteRecursively(file);
                    }
                }
            }
        }
        ContentSpecRecord contentSpecRecord = new ContentSpecRecord(contacts, copy);
        // loadFirst runs before target, found and contentSpecs are read below, and the target's
        // contacts are then prefetched.
        contentSpecRecord.loadFirst();
        MessageDatabase.getInstance().getContactCache().prefetch(contentSpecRecord.target);

        boolean startedQuickConvo = false;
        // There are three routes. dc goes to the main screen, opening a conversation only when the
        // record is found. Any action other than "as" opens QuickConvoActivity with the content.
        // The "as" action opens a conversation through main without content.
        if (intent.getBooleanExtra("dc", false)) {
            if (contentSpecRecord.found) {
                launchMain(ConvoActivity.newIntent(this, false, contentSpecRecord.target, contentSpecRecord.contentSpecs, false, -1, false));
            }
            else {
                launchMain((Intent) null);
            }
        }
        else if (!"as".equals(intent.getAction())) {
            startedQuickConvo = true;
            startActivity(QuickConvoActivity.createIntent(this, !contentSpecRecord.found, contentSpecRecord.target, true, false, true, contentSpecRecord.contentSpecs).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else {
            launchMain(ConvoActivity.newIntent(this, !contentSpecRecord.found, contentSpecRecord.target, null, true, -1, false));
        }

        // From here on, getIntent returns null.
        setIntent(null);
        if (startedQuickConvo) {
            // The activity stays open only after a quick conversation has started, waiting on the
            // bus for its closed event, and every other route finishes now.
            App.getBus().register(this, false, 0);
        }
        else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getBus().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(QuickConvoActivity.QuickConvoClosedEvent event) {
        finish();
    }

    public final String resolveMimeType(Uri uri, String type) {
        String mimeType = AppContext.getInstance().resolver.getType(uri);
        // Falls back to the given type when the resolver reports none for this URI.
        return mimeType == null ? type : mimeType;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    public final void launchMain(Intent quickConvo) {
        Intent mainIntent = MainActivity.createIntent(this, quickConvo);
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it in
        // the task.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    /**
     * Null text gives null, which the callers pass on to addAll.
     */
    public final ArrayList<ContentSpec> toContentSpecs(String text) {
        if (text == null) {
            return null;
        }

        return ContentSpec.singletonList(new ContentSpec(text));
    }
}
