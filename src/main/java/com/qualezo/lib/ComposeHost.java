package com.qualezo.lib;

/**
 * Draft, sending and refresh operations a compose screen's host provides.
 */
public interface ComposeHost extends ComposeBase {

  CharSequence applyTemplate(CharSequence text, String phoneScrubbed);

  void clearDraft();

  ItemProvider getPreferences();

  SendAreaPresenter getDraft();

  VoiceRecorder getRecipients();

  LazyWrapper getSettings();

  boolean isSending();

  long getThreadId();

  void refresh();

  void send();

  void setChangeListener(ScheduledMessage sm);
}
