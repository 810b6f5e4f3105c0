/*
 * Base screen for a searchable, filterable list: a text filter, up to three drop-down menus built
 * from getMenuTitles, an optional time-order toggle, and a pull-to-refresh list backed by
 * mDataList. init runs preInit (inflater, empty menu lists, optional back button) and then
 * initViews, which builds the menu popups, wires the refresh list and starts the first loads.
 * Picking a menu item records the selection, resets mPageIndex to 1 and calls a hook that defaults
 * to loadData. Subclasses fetch data and report through mListener to replace the list or
 * mListenerWithPage to append a page; both end in handleSuccessResult.
 */
package com.pm360.utility.component.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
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

@SuppressLint("HandlerLeak")
public abstract class SearchMenuListActivity<T> extends BaseActivity {
    /**
     * Intent extra read in preInit; when true the activity shows a back button.
     */
    public static final String ENABLE_BACK_KEY = "enable_back_key";

    /**
     * Labels written into the time-order text by setTimefromnewtoold and setTimefromoldtonew.
     */
    public static final String FROM_NEW_TO_OLD = "从新到旧";
    public static final String FROM_OLD_TO_NEW = "从旧到新";
    /**
     * Static, so shared by every instance of every subclass; 1 means the label reads old-to-new, 0
     * means new-to-old, and each tap on the time selector flips it.
     */
    public static int TIMESTAUTES = 0;

    protected ClearEditText mClearEditText;
    private View mTimeOrderView;
    private TextView mTimeOrderText;

    private View mDividerView;
    private View mCoverView;
    private LinearLayout mPopupLayout;
    private View mLeftSelectView;
    private View mMiddleSelectView;
    private View mRightSelectView;
    
    protected TextView mLeftTextView;
    protected TextView mMiddleTextView;
    protected TextView mRightTextView;
    private ImageView mLeftImageView;
    private ImageView mMiddleImageView;
    private ImageView mRightImageView;
    
    private PopupWindow mLeftPopupWindow;
    private PopupWindow mMiddlePopupWindow;
    private PopupWindow mRightPopupWindow;

    /**
     * The menu adapters and item-click handlers are built over these list objects in
     * initSelectView, so subclasses fill them in place rather than assign new lists, then refresh
     * the matching adapter and popup height.
     */
    protected List<Menu> mLeftList;
    protected List<Menu> mMiddleList;
    protected List<Menu> mRightList;

    /**
     * Set when a menu row is tapped; while null, closing the popup leaves the header showing the
     * menu title.
     */
    protected Menu mLeftSelected;
    protected Menu mMiddleSelected;
    protected Menu mRightSelected;
    
    private LayoutInflater mInflater;
    
    protected String[] mMenuTitles;
    protected boolean mIsEnableBack;
    
    /**
     * 1-based page number: reset to 1 by pull-down and by menu picks, raised by pull-up, and
     * stepped back when a later page comes back empty or fails.
     */
    protected int mPageIndex = 1;
    protected PullToRefreshListView mPullToRefreshListView;

    protected List<T> mDataList = new ArrayList<>();
    protected CommonAdapter<T> mAdapter;
    protected CommonAdapter<Menu> mLeftAdapter;
    protected CommonAdapter<Menu> mMiddleAdapter;
    protected CommonAdapter<Menu> mRightAdapter;
    
    /**
     * Message 1, sent 100 ms after a menu opens, dims the screen behind it by raising the cover
     * view to 0.6 alpha; each popup's dismiss listener sets it back to 0.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                mCoverView.setAlpha(0.6f);
                break;
            }
        }
    };
    
    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_search_menu_list;
    }
    
    /**
     * preInit must come first because initViews inflates the popups with mInflater and binds
     * adapters to the menu lists it creates.
     */
    protected void init() {
      preInit();
      initViews();
    }
    
    protected void preInit() {
      mInflater = LayoutInflater.from(this);
      
      mLeftList = new ArrayList<>();
      mMiddleList = new ArrayList<>();
      mRightList = new ArrayList<Menu>();
      
      // Defaults to false, so the back button appears only when the launching intent asks for it.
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
        mClearEditText = (ClearEditText)findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(getTextChangedListener());
        mDividerView = findViewById(R.id.v_divider);
        mCoverView = findViewById(R.id.v_cover);
        mPopupLayout = (LinearLayout)findViewById(R.id.ll_popup);

        mTimeOrderView = findViewById(R.id.rl_time);
        mTimeOrderText = (TextView)findViewById(R.id.tv_time);

        mLeftSelectView = findViewById(R.id.rl_left);
        mLeftTextView = (TextView)findViewById(R.id.tv_left);
        mLeftImageView = (ImageView)findViewById(R.id.iv_left);

        mMiddleSelectView = findViewById(R.id.rl_middle);
        mMiddleTextView = (TextView)findViewById(R.id.tv_middle);
        mMiddleImageView = (ImageView)findViewById(R.id.iv_middle);

        mRightSelectView = findViewById(R.id.rl_right);
        mRightTextView = (TextView)findViewById(R.id.tv_right);
        mRightImageView = (ImageView)findViewById(R.id.iv_right);
        
        // The title count decides which selectors get popups and stay visible: 1 hides middle and
        // right, 2 hides right, 3 shows all. Any other count builds no popup window.
        mMenuTitles = getMenuTitles();
        int length = mMenuTitles.length;
        
        switch(length){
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

    /**
     * Subclasses call this to show the time-order selector. For example, with TIMESTAUTES at 1 a
     * tap sets the label to new-to-old, sets the state to 0 and calls orderForAscending. The list
     * returned by the order methods is not used; the redraw reflects only what mDataList holds, so
     * the reorder must happen inside that list.
     */
    protected void setTimeOrderShow(){
        mTimeOrderView.setVisibility(View.VISIBLE);
        mTimeOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TIMESTAUTES == 1){
                    setTimefromnewtoold();
                    orderForAscending(mDataList);
                }else {
                    setTimefromoldtonew();
                    orderForDescending(mDataList);
                }

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void setTimefromoldtonew(){
        mTimeOrderText.setText(FROM_OLD_TO_NEW);
        TIMESTAUTES = 1;
    }

    protected void setTimefromnewtoold(){
        mTimeOrderText.setText(FROM_NEW_TO_OLD);
        TIMESTAUTES = 0;
    }

    protected abstract List<T> orderForAscending(List<T> list);
    protected abstract List<T> orderForDescending(List<T> list);

    /**
     * Hides all three selectors together with the popup bar and divider, leaving the search box
     * and list.
     */
    protected void hidePopupWindow(){
        mLeftSelectView.setVisibility(View.GONE);
        mMiddleSelectView.setVisibility(View.GONE);
        mRightSelectView.setVisibility(View.GONE);

        mPopupLayout.setVisibility(View.GONE);
        mDividerView.setVisibility(View.GONE);
    }


    private void initLeftPopupWindow() {
        // Each popup gets its own inflated root view. Width is the full screen. The left list is
        // still empty at this point, so the height starts as WRAP_CONTENT until
        // updateLeftPopupWindowHeight is called.
        View popupRootView = getPopupRootView();
        mLeftPopupWindow = new PopupWindow(popupRootView, ScreenUtil.getScreenWidth(this), getLeftPopupWindowHeight());
        mLeftPopupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it,
        // which runs the dismiss listener below.
        mLeftPopupWindow.setOutsideTouchable(true);

        mLeftPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the arrow, copies the chosen item's title into the header and clears
                // the dim cover, however the popup was closed.
                mLeftImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                
                if (mLeftSelected != null) {
                    mLeftTextView.setText(mLeftSelected.getTitle());
                }
                
                mCoverView.setAlpha(0.0f);
            }
        });

        // A touch handled by the popup's root view itself, rather than by a list row, closes the
        // popup; returning false leaves the event unconsumed.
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
                // Opening shows the popup under the divider and posts message 1 after 100 ms, so
                // the cover dims once the popup has been shown.
                if (!mLeftPopupWindow.isShowing()) {
                    mLeftImageView.setImageResource(R.mipmap.ic_blue_arrow_up);
                    mLeftPopupWindow.showAsDropDown(mDividerView);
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
     * Same setup as the left menu, bound to the middle list, selection, arrow and text.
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
     * Same setup as the left menu, bound to the right-hand list, selection, arrow and text.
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
        // Inflated without a parent because the view is handed to a PopupWindow as its content.
        View popupRootView = mInflater.inflate(R.layout.listview_layout, null, false);
        popupRootView.setFocusable(true);
        popupRootView.setFocusableInTouchMode(true);
        return popupRootView;
    }
    
    private void initLeftPopupListView(View popupRootView) {
        ListView leftListView = (ListView)popupRootView.findViewById(R.id.lv);
        mLeftAdapter = getMenuAdapter(mLeftList);
        leftListView.setAdapter(mLeftAdapter);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The selection and page are set before the hook loads data, and dismiss comes
                // last so that its listener shows the new title. The progress shown here is hidden
                // by the load's result handling.
                mLeftSelected = mLeftList.get(pos);
                mPageIndex = 1;
                LoadingActivity.showProgress();
                onLeftMenuItemClick();
                mLeftPopupWindow.dismiss();
            }
        });
    }
    
    private void initMiddlePopupListView(View popupRootView) {
        ListView middleListView = (ListView)popupRootView.findViewById(R.id.lv);
        mMiddleAdapter = getMenuAdapter(mMiddleList);
        middleListView.setAdapter(mMiddleAdapter);
        middleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                mMiddleSelected = mMiddleList.get(pos);
                mPageIndex = 1;
                LoadingActivity.showProgress();
                onMiddleMenuItemClick();
                mMiddlePopupWindow.dismiss();
            }
        });
    }
    
    private void initRightPopupListView(View popupRootView) {
        ListView rightListView = (ListView)popupRootView.findViewById(R.id.lv);
        mRightAdapter = getMenuAdapter(mRightList);
        rightListView.setAdapter(mRightAdapter);
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                mRightSelected = mRightList.get(pos);
                mPageIndex = 1;
                LoadingActivity.showProgress();
                onRightMenuItemClick();
                mRightPopupWindow.dismiss();
            }
        });
    }
    
    /**
     * Hooks run after a left, middle or right menu pick; by default each just calls loadData, and
     * subclasses can override them.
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
     * Rows use item_simple_layout and show only each Menu's title.
     */
    private CommonAdapter<Menu> getMenuAdapter(List<Menu> menus) {
        return new CommonAdapter<Menu>(this, menus) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_simple_layout;
            }

            @Override
            public void initView(ViewHolder holder, Menu menu) {
              holder.setText(R.id.tv, menu.getTitle());
            }
        };
    }
    
    private void initPullToRefresh() {
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        mAdapter = getAdapter();
        mPullToRefreshListView.setAdapter(mAdapter);
        
        // With paging, both pull directions work: pull-down restarts at page 1 and pull-up moves
        // to the next page, and both go through loadData by default. Without paging, only
        // pull-down is offered and it calls loadData directly.
        if (isSupportPage()) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPageIndex = 1;
                    pullDownRefresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPageIndex += 1;
                    pullUpRefresh();
                }
            });
        } else {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadData();
                }
            });
        }
        
        ILoadingLayout loadingLayout = mPullToRefreshListView.getLoadingLayoutProxy();
        loadingLayout.setPullLabel(getString(R.string.pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.release_label));
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The subclass listener is fetched anew on every tap rather than stored once.
                getItemClickListener().onItemClick(adapterView, view, position, l);
            }
        });
        
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
          
            @Override
            public void onLastItemVisible() {
                // Shown every time the last row becomes visible, whether or not more pages exist.
                showToast(R.string.the_end_of_list);
            }
        });
    }

    /**
     * The progress shown here is hidden in handleSuccessResult, or in the listeners' onError if
     * the load fails.
     */
    private void initData() {
      LoadingActivity.showProgress();
      // Menu data is requested before the list data; loadMiddleData and loadRightData do nothing
      // unless overridden.
      loadLeftData();
      loadMiddleData();
      loadRightData();
      loadData();
    }
    
    /**
     * Example: if page 3 returns empty, mPageIndex goes back to 2, so the next pull-up asks for
     * page 3 again instead of skipping ahead. Page 1 is never stepped below 1.
     */
    protected void handleSuccessResult(List<T> response) {
      if (response.isEmpty() && mPageIndex > 1) {
          mPageIndex--;
      }

      String currentDate = DateUtil.getCurrentDate(DateUtil.FORMAT_LONG);

      // The pull header's last-updated text is set to the current time on every successful load.
      mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(currentDate);
      
      // Call onRefreshComplete when the list has been refreshed.
      mPullToRefreshListView.onRefreshComplete();
      // Appends; mListener clears mDataList first, so through it the result replaces the list.
      mDataList.addAll(response);
      mAdapter.notifyDataSetChanged();
      LoadingActivity.hideProgress();
    }
    
    /**
     * Replacing listener for first loads and page-1 refreshes. onError first defers to
     * SimpleActionListener's onError, then stops the pull indicator.
     */
    protected ActionListener<List<T>> mListener = new SimpleActionListener<List<T>>() {

          @SuppressWarnings("unchecked")
          @Override
          public void onSuccess(List<T> response) {
            mDataList.clear();
            handleSuccessResult(response);    
          }

          @Override
          public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            mPullToRefreshListView.onRefreshComplete();
          }
      };
      
    /**
     * Use for paging, since it appends the response to the current data. onError ends the refresh
     * indicator, hides the progress and shows the message.
     */
    protected ActionListener<List<T>> mListenerWithPage = new ActionListener<List<T>>() {

          @SuppressWarnings("unchecked")
          @Override
          public void onSuccess(List<T> response) {
            handleSuccessResult(response);    
          }

          @Override
          public void onError(int errorCode, String message) {
            // Same step-back rule as handleSuccessResult, so a failed page is requested again by
            // the next pull-up.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            mPullToRefreshListView.onRefreshComplete();
            LoadingActivity.hideProgress();
            showToast(message);
          }
    };
    
    protected void pullDownRefresh() {
      loadData();
    }
    
    protected void pullUpRefresh() {
      loadData();
    }
    
    protected abstract void loadLeftData();
    protected void loadMiddleData() {}
    protected void loadRightData() {}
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
     * Call after changing a menu list so the popup height matches its new size; it works only for
     * a popup that was built, which depends on the number of menu titles.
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
    
    /**
     * More than five items caps the popup at five rows, each row being item_height_low plus 1 dp.
     * For example, with item_height_low at 120 px and 1 dp at 3 px, the height is (3 + 120) * 5 =
     * 615 px. Five or fewer items give WRAP_CONTENT.
     */
    protected int getPopupWindowHeight(List dataList) {
      int perListHeight = 5;
      
      if (dataList.size() > perListHeight) {
        return (DensityUtil.dp2px(this, 1.0f) 
            + getResources().getDimensionPixelOffset(R.dimen.item_height_low))
            * perListHeight;
      }
      
      return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    
    /**
     * isSupportPage and getMenuTitles are read once during setup, fixing the refresh mode and the
     * menu count. getAdapter is called once, and its adapter is what every notifyDataSetChanged
     * here refreshes.
     */
    protected abstract boolean isSupportPage();
    protected abstract String[] getMenuTitles();
    protected abstract CommonAdapter<T> getAdapter();
    protected abstract AdapterView.OnItemClickListener getItemClickListener();
    protected abstract TextWatcher getTextChangedListener();
    
}
