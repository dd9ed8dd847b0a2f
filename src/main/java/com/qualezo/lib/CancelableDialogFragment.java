/*
 * Shows a caller-supplied Dialog by adding the fragment in a plain transaction, and forwards
 * cancellation to an optional listener.
 */
package com.qualezo.lib;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class CancelableDialogFragment extends BaseDialogFragment {

	public Dialog dialog = null;
	public DialogInterface.OnCancelListener cancelListener = null;

	@Override
	public void show(FragmentManager2 manager, String tag) {
		dismissed = false;
		shownByMe = true;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commit();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (dialog == null) {
			// With no Dialog set, clearing showsDialog lets the null return stand without any
			// dialog being shown.
			showsDialog = false;
		}
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

}
