package com.qualezo.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground;

/**
 * The support screen's page: two tabs, the help articles (with a way to contact us) and the
 * forum's ideas (searched on the server, voted on, and a button to post a new one). Both read the
 * support server; {@link #holder} keeps the two panels so the screen can stop them.
 */
public class SupportController extends BasePresenter implements View.OnClickListener {
    public final ThemedActivity activity;
    public final SupportPanels holder = new SupportPanels();
    public View page;
    public View helpTab;
    public View ideasTab;
    public View helpPanel;
    public View ideasPanel;

    public SupportController(ThemedActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /** Puts the page into the screen's main frame (or the given view) and opens the help tab. */
    public void attach(ViewGroup container) {
        ViewGroup frame = container.findViewById(R.id.main);
        if (frame == null) {
            frame = container;
        }
        page = LayoutInflater.from(activity).inflate(R.layout.settings_support_page, frame, false);
        frame.addView(page);
        helpTab = page.findViewById(R.id.support_help_tab);
        ideasTab = page.findViewById(R.id.support_ideas_tab);
        helpPanel = page.findViewById(R.id.support_help_panel);
        ideasPanel = page.findViewById(R.id.support_ideas_panel);
        helpTab.setOnClickListener(this);
        ideasTab.setOnClickListener(this);

        HelpArticlesPanel help = new HelpArticlesPanel(activity);
        help.attach((ViewWrapper) helpPanel);
        holder.ideaList = help;

        IdeaVoteHolder ideas = new IdeaVoteHolder(activity);
        ideas.ideaView = new SuggestionsFetcher();
        ideas.ideaAdapter = new SupportSearchView(activity);
        ideas.ideaAdapter.initView((ViewWrapper) ideasPanel, ideas, ideas.ideaView, AppPreferences.getInstance().voiceLoginIdPref);
        ideas.ideaAdapter.initSearchView(R.string.settings_support_ideas_search_hint);
        ideas.ideaAdapter.initFab(ideas, (FloatingActionButtonBackground) ideasPanel.findViewById(R.id.support_post_idea_fab), R.drawable.settings_fab_add);
        ideas.ideaView.onEntryChanged("", 0, true);
        holder.voteHolder = ideas;

        showHelp(true);
    }

    /** Shows the help panel, or the ideas panel when help is false. */
    public final void showHelp(boolean help) {
        helpPanel.setVisibility(help ? View.VISIBLE : View.GONE);
        ideasPanel.setVisibility(help ? View.GONE : View.VISIBLE);
        helpTab.setSelected(help);
        ideasTab.setSelected(!help);
    }

    @Override
    public void onClick(View v) {
        if (v == helpTab) {
            showHelp(true);
        } else if (v == ideasTab) {
            showHelp(false);
        }
    }
}
