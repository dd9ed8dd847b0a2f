/*
 * Settings row for the message limit, a MessageLimit with an overall and a per-conversation count
 * in which Integer.MAX_VALUE means no limit. Tapping the row opens MessageLimitDialog. When a
 * LimitChangedEvent arrives, a WeakCallbackTask with this object as its callback is posted to the
 * database handler. compute counts messages for the selected recipients, and onResult stores that
 * Integer in limitCount. The bound row shows both limits, plus an apply button while limitCount is
 * positive.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.util.ViewUtil;

public class MessageLimitPreference extends BasePreference<BooleanSetting<MessageLimit>> implements ResultListener2, EventRow, WeakCallbackTask.Callback {
  public BaseButton applyButton;
  public TextView valueTextView;
  public final PresenterHolder limitAdapter;
  /**
   * Positive values show the apply button; a click on it resets the count to 0.
   */
  public int limitCount;

  public MessageLimitPreference(PreferenceScreen screen, RecordList adapter) {
    super(screen, new BooleanSetting<MessageLimit>(adapter.get(
        SettingKeys.Setting.MESSAGE_LIMIT)));
    limitAdapter = new PresenterHolder<>(adapter);

    setTitleRes(R.string.settings_message_limit_title);

    // The cast selects the ResultListener2 overload, so onResult(BasePreference) is this
    // preference's result callback.
    setResultListener((ResultListener2) this);
  }

  @Override
  public Object compute(Object context) {
    RecipientList list = (RecipientList) context;
    return MessageDatabase.getInstance().countMessages(list);
  }

  public boolean initialized;

  @Override
  public void bindView(View view) {
    // Views are inflated and wired on the first bind only; later binds just refresh the text.
    if (!initialized) {
      initialized = true;

      valueTextView = (TextView) inflateInto(view, R.id.title_row_holder, R.layout.settings_preference_value_text);

      View container = inflateInto(view, R.id.summary_widget_frame, R.layout.settings_message_limit_apply_now);
      applyButton = (BaseButton) container.findViewById(com.facebook.R.drawable.abc_spinner_mtrl_am_alpha);
      applyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          // Deletion runs on its own thread so the click does not wait on the database.
          new Thread(() -> MessageDatabase.getInstance().autoDeleteOldMessages(), "AutoDeleteMessages").start();

          // The shown count is capped at 1000 with a plus sign: limitCount 2500 shows the
          // formatted 1000 plus "+", while 40 shows 40.
          boolean more = limitCount > 1000;
          int count = more ? 1000 : limitCount;

          String countText = CommonUtils2.getNumberFormat().format(count) + (more ? "+" : "");

          ErrorDialog dialog = new ErrorDialog(context);
          // The quantity string picks the singular or plural form from count and inserts
          // countText.
          dialog.setMessage(Logger2.getQuantityString(context,
              R.string.settings_message_limit_apply_now_toast_1_message,
              R.string.settings_message_limit_apply_now_toast_n_messages,
              count, countText));
          dialog.duration = 1;
          dialog.show();

          // Resetting the count hides the apply button in the refresh below.
          limitCount = 0;

          refreshSummary();
        }
      });
    }
    refreshSummary();
  }

  @Override
  public void updateSummary() {
    if (((BooleanSetting) setting).hasConflict()) {
      summary = getString(R.string.settings_conflict);
    } else if (isKeepingAllMessages()) {
      summary = getString(R.string.settings_message_limit_summary_keep_all);
    } else {
      RecipientList list = ((SelectorHost) context).getSelection().getRecipients();
      // A single recipient in a list that is not enabled counts as the current conversation.
      boolean isThisConvo = !list.isEnabled() && list.size() == 1;

      boolean isKeepingLessThanAllMsgsOverall = ((MessageLimit) ((BooleanSetting) setting).get()).overall != Integer.MAX_VALUE;
      boolean isKeepingLessThanAllMsgsThisConvo = ((MessageLimit) ((BooleanSetting) setting).get()).perConvo != Integer.MAX_VALUE;

      int id;
      // The six branches pair the scope (this conversation or all) with which of the two limits is
      // finite; both unlimited is handled above by isKeepingAllMessages.
      if (!isThisConvo && isKeepingLessThanAllMsgsOverall && !isKeepingLessThanAllMsgsThisConvo) {
        id = R.string.settings_message_limit_summary_keep_num_and_all_per_convo;
      } else if (!isThisConvo && !isKeepingLessThanAllMsgsOverall && isKeepingLessThanAllMsgsThisConvo) {
        id = R.string.settings_message_limit_summary_keep_all_and_num_per_convo;
      } else if (!isThisConvo && isKeepingLessThanAllMsgsOverall && isKeepingLessThanAllMsgsThisConvo) {
        id = R.string.settings_message_limit_summary_keep_num_and_num_per_convo;
      } else if (isThisConvo && isKeepingLessThanAllMsgsOverall && !isKeepingLessThanAllMsgsThisConvo) {
        id = R.string.settings_message_limit_summary_keep_num_and_all_for_this_convo;
      } else if (isThisConvo && !isKeepingLessThanAllMsgsOverall && isKeepingLessThanAllMsgsThisConvo) {
        id = R.string.settings_message_limit_summary_keep_all_and_num_for_this_convo;
      } else if (isThisConvo && isKeepingLessThanAllMsgsOverall && isKeepingLessThanAllMsgsThisConvo) {
        id = R.string.settings_message_limit_summary_keep_num_and_num_for_this_convo;
      } else {
        id = 0;
      }
      // The overall limit and then the per-conversation limit are the format arguments.
      summary = getString(id,
          ((MessageLimit) ((BooleanSetting) setting).get()).overall,
          ((MessageLimit) ((BooleanSetting) setting).get()).perConvo);
    }
  }

  public final boolean isKeepingAllMessages() {
    return ((MessageLimit) ((BooleanSetting) setting).get()).overall == Integer.MAX_VALUE &&
        ((MessageLimit) ((BooleanSetting) setting).get()).perConvo == Integer.MAX_VALUE;
  }

  public final void refreshSummary() {
    // Until the first bindView there is no view to update.
    if (valueTextView == null) {
      return;
    }

    boolean hasCount = limitCount > 0;

    String summary = "";

    if (((BooleanSetting) setting).hasConflict()) {
      summary = "";
    } else if (isKeepingAllMessages()) {
      summary = getString(R.string.settings_message_limit_all_messages);
    } else {
      // With overall 5000 and per-conversation unlimited, this reads the formatted 5000, " / ",
      // then the all-messages label.
      summary = formatLimit(((MessageLimit) ((BooleanSetting) setting).get()).overall, R.string.settings_message_limit_all_messages)
          + " / "
          + formatLimit(((MessageLimit) ((BooleanSetting) setting).get()).perConvo, R.string.settings_message_limit_all_messages);
    }

    valueTextView.setText(summary);

    // The apply button shows only when a positive count is known.
    applyButton.setViewVisible(hasCount);

    // Padding is tightened while the button is visible so it fits beside the value text.
    ViewUtil.setPaddingRight(view, hasCount ? DensityUtil.dpToPx(8) : DensityUtil.dpToPx(16));
    ViewUtil.setPaddingRight(valueTextView, hasCount ? DensityUtil.dpToPx(8) : 0);
  }

  @Override
  public void onResult(Object context, Object resultData) {
    RecipientList list = (RecipientList) context;
    // resultData must be an Integer; null would fail when unboxed.
    limitCount = (Integer) resultData;

    refreshSummary();
  }

  @Override
  public void onResult(BasePreference sender) {
    new MessageLimitDialog().show(context);
  }

  @Override
  public void onEvent(Object event) {
    if (event instanceof MessageLimitDialog.LimitChangedEvent) {
      // With no limit nothing is counted, so the count is cleared directly instead of querying the
      // database.
      if (isKeepingAllMessages()) {
        limitCount = 0;
        refreshSummary();
      } else {
        MessageDatabase db = MessageDatabase.getInstance();
        RecipientList list = limitAdapter.get();
        db.handler.post(new WeakCallbackTask<>(this, list));
      }
    }
  }

  public final CharSequence formatLimit(int limit, int allMessagesRes) {
    // Integer.MAX_VALUE marks no limit and is shown as the given label instead of a number.
    if (limit == Integer.MAX_VALUE) {
      return getString(allMessagesRes);
    }
    return CommonUtils2.getNumberFormat().format(limit);
  }
}
