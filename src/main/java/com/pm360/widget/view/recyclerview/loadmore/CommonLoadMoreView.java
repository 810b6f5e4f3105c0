/*
 * Supplies the footer layout and the ids of its loading, failed and ended views to the adapter
 * library's load-more view.
 */
package com.pm360.widget.view.recyclerview.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pm360.widget.R;

/**
 * 列表底部的“加载中 / 加载失败 / 已经到底了”一行
 */
public class CommonLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_common_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        // The library shows one of these three views by id according to the current load state.
        return R.id.ll_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_load_more_end;
    }
}
