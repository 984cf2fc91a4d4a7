/*
 * Base for the app's fragments. onCreateInject gets the fragment's view and xUtils injects against
 * it, because a fragment has no content view of its own to search.
 */
package com.st.qzy.common;

import android.view.View;

import com.elmeria.core.response.MessageResponse;
import com.elmeria.core.ui.activity.fragment.BaseFragment;

import org.xutils.x;

/**
 * Fragment base: injects the views and events of the layout BaseFragment inflated. Paged lists
 * start at page 1 with 20 rows a page.
 */
public abstract class CommonFragment extends BaseFragment implements MessageResponse {

	protected int page = 1;
	protected int pageSize = 20;

	@Override
	protected void onCreateInject(View fragmentView) {
		x.view().inject(this, fragmentView);
	}

	/**
	 * Does nothing by default; subclasses override it to react to their models' requests.
	 */
	@Override
	public void OnMessageResponse(String apiCode, String status) {
	}
}
