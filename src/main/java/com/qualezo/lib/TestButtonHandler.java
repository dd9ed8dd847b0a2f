/*
 * Adds a test button to a button bar. A tap builds an item list holding one string resource and
 * flushes it with notifyAfterPost set. bindTestButton must run first, since it sets the
 * contentView that onClick compares against.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import com.cung.gintext.hollow.R;

public class TestButtonHandler extends BasePresenter implements View.OnClickListener {

	public TestButtonHandler(Context context) {
		super(context);
	}

	public void bindTestButton(ButtonBar buttonBar) {
		buttonBar.addButton(ButtonSpec.of(R.id.testButton, false, R.drawable.ic_play_circle_outline_24dp, R.string.notification_test_button, 0, true), true);
		this.contentView = buttonBar.getButton(R.id.testButton);
		contentView.setViewVisible(true);
		contentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == contentView) {
			ItemListBuilder builder = new ItemListBuilder(context);
			builder.addStringRes(com.facebook.R.string.com_facebook_like_button_not_liked);
			builder.notifyAfterPost = true;
			builder.flush();
		}
	}

}
