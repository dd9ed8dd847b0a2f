/*
 * Sends scheduled messages when they fall due and chooses which sender a draft goes through. init
 * must run before getInstance, which also reassigns both senders from their singletons on every
 * call. handleIntent serves two actions: "ussa" only re-arms the alarm, while "ses" sends the
 * earliest scheduled message if it is due and then re-arms the alarm. checkMessageInput picks
 * primarySender or secondarySender for a draft and writes the answer into one reused
 * SelectionState.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.Spannable;

import java.util.ArrayList;

public class ScheduledSendHandler extends ContextualBase {
   /**
    * Set only by init; getInstance dereferences it, so calling getInstance before init throws
    * NullPointerException.
    */
   public static ScheduledSendHandler instance;
   /**
    * Result object shared by every checkMessageInput call; each call overwrites what the previous
    * one returned.
    */
   public SelectionState checkResult;
   public ItemBuilder checkInput;
   public SmsSender primarySender;
   public SmsSender secondarySender;

   public ScheduledSendHandler(Context context) {
      super(context);
      this.checkResult = new SelectionState();
      this.checkInput = new ItemBuilder();
   }

   public static void init(Context context) {
      instance = new ScheduledSendHandler(context);
   }

   public static synchronized ScheduledSendHandler getInstance() {
      // Senders are fetched here and not in the constructor, so each call reassigns both from the
      // current MmsTransactionManager and SmsMessageManager instances.
      instance.initSenders();
      return instance;
   }

   public void handleIntent(Intent intent) {
      String action;
      // A null intent gives a null action, which matches neither action below and so throws.
      if (intent == null) {
         action = null;
      } else {
         action = intent.getAction();
      }

      if ("ussa".equals(action)) {
         this.updateScheduledSendAlarmHandler();
      } else {
         if (!"ses".equals(action)) {
            throw new IllegalArgumentException("Unknown action in intent: " + StreamUtils.describe(intent));
         }

         Logger2.log("Txtr:tra", "%s: sendScheduledHandler()", this);
         // Only one message, the earliest scheduled, is considered per intent; with none, no alarm
         // is set again.
         Item message = MessageDatabase.getInstance().getNextScheduledMessage();
         if (message != null) {
            // An alarm that fires early sends nothing. The message stays queued and the alarm is
            // set again for its whenToSend.
            if (message.whenToSend <= System.currentTimeMillis()) {
               this.getSender(message).sendScheduled(message);
            } else {
               Logger2.log("Txtr:tra", "%s: msg %d is not yet due!", this, message.messageId);
            }

            this.updateScheduledSendAlarmHandler();
         }

      }
   }

   public SmsSender getSender(Item message) {
      // Kind 1 (MMS) goes through primarySender; every other kind falls to secondarySender.
      return message.kind == 1 ? this.primarySender : this.secondarySender;
   }

   public void initialize() {
      // Start-up sends the "ussa" action through RequestSender instead of setting the alarm
      // directly.
      this.requestAlarmUpdate();
   }

   public void requestAlarmUpdate() {
      IntentBuilder builder = new IntentBuilder(this.context, ScheduledSendService.serviceClass);
      builder.setAction("ussa");
      RequestSender.send(builder);
   }

   public final void initSenders() {
      this.primarySender = MmsTransactionManager.getInstance();
      this.secondarySender = SmsMessageManager.getInstance();
   }

   /**
    * Schedules a "ses" intent at the whenToSend of the earliest message. With no message, nothing is
    * scheduled.
    */
   public final void updateScheduledSendAlarmHandler() {
      Logger2.log("Txtr:tra", "%s: updateScheduledSendAlarmHandler()", this);
      Item message = MessageDatabase.getInstance().getNextScheduledMessage();
      if (message != null) {
         Logger2.log("Txtr:tra", "%s: schedule alarm for %s", this, message);
         PlaybackManager manager = PlaybackManager.getInstance();
         Context context = this.context;
         Class serviceClass = ScheduledSendService.serviceClass;
         Intent intent = new Intent(context, serviceClass);
         intent.setAction("ses");
         // The alarm fires at the message's whenToSend, the same timestamp that handleIntent
         // compares with System.currentTimeMillis.
         manager.schedule(intent).schedule(message.whenToSend);
      }

   }

   public boolean isPrimarySenderRequired(RecipientList recipientList, CharSequence text) {
      ItemBuilder inputBuilder = this.checkInput;
      // Clearing resolved makes checkMessageInput look the contact up again for these recipients
      // instead of reusing the one from the previous call.
      inputBuilder.source = recipientList;
      inputBuilder.resolved = null;
      inputBuilder.text = text;
      SelectionState result = this.checkMessageInput(inputBuilder);
      // visible is true exactly when primarySender was chosen.
      return result.visible;
   }

   public SelectionState checkMessageInput(ItemBuilder itemBuilder) {
      // Every field is reset first because checkResult still carries the previous call's values;
      // startIndex and endIndex stay -1 unless SMS lengths are counted below.
      this.checkResult.visible = false;
      this.checkResult.startIndex = -1;
      this.checkResult.endIndex = -1;
      this.checkResult.checked = false;
      boolean containsItalicOrBold;
      // Any AnimatedSpan in Spannable text sends the message through primarySender; non-spannable
      // text never takes this path.
      if (itemBuilder.text instanceof Spannable) {
         Spannable spannable = (Spannable)itemBuilder.text;
         AnimatedSpan[] spans = spannable.getSpans(0, spannable.length(), AnimatedSpan.class);
         if (spans.length != 0) {
            containsItalicOrBold = true;
         } else {
            containsItalicOrBold = false;
         }
      } else {
         containsItalicOrBold = false;
      }

      this.checkResult.checked = containsItalicOrBold;
      if (!this.checkResult.checked) {
         // A group whose resolved contact has group messaging enabled returns early with
         // primarySender and skips the recipient and length checks.
         if (itemBuilder.source.isGroup()) {
            if (itemBuilder.resolved == null) {
               RecipientList recipients = itemBuilder.source;
               itemBuilder.resolved = MessageDatabase.getInstance().getContactFor(recipients);
            }

            if (itemBuilder.resolved.groupMessaging.isEnabled()) {
               this.checkResult.payload = this.primarySender;
               SelectionState state = this.checkResult;
               boolean usesPrimary;
               if (state.payload == this.primarySender) {
                  usesPrimary = true;
               } else {
                  usesPrimary = false;
               }

               state.visible = usesPrimary;
               return this.checkResult;
            }
         }

         boolean hasEmail = false;
         ArrayList recipients = itemBuilder.source;
         int size = recipients.size();

         for (int i = 0; i < size; i++) {
            Contact contact = (Contact)recipients.get(i);
            contact.getSortKey();
            // The support bot, like an e-mail address, takes the primary (MMS) path, which hands
            // a message for the team to the bot instead of the radio.
            if (contact.isEmail || contact.isTeamContact()) {
               hasEmail = true;
               break;
            }
         }

         if (!hasEmail) {
            // Plain messages default to secondarySender, changed below only when the text needs
            // more parts than the conversion setting allows.
            this.checkResult.payload = this.secondarySender;
            if (itemBuilder.resolved == null) {
               RecipientList source = itemBuilder.source;
               itemBuilder.resolved = MessageDatabase.getInstance().getContactFor(source);
            }

            String mode = itemBuilder.resolved.convertSmsToMms.get();
            int maxSmsParts;
            // The conversion setting maps through the three constants to a part limit of 1, 2 or
            // 3; any other value gives 0, which never switches the sender by length.
            if (ListenerTag.ENCODING_7BIT.equals(mode)) {
               maxSmsParts = 1;
            } else if (ListenerTag.ENCODING_UNICODE.equals(mode)) {
               maxSmsParts = 2;
            } else if (ListenerTag.ENCODING_8BIT.equals(mode)) {
               maxSmsParts = 3;
            } else {
               maxSmsParts = 0;
            }

            // Lengths are counted when a limit applies or the builder is selected;
            // SmsMessage.calculateLength puts the number of SMS parts in element 0 and the code
            // units left in the last part in element 2.
            if (maxSmsParts > 0 || itemBuilder.selected) {
               AppLog.instance.debug("counting sms chars");
               CharSequence preparedText = SmsMessageManager.getInstance().prepareText(itemBuilder.text);
               int[] lengths = SmsMessage.calculateLength(preparedText, false);
               this.checkResult.startIndex = lengths[0];
               this.checkResult.endIndex = lengths[2];
            }

            // Example: with a limit of 2, text needing 3 parts gives 3 > 2 and moves to
            // primarySender, while text needing 2 parts stays on secondarySender.
            if (maxSmsParts > 0 && this.checkResult.startIndex > maxSmsParts) {
               this.checkResult.payload = this.primarySender;
            }
         } else {
            this.checkResult.payload = this.primarySender;
         }
      } else {
         this.checkResult.payload = this.primarySender;
      }

      SelectionState finalState = this.checkResult;
      boolean usesPrimarySender;
      if (finalState.payload == this.primarySender) {
         usesPrimarySender = true;
      } else {
         usesPrimarySender = false;
      }

      finalState.visible = usesPrimarySender;
      return this.checkResult;
   }
}
