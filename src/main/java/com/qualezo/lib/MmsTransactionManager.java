/*
 * Moves MMS queue entries through numbered states, from incoming WAP push PDUs and outgoing sends
 * to the results reported back by the system MMS service. Work arrives as intents with action
 * strings, and dispatchAction runs each one under a single lock. progressAllPending walks the due
 * entries, and progressQueueEntry hands each one to a transactor chosen by getTransactor, saving
 * every new state through progressToState. The collaborators and filters are built lazily by
 * ensureInitialized and shared by all methods, so initialize must run before getInstance.
 */
package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsManager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Process-wide singleton. Every field except lock and dateFormat stays null until
 * ensureInitialized runs, which getInstance triggers.
 */
public class MmsTransactionManager extends BaseComponent implements SmsSender {
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	/**
	 * Assigned only by initialize. getInstance dereferences it without a check, so calling
	 * getInstance before initialize throws a NullPointerException.
	 */
	public static MmsTransactionManager instance;
	/**
	 * Besides holding the queue, a null value here tells ensureInitialized that the collaborators
	 * have not been built yet.
	 */
	public MessageQueue messageQueue;
	public MmsReceiveHandler pduStore;
	public MmsSender2 mmsSender;
	public MmsRetryHandler errorHandler;
	/**
	 * These three predicates select queue entries through messageQueue.findUris: pendingFilter is
	 * used for retrying or deleting downloads and on boot, sendingFilter on boot, and dueFilter on
	 * each progress pass.
	 */
	public QueueFilter pendingFilter;
	public QueueFilter sendingFilter;
	public QueueFilter dueFilter;
	public UploadTask sendTransactor;
	public MmsTransaction defaultTransactor;
	public MmsSender retrieveTransactor;
	/**
	 * Monitor for dispatchAction. Java monitors are reentrant, so a nested dispatch on the same
	 * thread, such as sendProgressAllIntent called from handleWapPushIntent, does not block.
	 */
	public final Object lock = new Object();

	public MmsTransactionManager(Context context) {
		super(context);
	}

	public static void initialize(Context context) {
		instance = new MmsTransactionManager(context);
	}

	/**
	 * Synchronized on the class, so two threads calling it first cannot both build the
	 * collaborators.
	 */
	public static synchronized MmsTransactionManager getInstance() {
		instance.ensureInitialized();
		return instance;
	}

	public final void ensureInitialized() {
		if (messageQueue == null) {
			Logger2.debug("Txtr:mms", "%s: inited", this);
			messageQueue = new MessageQueue(context);
			pduStore = new MmsReceiveHandler(context);
			mmsSender = new MmsSender2(context);
			// The retry handler receives the queue, so messageQueue must be created before this
			// line.
			errorHandler = new MmsRetryHandler(context, messageQueue);

			// Matches entries that are still active but already marked failed, which are the
			// stalled downloads.
			pendingFilter = message -> message.isInActiveState() && message.failed;

			// Matches send entries in any of four states that have not failed. On boot, onBoot
			// fails each of them.
			sendingFilter = message -> {
				int state = message.state;
				return (
						state == 1022 ||
								state == 1025 ||
								state == 1030 ||
								state == 1040
				) && !message.failed;
			};

			// An expiry of -1 means the entry is due at once. Otherwise it becomes due when its
			// expiry time has passed; for example, an expiry one second in the past is due, and
			// one a minute ahead is skipped until a later pass.
			dueFilter = message -> !message.failed && (message.expiry == -1 || message.expiry <= System.currentTimeMillis());

			// getTransactor picks among these three transactors according to the recipients and
			// the MMS API preference.
			defaultTransactor = new MmsTransaction(context);
			retrieveTransactor = new MmsSender(context, errorHandler);
			sendTransactor = new UploadTask(context, mmsSender);
		}
	}

	/**
	 * Enqueues processing of all pending queue entries
	 */
	public void start() {
		Logger2.debug("Txtr:mms", "%s: starting", this);
		enqueueProgressAll();
	}

	/**
	 * Does no PDU work here; it forwards the intent to the job service as "onWapPush", which later
	 * reaches handleWapPushIntent through dispatchAction.
	 */
	public void handleWapPushReceived(Intent intent) {
		// From KitKat on, the raw WAP push broadcast is ignored here
		if (App.isKitKat && "android.provider.Telephony.WAP_PUSH_RECEIVED".equals(intent.getAction())) {
			return;
		}

		IntentBuilder builder = new IntentBuilder(context, MmsJobService.serviceClass, intent);
		builder.setAction("onWapPush");
		ServiceStarter.start(builder);
	}

	/**
	 * Parses the "data" bytes of the intent. A missing or unparseable PDU is logged and dropped,
	 * and a parsed one is routed by its message type.
	 */
	public final void handleWapPushIntent(IntentArgs intentArgs) {
		MmsPduWrapper pdu = null;
		byte[] rawPdu = intentArgs.intent.getByteArrayExtra("data");
		if (rawPdu == null) {
			Logger2.error("Txtr:aui", "No data in intent!?", new Object[0]);
		} else {
			PduParser parser = new PduParser(rawPdu);
			pdu = parser.parse();
			if (pdu == null) {
				Logger2.error("Txtr:aui", "Can't parse PDU: %s%s", rawPdu, new Exception());
			}
		}

		if (pdu == null) {
			return;
		}

		Logger2.debug("Txtr:mms", "%s: onWapPushHandler() processing message of type 0x%X intent %s", this, pdu.getMessageType(), intentArgs);
		switch (pdu.getMessageType()) {
			case 130:
				ProtoRequest nind = (ProtoRequest) pdu;

				// A content location ending in '=' gets the transaction id appended
				byte[] contentLocation = nind.getContentLocation();
				// For example, a content location of n bytes ending in '=' followed by a 3-byte
				// transaction id produces an (n+3)-byte value. The original bytes are copied first
				// and the id is added at the end.
				if (contentLocation != null && contentLocation.length != 0 && 0x3d == contentLocation[contentLocation.length - 1]) {
					byte[] transactionId = nind.getTransactionId();
					byte[] clValue = new byte[contentLocation.length + transactionId.length];
					System.arraycopy(contentLocation, 0, clValue, 0, contentLocation.length);
					System.arraycopy(transactionId, 0, clValue, contentLocation.length, transactionId.length);
					nind.headers.setTextBytes(clValue, PduHeaders.CONTENT_LOCATION);
				}

				// Duplicates are dropped without touching the queue. Only a newly stored
				// notification that is not held for a tap triggers a progress pass.
				if (pduStore.isDuplicate(nind)) {
					Logger2.info("Txtr:mms", "%s: skip duplicate message", this);
				} else {
					// The subscription defaults to -1 when the intent carries no "subscription"
					// extra.
					Uri queued = pduStore.saveIncoming(nind, intentArgs.intent.getIntExtra("subscription", -1));
					if (!pduStore.holdDownload(queued, nind)) {
						// Runs the progress pass synchronously on this thread, so the newly stored
						// notification can advance before this method returns.
						sendProgressAllIntent();
					}
				}
				break;
			case 134:
				DeliveryReportHeaders di = (DeliveryReportHeaders) pdu;
				// The report's message id is handed to the sender before handleReport, with
				// DELIVERY here and READ for the case below.
				String messageId = Logger2.asString(di.headers.getTextBytes(PduHeaders.MESSAGE_ID));
				mmsSender.setReportMessageId(messageId);
				mmsSender.handleReport(pdu, ReportType.DELIVERY);
				break;
			case 136:
				NotificationActionItem nrespi = (NotificationActionItem) pdu;
				messageId = Logger2.asString(nrespi.headers.getTextBytes(PduHeaders.MESSAGE_ID));
				mmsSender.setReportMessageId(messageId);
				mmsSender.handleReport(pdu, ReportType.READ);
				break;
			default:
				Logger2.error("Txtr:mms", "%s: received unrecognized PDU: %d", this, pdu.getMessageType());
				break;
		}
	}

	/**
	 * Unlike enqueueProgressAll, this does not start the job service; it runs "progressAllPending"
	 * at once on the calling thread through dispatchAction.
	 */
	public final void sendProgressAllIntent() {
		Intent intent = new Intent(context, SmsService3.serviceClass);
		intent.setAction("progressAllPending");
		dispatchAction(intent);
	}

	/**
	 * Deletes messages in the pdu store
	 */
	public final void deleteQueuedDownloads() {
		// Deletes each stalled download and then clears the failed-download notification, even
		// when no entry matched.
		for (Uri uri : messageQueue.findUris(pendingFilter)) {
			pduStore.deleteQueueEntry(uri);
		}
		AdEventDispatcher.getInstance().notificationManager.cancel(AdEventDispatcher.ID_MMS_DOWNLOAD_FAILED);
	}

	/**
	 * Retries all messages in the download queue.
	 */
	public final void retryQueuedDownloads() {
		// For each stalled download, sets its timestamp to 0 and clears the failed flag in the
		// message store, then progresses the queue directly on this thread.
		for (Uri uri : messageQueue.findUris(pendingFilter)) {
			pduStore.updateTimestamp(uri, 0L);
			MessageDatabase.getInstance().store.setFailedMms(pduStore.queueId(uri), false);
		}
		progressAllPending();
	}

	/**
	 * Enqueue an intent to progress all outstanding entries in the message queue
	 */
	public final void enqueueProgressAll() {
		// Asynchronous counterpart of sendProgressAllIntent: the pass runs later, when the job
		// service handles the intent.
		IntentBuilder builder = new IntentBuilder(context, MmsJobService.serviceClass);
		builder.setAction("progressAllPending");
		ServiceStarter.start(builder);
	}

	/**
	 * Progess all existing entries in the message queue
	 */
	public final void progressAllPending() {
		Logger2.debug("Txtr:mms", "%s: progressAllPending()", this);
		// The thread-local URI is set for each entry and removed in finally, even when progressing
		// throws. A false result stops the loop early, but the next delayed alarm is still
		// scheduled afterwards.
		for (Uri uri : messageQueue.findUris(dueFilter)) {
			UriHolder.setUri(uri);
			try {
				if (!progressQueueEntry(uri)) {
					Logger2.debug("Txtr:mms", "%s: progressAllPending(): should not process next entry", this);
					break;
				}
			} finally {
				UriHolder.currentUri.remove();
			}
		}
		scheduleNextDelayedProgress();
		Logger2.debug("Txtr:mms", "%s: done progressAllPending()", this);
	}

	/**
	 * @param uri the uri of the queue entry we should try to progress
	 * @return if we should continue processing other queue entries
	 */
	public final boolean progressQueueEntry(Uri uri) {
		// Returns whether the caller should go on to the next entry. Any exception becomes
		// errorHandler's answer instead.
		PendingMessage entry = messageQueue.getEntry(uri);
		// A queue row whose entry is gone is removed, and the pass continues with the next entry.
		if (entry == null) {
			Logger2.debug("Txtr:mms", "%s: refers to a message that's been deleted, deleting queue entry too", this);
			messageQueue.delete(uri);
			return true;
		}

		// A startedAt of 0 marks an entry that has never been attempted, so the first pass records
		// the current time.
		if (entry.startedAt == 0L) {
			Logger2.debug("Txtr:mms", "%s: first attempt", this);
			entry.startedAt = System.currentTimeMillis();
			messageQueue.setStartedAt(uri, entry.startedAt);
		}

		// In airplane mode, and also below when mobile data is off, startedAt is reset to now on
		// every pass. The elapsed time logged below, and anything else reading startedAt, then
		// counts only from the latest pass with connectivity.
		if (isAirplaneModeOn()) {
			entry.startedAt = System.currentTimeMillis();
			messageQueue.setStartedAt(uri, System.currentTimeMillis());
			Logger2.debug("Txtr:mms", "%s: phone is in airplane mode, timer for queue entry %s has been reset", this, uri);
		}

		if (!MobileDataController.getInstance().isMobileDataEnabled()) {
			entry.startedAt = System.currentTimeMillis();
			messageQueue.setStartedAt(uri, System.currentTimeMillis());
			Logger2.debug("Txtr:mms", "%s: mobile data is turned off, timer for queue entry %s has been reset", this, uri);
		}

		Logger2.debug("Txtr:mms", "%s: in state %s (started %d secs ago)", this, Logger2.stateName(entry.state), ((System.currentTimeMillis() - entry.startedAt) / 1000L));

		if (FileLogger.getInstance().enabled) {
			// Wi-Fi counts as connected only when it is enabled and currently associated, meaning
			// its network id is not -1.
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			Logger2.info("Txtr:mms", "%s: Connectivity status: Wifi enabled %b mobile data enabled: %b airplane mode: %b", this,
					(wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getNetworkId() != -1),
					MobileDataController.getInstance().isMobileDataEnabled(),
					isAirplaneModeOn()
			);
		}

		// These are separate ifs, not else-ifs: each check sees the state set by the one before.
		// For example, an entry at 100 whose notification handler returns 90 is retrieved in the
		// same pass.
		int origState = entry.state;
		int finalState;
		try {
			if (origState == 100) {
				// With null recipients, getTransactor returns retrieveTransactor when the MMS API
				// preference is on, and defaultTransactor otherwise.
				int newState = getTransactor(null).handleNotification(uri, entry);
				progressToState(uri, entry, newState);
			}
			if (entry.state == 90) {
				int newState = getTransactor(null).retrieveMessage(uri, entry);
				progressToState(uri, entry, newState);
			}
			if (entry.state == 85 || entry.state == 86) {
				// States 85 and 86 always go to retrieveTransactor, whatever the preference says.
				int newState = retrieveTransactor.checkDownloadTimeout(uri, entry);
				progressToState(uri, entry, newState);
			}
			if (entry.state == 80) {
				maybeSendAcknowledgeInd(uri, entry);
			}
			if (entry.state == 1020 || entry.state == 1022) {
				sendMessage(uri, entry);
			}
			finalState = entry.state;
			// An entry still at 1022 after sending queues a fresh pass through the job service and
			// stops the current loop by returning false.
			if (finalState == 1022) {
				enqueueProgressAll();
				return false;
			}
		} catch (Exception e) {
			Logger2.debug("Txtr:mms", "%s: error%s", this, e);
			return errorHandler.handleFailure(uri, entry, e, getTransactor(null));
		}
		// States 0 and 1040 end the entry and delete it. Any other state that did not change and
		// is not one of the five waiting states is also deleted; for example, an entry at 1030
		// matches no branch above, ends at 1030, and is removed.
		if (finalState != 0 && finalState != 1040) {
			if (origState == finalState && !(finalState == 1025 ||
					finalState == 85 ||
					finalState == 86 ||
					finalState == 81 ||
					finalState == 95)) {
				Logger2.error("Txtr:mms", "%s: deleting entry because don't know how to progress state: %s", this, Logger2.stateName(entry.state));
				messageQueue.delete(uri);
				return true;
			}
			// An entry resting at 1025 is passed to the failure handler with no exception, and the
			// pass still continues.
			if (entry.state == 1025) {
				errorHandler.handleFailure(uri, entry, null, getTransactor(null));
			}
			return true;
		}
		messageQueue.delete(uri);
		return true;
	}

	/**
	 * Send the message
	 */
	public final synchronized void sendMessage(Uri uri, PendingMessage entry) throws IOException {
		Logger2.debug("Txtr:mms", "%s: sendReq(%s, %s)", this, uri, entry);
		try {
			try {
				mmsSender.composeSendRequest(entry);
			} catch (IllegalArgumentException e) {
				Logger2.debug("Txtr:mms", "%s: %s: invalid message%s", this, uri, e);
				throw new ErrorWrapperException(SendError.fromMessage(getString(R.string.invalid_message)));
			} catch (OutOfMemoryError err) {
				Logger2.debug("Txtr:mms", "%s: %s: out of memory%s", this, uri, err);
				throw new ErrorWrapperException(SendError.fromMessage(getString(R.string.out_of_memory)));
			}
			mmsSender.updateMessageTime(uri, entry);
			int newState = getTransactor(entry.status).sendRequest(uri, entry);
			progressToState(uri, entry, newState);
		} finally {
			Logger2.debug("Txtr:mms", "%s: done sendReq(%s, %s)", this, uri, entry);
		}
	}

	/**
	 * @param httpStatus  The HTTP status
	 * @param resultCode  The android system result code
	 * @param sendConfPdu The parsed pdu, if any
	 * @param rawResponse The raw response, if any
	 * @return The new state the message has been progressed to
	 */
	public int handleSendResponse(Uri uri, PendingMessage pendingMessage, int httpStatus, int resultCode, DefaultRequest sendConfPdu, byte[] rawResponse, boolean isHttpResult) {
		Logger2.debug("Txtr:mms", "%s: handleMmsSent(uri=%s, entry=%s, httpStatus=%d, resultCode=%s)", this, uri, pendingMessage, httpStatus, getResultCodeName(resultCode));

		if ((httpStatus == 413) || isHttpResult && httpStatus == 502) {
			throw new ErrorWrapperException(new SendError(SendError.Source.HTTP, httpStatus, getString(R.string.mms_message_too_large)));
		}

		// No HTTP status, no PDU and no raw bytes with the MMS API enabled means the system
		// service gave no response. The two no-connection result codes throw ExtendedBase, and
		// every other code becomes a generic send problem.
		if (httpStatus == 0 && sendConfPdu == null && rawResponse == null && AppPreferences.getInstance().mmsApiPref.isEnabled()) {
			// No response at all from the system MMS service
			if (resultCode == SmsManager.MMS_ERROR_NO_DATA_NETWORK || resultCode == SmsManager.MMS_ERROR_UNABLE_CONNECT_MMS) {
				throw new ExtendedBase();
			}
			throw new ErrorWrapperException(SendError.fromMessage(getString(R.string.send_problem)));
		}

		// A raw response is parsed into a PDU, and a parse failure leaves the PDU null. When a PDU
		// was given instead, it is serialized so the debug files below have raw bytes.
		if (sendConfPdu == null && rawResponse != null) {
			try {
				PduParser parser = new PduParser(rawResponse);
				sendConfPdu = (DefaultRequest) parser.parse();
			} catch (Exception e) {
				// An unparseable response is reported below
			}
		} else if (sendConfPdu != null) {
			rawResponse = sendConfPdu.toBytes();
		}

		if (sendConfPdu == null) {
			Logger2.error("Txtr:mms", "%s: error parsing %s", this, rawResponse);
			writeDebugFile("sendconf.raw", rawResponse);
			throw new ErrorWrapperException(SendError.fromMessage(getString(R.string.send_problem)));
		} else if (sendConfPdu.headers.getOctet(PduHeaders.RESPONSE_STATUS) != 128) {
			int responseStatus = sendConfPdu.headers.getOctet(PduHeaders.RESPONSE_STATUS);
			Displayable responseText = sendConfPdu.headers.getEncodedText(PduHeaders.RESPONSE_TEXT);
			String text = responseText == null ? null : responseText.getString();
			SendError error = new SendError(SendError.Source.PDU, responseStatus, text);
			writeDebugFile("sendreq.raw", pendingMessage.pdu);
			writeDebugFile("sendconf.raw", rawResponse);
			writeDebugFile("sendconf-status.raw", error.toString().getBytes());
			throw new ErrorWrapperException(error);
		} else {
			try {
				String messageId = Logger2.asString(sendConfPdu.headers.getTextBytes(PduHeaders.MESSAGE_ID));
				Logger2.debug("Txtr:mms", "%s: got M-Send.conf, saving SMSC message id %s", this, messageId);
				mmsSender.setMessageBodyForUri(uri, messageId);
				// Both non-empty branches acknowledge the last delivery attempt; with a single
				// attempt, index 0 is also the last index.
				if (pendingMessage.deliveryInfo.size() == 1) {
					pendingMessage.deliveryInfo.get(0).markAcknowledged(0);
				} else if (pendingMessage.deliveryInfo.size() > 1) {
					DeliveryAttempt lastAttempt = pendingMessage.deliveryInfo.get(pendingMessage.deliveryInfo.size() - 1);
					lastAttempt.markAcknowledged(0);
				} else {
					Logger2.debug("Txtr:mms", "%s: error updating sent MMS - perhaps it has been deleted", this);
				}

				// The flag is true only when the sent-sound preference is on and the ringer is not
				// silent.
				SoundPlayer2.getInstance().playSentSound(
						!(!AppPreferences.getInstance().playSentSoundPref.isOn() || SoundPlayer2.getInstance().isRingerSilent())
				);

				if (!pendingMessage.status.isTextMessage()) {
					SyncManager.getInstance().queueSync("im", pendingMessage.id, null, false);
					SyncManager.getInstance().requestProcessQueued();
				}

				// Returns 1022 while any delivery attempt is incomplete, which makes
				// progressQueueEntry queue another pass. Returns 0 when all are complete, which
				// gets the entry deleted. Any exception in this block becomes send_problem_after.
				return !pendingMessage.deliveryInfo.allComplete() ? 1022 : 0;
			} catch (Exception e) {
				Logger2.debug("Txtr:mms", "%s: error occurred after sending message successfully%s", this, e);
				throw new ErrorWrapperException(SendError.fromMessage(getString(R.string.send_problem_after)));
			}
		}
	}

	/**
	 * Does nothing unless file logging is enabled. A missing SD card is raised as an IOException
	 * and only logged, so no failure here reaches the caller, and null content is written as a
	 * placeholder text.
	 */
	public void writeDebugFile(String name, byte[] content) {
		if (FileLogger.getInstance().enabled) {
			try {
				if (!CommonUtils2.isSdCardMounted()) {
					throw new IOException("SD card not mounted");
				}
				if (content == null) {
					content = "Content is null".getBytes();
				}
				File file = FileUtils.resolveStorageFile(FileUtils.debugDir, name, "application/octet-stream");
				FileUtils.ensureDirectory(file.getParentFile());
				FileUtils.writeBytes(file, content);
				Logger2.debug("Txtr:mms", "%s: wrote " + name + " to SD card", this);
			} catch (IOException e) {
				Logger2.debug("Txtr:mms", "%s: can't write %s to SD card with content%s%s", this, name, content, e);
			}
		}
	}


	/**
	 * Store the retrieved MMS
	 *
	 * @param uri   the uri of the message to download
	 * @param entry the message queue entry
	 * @return the new state of the queue entry
	 */
	public int downloadMms(Uri uri, PendingMessage entry) {
		MmsPduWrapper pdu;
		try {
			pdu = entry.getParsedPdu();
		} catch (Exception e) {
			Logger2.error("Txtr:mms", "%s: Failed to pass RetrieveConf PDU", new Object[0]);
			throw new TransientRetrieveException();
		}
		if (!(pdu instanceof PduMessage)) {
			Logger2.debug("Txtr:mms", "%s: try again, becausing expected RetrieveConf but got %s: %s", this, (pdu instanceof ProtoRequest ? "NotificationInd" : pdu), pdu);
			throw new TransientRetrieveException();
		}
		PduMessage rconf = (PduMessage) pdu;
		if (192 <= rconf.getStatus() && rconf.getStatus() <= 223) { // Transient Error
			Logger2.warn("Txtr:mms", "%s: transient error retrieving MMS, status: %d", this, rconf.getStatus());
			throw new TransientRetrieveException();
		} else if (224 <= rconf.getStatus() && rconf.getStatus() <= 255) { // Permanent Error
			Logger2.error("Txtr:mms", "%s: permanent error retrieving MMS, status: %d", this, rconf.getStatus());
			throw new ErrorWrapperException();
		}
		pduStore.processRetrieved(uri, rconf, entry.contentType, entry.retryCount);
		Item message = messageQueue.getMessage(uri);

		// If the stored message cannot be loaded back, the result is still 80, and the gallery
		// save and the event dispatch are skipped.
		if (message == null) {
			return 80;
		}

		// Save image parts to the gallery if enabled for the contact
		if (MessageDatabase.getInstance().getContactFor(message.participants).saveMmsToGallery.isOn()
				&& App.app.havePermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
			for (AttachmentData part : message.parts) {
				if (ContentType.isSavableMedia(part.contentType)) {
					try {
						Logger2.debug("Txtr:mms", "%s: saving part %s to gallery", this, part);
						SystemIntents.instance.saveImages(context, ((UriProvider) part.data).getUri(), false);
					} catch (ActionErrorException e) {
						e.show(context);
					} catch (Exception e) {
						Logger3.warn("Txtr:app", "%s: save to gallery failed%s", this, e);
					}
				}
			}
		}
		AdEventDispatcher.getInstance().dispatch(message, (AdEventDispatcher.Callback) null);
		return 80;
	}

	/**
	 * Activity.RESULT_OK is -1 and is checked first, so a result code of 0 reads as MMS_OK.
	 */
	public final String getResultCodeName(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			return "OK";
		} else if (resultCode == 0) {
			return "MMS_OK";
		} else if (resultCode == SmsManager.MMS_ERROR_UNSPECIFIED) {
			return "MMS_ERROR_UNSPECIFIED";
		} else if (resultCode == SmsManager.MMS_ERROR_INVALID_APN) {
			return "MMS_ERROR_INVALID_APN";
		} else if (resultCode == SmsManager.MMS_ERROR_UNABLE_CONNECT_MMS) {
			return "MMS_ERROR_UNABLE_CONNECT_MMS";
		} else if (resultCode == SmsManager.MMS_ERROR_HTTP_FAILURE) {
			return "MMS_ERROR_HTTP_FAILURE";
		} else if (resultCode == SmsManager.MMS_ERROR_IO_ERROR) {
			return "MMS_ERROR_IO_ERROR";
		} else if (resultCode == SmsManager.MMS_ERROR_RETRY) {
			return "MMS_ERROR_RETRY";
		} else if (resultCode == SmsManager.MMS_ERROR_CONFIGURATION_ERROR) {
			return "MMS_ERROR_CONFIGURATION_ERROR";
		} else if (resultCode == SmsManager.MMS_ERROR_NO_DATA_NETWORK) {
			return "MMS_ERROR_NO_DATA_NETWORK";
		} else {
			return "MMS UNKNOWN ERROR: " + resultCode;
		}
	}

	/**
	 * Carrier configuration is read only on API 21 and later; older devices get an empty Bundle.
	 */
	public ImageLimits getCarrierConfig() {
		Bundle bundle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				? SmsManager.getDefault().getCarrierConfigValues()
				: new Bundle();
		return new ImageLimits(bundle);
	}

	/**
	 * Example: a preference of 0 becomes 4000000, and a phone limit of 300000 is raised to the
	 * floor of 1048576. The result is min(4000000, 1048576) = 1048576.
	 */
	public int getMaxMessageSize() {
		int mmsSizeLimit = AppPreferences.getInstance().mmsSendSizeLimitPref.get();
		if (mmsSizeLimit == 0) mmsSizeLimit = 4000000;

		return Math.min(mmsSizeLimit,
				Math.max(PhoneNumberHelper.getInstance().getMaxMessageSize(), 1048576)
		);
	}

	/**
	 * Keeps a 4000-byte margin below the maximum; with the example above this gives 1044576.
	 */
	public int getSafeMessageSize() {
		return getMaxMessageSize() - 4000;
	}

	public MmsTransaction getDefaultTransactor() {
		return defaultTransactor;
	}

	/**
	 * Lists the ".raw" files written by writeDebugFile. File.listFiles returns null when the
	 * directory cannot be listed.
	 */
	public File[] listRawFiles() {
		return FileUtils.getStorageDir(FileUtils.debugDir).listFiles((dir, filename) -> filename.endsWith(".raw"));
	}

	public final TransactionHandler getTransactor(RecipientList participants) {
		return (participants != null && participants.isTextMessage())
				? sendTransactor
				: (AppPreferences.getInstance().mmsApiPref.isEnabled()
				? retrieveTransactor
				: defaultTransactor);
	}

	/**
	 * Every action runs under lock, so actions never overlap. An unknown action throws
	 * IllegalArgumentException, which is logged like any other RuntimeException and rethrown.
	 */
	public void dispatchAction(Intent intent) {
		synchronized (lock) {
			IntentArgs intentArgs = new IntentArgs(intent);
			final String action = intentArgs.getAction();

			try {
				if ("onWapPush".equals(action)) {
					handleWapPushIntent(intentArgs);
				} else if ("progressAllPending".equals(action)) {
					progressAllPending();
				} else if ("retryQueuedDownloads".equals(action)) {
					retryQueuedDownloads();
				} else if ("retrySend".equals(action)) {
					// A retry for a URI whose message no longer exists is silently ignored.
					Uri uri = intentArgs.getUri();
					Item message = messageQueue.getMessage(uri);
					if (message != null) {
						List<Item> messages = new ArrayList<>(1);
						messages.add(message);
						retryAndQueue(messages);
					}
				} else if ("deleteQueuedDownloads".equals(action)) {
					deleteQueuedDownloads();
				} else if ("mmsSentNotifyRespNative".equals(action)) {
					onMmsSentNotifyResp(intentArgs);
				} else if ("mmsSentNative".equals(action)) {
					onMmsSentResult(intentArgs);
				} else if ("mmsDownloadedNative".equals(action)) {
					onMmsDownloaded(intentArgs);
				} else {
					throw new IllegalArgumentException("Unknown action in intent: " +
							CommonUtils2.describe(intent));
				}
			} catch (RuntimeException e) {
				Logger2.debug("Txtr:mms", "%s: error during action: %s%s", this, action, e);
				throw e;
			}
		}
	}

	/**
	 * @return True if airplane mode is on.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public boolean isAirplaneModeOn() {
		// Reads the setting from Settings.System before API 17 and from Settings.Global from then
		// on; a missing value counts as off.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
				? Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0
				: Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	@Override
	public void sendText(RecipientList participants, String text) {
		Logger2.debug("Txtr:mms", "%s: initiateSending(%s, %s)", this, participants, text);
		AttachmentData part = new AttachmentData();
		part.contentType = "text/plain";
		part.data = new ByteArrayDataSource(text.getBytes());
		Item message = new Item();
		message.participants = participants;
		message.parts.add(part);
		message.subId = MessageDatabase.getInstance().getMessageType(participants);
		if (message.subId == -1) {
			message.subId = SubscriptionHelper.getInstance().getDefaultSubscriptionId();
		}
		Logger2.debug("Txtr:mms", "%s: initiateSending(%s)", this, message);
		// The message is stamped before queueing. A scheduled message only refreshes the alarm,
		// others start a progress pass, and the started event is posted in both cases.
		message.kind = 1;
		message.timestamp = System.currentTimeMillis();
		message.direction = 1;
		message.isVisible = false;
		mmsSender.queueSendEntries(message);
		if (message.isScheduled()) {
			ScheduledSendHandler.getInstance().requestAlarmUpdate();
		} else {
			enqueueProgressAll();
		}
		App.getBus().post(new SendStartedEvent(message));
	}

	@Override
	public void sendNow(Item message) {
		Logger2.debug("Txtr:mms", "%s: initiateSending(%s)", this, message);
		message.kind = 1;
		message.timestamp = System.currentTimeMillis();
		message.direction = 1;
		message.isVisible = false;
		mmsSender.queueSendEntries(message);
		if (message.isScheduled()) {
			ScheduledSendHandler.getInstance().requestAlarmUpdate();
		} else {
			enqueueProgressAll();
		}
		App.getBus().post(new SendStartedEvent(message));
	}

	@Override
	public void sendScheduled(Item message) {
		Logger2.debug("Txtr:mms", "%s: sendScheduled(%s)", this, message);
		// Stores the message as a queued MMS and then starts a progress pass through the job
		// service.
		MessageDatabase.getInstance().queueMmsMessage(message);
		enqueueProgressAll();
	}

	public void retryAndQueue(List<Item> messages) {
		Logger2.debug("Txtr:mms", "%s: retryAndQueue(%s)", this, messages);
		List<Uri> retryMessagesUris = mmsSender.markForSending(messages);
		for (Uri uri : retryMessagesUris) {
			AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
			long rowId = mmsSender.queueId(uri);
			// Adds the negated row id of each retried entry to the dispatcher counter; for
			// example, row 42 adds -42.
			dispatcher.counter.add(-(int) rowId);
		}
		enqueueProgressAll();
	}

	/**
	 * Statuses 0 and 2 are always allowed. Any other status is allowed only for size-limited
	 * content types while the send-failed preference is off.
	 */
	public boolean isSendAllowed(String contentType, int status) {
		return status == 0 || status == 2 || (
				ContentType.isSizeLimited(contentType)
						&& !AppPreferences.getInstance().sendFailedPref.isOn());
	}

	public boolean isPartSendable(AttachmentData part) {
		return isSendAllowed(part.contentType, part.status);
	}


	/**
	 * Passing false does nothing; passing true schedules a progress pass 10 seconds later.
	 */
	public void scheduleProgressAllDelayed(boolean delayed) {
		if (delayed) {
			PlaybackManager.getInstance().forIntent(new Intent(context, SmsService3.serviceClass)
					.setAction("progressAllPending"))
					.scheduleIn(10000L);
		}
	}

	/**
	 * Long.MAX_VALUE means no pending send has a future time, and then no alarm is set. Example:
	 * rows due at now+5000 and now+60000 schedule the pass at now+5000.
	 */
	public void scheduleNextDelayedProgress() {
		long nextDelayedProgressAt = Long.MAX_VALUE;

		MessageCursor messages = MessageDatabase.getInstance().store.getPendingSendMessages();
		try {
			while (messages.cursor.moveToNext()) {
				// Entries whose flag in column 5 is set are skipped
				if ((messages.isNull(5) || !messages.getBoolean(5)) && messages.getLong(19) > System.currentTimeMillis()) {
					nextDelayedProgressAt = Math.min(messages.getLong(19), nextDelayedProgressAt);
				}
			}
		} finally {
			try {
				// The cursor is closed in finally, and close errors are ignored so they cannot
				// hide an exception from the loop.
				messages.cursor.close();
			} catch (Exception e) {
			}
		}
		if (nextDelayedProgressAt < Long.MAX_VALUE) {
			PlaybackManager.getInstance()
					.forIntent(new Intent(context, SmsService3.serviceClass)
							.setAction("progressAllPending"))
					.scheduleAt(nextDelayedProgressAt);

			Logger2.debug("Txtr:mms", "%s: scheduleProgressAllForNextDelayedEntry() - next scheduled alarm is at %s", this, dateFormat.format(new Date(nextDelayedProgressAt)));
		}
	}

	public void enqueueIntentAction(Intent intent) {
		final IntentBuilder builder = new IntentBuilder(context, MmsJobService.serviceClass, intent);
		builder.setAction(intent.getAction());
		ServiceStarter.start(builder);
	}

	public final void onMmsSentNotifyResp(IntentArgs intentArgs) {
		Uri uri = intentArgs.getUri();
		UriHolder.setUri(uri);
		try {
			Logger2.debug("Txtr:mms", "%s: mmsSentNotifyRespSystemHandler(%s): httpResult=%d, data=%s", this, intentArgs, intentArgs.getHttpStatus(), intentArgs.getData());
			PendingMessage entry = messageQueue.getEntry(uri);
			if (entry == null) {
				Logger2.debug("Txtr:mms", "%s: missing queue entry for %s", this, uri);
				return;
			}
			// Moves the entry to 90 whatever HTTP status was reported, then runs a progress pass
			// on this thread.
			progressToState(uri, entry, 90);
			sendProgressAllIntent();
		} finally {
			UriHolder.currentUri.remove();
		}
	}

	public final void onMmsSentResult(IntentArgs intentArgs) {
		// Shares the instance monitor with the synchronized methods such as progressToState and
		// sendMessage. An early return inside this block also skips the progress pass at the end.
		synchronized (this) {
			Uri uri = intentArgs.getUri();
			UriHolder.setUri(uri);
			try {
				Logger2.debug("Txtr:mms", "%s: mmsSentSystemHandler(%s): httpResult=%d, data=%s", this, intentArgs, intentArgs.getHttpStatus(), intentArgs.getData());

				PendingMessage entry = messageQueue.getEntry(uri);
				if (entry == null) {
					Logger2.debug("Txtr:mms", "%s: missing queue entry for %s", this, uri);
					return;
				}
				// Results for entries that are no longer at 1025, the state the log calls
				// SENDING_WAIT, are ignored.
				if (entry.state != 1025) {
					Logger2.debug("Txtr:mms", "%s: queue entry for %s isn't at SENDING_WAIT state" +
							" but is instead at %s so we'll ignore this PendingIntent result", this, uri, Logger2.stateName(entry.state));
					return;
				}
				try {
					int newState = handleSendResponse(
							uri,
							entry,
							intentArgs.getHttpStatus(),
							intentArgs.getResultCode(),
							null,
							intentArgs.getMmsData(),
							false
					);
					progressToState(uri, entry, newState);
				} catch (Exception e) {
					Logger2.debug("Txtr:mms", "%s: error%s", this, e);
					errorHandler.handleFailure(uri, entry, e, getTransactor(null));
				}
			} finally {
				UriHolder.currentUri.remove();
			}
		}
		sendProgressAllIntent();
	}

	public final void onMmsDownloaded(IntentArgs intentArgs) {
		Uri uri = intentArgs.getUri();
		int resultCode = intentArgs.getResultCode();
		UriHolder.setUri(uri);

		try {
			Logger2.debug("Txtr:mms", "%s: mmsDownloadedSystemHandler(%s): resultCode=%s, httpResult=%d, data=%s",
					this, intentArgs, getResultCodeName(resultCode), intentArgs.getHttpStatus(), intentArgs.getData());

			PendingMessage entry = messageQueue.getEntry(uri);
			if (entry == null) {
				Logger2.debug("Txtr:mms", "%s: missing queue entry for %s", this, uri);
				return;
			}

			// Only entries at 85 or 86 accept a download result; a late or repeated callback for
			// any other state is ignored.
			if (entry.state != 85 && entry.state != 86) {
				Logger2.debug("Txtr:mms", "%s: queue entry for %s isn't at expected state" +
						" RECEIVED_M_DOWNLOADING_WAIT or RECEIVED_M_RETRY_DOWNLOADING_WAIT" +
						" it is at state %s" +
						" so we'll ignore this PendingIntent result", this, uri, Logger2.stateName(entry.state));
				return;
			}

			try {
				// The no-connection codes throw ExtendedBase, which is not a
				// TransientRetrieveException, so it takes the failure branch below.
				if (resultCode == SmsManager.MMS_ERROR_NO_DATA_NETWORK || resultCode == SmsManager.MMS_ERROR_UNABLE_CONNECT_MMS) {
					throw new ExtendedBase();
				}
				downloadMms(uri, entry);
				progressToState(uri, entry, 80);
				sendProgressAllIntent();
			} catch (Exception e) {
				// A transient carrier error at 85 retries the retrieval once, straight away. At
				// 86, or for any other error, the entry goes back to 90 and the failure handler
				// takes it.
				if (e instanceof TransientRetrieveException && entry.state == 85) {
					Logger2.debug("Txtr:mms", "%s: carrier has temporary failure, let's try again for the user%s", this, e);
					try {
						progressToState(uri, entry, retrieveTransactor.retrieveMessage(uri, entry));
					} catch (IOException retryFailed) {
						errorHandler.handleFailure(uri, entry, retryFailed, getTransactor(null));
					}
				} else {
					progressToState(uri, entry, 90);
					Logger2.debug("Txtr:mms", "%s: error%s", this, e);
					errorHandler.handleFailure(uri, entry, e, getTransactor(null));
				}
			}
		} finally {
			UriHolder.currentUri.remove();
		}
	}

	/**
	 * Change the state of the queue entry, and broadcast the progress
	 */
	public synchronized void progressToState(Uri uri, PendingMessage entry, int newState) {
		Logger2.debug("Txtr:mms", "%s: progressToState(%s)", this, Logger2.stateName(newState));
		entry.state = newState;
		messageQueue.updateState(uri, newState, entry);
	}

	/**
	 * Acknowledge receipt
	 */
	public final synchronized void maybeSendAcknowledgeInd(Uri uri, PendingMessage entry) throws IOException {
		Logger2.debug("Txtr:mms", "%s: maybeSendAcknowledgeInd(%s, %s)", this, uri, entry);
		try {
			int newState;
			byte[] transactionID = ((PduMessage) entry.getParsedPdu()).headers.getTextBytes(PduHeaders.TRANSACTION_ID);

			if (transactionID == null) {
				Logger2.debug("Txtr:mms", "%s: M-Acknowledge.ind not required", this);
				newState = 0;
			} else {
				newState = getTransactor(null).sendAcknowledge(uri, entry, transactionID);
			}
			progressToState(uri, entry, newState);
		} finally {
			Logger2.debug("Txtr:mms", "%s: done maybeSendAcknowledgeInd(%s, %s)", this, uri, entry);
		}
	}

	/**
	 * Reschedules pending downloads and fails sends that were in progress.
	 */
	public void onBoot() {
		Logger2.debug("Txtr:mms", "%s: didBoot()", this);
		if (messageQueue.findUris(pendingFilter).size() > 0) {
			PlaybackManager.getInstance().forIntent(errorHandler.getRetryIntent()).scheduleAt(errorHandler.getRetryTime());
		}
		for (Uri uri : messageQueue.findUris(sendingFilter)) {
			UriHolder.setUri(uri);
			try {
				Logger2.debug("Txtr:mms", "%s: failing in progress send", this);
				errorHandler.updateSendState(uri, (SendError) null);
			} finally {
				UriHolder.currentUri.remove();
			}
		}
	}
}
