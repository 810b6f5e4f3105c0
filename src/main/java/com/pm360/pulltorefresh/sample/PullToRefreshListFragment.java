/*
 * Plugs a plain list into the pull-to-refresh list fragment base by building a fresh
 * PullToRefreshListView on the host activity whenever the base asks for one.
 */
package com.pm360.pulltorefresh.sample;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pm360.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

}
