package com.qualezo.lib;

/**
 * The two panels of the support screen: the help articles and the forum's ideas. The screen
 * stops both when it goes.
 */
public class SupportPanels {
    /** The help-article search. */
    public HelpArticlesPanel ideaList;
    /** The forum's ideas, which the user votes on or adds to. */
    public IdeaVoteHolder voteHolder;
}
