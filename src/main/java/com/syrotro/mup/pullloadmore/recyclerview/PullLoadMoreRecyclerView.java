/*
 * Vertical container holding a SwipeRefreshLayout around a RecyclerView, both built in code at
 * construction. A pull-down calls onRefresh, and RecyclerViewOnScroll calls loadMore when the list
 * is scrolled to its last item. Both set the shared mIsLoading flag, so while either is running
 * the other is not started. The caller must call setPullLoadMoreCompleted when its work ends; this
 * clears the flag and hides the spinner.
 */
package com.syrotro.mup.pullloadmore.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉（滚动到底部）加载更多的RecyclerView
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

	private SwipeRefreshLayout mSwipeRefreshLayout;

	private RecyclerView mRecyclerView;

	private RecyclerViewOnScroll mRecyclerViewOnScroll;

	private PullLoadMoreListener mPullLoadMoreListener;

	private OnRecycleViewTouchListener mOnRecycleViewTouchListener;

	/** 是否正在刷新或加载更多 */
	private boolean mIsLoading = false;

	public PullLoadMoreRecyclerView(Context context) {
		this(context, null);
	}

	public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		mSwipeRefreshLayout = new SwipeRefreshLayout(context);
		mRecyclerView = new RecyclerView(context);
		mRecyclerView.setVerticalScrollBarEnabled(true);
		mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull during load-more still shows the spinner but skips onRefresh until
				// setPullLoadMoreCompleted hides it.
				if (!mIsLoading) {
					mIsLoading = true;
					if (mPullLoadMoreListener != null) {
						mPullLoadMoreListener.onRefresh();
					}
				}
			}
		});
		mRecyclerViewOnScroll = new RecyclerViewOnScroll(this);
		mRecyclerView.addOnScrollListener(mRecyclerViewOnScroll);
		mRecyclerView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mOnRecycleViewTouchListener != null) {
					// The outside listener only observes touches; it cannot change whether the
					// event is consumed.
					mOnRecycleViewTouchListener.onTouch(v, event);
				}
				// 刷新时不响应列表的滑动
				return mSwipeRefreshLayout.isRefreshing();
			}
		});
	}

	/**
	 * 使用纵向线性布局
	 */
	public void setLinearLayout() {
		// Must be called before data can show, since the RecyclerView is created without a layout
		// manager. Load-more detection also needs a LinearLayoutManager.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
	}

	public RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	public RecyclerView.LayoutManager getLayoutManager() {
		// Null until setLinearLayout runs or the caller sets a layout manager through
		// getRecyclerView().
		return mRecyclerView.getLayoutManager();
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * 显示或隐藏刷新状态
	 */
	public void setRefreshing(final boolean isRefreshing) {
		// Posted so that it runs on the UI thread after pending work, which lets callers use it
		// during setup or from other threads.
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(isRefreshing);
			}
		});
	}

	/**
	 * 刷新或加载更多结束
	 */
	public void setPullLoadMoreCompleted() {
		// Must be called after each onRefresh or onLoadMore, or both stay blocked.
		mIsLoading = false;
		setRefreshing(false);
	}

	/**
	 * 滚动到底部时加载更多（正在加载时不重复触发）
	 */
	void loadMore() {
		// Called from RecyclerViewOnScroll on each scroll step at the bottom; the flag turns
		// repeats into no-ops until completion.
		if (mPullLoadMoreListener != null && !mIsLoading) {
			mIsLoading = true;
			mPullLoadMoreListener.onLoadMore();
		}
	}

	public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
		mPullLoadMoreListener = listener;
	}

	public void setOnRecycleViewTouchListener(OnRecycleViewTouchListener listener) {
		mOnRecycleViewTouchListener = listener;
	}

	public void setOnScrollDirectionListener(RecyclerViewOnScroll.OnScrollDirectionListener listener) {
		// Delegates to the scroll listener that the constructor creates in initView.
		mRecyclerViewOnScroll.setOnScrollDirectionListener(listener);
	}

	/**
	 * 下拉刷新与加载更多的回调
	 */
	public interface PullLoadMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * 列表触摸回调
	 */
	public interface OnRecycleViewTouchListener {
		void onTouch(View v, MotionEvent event);
	}
}
