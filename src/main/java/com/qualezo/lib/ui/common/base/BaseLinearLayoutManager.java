/*
 * Plain LinearLayoutManager whose toString uses the shared ToStringHelper description.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualezo.lib.ToStringHelper;

public class BaseLinearLayoutManager extends LinearLayoutManager {
	public BaseLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this);
	}
}
