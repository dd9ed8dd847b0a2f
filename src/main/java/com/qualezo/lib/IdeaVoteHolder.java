/*
 * Connects the support ideas list to posting and voting. The floating button launches
 * PostIdeaActivity through the activity's launcher. A vote dialog result sends a vote request for
 * the chosen idea, and a successful response toggles that idea in the list and adds the delta to
 * its vote count.
 */
package com.qualezo.lib;

import android.content.Context;

import com.qualezo.lib.ui.settings.sections.support.ideas.PostIdeaActivity;

public class IdeaVoteHolder extends BasePresenter implements SupportSearchView.OnFabClickListener, RequestDialog.ResultListener, ApiRequest.RequestListener {

    public SupportSearchView ideaAdapter;
    public SuggestionsFetcher ideaView;
    public ForumSuggestion currentIdea;
    public int voteDelta;

    public IdeaVoteHolder(ThemedActivity activity) {
        super(activity);
    }

    @Override
    public void onFinished(ApiRequest request, ApiResponse response) {
        if (response.isSuccess()) {
            ideaAdapter.toggleItemById(currentIdea.id);
            currentIdea.voteCount += voteDelta;
            ideaAdapter.refreshItem(currentIdea);
        }
    }

    @Override
    public void onFabClick() {
        ((ActivityLauncher) ResultRegistry.instance.getLauncher(activity)).launch(PostIdeaActivity.createIntent((Context) activity));
    }

    @Override
    public void onResult(RequestDialog dialog) {
        currentIdea = (ForumSuggestion) dialog.item;
        boolean isChecked = dialog.isChecked();
        // An idea that is already checked is unvoted with -1, otherwise it is voted with +1.
        // onFinished reuses this delta and currentIdea, so a second vote before the first finishes
        // replaces both.
        voteDelta = isChecked ? -1 : 1;
        RequestBuilder voteRequest = ForumSuggestion.createVoteRequest(currentIdea.topic.forum.id, currentIdea.id, voteDelta);
        voteRequest.context = activity;
        voteRequest.listeners.add(this);
        voteRequest.build().schedule(ideaView.handler);
    }
}
