/*
 * Carries out the network steps of an MMS exchange: acknowledging, sending a deferred
 * notify-response, downloading a body and sending a request. Each step starts with connect, which
 * picks APN settings through loadSettings, asks the connection manager for a route unless Wi-Fi is
 * preferred, and then configures the HTTP client. Failures surface as exceptions. The HTTP client,
 * resolver and connection manager are created once in the constructor and shared by every call.
 * Each step logs on entry and again in a finally block on exit.
 */
package com.qualezo.lib;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * The client-side MMS transaction provider.
 */
public class MmsTransaction
        extends BaseComponent
        implements TransactionHandler {

  public MmsHttpClient mmsHttp;
  public ApnResolver apnResolver;
  public MmsConnectionManager connectionManager;
  public boolean settingsLoaded = false;

  public MmsTransaction(Context context) {
    super(context);

    mmsHttp = new MmsHttpClient(context);
    apnResolver = new ApnResolver(context);
    connectionManager = new MmsConnectionManager(context);
  }

  /**
   * Sends the acknowledgement PDU
   */
  @Override
  public int fetchInto(Uri uri, PendingMessage message, byte[] pdu) throws IOException {
    Logger2.log("Txtr:mms", "%s: sendAcknowledgeInd(%s, %s)", this, uri, message);

    try {
      connect();

      MmsPduWrapper sendPdu = new MmsSendPdu(18, pdu);

      // The body text is the phone number the helper returns for message.retryCount.
      String number = PhoneNumberHelper.getInstance().getPhoneNumber(
              message.retryCount);
      sendPdu.setBodyText(number);

      Logger2.log("Txtr:mms", "%s: sending acknowledgment PDU %s",
              this, sendPdu);

      byte[] mmsPdu = new PduEncoder(sendPdu).encode();
      // The second post argument is message.contentType only when content location is enabled in
      // MessagingPrefs; otherwise it is null.
      String userAgent = MessagingPrefs.getInstance().useContentLocation()
              ? message.contentType
              : null;

      // The response is discarded, and the post is given 200, 204 and 404 as its response codes.
      this.mmsHttp.post(mmsPdu, userAgent,
              new HttpRequestConfig.ResponseCodes(200, 204, 404));

    } finally {

      Logger2.log("Txtr:mms", "%s: done sendAcknowledgeInd(%s, %s)", this,
              uri, message);
    }

    // Returns 0 once the post completes. Any exception from connect or post propagates after the
    // finally block has logged.
    return 0;
  }

  /**
   * Sends the deferred notify-response PDU
   */
  @Override
  public int write(Uri uri, PendingMessage message) throws IOException {
    Logger2.log("Txtr:mms", "%s: sendDeferredNotifyRespInd(%s, %s)", this,
            uri, message);

    try {
      connect();

      ProtoRequest request = (ProtoRequest) message.getParsedPdu();

      NotifyRespPdu nrpp = new NotifyRespPdu(18, request.getSignature(), 131);

      this.mmsHttp.post(new PduEncoder(nrpp).encode(),
              MessagingPrefs.getInstance().useContentLocation()
                      ? request.getPayloadString()
                      : null,
              new HttpRequestConfig.ResponseCodes(200, 204));

      // Returns 90 here, where delete returns 80 and fetchInto returns 0.
      return 90;

    } finally {

      Logger2.log("Txtr:mms", "%s: done sendDeferredNotifyRespInd(%s, %s)", this,
              uri, message);
    }
  }

  /**
   * Downloads the MMS body
   */
  @Override
  public int delete(Uri uri, PendingMessage message) throws IOException {
    Logger2.log("Txtr:mms", "%s: downloadContent(%s, %s)", this,
            uri, message);

    try {
      connect();

      CachedBytes response = this.mmsHttp.download(
              message.contentType,
              new HttpRequestConfig.DownloadConfig());

      // The raw bytes are written to a debug file before they are handed on for processing.
      MmsTransactionManager.getInstance().writeDebugFile(
              "retrieveconf.raw", response.data);

      message.pdu = response.data;
      // parsedPdu is cleared so that it no longer pairs with the pdu bytes just replaced.
      message.parsedPdu = null;

      MmsTransactionManager.getInstance().downloadMms(uri,
              message);

      return 80;

    } finally {

      Logger2.log("Txtr:mms", "%s: done downloadContent(%s, %s)", this,
              uri, message);
    }
  }

  /**
   * Sends the request PDU, accepting a 502 response when the filter allows it
   */
  @Override
  public int fetch(Uri uri, PendingMessage message) throws IOException {
    Logger2.log("Txtr:mms", "%s: sendReq(%s, %s)", this,
            uri, message);

    // The flag records whether Wi-Fi was actually turned off. The finally block then turns it back
    // on only in that case, even when connect or post throws.
    boolean wifiTurnedOff = connectionManager.turnOffWifiForSend();
    try {
      connect();

      // The filter passes only when the status is 502 and storage.isAttMmsc() is true. Any other
      // status is not matched by it.
      ItemFilter retryProcessor = (statusCode, storage) -> {
        return statusCode == 502 &&
                storage.isAttMmsc();
      };
      // Posts to the MMSC address from the HTTP client's settings, with 200 and 413 listed
      // alongside the filter.
      CachedBytes response = this.mmsHttp.post(
              message.pdu,
              this.mmsHttp.settings.getMmsc(),
              new HttpRequestConfig.ResponseCodes(200, 413, retryProcessor));

      // The result code comes from handleSendResponse. It receives the response version and bytes
      // plus the connection's isAttMmsc flag, with -1 and null filling the other two arguments.
      return MmsTransactionManager.getInstance().handleSendResponse(uri, message,
              response.version, -1, null, response.data, this.mmsHttp.connection.isAttMmsc());

    } finally {
      if (wifiTurnedOff) {
        connectionManager.turnOnWifiAfterSend();
      }

      Logger2.log("Txtr:mms", "%s: done sendReq(%s, %s)", this,
              uri, message);
    }
  }

  public ApnList getApnSettings() {
    return apnResolver.findApn();
  }

  public final void connect() {
    // The flag is set before anything can throw, so it stays true even when connect fails.
    this.settingsLoaded = true;

    ApnList apns = loadSettings();

    // Unusable settings stop here, before any connection is requested.
    if (apns.isUnusable()) {
      Logger2.log("Txtr:mms",
              "%s: mmsc client doesn't have settings, so stop", this);

      throw new SettingsUnavailableException();
    }

    // A status left unset means that no mobile connection was asked for (Wi-Fi is preferred).
    MmsConnectionManager.ConnectionResult2 cr = connectionManager.isWifiPreferred()
            ? new MmsConnectionManager.ConnectionResult2() : connectionManager.use();

    // Two statuses end the call with different exceptions: CANT_CONNECT throws
    // AlternateAlertStyle, and the no-mobile-data status throws ExtendedBase. Any other status,
    // including an unset one, continues.
    if (cr.status == MmsConnectionManager.ConnectionResult2.Status2.CANT_CONNECT) {
      Logger2.log("Txtr:mms",
              "%s: can't connect, so stop", this);

      throw new AlternateAlertStyle();
    }

    if (cr.status == MmsConnectionManager.ConnectionResult2.Status2
            .CANT_CONNECT_MOBILE_DATA_NO_ENABLED) {
      Logger2.log("Txtr:mms",
              "%s: can't connect (no mobile data), so stop", this);

      throw new ExtendedBase();
    }

    SimpleConfig as = apns.findApnByName(cr.apnName);

    // selectedApnName changes only when the list holds an APN with the returned name. The log line
    // records which case occurred.
    if (as != null) {
      apns.selectedApnName = cr.apnName;
    }

    Logger2.log("Txtr:mms",
            "%s: selected APN '%s' (found by name=%b)",
            this, cr.apnName, as != null);

    // The HTTP client is configured last, so a post made by the four steps comes only after the
    // settings and the connection are resolved.
    this.mmsHttp.configure(connectionManager.connectivityManager, apns);
  }

  public ApnList loadSettings() {
    ApnList auto = this.apnResolver.findApn();

    ApnList manual = AppPreferences
            .getInstance().buildMmsSettings();
    boolean manualApnPref = AppPreferences.getInstance()
            .manualMmsApnPref.getValue();

    Logger2.log("Txtr:mms",
            "%s: loadSettings(): manual=%b, auto=%s, pref=%s",
            this.apnResolver, manualApnPref, auto, manual);

    // Both lists are always computed and logged first. The manual list wins when the preference is
    // on or the automatic one is unusable. For example, an unusable automatic list with the
    // preference off still returns the manual list.
    return (auto.isUnusable() || manualApnPref) ? manual : auto;
  }
}
