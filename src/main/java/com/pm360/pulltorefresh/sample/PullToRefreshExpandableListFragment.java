/*
 * Plugs an expandable list into the pull-to-refresh list fragment base by building a fresh
 * PullToRefreshExpandableListView on the host activity whenever the base asks for its view.
 */
package com.pm360.pulltorefresh.sample;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pm360.pulltorefresh.library.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {
	
	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return new PullToRefreshExpandableListView(getActivity());
	}

}
