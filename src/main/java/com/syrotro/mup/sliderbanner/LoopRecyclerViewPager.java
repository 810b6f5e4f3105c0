/*
 * A RecyclerView that moves one page at a time and, for adapters with more than one item, makes
 * the pages loop. Every adapter is wrapped in LoopAdapter, which reports many times the real item
 * count and maps each virtual position back with a remainder. scrollToPosition turns a data index
 * into a position in the middle round, so there are pages to turn in both directions. A
 * self-reposting Runnable advances one page per interval while both mAutoPlaying and mPlaying are
 * true. setAutoPlaying switches the feature on, setPlaying pauses or resumes it, and the window
 * attach and detach callbacks drop and re-post the pending step.
 */
package com.syrotro.mup.sliderbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 可循环翻页的RecyclerView：一次翻一页（按页对齐），数据多于一条时首尾相接循环，可自动轮播。
 * 列表位置可超出数据条数，对应的数据为 位置 % 条数。
 */
public class LoopRecyclerViewPager extends RecyclerView {

	/** 自动轮播间隔（毫秒） */
	private static final long AUTO_PLAY_INTERVAL = 3000;

	/** 循环时虚拟的总条数为实际条数的倍数 */
	private static final int LOOP_MULTIPLE = 1000;

	private float mTriggerOffset = 0.25f;

	private float mFlingFactor = 0.15f;

	private boolean mSinglePageFling = true;

	private boolean mAutoPlaying = false;

	private boolean mPlaying = false;

	/**
	 * The task posts itself again after each step, so a single post keeps the loop going until one
	 * of the flags is cleared. When no position is known it skips the scroll but still re-posts.
	 */
	private final Runnable mAutoPlayTask = new Runnable() {
		@Override
		public void run() {
			if (mAutoPlaying && mPlaying) {
				int current = getCurrentPosition();
				if (current != NO_POSITION) {
					smoothScrollToPosition(current + 1);
				}
				postDelayed(this, AUTO_PLAY_INTERVAL);
			}
		}
	};

	public LoopRecyclerViewPager(Context context) {
		this(context, null);
	}

	public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The snap helper makes every scroll or fling settle on a single page boundary.
		new PagerSnapHelper().attachToRecyclerView(this);
	}

	/**
	 * 拖动超过一页的多少比例后翻页
	 */
	public void setTriggerOffset(float triggerOffset) {
		mTriggerOffset = triggerOffset;
	}

	/**
	 * 快速滑动速度的系数
	 */
	public void setFlingFactor(float flingFactor) {
		mFlingFactor = flingFactor;
	}

	/**
	 * 快速滑动时是否只翻一页
	 */
	public void setSinglePageFling(boolean singlePageFling) {
		mSinglePageFling = singlePageFling;
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		// Both velocities are scaled before the normal fling. For example, 8000 px/s with the
		// default 0.15 becomes 1200, which gives a shorter fling.
		return super.fling((int) (velocityX * mFlingFactor), (int) (velocityY * mFlingFactor));
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Every non-null adapter is wrapped, so getAdapter returns the LoopAdapter and not the
		// caller's adapter.
		super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
	}

	/**
	 * 滚动到第position条数据（循环时滚动到中间一轮的对应位置，使两个方向都能继续翻）
	 */
	@Override
	public void scrollToPosition(int position) {
		Adapter adapter = getAdapter();
		if (adapter instanceof LoopAdapter) {
			LoopAdapter loopAdapter = (LoopAdapter) adapter;
			int actualCount = loopAdapter.getActualItemCount();
			if (actualCount > 1) {
				int middle = loopAdapter.getItemCount() / 2;
				// middle is count * 1000 / 2, which is always a multiple of the item count, so the
				// result lands on the same data item inside the middle round. With 5 items there
				// are 5000 positions and middle is 2500, so data index 7 maps to 2500 + 2 = 2502.
				position = middle - middle % actualCount + position % actualCount;
			}
		}
		super.scrollToPosition(position);
	}

	/**
	 * 是否开启自动轮播
	 */
	public void setAutoPlaying(boolean autoPlaying) {
		mAutoPlaying = autoPlaying;
		setPlaying(autoPlaying);
	}

	/**
	 * 开始或暂停自动轮播（开启自动轮播时有效）
	 */
	public void setPlaying(boolean playing) {
		// Clearing any queued step first keeps repeated calls from stacking a second task.
		removeCallbacks(mAutoPlayTask);
		mPlaying = playing;
		if (mAutoPlaying && mPlaying) {
			postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending step so nothing runs while the view is off the window.
		removeCallbacks(mAutoPlayTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-posts the step using the last requested play state, if auto-play is still on.
		setPlaying(mPlaying);
	}

	private int getCurrentPosition() {
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
		}
		return NO_POSITION;
	}

	/**
	 * 把实际数据扩展为循环的虚拟位置
	 */
	private static class LoopAdapter extends Adapter<ViewHolder> {

		private final Adapter<ViewHolder> mAdapter;

		@SuppressWarnings("unchecked")
		LoopAdapter(Adapter adapter) {
			mAdapter = adapter;
			// Every change, ranged or not, becomes a full refresh, because each real item appears
			// at many virtual positions and a ranged notice could not name all of them.
			mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount) {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					notifyDataSetChanged();
				}
			});
		}

		int getActualItemCount() {
			return mAdapter.getItemCount();
		}

		@Override
		public int getItemCount() {
			int count = mAdapter.getItemCount();
			// 5 real items give 5000 virtual positions, while one item or none is returned as is,
			// so those cases do not loop.
			return count > 1 ? count * LOOP_MULTIPLE : count;
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position % mAdapter.getItemCount());
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return mAdapter.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Maps a virtual position back to the data; for example, 5003 with 5 items binds item
			// 3.
			mAdapter.onBindViewHolder(holder, position % mAdapter.getItemCount());
		}
	}
}
