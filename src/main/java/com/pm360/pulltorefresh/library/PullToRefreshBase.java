/*
 * Stacks a header bar, the content view inside a FrameLayout, and a footer bar vertically;
 * negative padding hides both bars, and scrolling the whole layout reveals one.
 * onInterceptTouchEvent starts a drag when the subclass reports the content at an allowed edge and
 * the finger passes the touch slop toward it. onTouchEvent then calls pullEvent, which scrolls and
 * switches the bar's label. Releasing past the bar height enters REFRESHING through setState,
 * which calls the listener, and onRefreshComplete scrolls the bars away. mState, mCurrentMode and
 * mIsBeingDragged are shared by these paths.
 */
package com.pm360.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pm360.pulltorefresh.library.internal.LoadingLayout;

/**
 * 下拉/上拉刷新控件的基类：中间是可刷新的View，上下各有一个提示条。
 * 在View已到顶（底）时继续拉动，拉过提示条高度后松开即进入刷新并回调监听
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 拉动距离与手指移动距离之比的倒数 */
    static final float FRICTION = 2.0f;
    /** 提示条高度（dp） */
    static final int LOADING_LAYOUT_HEIGHT_DP = 60;

    /**
     * 可以拉动的方向
     */
    public enum Mode {
        /** 不能拉动 */
        DISABLED,
        /** 从顶部下拉 */
        PULL_FROM_START,
        /** 从底部上拉 */
        PULL_FROM_END,
        /** 上下都可以 */
        BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 拉动状态
     */
    enum State {
        /**
         * RESET means the bars are hidden; PULL_TO_REFRESH and RELEASE_TO_REFRESH mean dragging
         * below or beyond the bar height; REFRESHING comes from a released pull and
         * MANUAL_REFRESHING from setRefreshing, and isRefreshing counts both.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /** 单向刷新监听 */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 分别监听下拉与上拉 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 列表滚到最后一项 */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Package-private so subclasses in this package read it directly; it is assigned only in init,
     * from createRefreshableView.
     */
    T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * Bar height in pixels: 60 dp times the screen density, truncated; for example, density 2.75
     * gives 165.
     */
    private int mLoadingLayoutHeight;

    /**
     * The Mode constructor sets this before init runs, so the bars start with the right
     * visibility.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Direction of the current or latest pull; it is never BOTH, because updateUIForMode maps BOTH
     * to PULL_FROM_START and the touch code picks a single edge.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    private int mTouchSlop;
    /**
     * mInitialMotionY is the touch-down point and stays fixed through a drag; mLastMotionY is the
     * latest finger position, and pullEvent measures the pull from their difference.
     */
    private float mLastMotionY;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;

    /**
     * At most one of the two listeners is set at a time, because each setter clears the other.
     */
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingLayoutHeight = (int) (context.getResources().getDisplayMetrics().density * LOADING_LAYOUT_HEIGHT_DP);

        // createRefreshableView runs during the base constructor, before any subclass field
        // initializers, so an implementation must not rely on its own instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);

        // super.addView bypasses this class's addView override, which would otherwise push the
        // bars into the refreshable view.
        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutHeight));
        // 可刷新的View放在一层FrameLayout里，提示视图等可加在它旁边
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(wrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutHeight));
        // 提示条藏在上下边界之外
        setPadding(0, -mLoadingLayoutHeight, 0, -mLoadingLayoutHeight);
        updateUIForMode();
    }

    /**
     * 布局中写在本控件里的子View加到可刷新的View中
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other ViewGroup.addView overloads end up here too, so children declared in XML go
        // into the refreshable view; a content view that is not a ViewGroup throws.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    /**
     * 创建中间可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** View已在顶部，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** View已在底部，可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.addLayout(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.addLayout(mFooterLayout);
        }
        return proxy;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * 正在进行（或最近一次）的拉动方向
     */
    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setMode(Mode mode) {
        // Setting the same mode again does nothing, so the scroll position and current direction
        // are kept.
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * 刷新结束，提示条收回
     */
    public final void onRefreshComplete() {
        // Does nothing unless a refresh is running; RESET scrolls back to 0 and resets both bars.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * 从代码发起一次（顶部的）刷新，并回调监听
     */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            // If the mode hides the header, mCurrentMode is left as it is, so with PULL_FROM_END
            // the footer bar is the one shown.
            if (mMode.showHeaderLoadingLayout()) {
                mCurrentMode = Mode.PULL_FROM_START;
            }
            // The listener is called from here as well, so a refresh started in code still reaches
            // onRefresh.
            setState(State.MANUAL_REFRESHING);
        }
    }

    private void updateUIForMode() {
        // INVISIBLE rather than GONE keeps each bar's height in the layout, so the negative
        // padding still lines the content up with the view's edges.
        mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
        mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
        scrollTo(0, 0);
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, every further event of the gesture is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 刷新中不再拉动，事件留给自己
                if (isRefreshing()) {
                    // During a refresh the move is taken from the child, so the content cannot
                    // scroll, and no new drag begins.
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY();
                    final float diff = y - mLastMotionY;
                    // Example: with a touch slop of 24 px, a finger 30 px below the touch-down
                    // point at the top edge starts a header drag, while 20 px does nothing yet.
                    if (Math.abs(diff) > mTouchSlop) {
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            // Only mLastMotionY moves to the current point; the pull is still
                            // measured from the touch-down point, so the slop counts toward it.
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    // Returning true claims the gesture when no child took the touch-down, so
                    // later moves arrive here.
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 没有子View接收按下事件时，移动事件直接到这里，同样判断是否开始拉动
                if (!mIsBeingDragged) {
                    // Runs the same start test as the intercept path, which may set
                    // mIsBeingDragged and pick the direction.
                    onInterceptTouchEvent(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Past the bar height with a listener set, releasing starts a refresh; without
                    // a listener the release falls through to a reset.
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    if (isRefreshing()) {
                        // A drag during a refresh snaps back to show the bar fully rather than
                        // resetting.
                        showRefreshingLayout();
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 按手指移动距离拉出提示条，并按是否拉够切换提示
     */
    private void pullEvent() {
        final int newScrollValue;
        final LoadingLayout layout;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // The scroll is half the finger distance, clamped so that moving back past the start
            // point gives 0. Example: touch-down at y 400 with the finger now at 160 gives
            // round(240 / 2) = 120, a footer pull of 120 px.
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            layout = mFooterLayout;
        } else {
            // Negative values reveal the header; for example, a finger moved 200 px down gives
            // -100.
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            layout = mHeaderLayout;
        }
        scrollTo(0, newScrollValue);
        // A pull back to 0, or any pull during a refresh, changes only the scroll and leaves the
        // state and label as they are.
        if (newScrollValue != 0 && !isRefreshing()) {
            // With a 165 px bar, -100 shows the pull label; at -170 the state moves from
            // PULL_TO_REFRESH to RELEASE_TO_REFRESH, and coming back within 165 switches it back.
            if (mState != State.PULL_TO_REFRESH && mLoadingLayoutHeight >= Math.abs(newScrollValue)) {
                mState = State.PULL_TO_REFRESH;
                layout.pullToRefresh();
            } else if (mState == State.PULL_TO_REFRESH && mLoadingLayoutHeight < Math.abs(newScrollValue)) {
                mState = State.RELEASE_TO_REFRESH;
                layout.releaseToRefresh();
            }
        }
    }

    private void showRefreshingLayout() {
        if (mCurrentMode == Mode.PULL_FROM_END) {
            mFooterLayout.refreshing();
            // Scrolling by exactly one bar height shows the whole bar: positive for the footer
            // below, negative for the header above.
            scrollTo(0, mLoadingLayoutHeight);
        } else {
            mHeaderLayout.refreshing();
            scrollTo(0, -mLoadingLayoutHeight);
        }
    }

    final void setState(State state) {
        // mState is set before the side effects, so isRefreshing is already true while the
        // listener runs.
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                scrollTo(0, 0);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                showRefreshingLayout();
                callRefreshListener();
                break;
            // The two pulling states need nothing here, because pullEvent sets them directly and
            // updates the label itself.
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            // For the two-way listener the direction decides the callback; anything other than
            // PULL_FROM_END counts as a pull down.
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }
}
