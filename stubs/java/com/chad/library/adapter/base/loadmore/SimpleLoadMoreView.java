// Stand-in for BaseRecyclerViewAdapterHelper's SimpleLoadMoreView (com.chad.library), which no registry serves: the default load-more row.
package com.chad.library.adapter.base.loadmore;

import com.syrotro.smartwork.gcb.R;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.stubs_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.stubs_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.stubs_load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.stubs_load_more_load_end_view;
    }
}
