/*
 * An abstract activity that shows a search box, up to three drop-down filter menus and a
 * pull-to-refresh grid of items of type T. init runs preInit and then initViews, which builds the
 * filter bar from the subclass's menu titles, sets up the grid and its refresh modes, shows
 * progress and then calls the subclass's menu and data loaders. Subclasses fill mLeftList,
 * mMiddleList and mRightList, and send requests from loadData to mListener (replaces rows) or
 * mListenerWithPage (appends); both send successful results through handleSuccessResult. Choosing
 * a menu entry or pulling down resets mPageIndex to 1, and pulling up increments it.
 */
package com.pm360.utility.component.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshGridView;
import com.pm360.utility.R;
import com.pm360.utility.common.ClearEditText;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.entity.Menu;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.DensityUtil;
import com.pm360.utility.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchMenuGridListActivity<T> extends BaseActivity {

    /**
     * Intent extra key read in preInit; when it is true the back button is enabled.
     */
    public static final String ENABLE_BACK_KEY = "enable_back_key";

    protected ClearEditText mClearEditText;
    protected TextView mLeftTextView;
    protected TextView mMiddleTextView;
    protected TextView mRightTextView;
    protected View mDividerView;

    /**
     * Set from getMenuTitles in initSelectView; its length decides how many filter columns get a
     * popup.
     */
    protected String[] mMenuTitles;

    /**
     * Rows for the grid: handleSuccessResult appends to it, and mListener clears it first on each
     * success.
     */
    protected List<T> mDataList = new ArrayList<>();
    /**
     * Created empty in preInit and handed to the menu adapters; item clicks index into these lists
     * by position, so they must match what the popups display.
     */
    protected List<Menu> mLeftList;
    protected List<Menu> mMiddleList;
    protected List<Menu> mRightList;

    protected CommonAdapter<Menu> mLeftAdapter;
    protected CommonAdapter<Menu> mMiddleAdapter;
    protected CommonAdapter<Menu> mRightAdapter;
    protected CommonAdapter<T> mAdapter;

    /**
     * The entry last picked in each drop-down, or null until the user picks one; its title
     * replaces the column label when that popup closes.
     */
    protected Menu mLeftSelected;
    protected Menu mMiddleSelected;
    protected Menu mRightSelected;

    /**
     * 1-based page number for paged loads; reset to 1 on pull-down and on any menu pick, and
     * incremented on pull-up.
     */
    protected int mPageIndex = 1;
    protected boolean mIsEnableBack;

    private LayoutInflater mInflater;
    private View mCoverView;
    private ImageView mLeftImageView;
    private ImageView mMiddleImageView;
    private ImageView mRightImageView;
    private PullToRefreshGridView mPullToRefreshGridListView;
    private PopupWindow mLeftPopupWindow;
    private PopupWindow mMiddlePopupWindow;
    private PopupWindow mRightPopupWindow;
    private View mLeftSelectView;
    private View mMiddleSelectView;
    private View mRightSelectView;

    /**
     * Message 1 dims the cover view to 60% opacity; it is sent 100 ms after a popup opens, and
     * each popup's dismiss listener sets the alpha back to 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mCoverView.setAlpha(0.6f);
                    break;
            }
        }
    };

    /**
     * For non-paged loads: clearing mDataList before handleSuccessResult appends means each
     * success replaces the grid's contents.
     */
    protected ActionListener<List<T>> mListener = new SimpleActionListener<List<T>>() {

        @Override
        public void onSuccess(List<T> response) {
            mDataList.clear();
            handleSuccessResult(response);
        }

        @Override
        public void onError(int errorCode, String message) {
            // The base listener handles the error first; this listener only stops the refresh
            // spinner and does not roll back mPageIndex.
            super.onError(errorCode, message);
            mPullToRefreshGridListView.onRefreshComplete();
        }
    };

    /**
     * Use this listener for paged loads: it keeps existing rows and appends. Its onError hides the
     * progress dialog and the pull-to-refresh spinner and shows the error message.
     */
    protected ActionListener<List<T>> mListenerWithPage = new ActionListener<List<T>>() {

        @Override
        public void onSuccess(List<T> response) {
            handleSuccessResult(response);
        }

        @Override
        public void onError(int errorCode, String message) {
            // Undo the pull-up increment so the next pull-up asks for the same page again; e.g. a
            // failure while moving from page 2 to 3 leaves mPageIndex at 2. It never drops below
            // 1.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            mPullToRefreshGridListView.onRefreshComplete();
            LoadingActivity.hideProgress();
            showToast(message);
        }
    };

    @Override
    protected int getContentViewLayout() {
        // The layout must provide filter_edit, v_divider, v_cover, the rl/tv/iv views for three
        // columns, and pull_refresh_grid, which are looked up with no null checks.
        return R.layout.activity_search_menu_grid_list;
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
    }

    @Override
    protected void init() {
        // preInit must run first because it creates the inflater and the menu lists that
        // initSelectView uses for popup views, heights and adapters.
        preInit();
        initViews();
    }

    protected void preInit() {
        // Used by getPopupRootView to inflate each popup's list layout.
        mInflater = LayoutInflater.from(this);
        mLeftList = new ArrayList<>();
        mMiddleList = new ArrayList<>();
        mRightList = new ArrayList<>();

        // Defaults to false when the extra is absent.
        mIsEnableBack = getIntent().getBooleanExtra(ENABLE_BACK_KEY, false);
        if (mIsEnableBack) {
            enableBackButton();
        }
    }

    protected void initViews() {
        initSelectView();
        initPullToRefresh();
        initData();
    }

    private void initSelectView() {
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(getTextChangedListener());
        mDividerView = findViewById(R.id.v_divider);
        mCoverView = findViewById(R.id.v_cover);
        mLeftSelectView = findViewById(R.id.rl_left);
        mLeftTextView = (TextView) findViewById(R.id.tv_left);
        mLeftImageView = (ImageView) findViewById(R.id.iv_left);
        mMiddleSelectView = findViewById(R.id.rl_middle);
        mMiddleTextView = (TextView) findViewById(R.id.tv_middle);
        mMiddleImageView = (ImageView) findViewById(R.id.iv_middle);
        mRightSelectView = findViewById(R.id.rl_right);
        mRightTextView = (TextView) findViewById(R.id.tv_right);
        mRightImageView = (ImageView) findViewById(R.id.iv_right);

        mMenuTitles = getMenuTitles();
        // Only lengths 1 to 3 are handled; any other length sets up no popup and no click listener
        // for any column.
        switch (mMenuTitles.length) {
            case 1:
                initLeftPopupWindow();
                mMiddleSelectView.setVisibility(View.GONE);
                mRightSelectView.setVisibility(View.GONE);
                mLeftTextView.setText(mMenuTitles[0]);
                break;
            case 2:
                initLeftPopupWindow();
                initMiddlePopupWindow();
                mRightSelectView.setVisibility(View.GONE);
                mLeftTextView.setText(mMenuTitles[0]);
                mMiddleTextView.setText(mMenuTitles[1]);
                break;
            case 3:
                initLeftPopupWindow();
                initMiddlePopupWindow();
                initRightPopupWindow();
                mLeftTextView.setText(mMenuTitles[0]);
                mMiddleTextView.setText(mMenuTitles[1]);
                mRightTextView.setText(mMenuTitles[2]);
                break;
        }
    }

    private void initLeftPopupWindow() {
        // Each column inflates its own list layout, so the three popups never share views.
        View popupRootView = getPopupRootView();
        // Full screen width; the height comes from the current entry count, and initData's loaders
        // have not run yet, so updateLeftPopupWindowHeight is needed once entries arrive.
        mLeftPopupWindow = new PopupWindow(popupRootView, ScreenUtil.getScreenWidth(this), getLeftPopupWindowHeight());
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        mLeftPopupWindow.setFocusable(true);
        mLeftPopupWindow.setOutsideTouchable(true);
        // Runs on every kind of dismissal: it restores the down arrow, shows the chosen entry as
        // the label and clears the dimming.
        mLeftPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLeftImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                if (mLeftSelected != null) {
                    mLeftTextView.setText(mLeftSelected.getTitle());
                }
                mCoverView.setAlpha(0.0f);
            }
        });
        // Any touch that reaches the popup's root view closes it; returning false leaves the event
        // unconsumed.
        popupRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mLeftPopupWindow.isShowing()) {
                    mLeftImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                    mLeftPopupWindow.dismiss();
                }
                return false;
            }
        });

        mLeftSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while the popup is open are ignored; the popup drops down below the
                // divider view.
                if (!mLeftPopupWindow.isShowing()) {
                    mLeftImageView.setImageResource(R.mipmap.ic_blue_arrow_up);
                    mLeftPopupWindow.showAsDropDown(mDividerView);
                    // Dimming goes through the handler after a 100 ms delay rather than right
                    // away.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 100);
                }
            }
        });

        initLeftPopupListView(popupRootView);
    }

    /**
     * Same setup as the left column, bound to the middle list, selection, arrow and label.
     */
    private void initMiddlePopupWindow() {
        View popupRootView = getPopupRootView();
        mMiddlePopupWindow = new PopupWindow(popupRootView, ScreenUtil.getScreenWidth(this), getMiddlePopupWindowHeight());
        mMiddlePopupWindow.setFocusable(true);
        mMiddlePopupWindow.setOutsideTouchable(true);
        mMiddlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMiddleImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                if (mMiddleSelected != null) {
                    mMiddleTextView.setText(mMiddleSelected.getTitle());
                }
                mCoverView.setAlpha(0.0f);
            }
        });
        popupRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mMiddlePopupWindow.isShowing()) {
                    mMiddleImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                    mMiddlePopupWindow.dismiss();
                }
                return false;
            }
        });

        mMiddleSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mMiddlePopupWindow.isShowing()) {
                    mMiddleImageView.setImageResource(R.mipmap.ic_blue_arrow_up);
                    mMiddlePopupWindow.showAsDropDown(mDividerView);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 100);
                }
            }
        });

        initMiddlePopupListView(popupRootView);
    }

    /**
     * Same setup as the left column, bound to the right list, selection, arrow and label.
     */
    private void initRightPopupWindow() {
        View popupRootView = getPopupRootView();
        mRightPopupWindow = new PopupWindow(popupRootView, ScreenUtil.getScreenWidth(this), getRightPopupWindowHeight());
        mRightPopupWindow.setFocusable(true);
        mRightPopupWindow.setOutsideTouchable(true);
        mRightPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRightImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                if (mRightSelected != null) {
                    mRightTextView.setText(mRightSelected.getTitle());
                }
                mCoverView.setAlpha(0.0f);
            }
        });
        popupRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mRightPopupWindow.isShowing()) {
                    mRightImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                    mRightPopupWindow.dismiss();
                }
                return false;
            }
        });

        mRightSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mRightPopupWindow.isShowing()) {
                    mRightImageView.setImageResource(R.mipmap.ic_blue_arrow_up);
                    mRightPopupWindow.showAsDropDown(mDividerView);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 100);
                }
            }
        });
        initRightPopupListView(popupRootView);
    }

    private View getPopupRootView() {
        // Inflated with no parent because the PopupWindow becomes its container.
        View popupRootView = mInflater.inflate(R.layout.listview_layout, null, false);
        popupRootView.setFocusable(true);
        popupRootView.setFocusableInTouchMode(true);
        return popupRootView;
    }

    private void initLeftPopupListView(View popupRootView) {
        // Each popup's layout holds its own ListView with id lv.
        ListView leftListView = (ListView) popupRootView.findViewById(R.id.lv);
        mLeftAdapter = getMenuAdapter(mLeftList);
        leftListView.setAdapter(mLeftAdapter);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking an entry starts a fresh query: page 1, progress shown, then the hook
                // (loadData by default). The dismiss that follows updates the column label through
                // the dismiss listener.
                mLeftSelected = mLeftList.get(position);
                mPageIndex = 1;
                LoadingActivity.showProgress();
                onLeftMenuItemClick();
                mLeftPopupWindow.dismiss();
            }
        });
    }

    private void initMiddlePopupListView(View popupRootView) {
        ListView middleListView = (ListView) popupRootView.findViewById(R.id.lv);
        mMiddleAdapter = getMenuAdapter(mMiddleList);
        middleListView.setAdapter(mMiddleAdapter);
        middleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mMiddleSelected = mMiddleList.get(position);
                mPageIndex = 1;
                LoadingActivity.showProgress();
                onMiddleMenuItemClick();
                mMiddlePopupWindow.dismiss();
            }
        });
    }

    private void initRightPopupListView(View popupRootView) {
        ListView rightListView = (ListView) popupRootView.findViewById(R.id.lv);
        mRightAdapter = getMenuAdapter(mRightList);
        rightListView.setAdapter(mRightAdapter);
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mRightSelected = mRightList.get(position);
                mPageIndex = 1;
                LoadingActivity.showProgress();
                onRightMenuItemClick();
                mRightPopupWindow.dismiss();
            }
        });
    }

    /**
     * The progress dialog shown just before stays up until something hides it; in this class only
     * handleSuccessResult or mListenerWithPage's onError do so.
     */
    protected void onLeftMenuItemClick() {
        loadData();
    }

    protected void onMiddleMenuItemClick() {
        loadData();
    }

    protected void onRightMenuItemClick() {
        loadData();
    }

    /**
     * Shared by all columns: each row's tv shows the Menu title.
     */
    private CommonAdapter<Menu> getMenuAdapter(List<Menu> menus) {
        return new CommonAdapter<Menu>(this, menus) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_simple_layout;
            }

            @Override
            public void initView(ViewHolder viewHolder, Menu menu) {
                viewHolder.setText(R.id.tv, menu.getTitle());
            }
        };
    }

    private void initPullToRefresh() {
        mPullToRefreshGridListView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);

        // getAdapter is called only once, here; handleSuccessResult notifies this same adapter
        // after every load.
        mAdapter = getAdapter();
        mPullToRefreshGridListView.setAdapter(mAdapter);

        // Paged subclasses can pull in both directions; others can only pull down, which calls
        // loadData without touching mPageIndex.
        if (isSupportPage()) {
            mPullToRefreshGridListView.setMode(PullToRefreshBase.Mode.BOTH);
            mPullToRefreshGridListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // Pull-down always restarts from page 1.
                    mPageIndex = 1;
                    pullDownRefresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // Advanced before the request so loadData reads the page to fetch; an empty
                    // result, or a failure through mListenerWithPage, steps it back.
                    mPageIndex++;
                    pullUpRefresh();
                }
            });
        } else {
            mPullToRefreshGridListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullToRefreshGridListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
                @Override
                public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                    loadData();
                }
            });
        }

        ILoadingLayout loadingLayout = mPullToRefreshGridListView.getLoadingLayoutProxy();
        loadingLayout.setPullLabel(getString(R.string.pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.release_label));

        mPullToRefreshGridListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Calls getItemClickListener() again on every click and passes the click to the
                // listener it returns.
                getItemClickListener().onItemClick(adapterView, view, position, id);
            }
        });

        mPullToRefreshGridListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Shown whenever the grid reports its last item as visible.
                showToast(R.string.the_end_of_list);
            }
        });

    }

    /**
     * The menu loaders run before loadData(), all after the progress dialog is shown.
     * handleSuccessResult hides it when the main list arrives, or the listeners' onError if it fails.
     */
    private void initData() {
        // Progress is shown once, before all the loaders start.
        LoadingActivity.showProgress();
        loadLeftData();
        loadMiddleData();
        loadRightData();
        loadData();
    }

    private void handleSuccessResult(List<T> response) {
        // An empty page after the first means there is no more data; stepping back keeps the next
        // pull-up on the same number. E.g. if page 4 comes back empty, mPageIndex becomes 3 and
        // the next pull-up asks for page 4 again.
        if (response.isEmpty() && mPageIndex > 1) {
            mPageIndex--;
        }

        // Stamps the pull header with the time of this successful load.
        String currentDate = DateUtil.getCurrentDate(DateUtil.FORMAT_LONG);
        mPullToRefreshGridListView.getLoadingLayoutProxy().setLastUpdatedLabel(currentDate);
        mPullToRefreshGridListView.onRefreshComplete();

        // With mListener the list was just cleared, so this replaces the rows; with
        // mListenerWithPage it extends the pages already shown.
        mDataList.addAll(response);
        mAdapter.notifyDataSetChanged();

        LoadingActivity.hideProgress();
    }

    /**
     * Default refresh hooks only call loadData; the caller has already set mPageIndex.
     */
    protected void pullDownRefresh() {
        loadData();
    }

    protected void pullUpRefresh() {
        loadData();
    }

    /**
     * Required because the left column exists whenever any titles are given; it supplies entries
     * for mLeftList.
     */
    protected abstract void loadLeftData();

    /**
     * Empty by default, for subclasses that show a middle column.
     */
    protected void loadMiddleData() {

    }

    /**
     * Empty by default, for subclasses that show a right column.
     */
    protected void loadRightData() {

    }

    /**
     * Fetches grid data for the current mPageIndex and selections; results reach the grid only by
     * passing them to mListener or mListenerWithPage.
     */
    protected abstract void loadData();

    private int getLeftPopupWindowHeight() {
        return getPopupWindowHeight(mLeftList);
    }

    private int getMiddlePopupWindowHeight() {
        return getPopupWindowHeight(mMiddleList);
    }

    private int getRightPopupWindowHeight() {
        return getPopupWindowHeight(mRightList);
    }

    /**
     * The popup height is fixed from the list size when the popup is built, so call these after a
     * menu list changes; they only work for columns whose popup was created.
     */
    protected void updateLeftPopupWindowHeight() {
        mLeftPopupWindow.setHeight(getLeftPopupWindowHeight());
    }

    protected void updateMiddlePopupWindowHeight() {
        mMiddlePopupWindow.setHeight(getMiddlePopupWindowHeight());
    }

    protected void updateRightPopupWindowHeight() {
        mRightPopupWindow.setHeight(getRightPopupWindowHeight());
    }

    // More than five entries: cap the popup at five item rows, otherwise wrap its content
    @SuppressWarnings("rawtypes")
    private int getPopupWindowHeight(List dataList) {
        // Worked case: with 8 entries, a 1 dp divider of d px and a row height of H px, the height
        // is (d + H) * 5; with exactly 5 entries the popup still wraps its content.
        return dataList.size() > 5 ? (DensityUtil.dp2px(this, 1.0f) + getResources().getDimensionPixelOffset(R.dimen.item_height_low)) * 5 : WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * One to three titles, one for each filter column from left to right.
     */
    protected abstract String[] getMenuTitles();

    /**
     * Attached to the search box once, in initSelectView.
     */
    protected abstract TextWatcher getTextChangedListener();

    /**
     * Called once, in initPullToRefresh; its adapter is the one handleSuccessResult notifies.
     */
    protected abstract CommonAdapter<T> getAdapter();

    protected abstract AdapterView.OnItemClickListener getItemClickListener();

    /**
     * Read once, in initPullToRefresh, to choose the refresh mode and listener.
     */
    protected abstract boolean isSupportPage();

}
