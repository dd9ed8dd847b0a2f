package com.qualezo.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the signature of one conversation: "no signature" or one of the written
 * signatures. The conversation's recipients come in the arguments as bytes under "contacts"; the
 * choice is stored in their settings, which tells the send area to show it.
 */
public class SignatureDialog extends CommonDialogFragment {
    public RecipientList recipients;

    /** Same as setArguments. */
    public void setArgs(Bundle args) {
        setArguments(args);
    }

    public void show(Activity host) {
        show((FragmentActivity) host);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recipients = Logger2.fromBytes(getArguments().getByteArray("contacts"));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        setTitleResource(R.string.signature_dialog_title);
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        DbSyncer signatures = MessageDatabase.getInstance().syncer;
        // The entities start with the "no signature" entry.
        List<EntityRef> choices = new ArrayList<>(signatures.getEntities());
        int padding = DensityUtil.dpToPx(16);
        for (final EntityRef choice : choices) {
            TextView row = new TextView(inflater.getContext());
            row.setText(choice.label);
            row.setPadding(padding, padding, padding, padding);
            setOnClickAndDismiss(row, v -> choose(choice.id));
            list.addView(row);
        }
        return list;
    }

    /** Stores the signature (-1 for none) as the conversation's own. */
    public final void choose(long signatureId) {
        if (recipients == null) {
            return;
        }
        SettingKeys settings = MessageDatabase.getInstance().getContactFor(recipients);
        settings.signature.set(signatureId);
        settings.apply();
        settings.notifyChanged();
    }
}
