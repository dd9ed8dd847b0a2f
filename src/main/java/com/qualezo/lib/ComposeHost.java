package com.qualezo.lib;

/**
 * Draft, sending and refresh operations a compose screen's host provides.
 */
public interface ComposeHost extends ComposeBase {

  CharSequence applyTemplate(CharSequence text, String phoneScrubbed);

  void clearDraft();

  ItemProvider getPreferences();

  SendAreaPresenter getDraft();

  RecipientList getRecipients();

  VoiceRecorder getVoiceRecorder();

  /** Whether a message may be sent now (recipients are set and nothing else has the input). */
  boolean isReady();

  LazyWrapper getSettings();

  boolean isSending();

  long getThreadId();

  void refresh();

  void send();

  void setChangeListener(ScheduledMessage sm);
}
