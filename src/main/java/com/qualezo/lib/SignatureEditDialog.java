/*
 * A dialog for writing a signature, created with the signature id in its arguments under "sid",
 * where -1 means a new one. On OK, a non-blank text updates an existing signature or inserts a new
 * one, and a blank text deletes an existing one; a blank new signature is discarded. Updates and
 * inserts each post an event on the app bus with the affected id.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.main.App;

public class SignatureEditDialog extends CommonDialogFragment implements DialogCallback {
  public BaseEditText editText;

  /**
   * Pass -1 to create a signature; any other id edits that stored signature.
   */
  public static void show(ThemedActivity ctx, long signatureId) {
    final SignatureEditDialog df = new SignatureEditDialog();
    final Bundle args = new Bundle();
    args.putLong("sid", signatureId);
    df.setArguments(args);
    df.show(ctx);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitleResource(isEditing() ?
                     R.string.signature_edit_dialog_title :
                     R.string.signature_edit_dialog_title_new);
    editText = (BaseEditText)getView().findViewById(com.smaato.soma.R.id.text);
    if (isEditing()) {
      // Editing starts from the stored text.
      editText.setInitialText(AppData.get().signatures.getSignature(getSignatureId()).text);
    }
    editText.requestFocus();
    setOnClickAndDismiss(getView().findViewById(R.id.ok), v -> {
      String text = editText.getText().toString();
      // Whitespace-only text counts as empty.
      boolean noText = TextUtils.isEmpty(text.trim());
      if (isEditing() && !noText) {
        SignatureManager signatures = AppData.get().signatures;
        long signatureId = getSignatureId();
        // Update posts a MessageKey, while insert below posts a GroupKey and marks the manager
        // dirty.
        signatures.store.update(signatureId, text);
        App.getBus().post(new EntityRef.MessageKey(signatureId));
      } else if (isEditing() && noText) {
        // Clearing an existing signature deletes it.
        AppData.get().signatures.delete(getSignatureId());
      } else if (!isEditing() && !noText) {
        SignatureManager signatures = AppData.get().signatures;
        long id = signatures.store.insert(text);
        signatures.dirty = true;
        App.getBus().post(new EntityRef.GroupKey(id));
      }
    });
    // This button closes the dialog without saving.
    setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
  }

  public final long getSignatureId() {
    return getArgs().bundle.getLong("sid");
  }

  public final boolean isEditing() {
    // -1 is the new-signature marker used by show.
    return getSignatureId() != -1L;
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container) {
    // Inflated without a parent, so the layout's root params are not applied.
    return View.inflate(getActivity(), R.layout.signature_edit_dialog, null);
  }
}
