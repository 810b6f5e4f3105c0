/*
 * Scroll listener attached by PullLoadMoreRecyclerView. It reports the vertical scroll direction
 * and asks the owner to load more once the last item is visible.
 */
package com.syrotro.mup.pullloadmore.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * PullLoadMoreRecyclerView的滚动监听：滚动到最后一项时加载更多，并回调滚动方向
 */
public class RecyclerViewOnScroll extends RecyclerView.OnScrollListener {

	private final PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

	private OnScrollDirectionListener mOnScrollDirectionListener;

	public RecyclerViewOnScroll(PullLoadMoreRecyclerView pullLoadMoreRecyclerView) {
		this.mPullLoadMoreRecyclerView = pullLoadMoreRecyclerView;
	}

	public void setOnScrollDirectionListener(OnScrollDirectionListener listener) {
		mOnScrollDirectionListener = listener;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// dy > 0 means the content moved up; dy 0, as in horizontal-only scrolls, reports nothing.
		if (mOnScrollDirectionListener != null && dy != 0) {
			if (dy > 0) {
				mOnScrollDirectionListener.onScrollUp();
			} else {
				mOnScrollDirectionListener.onScrollDown();
			}
		}
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Only forward scrolls count, so a list too short to scroll never triggers loading.
		if (dy > 0 && layoutManager instanceof LinearLayoutManager) {
			int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
			int total = layoutManager.getItemCount();
			// E.g. 20 items with item 19 visible triggers loading. The total check skips an empty
			// list, where the last visible position is -1 and would otherwise pass.
			if (total > 0 && lastVisible >= total - 1) {
				mPullLoadMoreRecyclerView.loadMore();
			}
		}
	}

	/**
	 * 滚动方向回调：内容向上滚（手指上滑）为onScrollUp，向下为onScrollDown
	 */
	public interface OnScrollDirectionListener {
		void onScrollUp();

		void onScrollDown();
	}
}
