/*
 * Presenter for a screen where the user records a vibration pattern by pressing a touch control.
 * bindViews wires the touch handler with its texts and icons, hooks up the stop, start-again and
 * save buttons, and registers on the event bus; unregisterBus undoes that registration. Clicks
 * move the handler between states, and panel visibility follows the handler's pressed, locked and
 * sending flags. Saving turns the recorded press intervals into a timing array and opens the
 * pattern editor, whose saved event triggers a back press.
 */
package com.qualezo.lib;

import android.view.View;

import com.facebook.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.main.App;

public class RecordingPanel extends BasePresenter implements View.OnClickListener, FloatifyTouchHandler.Listener {
	public BaseLinearLayout playbackPanel;
	public View stopButton;
	public BaseLinearLayout recordPanel;
	public View saveButton;
	public View startAgainButton;
	/**
	 * Owns the recording state. updateVisibility and onClick read it, so bindViews must run before
	 * either.
	 */
	public FloatifyTouchHandler presenter;

	public RecordingPanel(ThemedActivity activity) {
		super(activity);
	}

	public void bindViews(ViewWrapper view) {
		this.contentView = view;
		playbackPanel = (BaseLinearLayout) contentView.findViewById(R.drawable.com_facebook_button_login_silver_background);
		recordPanel = (BaseLinearLayout) contentView.findViewById(R.drawable.com_facebook_button_login_logo);

		presenter = new FloatifyTouchHandler((ThemedActivity) getActivity());
		ViewWrapper control = (ViewWrapper) contentView.findViewById(com.cung.gintext.hollow.R.id.vibrateControl);
		presenter.contentView = control;
		presenter.listener = this;
		// The background drawable is built around the same handler and stored on it.
		control.setBackgroundDrawable(presenter.drawable = new RecordingBackground(presenter));
		control.setOnTouchListener(presenter);
		presenter.idleText = (BaseTextView) control.findViewById(com.cung.gintext.hollow.R.id.tapToRecord);
		presenter.pressText = (BaseTextView) control.findViewById(com.cung.gintext.hollow.R.id.tapToVibrate);
		presenter.releaseText = (BaseTextView) control.findViewById(com.cung.gintext.hollow.R.id.tapToVibrate2);
		presenter.stopIcon = (BaseImageView) control.findViewById(com.cung.gintext.hollow.R.id.playButton);
		presenter.sendIcon = (BaseImageView) control.findViewById(com.cung.gintext.hollow.R.id.pauseButton);
		// Called only after every text and icon is assigned, so the handler has all its views.
		presenter.updateViews();
		stopButton = contentView.findViewById(com.cung.gintext.hollow.R.id.stopButton);
		stopButton.setOnClickListener(this);
		startAgainButton = contentView.findViewById(com.cung.gintext.hollow.R.id.startAgainButton);
		startAgainButton.setOnClickListener(this);
		saveButton = contentView.findViewById(com.cung.gintext.hollow.R.id.saveButton);
		saveButton.setOnClickListener(this);
		
		// Sets the initial panel visibility before any touch occurs.
		updateVisibility();

		App.getBus().register(this, false, 0);
	}

	@Override
	public void onFinished() {
		updateVisibility();
	}

	@Override
	public void onClick(View v) {
		if (v == stopButton) {
			// Stop and save request state 2, and start-again requests state 1. updateVisibility at
			// the end of onClick then re-reads the handler's flags.
			presenter.setState(2);
		} else if (v == startAgainButton) {
			presenter.setState(1);
		} else if (v == saveButton) {
			presenter.setState(2);
			presenter.setState(2);
			ThemedActivity activity = (ThemedActivity) getActivity();
			IntervalTracker recording = presenter.pressTracker;
			int size = recording.count();
			// The array alternates the gap before each press with that press's length, counted
			// from time 0. For example, presses at 100–300 and 500–600 give {100, 200, 200, 100}.
			long[] pattern = new long[size * 2];
			long lastEnd = 0L;
			for (int i = 0; i < size; i++) {
				IntervalTracker.Interval segment = recording.get(i);
				int index = i * 2;
				// Gap since the previous segment, followed by this segment's duration
				pattern[index] = segment.startTime - lastEnd;
				lastEnd = segment.endTime;
				pattern[index + 1] = lastEnd - segment.startTime;
			}
			VibratePatternEditDialog.show(activity, -1L, null, pattern);
		}
		updateVisibility();
	}

	public void onEventMainThread(VibratePatternEditDialog.SavedEvent e) {
		// Once the editor reports a save, a back press leaves this screen.
		getActivity().onBackPressed();
	}

	public final void updateVisibility() {
		playbackPanel.setViewVisibleAnimated(presenter.isPressed());
		recordPanel.setViewVisibleAnimated(presenter.isLocked() || presenter.isSending());
	}

	/**
	 * Besides leaving the bus, this requests state 2 from the handler, the same state the stop
	 * button uses.
	 */
	public void unregisterBus() {
		App.getBus().unregister(this);
		presenter.setState(2);
		presenter.setState(2);
	}
}
