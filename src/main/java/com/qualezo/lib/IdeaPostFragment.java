/*
 * Drives a screen for proposing a new idea. setupView builds a search pager backed by a
 * SuggestionsFetcher, adds three hint rows and a footer button to its list, and wires the title
 * field, description field and next button. Typing in the title toggles the next button; pressing
 * it hands the title to the fetcher and hides the keyboard. The FooterListener callback onSubmit
 * posts title and description to the forum suggestions endpoint and onFinished reports the
 * outcome, while a confirmed RequestDialog triggers a vote through onResult. setupView must run
 * before any other callback, since it creates the fields they read.
 */
package com.qualezo.lib;

import android.app.Application;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class IdeaPostFragment extends BasePresenter implements TextWatcher, View.OnClickListener, RequestDialog.ResultListener, FooterButton.FooterListener, ApiRequest.RequestListener {

  public SupportSearchView pager;
  public BaseEditText titleField;
  public BaseEditText descriptionField;

  public BaseButton nextButton;

  public SuggestionsFetcher ideaApi;

  public IdeaPostFragment(ThemedActivity activity) {
    super(activity);
  }

  @Override
  public void onResult(RequestDialog dialog) {

    // The dialog's item must be a ForumSuggestion; any other item type makes this cast throw
    // ClassCastException.
    ForumSuggestion suggestion = (ForumSuggestion) dialog.item;
    SuggestionsFetcher ideaApi = this.ideaApi;
    long forumId = suggestion.topic.forum.id;
    long suggestionId = suggestion.id;
    // A suggestion already voted on sends -1 and an unvoted one sends +1.
    int delta = dialog.isVoted() ? -1 : 1;

        RequestBuilder builder = ForumSuggestion.createVoteRequest(forumId, suggestionId, delta);
        builder.context = activity;
        // The ideas screen's vote holder updates the voted row; onFinished is for the posted idea.
        IdeaVoteHolder voteHolder = new IdeaVoteHolder(activity);
        voteHolder.ideaAdapter = pager;
        voteHolder.currentIdea = suggestion;
        voteHolder.voteDelta = delta;
        builder.listeners.add(voteHolder);
        // The vote goes out on the same fetcher handler that onSubmit uses for new ideas.
        builder.build().schedule(ideaApi.handler);

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    updateNextButtonState();
  }

  /**
   * Builds the pager first, then the hint and footer rows in order FIRST to FOURTH, and only then
   * binds the form views found in container and sets the button's initial state.
   */
  public void setupView(ViewWrapper container) {

    Context context = this.context;
    pager = new SupportSearchView(context);
    ideaApi = new SuggestionsFetcher();
    AppPreferences appPreferences = AppPreferences.getInstance();
    pager.initView(container, this, ideaApi, appPreferences.voiceLoginIdPref);

    ViewFactory searchContainer = pager.getRecyclerView();
    // Each hint row inflates the same layout and differs only in its text and top padding.
    ViewWrapper firstHint = searchContainer.inflate(R.layout.settings_support_hint);
    BaseTextView hintText = ViewUtil.findView(firstHint, R.id.hintText);
    hintText.setText(R.string.settings_support_post_idea_first_hint);
    View hintContainer = ViewUtil.findView(firstHint, R.id.contact_us_hint_container);
    // The first and third hints have their container's top padding removed; the second keeps the
    // layout's padding.
    ViewUtil.setPaddingTop(hintContainer, 0);
    // Each row is registered with the pager under a HintType key, wrapped in a widget built on
    // this context.
    pager.addListener(new IdentifiedRequest(HintType.FIRST, new BaseWidget(context, firstHint)));

    searchContainer = pager.getRecyclerView();
    ViewWrapper postIdeaHint = searchContainer.inflate(R.layout.settings_support_hint);
    hintText = ViewUtil.findView(postIdeaHint, R.id.hintText);
    hintText.setText(R.string.settings_support_post_idea_post_idea_hint);
    pager.addListener(new IdentifiedRequest(HintType.SECOND, new BaseWidget(context, postIdeaHint)));

    searchContainer = pager.getRecyclerView();
    ViewWrapper proceedHint = searchContainer.inflate(R.layout.settings_support_hint);
    hintText = ViewUtil.findView(proceedHint, R.id.hintText);
    hintText.setText(R.string.settings_support_post_idea_proceed);
    hintContainer = ViewUtil.findView(proceedHint, R.id.contact_us_hint_container);
    ViewUtil.setPaddingTop(hintContainer, 0);
    pager.addListener(new IdentifiedRequest(HintType.THIRD, new BaseWidget(context, proceedHint)));

    ViewWrapper footerView = pager.getRecyclerView().inflate(R.layout.settings_support_footer_button);
    // The footer button gets this fragment as its FooterListener, which is the route into
    // onSubmit.
    pager.addListener(new IdentifiedRequest(HintType.FOURTH, new FooterButton(activity, footerView, this, R.string.settings_support_post_idea_footer_button)));

    titleField = ViewUtil.findView(container, R.id.ideaTitle);
    // Only the title gets a text watcher, so edits to the description never change the button
    // state.
    titleField.addTextChangedListener(this);

    descriptionField = ViewUtil.findView(container, R.id.ideaDescription);

    nextButton = ViewUtil.findView(container, R.id.nextButton);
    nextButton.setOnClickListener(this);
    // Sets the initial state, leaving the button disabled while the title is blank.
    updateNextButtonState();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.nextButton:
        // Checks the untrimmed text; the button itself is only enabled when the trimmed title is
        // non-empty.
        if (!TextUtils.isEmpty(titleField.getText())) {
          ideaApi.onEntryChanged(titleField.getText().toString(), 2, false);

          ThemedActivity activity = this.activity;
          // Hides the soft keyboard, using the activity's main layout view as the anchor.
          ViewUtil.hideKeyboard(activity, activity.getMainLayout().getView());
        }
        break;
    }
  }

  public final void updateNextButtonState() {
    // Trims first, so a title of only whitespace leaves the button disabled.
    String title = titleField.getText().toString().trim();
    nextButton.setEnabled(!TextUtils.isEmpty(title));
  }

  @Override
  public void onSubmit(Bindable model) {
    // The model argument is not read; both fields are read directly, trimmed, and sent even when
    // the description is empty.
    SuggestionsFetcher ideaAPI = ideaApi;
    String ideaTitle = titleField.getText().toString().trim();
    String ideaDescription = descriptionField.getText().toString().trim();
    HashMap<String, String> params = new HashMap<>();
    List<ApiRequest.RequestListener> callbackList = new ArrayList<>(1);
    // The forum id is fixed at 208555, giving the path api/v1/forums/208555/suggestions.json;
    // Locale.US keeps the digits ASCII under any device locale.
    String requestUrl = String.format(Locale.US, "api/v1/forums/%d/suggestions.json", 208555);
    params.put("suggestion[title]", ideaTitle);
    params.put("suggestion[text]", ideaDescription);
    // Each new idea is posted with one vote.
    params.put("suggestion[votes]", "" + 1);
    // This fragment is the request's only listener, so onFinished receives its outcome.
    callbackList.add(this);

    ThemedActivity activity = this.activity;
    ApiRequest request = new ApiRequest(requestUrl, "post", params, callbackList, activity, false, 0);
    request.schedule(ideaAPI.handler);
  }

  @Override
  public void onFinished(ApiRequest request, ApiResponse response) {
    // On success, shows a message built on the application context with duration 1, then refreshes
    // the activity's style; on failure, only calls Logger2.reportError, with no details of the
    // response.
    if (response.isSuccess()) {

    Application builder = App.app.appContext;
    ErrorDialog dialog = new ErrorDialog(builder);
    dialog.setMessage(R.string.settings_support_post_idea_idea_created);
    dialog.style = ErrorDialog.defaultStyle;
    dialog.duration = 1;
    dialog.show();
    activity.updateStyle();
    } else {
      Logger2.reportError();
    }
  }
}
