/*
 * Models one SMS or MMS message with its ids, direction, participants, timing, raw text and MMS
 * parts. getText builds a preview string. For kind 0 it trims rawText; otherwise it joins the text
 * parts with the HTML-stripped other parts. When no part gives text, it picks an attachment label
 * resource from part type, direction, group and count. withSenderPrefix and needsSenderPrefix add
 * the group sender's display name to incoming messages. MessageHolder and MessageHolderCopy wrap
 * an Item as an event.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

public class Item
{
    public long whenToSend;
    public boolean isSaved;
    public boolean isDraft;
    public long queueId;
    public int direction;
    public RecipientList participants;
    public boolean isVisible;
    public boolean isReadOnly;
    public long timestamp;
    public String contentType;
    public int kind;
    public String rawText;
    public int extraFlags;
    public long messageId;
    public long convoId;
    public byte[] rawBytes;
    public SlotList mediaInfo;
    public SegmentList parts;
    public String subjectText;
    public int subId;
    public long lastUpdate;

    public String senderAddress;

    public long mmsTimestamp;
    public String versionName;
    public int retryCount;
    /** Set when storing the message had to create its conversation (MessageDatabase.ensureContact). */
    public boolean isNewConvo;
    /** A class 0 (flash) SMS: shown at once and not kept unless its sender is blacklisted. */
    public boolean class0;

    /**
     * -1 marks convoId, queueId, lastUpdate and subId as unset, and whenToSend 0 means not
     * scheduled. participants stays null, so any call that reaches participants throws until it is
     * assigned.
     */
    public Item()
    {
        isReadOnly = false;
        convoId = -1;
        queueId = -1;
        isVisible = true;
        mediaInfo = null;
        isSaved = false;
        isDraft = false;
        whenToSend = 0L;
        parts = new SegmentList(0);
        lastUpdate = -1;
        subId = -1;
    }

    /**
     * Direction 1 is treated as the user's own message. A group message resolves senderAddress to
     * a display name; a one-to-one message returns the participants' id.
     */
    public String getSenderName()
    {
        if (this.direction == 1)
        {
            return App.app.getString(R.string.sender_self);
        }
        else
        {
            if (this.participants.isGroup())
            {
                return this.participants.findByNumber(this.senderAddress).getDisplayName();
            }
            else
            {
                return this.participants.getId();
            }
        }
    }

    /**
     * includeName only matters for incoming group messages, through needsSenderPrefix.
     */
    public String getText(boolean includeName)
    {
    	if (this.kind == 0)
    	{
    		// A kind 0 message with null rawText yields null rather than an empty string.
    		return this.rawText == null ? null : withSenderPrefix(rawText.trim(), includeName);
    	}
    	else
    	{
    		SegmentList segments = this.parts;
    		// A non-text message with no parts yields "" with no sender prefix.
    		if (segments.size() == 0) return "";
    		StringBuilder buff = new StringBuilder();
    		for(AttachmentData segment : segments)
    		{
    			// A space goes in before each later part once the buffer has content, even if that
    			// part adds nothing, so the result is trimmed before it is returned.
    			if (buff.length() > 0) buff.append(' ');

    			if (segment.isText())
    			{
    				buff.append(segment.getDataAsString());
    			}
    			else if (segment.isOther())
    			{
    				// Other-type parts are parsed as HTML, reduced to plain text and cut by
    				// StringUtils.truncate with a limit of 1000.
    				buff.append(StringUtils.truncate(Html.fromHtml(segment.getDataAsString()).toString(), 1000));
    			}
    		}

    		if (buff.length() != 0)
    		{
    			return withSenderPrefix(buff.toString().trim(), includeName);
    		}
    		else
    		{
    			// No text, so we need to make a substitution text.
    			int strId = -1;
    			// strId takes the first part's label, and any part with a different label clears
    			// allEqual. Example: an image part plus an audio part fall back to the generic
    			// attachment string.
    			boolean allEqual = true;
    			for (AttachmentData segment : segments)
    			{
    				int tmpStrId = segment.getAttachmentLabelRes(this.direction, isScheduled());
    				if (strId == -1)
    				{
    					strId = tmpStrId;
    				}
    				if (strId != tmpStrId)
    				{
    					// There are parts of different types.
    					allEqual = false;
    				}
    			}

    			if (!allEqual)
    			{
    				// Direction 1 picks the outgoing generic label; any other direction picks the
    				// incoming one.
    				strId = this.direction == 1 ? R.string.mms_n_attachments_outgoing_one : R.string.mms_n_attachments_incoming_one;
    			}

    			// Only the incoming image, audio, video and vCard labels are swapped for their
    			// group forms here.
    			if (needsSenderPrefix(includeName))
    			{
	                if (strId == R.string.mms_n_image_attachments_incoming_one)
	                {
	                    strId = R.string.mms_n_image_attachments_incoming_group_one;
	                }
	                else if (strId == R.string.mms_n_audio_attachments_incoming_one)
	                {
	                    strId = R.string.mms_n_audio_attachments_incoming_group_one;
	                }
	                else if (strId == R.string.mms_n_video_attachments_incoming_one)
	                {
	                    strId = R.string.mms_n_video_attachments_incoming_group_one;
	                }
	                else if (strId == R.string.mms_n_vcard_attachments_incoming_one)
	                {
	                    strId = R.string.mms_n_vcard_attachments_incoming_group_one;
	                }
    			}

    			Context context = App.app.appContext;

    			// For any count other than 1, each singular label becomes its plural form.
    			// Example: 3 incoming image parts in a one-to-one chat go from image_incoming_one
    			// to image_incoming_other and are formatted with 3.
    			if (segments.size() != 1)
    			{
	                // Two cases: different type of end media for each segment
	                // or all same.
	                if (strId == R.string.mms_n_attachments_incoming_group_one) {
	                    strId = R.string.mms_n_attachments_incoming_group_other;
	                } else if (strId == R.string.mms_n_gif_attachments_incoming_group_one) {
	                    strId = R.string.mms_n_gif_attachments_incoming_group_other;
	                } else if (strId == R.string.mms_n_image_attachments_incoming_group_one) {
	                    strId = R.string.mms_n_image_attachments_incoming_group_other;
	                } else if (strId == R.string.mms_n_audio_attachments_incoming_group_one) {
	                    strId = R.string.mms_n_audio_attachments_incoming_group_other;
	                } else if (strId == R.string.mms_n_video_attachments_incoming_group_one) {
	                    strId = R.string.mms_n_video_attachments_incoming_group_other;
	                } else if (strId == R.string.mms_n_vcard_attachments_incoming_group_one) {
	                    strId = R.string.mms_n_vcard_attachments_incoming_group_other;
	                } else if (strId == R.string.mms_n_attachments_incoming_one) {
	                    strId = R.string.mms_n_attachments_incoming_other;
	                } else if (strId == R.string.mms_n_image_attachments_incoming_one) {
	                    strId = R.string.mms_n_image_attachments_incoming_other;
	                } else if (strId == R.string.mms_n_audio_attachments_incoming_one) {
	                    strId = R.string.mms_n_audio_attachments_incoming_other;
	                } else if (strId == R.string.mms_n_video_attachments_incoming_one) {
	                    strId = R.string.mms_n_video_attachments_incoming_other;
	                } else if (strId == R.string.mms_n_vcard_attachments_incoming_one) {
	                    strId = R.string.mms_n_vcard_attachments_incoming_other;
	                } else if (strId == R.string.mms_n_attachments_outgoing_one) {
	                    strId = R.string.mms_n_attachments_outgoing_other;
	                } else if (strId == R.string.mms_n_gif_attachments_outgoing_one) {
	                    strId = R.string.mms_n_gif_attachments_outgoing_other;
	                } else if (strId == R.string.mms_n_image_attachments_outgoing_one) {
	                    strId = R.string.mms_n_image_attachments_outgoing_other;
	                } else if (strId == R.string.mms_n_audio_attachments_outgoing_one) {
	                    strId = R.string.mms_n_audio_attachments_outgoing_other;
	                } else if (strId == R.string.mms_n_video_attachments_outgoing_one) {
	                    strId = R.string.mms_n_video_attachments_outgoing_other;
	                } else if (strId == R.string.mms_n_vcard_attachments_outgoing_one) {
	                    strId = R.string.mms_n_vcard_attachments_outgoing_other;
	                } else {
	                    // An unmatched positive id is kept as it is; a zero or negative id falls
	                    // back to the generic incoming plural.
	                    strId = (strId > 0 ? strId : R.string.mms_n_attachments_incoming_other);
	                }
    			}

    			// The format arguments are the part count and then the sender's name, or null when
    			// no prefix applies.
    			return context.getString(strId, segments.size(), needsSenderPrefix(includeName) ? participants.findByNumber(senderAddress).getDisplayName() : null);
    		}
    	}
    }

    public boolean isScheduled()
    {
        return this.whenToSend != 0;
    }

    public String getDisplayText()
    {
        return getText(true);
    }

    public static class MessageHolder extends BaseEvent
    {
        public Item item;

        public MessageHolder(Item item)
        {
            this.item = item;
        }
    }

    /**
     * Carries the same payload as MessageHolder; only the event type differs.
     */
    public static class MessageHolderCopy extends MessageHolder
    {
        public MessageHolderCopy(Item item)
        {
            super(item);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder buff = new StringBuilder();
        StringBuilders.appendHeader(this, buff, "[id=");
        buff.append(this.messageId);
        buff.append(",convoId=");
        buff.append(this.convoId);
        buff.append(",queueId=");
        buff.append(this.queueId);
        buff.append(",kind=");
        buff.append(this.kind);
        buff.append(",direction=");
        buff.append(this.direction);
        buff.append(",participants=");
        buff.append(this.participants);
        buff.append(",text=");
        buff.append(this.rawText);
        buff.append(",when=");
        buff.append(this.timestamp);
        buff.append(",whenToSend=");
        buff.append(this.whenToSend);
        buff.append(",");
        buff.append(this.parts == null ? "[0 parts]" : this.parts.toString());
        buff.append(",subId=");
        return StringBuilders.finish(buff, this.subId, "]");
    }

    public final String withSenderPrefix(String messageString, boolean includeName)
    {
        if (needsSenderPrefix(includeName))
        {
            return participants.findByNumber(senderAddress).getDisplayName() + ": " + messageString;
        }
        else
        {
            return messageString;
        }
    }

    /**
     * True only for incoming (direction 0) group messages that have a sender address, and only
     * when the caller asked for names.
     */
    public final boolean needsSenderPrefix(boolean includeName)
    {
        return participants.isGroup() && direction == 0 && !TextUtils.isEmpty(senderAddress) && includeName;
    }

    /**
     * A scheduled message reports ConversationThread.defaultState; any other reports defaultAttr.
     */
    public int getBoxType()
    {
        return isScheduled() ? ConversationThread.defaultState : ConversationThread.defaultAttr;
    }
}
