/*
 * Handles incoming MMS on top of MmsQueue, in several steps. isDuplicate looks up the
 * notification's payload string in the message store. saveIncoming encodes the notification into a
 * new queue row and returns that row's URI, which holdDownload and processRetrieved both take.
 * holdDownload parks that row behind a placeholder message when the sender has automatic download
 * turned off. processRetrieved turns the downloaded PDU into a stored message: it converts the
 * supported parts, resolves participants against contacts and the user's own number, drops
 * promotional parts, replaces any rows already filed under the same queue id, saves the PDU bytes
 * and queues a sync.
 */
package com.qualezo.lib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

public class MmsReceiveHandler extends MmsQueue {
    public MmsReceiveHandler(Context context) {
        super(context);
    }

    /**
     * Returns true when the store already has a row for this notification's payload string, which
     * is the value saveIncoming stores as the item's contentType.
     */
    public boolean isDuplicate(ProtoRequest req) {
        String contentLocation = req.getPayloadString();
        if (FileLogger.getInstance().enabled) {
            Logger2.log("Txtr:mms", "%s: checking for duplicate incoming MMS: transactionId: %s, content location: %s", this, new String(req.getSignature()), contentLocation);
        }
        PrimaryCursor cursor = MessageDatabase.getInstance().store.queryByContentLocation(contentLocation);
        try {
            // moveToFirst succeeds only if at least one row matched, so an empty result means the
            // MMS is new.
            return cursor.moveToFirst();
        } finally {
            try {
                // Any exception from closing is swallowed, so a close failure never replaces the
                // result already returned.
                cursor.cursor.close();
            } catch (Exception e) {
            }
        }
    }

    public Uri saveIncoming(ProtoRequest result, int slotId) {
        Logger2.log("Txtr:mms", "%s: save(%s, %d)", this, result, slotId);
        Item item = new Item();
        item.timestamp = System.currentTimeMillis();
        // The whole notification is kept as encoded PDU bytes, so the row holds everything needed
        // to fetch the message later.
        item.rawBytes = new PduEncoder(result).encode();
        item.retryCount = 90;
        item.contentType = result.getPayloadString();
        item.subId = slotId;
        MessageStore store = MessageDatabase.getInstance().store;
        store.insertMmsQueue(item);
        // queueUri reads item.queueId after the insert, which is the only place in this method
        // that gives the new row its id.
        Uri uri = queueUri(item.queueId);
        Logger2.log("Txtr:mms", "%s: %s: created retrieve queue entry for %s", this, uri, item.contentType);
        return uri;
    }

    /**
     * With "Download MMS automatically" off for the sender, holds the notified MMS until the user
     * taps it: the queue entry is due at no time, so progress passes skip it, and is not marked
     * failed, so the retry and delete of failed downloads leave it; the sender's conversation
     * shows a received MMS without content in its place (its part has the MMS content type), which
     * {@link #processRetrieved} replaces.
     *
     * @return whether the download is held
     */
    public boolean holdDownload(Uri uri, ProtoRequest notification) {
        Contact from = parseAddress(notification.getFrom(), "from");
        if (from == null) {
            return false;
        }
        RecipientList sender = new RecipientList(from);
        MessageDatabase.getInstance().contacts.fillAllContactDetails(sender);
        if (MessageDatabase.getInstance().getContactFor(sender).mmsAutoDownload.isOn()) {
            return false;
        }
        Logger2.log("Txtr:mms", "%s: %s: automatic download is off, waiting for a tap", this, uri);
        MessageDatabase.getInstance().store.setMmsQueueNotBefore(queueId(uri), Long.MAX_VALUE);
        Item item = new Item();
        item.timestamp = System.currentTimeMillis();
        item.kind = 1;
        item.direction = 0;
        item.queueId = queueId(uri);
        item.participants = sender;
        item.senderAddress = from.number;
        AttachmentData part = new AttachmentData();
        part.contentType = MmsHttpClient.MMS_CONTENT_TYPE;
        item.parts.add(part);
        MessageDatabase.getInstance().removeMessageAndNotify(item, true);
        return true;
    }

    public void processRetrieved(Uri uri, PduMessage message, String senderAddress, int slotId) {
        if (FileLogger.getInstance().enabled) {
            logParts(message.payload);
        }
        long queueId = queueId(uri);
        Item item = new Item();
        item.timestamp = System.currentTimeMillis();
        // The DATE header is in seconds; multiplying by 1000L makes the product a long, so a value
        // like 1700000000 becomes 1700000000000 ms without int overflow.
        item.mmsTimestamp = message.headers.getInt(PduHeaders.DATE) * 1000L;
        item.isVisible = true;
        item.direction = 0;
        item.kind = 1;
        ItemPayload payload = message.payload;
        SegmentList parts = new SegmentList(payload.size());
        for (int i = 0; i < payload.size(); i++) {
            MmsPart part = payload.get(i);
            // A part whose content type is not supported is skipped and never added to parts.
            if (ContentType.isSupported(part.getContentType())) {
                AttachmentData attachment = new AttachmentData();
                attachment.text = Logger2.sanitize(part.getName());
                attachment.fileName = Logger2.sanitize(part.getFileName());
                attachment.contentType = part.getContentType();
                byte[] bytes = part.getData();
                if (bytes == null) {
                    attachment.data = null;
                } else {
                    // Text parts are re-encoded as UTF-8
                    if (ContentType.isText(part.getContentType())) {
                        int charset = part.getCharset();
                        String charsetName;
                        try {
                            // A MIBenum value missing from the map goes through the same catch as
                            // an unsupported encoding, so the text is then treated as UTF-8.
                            charsetName = CharacterSets.mibEnumToName.get(charset);
                            if (charsetName == null) {
                                throw new UnsupportedEncodingException();
                            }
                        } catch (UnsupportedEncodingException e) {
                            Logger2.log("Txtr:mms", "%s: charset 0x%X not supported, using UTF-8", part, charset);
                            charsetName = "UTF-8";
                        }
                        // Only text that is not already UTF-8 is decoded and re-encoded. If the
                        // named charset is unavailable, bytes keep their original encoding.
                        if (!"UTF-8".equalsIgnoreCase(charsetName)) {
                            Logger2.log("Txtr:mms", "%s: converting text from %s to UTF-8", part, charsetName);
                            try {
                                bytes = new String(bytes, charsetName).getBytes("UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                Logger2.log("Txtr:mms", "%s: %s not supported, using UTF-8. Available: %s", part, charsetName, StringUtils.join(",", Charset.availableCharsets().keySet()));
                            }
                        }
                    }
                    attachment.data = new ByteArrayDataSource(bytes);
                }
                if (attachment.data != null) {
                    if (attachment.isVideo()) {
                        // Video parts take a status from sendFailedPref; all other parts with data
                        // get status 0.
                        attachment.status = AppPreferences.getInstance().sendFailedPref.getValue() ? 1 : 2;
                    } else {
                        attachment.status = 0;
                    }
                    attachment.convertToVCard();
                    // Image data is swapped for whatever DensityUtil.normalize returns.
                    if (ContentType.isImage(attachment.contentType)) {
                        StreamSource data = attachment.data;
                        StreamSource newData = DensityUtil.normalize(data);
                        attachment.data = newData;
                    }
                    // SMIL that does not parse is kept as plain text. SMIL that does parse is set
                    // to null before being added to parts.
                    if ("application/smil".equals(attachment.contentType)) {
                        StreamSource data = attachment.data;
                        if (!CommonUtils2.isSmil(data)) {
                            Logger2.log("Txtr:mms", "%s: convertPart(): content type is %s, but does not parse as XML, so treat it as plain text", this, "application/smil");
                            attachment.contentType = "text/plain";
                        } else {
                            attachment = null;
                        }
                    }
                } else {
                    attachment = null;
                }
                parts.add(attachment);
            }
        }
        // When no supported part was collected, the trimmed body text becomes a single text/plain
        // part named 1.txt.
        if (parts.isEmpty() && message.getBody() != null && !TextUtils.isEmpty(message.getBody().getText())) {
            AttachmentData textPart = new AttachmentData();
            textPart.text = "1.txt";
            textPart.fileName = "1.txt";
            textPart.contentType = "text/plain";
            textPart.data = new ByteArrayDataSource(message.getBody().getText().trim().getBytes());
            textPart.status = 0;
            parts.add(textPart);
        }
        item.parts = parts;
        item.queueId = queueId;
        item.versionName = senderAddress;
        item.subId = slotId;
        RecipientList sender = new RecipientList();
        // Listeners are notified only when addIfValid actually added the parsed sender.
        if (sender.addIfValid(parseAddress(message.headers.getHeader(PduHeaders.FROM), "from"))) {
            sender.notifyListeners();
        }
        if (!sender.isEmpty()) {
            item.senderAddress = sender.first().number;
        }
        ArrayList<Contact> others = parseRecipients(message);
        RecipientList cc = new RecipientList();
        cc.addAll(parseAddresses(message.getAddressHeaders(), "cc"));
        item.participants = new RecipientList();
        item.participants.addAll(sender);
        item.participants.addAll(others);
        item.participants.addAll(cc);
        // A message with no To recipients counts one extra seat. Sender alone gives 1+1=2, so it
        // is not a group. Sender plus one recipient gives 2+0=2, not a group. Sender plus two
        // recipients gives 3, and sender plus one cc gives 2+1=3, so both are groups.
        boolean group = item.participants.size() + (others.isEmpty() ? 1 : 0) > 2;
        String myNumber = PhoneNumberHelper.getInstance().getNumberForSlot(item.subId);
        // Own-number stripping in the loop below applies only to groups, because myPhoneNumber
        // stays null otherwise.
        String myPhoneNumber = group ? myNumber : null;
        Iterator<Contact> iterator = item.participants.iterator();
        // The count is taken before the loop, so removals inside it don't change the
        // participantCount != 1 check. A lone participant is never stripped.
        int participantCount = item.participants.size();
        while (iterator.hasNext()) {
            Contact participant = iterator.next();
            String rawNumber = participant.number;
            MessageDatabase messageDatabase = MessageDatabase.getInstance();
            String mappedNumber = messageDatabase.lookupContactName(rawNumber, false);
            if (mappedNumber == null) {
                Logger2.log("Txtr:mms", "%s: number %s not found in builtin contacts db", this, rawNumber);
                // A number like "+123" that has no contact match is retried as "123".
                if (rawNumber.startsWith("+")) {
                    String rawNumberWithoutPlus = rawNumber.substring(1);
                    Logger2.log("Txtr:mms", "%s: trying again with %s", this, rawNumberWithoutPlus);
                    MessageDatabase messageDatabase2 = MessageDatabase.getInstance();
                    mappedNumber = messageDatabase2.lookupContactName(rawNumberWithoutPlus, false);
                }
            }
            if (mappedNumber != null) {
                Logger2.log("Txtr:mms", "%s: mapped raw %s to contact %s", this, rawNumber, mappedNumber);
                // The participant's number, and its rawNumber, become the mapped value, and
                // sortKey is cleared.
                participant.number = mappedNumber;
                participant.sortKey = null;
                participant.rawNumber = participant.number;
            }
            if (!TextUtils.isEmpty(myPhoneNumber) && participantCount != 1) {
                // A participant is removed when either its mapped number or its raw number matches
                // the user's own number.
                if (mappedNumber != null && StringUtils.isSameNumber(mappedNumber, myPhoneNumber)) {
                    Logger2.log("Txtr:mms", "%s: mapped %s matches my phone number %s stripping out", this, mappedNumber, myPhoneNumber);
                    iterator.remove();
                } else if (StringUtils.isSameNumber(rawNumber, myPhoneNumber)) {
                    Logger2.log("Txtr:mms", "%s: raw %s matches my phone number %s stripping out", this, rawNumber, myPhoneNumber);
                    iterator.remove();
                }
            }
        }
        // A non-group message keeps only the sender. A group also drops the user's own number, and
        // without one an error asks the user to set it while the participants stay as they are.
        if (!group) {
            item.participants = sender;
        } else if (!TextUtils.isEmpty(myNumber)) {
            item.participants.removeNumber(myNumber);
        } else {
            Notifier.getInstance().showError(this.context.getString(R.string.settings_your_phone_number_should_be_set));
        }
        MessageDatabase.getInstance().contacts.fillAllContactDetails(item.participants);
        // Messages in a blocked conversation are still stored, only with isVisible false.
        if (MessageDatabase.getInstance().getContactFor(item.participants).blocked.isOn()) {
            Logger2.log("Txtr:mms", "%s: convo is blacklisted: %s", this, item);
            item.isVisible = false;
        }
        Iterator<AttachmentData> partIterator = item.parts.iterator();
        while (partIterator.hasNext()) {
            AttachmentData attachmentData = partIterator.next();
            // A part whose text or file name starts with one of the prefixes in isTextraPromo is
            // dropped.
            if (isTextraPromo(attachmentData.text) || isTextraPromo(attachmentData.fileName)) {
                Logger2.log("Txtr:mms", "%s: filtering out part because it's a Textra promo: %s", this, attachmentData);
                partIterator.remove();
            }
        }
        // When nothing is left, no message is written and no PDU file or sync is queued.
        if (item.parts.isEmpty()) {
            Logger2.log("Txtr:mms", "%s: MMS contains no useful parts, ignoring", this);
            return;
        }
        // The rows already under this queue id (the message shown while its download was held)
        // give way to the retrieved message.
        MessageCursor held = MessageDatabase.getInstance().store.getQueuedMessages(queueId);
        try {
            while (held.cursor.moveToNext()) {
                MessageDatabase.getInstance().store.deleteMessage(held.getTimestamp(), held.getId());
            }
        } finally {
            held.cursor.close();
        }
        MessageDatabase.getInstance().removeMessageAndNotify(item, true);
        // The retrieved PDU is re-encoded and filed under this queue id, and the sync for that id
        // is queued before queue processing is requested.
        byte[] data = new PduEncoder(message).encode();
        MessageDatabase.getInstance().store.queuePduFiles.putBytes(0L, queueId, data);
        SyncManager.getInstance().queueSync("im", queueId, null, false);
        SyncManager.getInstance().requestProcessQueued();
    }

    /**
     * The check is null-safe and matches by prefix only.
     */
    public final boolean isTextraPromo(String v) {
        return v != null && (v.startsWith("TextraPromo") || v.startsWith("Textra promo"));
    }
}
