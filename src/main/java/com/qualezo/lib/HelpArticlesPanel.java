package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.settings.sections.support.help.ContactUsActivity;

/**
 * The help panel of the support screen: a search over the help articles (fetched from the support
 * server once a day and searched on the device, all of them while the search field is empty) and a
 * button that opens the contact form. The articles the user marked are kept in the "uvla" id set.
 */
public class HelpArticlesPanel extends BasePresenter implements View.OnClickListener {
    /** The search field and result list. */
    public SupportSearchView ideaAdapter;
    /** Fetches and searches the articles on its own thread. */
    public HelpArticleSearcher ideaView;
    public View contactButton;

    public HelpArticlesPanel(Context context) {
        super(context);
    }

    /** Binds the panel's views (search field, list, progress, contact button) and lists every article. */
    public void attach(ViewWrapper panel) {
        ideaView = new HelpArticleSearcher();
        ideaAdapter = new SupportSearchView(context);
        ideaAdapter.initView(panel, null, ideaView, AppPreferences.getInstance().voiceLoginAttemptsPref);
        ideaAdapter.initSearchView(R.string.settings_support_help_search_hint);
        contactButton = panel.getView().findViewById(R.id.support_contact_us_button);
        contactButton.setOnClickListener(this);
        ideaView.onEntryChanged("", 0, true);
    }

    @Override
    public void onClick(View v) {
        if (v == contactButton) {
            context.startActivity(ContactUsActivity.createIntent(context));
        }
    }
}
