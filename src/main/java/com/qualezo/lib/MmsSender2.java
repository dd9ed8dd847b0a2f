/*
 * Builds outgoing MMS messages and tracks their delivery in the app's queue, storing everything
 * through MessageDatabase.getInstance(). queueSendEntries writes one queue entry per segment of a
 * message's parts, each with delivery slots from buildRecipientList. composeSendRequest turns a
 * pending message into an encoded Send-Req PDU (headers, resized parts and a generated SMIL part
 * placed first) and saves the bytes, or keeps an existing PDU when it still fits the current
 * recipient. markForSending gives queued entries new slots for another attempt. handleReport reads
 * the id set earlier through setReportMessageId and passes delivery confirmations to
 * markDelivered, which updates the first slot of the matching entry.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MmsSender2 extends MmsQueue {
    public MmsSender2(Context context) {
        super(context);
    }

    /**
     * Creates a send queue entry for each split of the message's parts.
     *
     * @param msg
     */
    public void queueSendEntries(Item msg) {
        // Built once: every entry below receives this same SlotList instance as its mediaInfo.
        SlotList slots = buildRecipientList(msg.participants);

        List<Item> queueEntries = new ArrayList<Item>();
        // One entry per segment; if split() yields three segments, three entries are written.
        for (SegmentList segment : msg.parts.split()) {
            Item entry = new Item();

            // Fields are copied by reference, so entries share the original's participant list.
            entry.participants = msg.participants;
            entry.rawText = msg.rawText;
            entry.kind = msg.kind;
            entry.timestamp = msg.timestamp;
            entry.direction = msg.direction;
            entry.isVisible = msg.isVisible;
            entry.mediaInfo = msg.mediaInfo;
            entry.whenToSend = msg.whenToSend;
            entry.subId = msg.subId;
            entry.parts = segment;

            queueEntries.add(entry);
        }

        for (Item entry : queueEntries) {
            // Replaces the mediaInfo copied above with the shared delivery slots.
            entry.mediaInfo = slots;
            entry.retryCount = 1020;
            // The entry's queueId and convoId are read after this call, for the log line and for
            // msg.convoId.
            MessageDatabase.getInstance().updateMmsMessage(entry);
            Logger2.log("Txtr:mms", "%s: %s: created send queue entry", this, queueUri(entry.queueId));
            // When several entries are written, msg ends up with the convo id of the last one.
            msg.convoId = entry.convoId;
        }
    }

    /**
     * Throws ErrorWrapperException when the message is gone from the database; on success
     * message.pdu holds the encoded bytes, which are also written to queuePduFiles.
     */
    public void composeSendRequest(PendingMessage message) {
        Item msg = findMessage(message);
        if (msg == null) {
            Logger2.log("Txtr:mms", "%s: can't find message in db, it got deleted somehow", this);
            throw new ErrorWrapperException(null);
        }

        // More than one delivery slot means each recipient gets a separate send, and the first
        // pending slot picks which recipient this PDU is for.
        boolean isSeparate = message.deliveryInfo.size() > 1;
        int slot = message.deliveryInfo.firstPending();
        Contact cont = message.status.get(slot);

        if (message.pdu != null) {
            SendRequest tmpReq = (SendRequest) new PduParser(message.pdu).parse();
            // An existing PDU is only rebuilt when it is addressed to another recipient
            if (!isSeparate || recipientsOf(tmpReq).get(0).equals(cont)) {
                return;
            }
        }

        // For a separate send to several participants the message is narrowed to this slot's
        // contact, so the To list and the settings lookup below see only that recipient.
        if (msg.participants.size() != 1 && isSeparate) msg.participants = new RecipientList(cont);

        SendRequest sendReq = new SendRequest();

        // The sender number for msg.subId goes in From; an empty number leaves From null.
        String sender = PhoneNumberHelper.getInstance().getPhoneNumber(msg.subId);
        sendReq.setFrom(TextUtils.isEmpty(sender) ? null : new Contact(-1, sender, sender).getSortKey());

        RecipientList all = msg.participants;
        // The number for this SIM slot is removed from the participant list itself, not a copy, so
        // the sender never appears in To.
        all.removeNumber(PhoneNumberHelper.getInstance().getNumberForSlot(msg.subId));

        Displayable[] to = new Displayable[all.size()];
        // Several recipients always use sort keys; a single recipient that is not an email or the
        // team contact uses its formatted form when it has six or fewer digits, so "12345" (5
        // digits) is sent formatted and an 11-digit number by sort key.
        boolean useNormalized = all.size() > 1;
        for (int i = 0; i < all.size(); i++) {
            String displayed;
            if (useNormalized) {
                displayed = all.get(i).getSortKey();
            } else {
                Contact ent = all.get(i);
                ent.getSortKey();
                boolean useFormatted = false;
                if (!ent.isEmail && !ent.isTextraTeam()) {
                    int digitCount = 0;
                    for (int j = 0; ent.number != null && j < ent.number.length(); j++) {
                        if (Character.isDigit(ent.number.charAt(j))) {
                            digitCount++;
                        }
                    }
                    // Numbers with few digits are sent in their formatted form
                    useFormatted = digitCount <= 6;
                }
                if (useFormatted) {
                    displayed = all.get(i).getFormatted();
                } else {
                    displayed = all.get(i).getSortKey();
                }
            }
            to[i] = new Displayable(displayed);
        }

        sendReq.headers.setEncodedStrings(to, PduHeaders.TO);
        // Divided by 1000 for the Date header, dropping the remainder: 5,250 becomes 5.
        long timestamp = msg.timestamp / 1000;
        sendReq.headers.setLong(timestamp, PduHeaders.DATE);

        // The settings of the possibly narrowed participants decide whether a delivery report is
        // requested.
        SettingKeys main = MessageDatabase.getInstance().getContactFor(msg.participants);
        int useReports = (main.deliveryReports.isOn() ?
                PduHeaders.VALUE_YES : PduHeaders.VALUE_NO);
        sendReq.headers.setOctet(useReports, PduHeaders.DELIVERY_REPORT);

        String tempStr = "personal";
        byte[] tempBytes = tempStr.getBytes();
        sendReq.headers.setText(tempBytes, PduHeaders.MESSAGE_CLASS);
        // Transaction id is "Txtr" followed by the message id, so message 42 gives "Txtr42".
        tempStr = "Txtr" + msg.messageId;
        tempBytes = tempStr.getBytes();
        sendReq.headers.setText(tempBytes, PduHeaders.TRANSACTION_ID);
        // Seven days in seconds, 604,800.
        long expiryTime = 60 * 60 * 24 * 7;
        sendReq.headers.setLong(expiryTime, PduHeaders.EXPIRY);
        sendReq.headers.setOctet(PduHeaders.VALUE_NO, PduHeaders.READ_REPORT);
        sendReq.headers.setOctet(129, PduHeaders.PRIORITY);

        ItemPayload body = new ItemPayload();
        // Collects one SMIL element per part; they are wrapped in the template after the loop.
        StringBuilder smilPartBuilder = new StringBuilder(40);
        for (int i = 0; i < msg.parts.size(); i++) {
            AttachmentData data = msg.parts.get(i);
            StreamSource originalSource = data.data;
            String contentType = data.contentType;
            StreamSource newSource = originalSource;
            // Only sources that expose a URI are resized; any other source is sent as it is.
            if (originalSource instanceof UriProvider) {
                UriProvider originalSourceUri = (UriProvider) originalSource;
                Attachment2 resizable = Attachment2.create(context, originalSourceUri.getUri(), contentType);
                Logger2.log("Txtr:mms", "%s: resizing", resizable);
                ImageLimits limits = MmsTransactionManager.getInstance().getCarrierConfig();
                resizable.setListener(limits);
                newSource = resizable.loader;
                contentType = resizable.mimeType;
                // A still image over the size limit is shrunk to fit it, as a JPEG (a PNG stays a
                // PNG); GIFs and videos were resized by their attachments above.
                if (ContentType.isImage(contentType) && !ContentType.isAnimated(contentType)
                        && newSource.getLength() > limits.getSettingsValue()) {
                    boolean png = "image/png".equalsIgnoreCase(contentType);
                    BitmapCompressor compressor = new BitmapCompressor(limits.getSettingsValue(), limits.getMaxImageWidth(), limits.getMaxImageHeight());
                    File shrunk = MessageDatabase.getInstance().getBackupFile();
                    try (OutputStream out = new FileOutputStream(shrunk)) {
                        // The shrunk file replaces the source only when compress reports success;
                        // otherwise the resized loader from the attachment stays.
                        if (compressor.compress(newSource, out, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG)) {
                            newSource = new FileImageSource(shrunk);
                            contentType = png ? "image/png" : "image/jpeg";
                        }
                    } catch (IOException e) {
                        // The image goes as it is, as a GIF or video that could not be resized does.
                        Logger2.warn("Txtr:mms", "%s: unable to shrink image%s", this, e);
                    }
                }
            }
            // Parts are named Attach0, Attach1 and so on; the name with its extension is both the
            // content location and the SMIL src, tying each part to its SMIL element.
            String partName = "Attach" + i;
            tempStr = FileUtils.addExtensionIfMissing(partName, contentType);
            // The fallback type is set after the file name was built, so the name does not take
            // its extension from it.
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            if (data.text == null) {
                data.text = tempStr;
            }
            // Build SMIL
            smilPartBuilder.append("<");
            // Text goes to the Text region, images and videos share the Image region, audio gets
            // no region, and any other type becomes a ref element.
            if (ContentType.isText(contentType)) {
                smilPartBuilder.append("text region=\"Text\"");
            } else if (ContentType.isImage(contentType)) {
                smilPartBuilder.append("img region=\"Image\"");
            } else if (ContentType.isVideo(contentType)) {
                smilPartBuilder.append("video region=\"Image\"");
            } else if (ContentType.isAudio(contentType)) {
                smilPartBuilder.append("audio");
            } else {
                smilPartBuilder.append("ref");
            }
            smilPartBuilder.append(" src=\"").append(tempStr).append("\"/>\n");

            MmsPart part = new MmsPart();
            part.setContentId(partName.getBytes());
            part.setContentLocation(tempStr.getBytes());
            // The part's text, which defaults to its file name above, is stored under header key
            // 151 when present.
            byte[] name = toBytes(data.text);
            Logger2.verbose("Txtr:mms", "%s: setName(%s)", part, name);
            if (name != null) {
                part.headers.put(151, name);
            }
            part.setFilename(toBytes(data.fileName));
            part.setContentType(toBytes(contentType));
            // Charset value 106 is added only for types that needsCharset accepts.
            if (ContentType.needsCharset(contentType)) {
                Logger2.verbose("Txtr:mms", "%s: setCharset(%d)", part, 106);
                part.headers.put(129, 106);
            }
            if (FileLogger.getInstance().enabled) {
                Logger2.log("Txtr:mms", "%s: part.body type is %s, resized type is %s", this,
                        originalSource == null ? null : originalSource.getClass(),
                        newSource == null ? null : newSource.getClass());
            }

            if (FileLogger.getInstance().enabled) {
                if (contentType.startsWith("image")) {
                    Logger2.log("Txtr:mms", "%s: part type image %s size in bytes %d", this, DensityUtil.decodeBounds(newSource), newSource.getLength());
                }
            }

            // URI sources are referenced through dataUri; any other source is read fully into
            // memory here.
            if (newSource instanceof UriProvider) {
                Uri uri = ((UriProvider) newSource).getUri();
                Logger2.verbose("Txtr:mms", "%s: setDataUri(%s)", part, uri);
                part.dataUri = uri;
            } else {
                part.setData(StreamUtil.readBytes(newSource));
            }

            body.registerPart(part);
            body.parts.add(part);
        }

        // Create and insert the SMIL
        MmsPart smilPart = new MmsPart();
        smilPart.setContentId("smil".getBytes());
        smilPart.setContentLocation("smil.xml".getBytes());
        smilPart.setContentType("application/smil".getBytes());

        // A fixed 320x480 layout: the Image region fills the top 320 pixels and the Text region
        // the 160 below; all parts play together in one 10-second par.
        final String smilTemplate = "<smil>\n" +
                "<head>\n" +
                "<layout>\n" +
                "<root-layout width=\"320\" height=\"480\"/>\n" +
                "<region id=\"Image\" left=\"0\" top=\"0\" width=\"320\" height=\"320\" fit=\"meet\"/>\n" +
                "<region id=\"Text\" left=\"0\" top=\"320\" width=\"320\" height=\"160\" fit=\"meet\"/>\n" +
                "</layout>\n" +
                "</head>\n" +
                "<body>\n" +
                "<par dur=\"10000ms\">\n" +
                smilPartBuilder + "\n" + "</par>\n" +
                "</body>\n" +
                "</smil>";
        smilPart.setData(smilTemplate.getBytes());

        // Inserted at index 0 after all other parts were added, so the SMIL part comes first.
        body.insertPart(0, smilPart);

        sendReq.body = body;

        Logger2.info("Txtr:mms", "%s: constructed Send-Req PDU with %d parts to send to recipient(s) %s%s",
                this, body.getPartCount(), sendReq.headers.getEncodedStrings(PduHeaders.TO),
                sendReq.headers.getOctet(PduHeaders.DELIVERY_REPORT) == PduHeaders.VALUE_YES ? " (have requested delivery receipt)" : "");

        if (FileLogger.getInstance().enabled) {
            logParts(body);
        }
        Logger2.log("Txtr:mms", "%s: binarify pdu", this);
        // The saved PDU lets a later call for the same recipient return early at the reuse check
        // above.
        message.pdu = new PduEncoder(sendReq).encode();
        MessageDatabase.getInstance().store.queuePduFiles.putBytes(0L, message.id, message.pdu);
    }

    /**
     * Marks the queued messages for sending again.
     *
     * @param msgs messages whose queue entries are to be sent again
     * @return the queue uri of each entry that was found
     */
    public List<Uri> markForSending(List<Item> msgs) {
        // Duplicate queue ids are collapsed, so items with queue ids 5, 5 and 7 lead to two
        // lookups and at most two URIs; ids whose message is missing are skipped.
        if (msgs == null || msgs.size() == 0) return new ArrayList<Uri>(0);

        List<Uri> uris = new ArrayList<Uri>();

        Set<Long> retriedQueueEntries = new HashSet<Long>();
        for (Item msg : msgs) {
            retriedQueueEntries.add(msg.queueId);
        }

        for (Long queueId : retriedQueueEntries) {
            Item msg = MessageDatabase.getInstance().getMessageWithParts(queueId);
            if (msg == null) continue;
            msg.queueId = queueId;

            // Each entry gets fresh slots, the same 1020 retry value queueSendEntries sets, and
            // extraFlags 1; the save is asynchronous, so the URIs can be returned before it
            // completes.
            msg.mediaInfo = buildRecipientList(msg.participants);
            msg.retryCount = 1020;
            msg.extraFlags = 1;
            MessageDatabase.getInstance().replaceMessageAsync(msg);
            uris.add(queueUri(queueId));
        }
        return uris;
    }

    /**
     * Resets the send time to now only when it differs by more than 30 seconds in either
     * direction: 45,000 ms off is reset, 10,000 ms off is kept.
     */
    public void updateMessageTime(Uri to, PendingMessage pending) {
        long now = System.currentTimeMillis();
        if (Math.abs(pending.when - now) > 30000) {
            pending.when = now;
            Logger2.log("Txtr:mms", "%s: update msg.when to now", this);
            MessageDatabase.getInstance().store.updateQueueTs(queueId(to), pending.when);
        }
    }

    public void setMessageBodyForUri(Uri to, String payload) {
        MessageDatabase.getInstance().store.setMmsUniqueId(queueId(to), payload);
    }

    /**
     * One slot when group messaging is on for these recipients, otherwise one per recipient: three
     * recipients without group messaging give three slots, each starting attempt 1 with the
     * receipt flag from the settings.
     */
    public static SlotList buildRecipientList(RecipientList recipients) {
        SlotList slots = new SlotList();

        SettingKeys mainEntry = MessageDatabase.getInstance().getContactFor(recipients);
        slots.padTo(mainEntry.groupMessaging.isOn() ? 1 : recipients.size());

        for (DeliveryAttempt slot : slots) {
            slot.deliveryReceiptRequested = mainEntry.deliveryReports.isOn();
            slot.startAttempt(1);
        }
        return slots;
    }

    /**
     * Returns null both for a missing message and for one without participants; composeSendRequest
     * turns either into an exception.
     */
    public Item findMessage(PendingMessage message) {
        Item msg = MessageDatabase.getInstance().getMessageWithParts(message.id);
        if (msg == null || msg.participants == null) {
            Logger2.log("Txtr:mms", "%s: msg or convo *not* found, queueId=%d", this, message.id);
            return null;
        }
        return msg;
    }

    /**
     * Uses the platform default charset; null passes through so optional headers can be skipped.
     */
    public final byte[] toBytes(String str) {
        if (str == null) return null;
        return str.getBytes();
    }

    /** The message id (header 139) of the report being handled, set before handleReport. */
    public String reportMessageId;

    public void setReportMessageId(String messageId) {
        this.reportMessageId = messageId;
    }

    /**
     * Handles an M-Delivery.ind or M-Read-Orig.ind about a sent message: a delivery report with
     * status Retrieved (header 149 = 129) marks the message with {@link #reportMessageId}
     * delivered; other reports are only logged.
     */
    public void handleReport(MmsPduWrapper report, ReportType type) {
        // The status octet is read for every report, but only delivery reports act on it.
        int status = report.headers.getOctet(PduHeaders.STATUS);
        Logger2.log("Txtr:mms", "%s: %s report for %s, status %d", this, type, reportMessageId, status);
        // Needs the id from setReportMessageId; without it the report is only logged.
        if (type == ReportType.DELIVERY && status == 129 && reportMessageId != null) {
            markDelivered(reportMessageId);
        }
    }

    /**
     * Marks the message with the given unique id as delivered.
     *
     * @param messageUnivId
     */
    public void markDelivered(String messageUnivId) {
        // Looks up the queue entry by unique id (column 2 of the result), then marks slot 0 sent
        // and saves the thread state only when that slot has segments and had a receipt requested.
        Logger2.log("Txtr:mms", "%s: marking message as delivered: %s", this, messageUnivId);

        long queueId = -1;
        ApnCursor rows = MessageDatabase.getInstance().store.getMessageByUniqueId(messageUnivId);
        try {
            if (rows.moveToNext()) queueId = rows.getLong(2);
        } finally {
            try {
                rows.close();
            } catch (Exception ex) {
            }
        }
        // An unknown id is logged and ignored, leaving every message unchanged.
        if (queueId == -1) {
            Logger2.log("Txtr:mms", "%s: didn't find unique id %s, ignoring...", this, messageUnivId);
            return;
        }

        MessageDatabase store = MessageDatabase.getInstance();
        DeliveryInfoCursor deliveryRows = store.store.getDeliveryInfo(queueId, 1);
        try {
            if (deliveryRows.cursor.moveToNext()) {
                SlotList slots = deliveryRows.getAttempts();
                // Only the first slot is checked, so for a separate send with several slots only
                // slot 0 is marked.
                if (slots.size() != 0 && slots.get(0).segments != null && slots.get(0).deliveryReceiptRequested) {
                    slots.get(0).markSent(0);
                    store.updateThreadState(deliveryRows.getConvoId(), queueId, 1, slots, 1040);
                    store.notifyConvo(deliveryRows.getConvoId());
                }
            }
        } finally {
            try {
                deliveryRows.cursor.close();
            } catch (Exception x) {
            }
        }
    }
}
