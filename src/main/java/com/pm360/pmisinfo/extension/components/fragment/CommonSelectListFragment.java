/*
 * Base fragment that pairs a project picker popup with a pull-to-refresh list of T items. initView
 * builds the picker, then the list, then starts loading projects and list data. Subclasses supply
 * the adapter, the item click listener, the paging flag and loadData, and send results to
 * mListener, which replaces rows, or mListenerWithPage, which appends them. mPageIndex is shared:
 * pull-down sets it to 1, pull-up raises it, and an empty or failed page lowers it again. Picking
 * a project sets mSelectedProject before loadData runs, so subclasses can read it.
 */
package com.pm360.pmisinfo.extension.components.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pm360.libpmis.model.entity.Project;
import com.pm360.libpmis.model.remote.RemoteProjectService;
import com.pm360.pmisinfo.R;
import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.entity.User;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.DensityUtil;
import com.pm360.utility.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要选择项目，并且显示项目列表的模块的父类。
 */
public abstract class CommonSelectListFragment<T> extends BaseFragment {

    // 列表呈现的数据
    private List<T> mDataList = new ArrayList<>();
    /**
     * Protected so subclasses can read it when they build page requests; it never drops below 1
     * through this class.
     */
    protected int mPageIndex = 1;

    private PullToRefreshListView mPullToRefreshListView;
    private CommonAdapter mAdapter; // 列表

    /**
     * Tapping this row opens the project popup.
     */
    private View mProjectSelectView;
    private TextView mProjectTextView;
    private ImageView mArrowImageView;
    /**
     * Anchor view; the popup drops down just below it.
     */
    private View mDividerView;

    private PopupWindow mPopupWindow;
    private View mPopupRootView;
    private ListView mProjectListView;

    private LayoutInflater mInflater;
    private CommonAdapter mProjectAdapter;
    /**
     * Backs the popup adapter and sets its height; after a successful load its first entry is the
     * made-up "all" project.
     */
    private List<Project> mProjectList;

    /**
     * Its alpha is 0.6 while the popup is open and 0 after it closes.
     */
    private View mCoverView;

    // 当前用户
    protected User mUser;
    // 当前选择的项目
    protected Project mSelectedProject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once here; loadProjects calls getUserId on it.
        mUser = Global.getLoginUser();
        mInflater = inflater;
        // Created here because initPopupWindow builds the adapter on it and measures the popup
        // height from its size.
        mProjectList = new ArrayList<>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Order matters: the picker must exist before loads finish, and the list must exist before
        // initData, because the load callbacks use mPullToRefreshListView and the adapter's data
        // list.
        initSelectProjectView();
        initPullToRefresh();
        initData();
    }

    private void initSelectProjectView() {
        mProjectSelectView = mRootView.findViewById(R.id.rl_select_project);
        mProjectTextView = (TextView) mRootView.findViewById(R.id.tv_project);
        mArrowImageView = (ImageView) mRootView.findViewById(R.id.iv_arrow);
        mDividerView = mRootView.findViewById(R.id.v_divider);
        mCoverView = mRootView.findViewById(R.id.v_cover);

        initPopupWindow();
    }

    private void initPopupWindow() {
        mPopupRootView = mInflater.inflate(R.layout.listview_layout, null, false);
        // 获取焦点，响应点击事件
        mPopupRootView.setFocusable(true);
        mPopupRootView.setFocusableInTouchMode(true);
        // Full screen width; mProjectList is still empty here, so the height starts as
        // WRAP_CONTENT until updatePopupWindowHeight runs.
        mPopupWindow= new PopupWindow(
                mPopupRootView,
                ScreenUtil.getScreenWidth(getContext()),
                getPopupWindowHeight()
        );
        mPopupWindow.setFocusable(true);
        // 允许触摸PopupWindow之外的区域
        mPopupWindow.setOutsideTouchable(true);
        // Undoes the opening step: clears the dimming, turns the arrow back down, and shows the
        // selected project's name; the label stays unchanged if no project has been picked.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCoverView.setAlpha(0f);
                mArrowImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                if (mSelectedProject != null) {
                    mProjectTextView.setText(mSelectedProject.getName());
                }
            }
        });
        // A touch that reaches the popup's root view closes the popup; returning false does not
        // consume the event.
        mPopupRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow.isShowing()) {
                    mArrowImageView.setImageResource(R.mipmap.ic_blue_arrow_down);
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });

        mProjectSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens only when the popup is closed; the arrow flips and the popup shows at
                // once, while the dimming comes 100 ms later through message 1 to the handler.
                if (!mPopupWindow.isShowing()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 100);
                    mArrowImageView.setImageResource(R.mipmap.ic_blue_arrow_up);
                    mPopupWindow.showAsDropDown(mDividerView);
                }
            }
        });
        initPopupListView();

    }

    private void initPopupListView() {
        mProjectListView = (ListView) mPopupRootView.findViewById(R.id.lv);
        // Shares mProjectList, so adding to that list and calling notifyDataSetChanged refreshes
        // the popup rows.
        mProjectAdapter = new CommonAdapter<Project>(getContext(), mProjectList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_simple_layout;
            }

            @Override
            public void initView(ViewHolder holder, Project project) {
                holder.setText(R.id.tv, project.getName());
            }
        };
        mProjectListView.setAdapter(mProjectAdapter);
        mProjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The project is set before loadData so the subclass request can use it; dismiss
                // then runs onDismiss, which puts the new name in the label.
                mSelectedProject = mProjectList.get(pos);
                LoadingActivity.showProgress();
                loadData();
                mPopupWindow.dismiss();
            }
        });
    }

    private void initPullToRefresh() {
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_refresh_list);

        mAdapter = getAdapter();
        // Point at the adapter's own list, so clear and addAll in the listeners change what the
        // adapter shows.
        mDataList = mAdapter.getData();
        mPullToRefreshListView.setAdapter(mAdapter);

        // With paging, pull-down reloads page 1 through loadData and pull-up loads the next page
        // through loadDataWithPage; without paging, only pull-from-start refresh is offered.
        if (isSupportPage()) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPageIndex = 1;
                    loadData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPageIndex++;
                    loadDataWithPage();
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

        // 设置刷新标签文字
        ILoadingLayout loadingLayout = mPullToRefreshListView.getLoadingLayoutProxy();
        loadingLayout.setPullLabel(getString(R.string.pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.release_label));

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // getItemClickListener is called again on every click, not stored.
                getItemClickListener().onItemClick(adapterView, view, position, l);
            }
        });

        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Shown each time the last item comes into view.
                showToast(R.string.the_end_of_list);
            }
        });
    }

    private void initData() {
        // The listeners hide the progress when the data load ends; the project load never hides
        // it.
        LoadingActivity.showProgress();

        // Both requests start back to back, before any project is picked, so on the first loadData
        // mSelectedProject is null.
        loadProjects();
        loadData();
    }

    private void loadProjects() {
        Map<String, String> projectParams = new HashMap();
        projectParams.put("userId", mUser.getUserId());
        RemoteProjectService.getProjectList(projectParams, new ActionListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> projects) {
                // The made-up "all" entry goes in front of the server results; for example, 3
                // projects from the server give 4 rows.
                Project project = new Project();
                project.setId("all");
                project.setName(getResources().getString(R.string.all_project));
                mProjectList.add(project);

                mProjectList.addAll(projects);
                // Must run after the list grows, since the height depends on its size.
                updatePopupWindowHeight();
                mProjectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {}
        });
    }
    
    // 加载数据
    protected abstract void loadData();
    // 分页加载数据，使用分页的界面重写该方法
    protected void loadDataWithPage() {}

    // 列表Adapter
    protected abstract CommonAdapter<T> getAdapter();
    // 列表项点击事件监听
    protected abstract AdapterView.OnItemClickListener getItemClickListener();
    // 是否实现分页
    protected abstract boolean isSupportPage();

    // 弹出列表项增加时，自动调整高度
    protected void updatePopupWindowHeight() {
        mPopupWindow.setHeight(getPopupWindowHeight());
    }

    /**
     * Replaces the rows: the list is cleared before the results are added; on error the old rows
     * stay and only the spinners stop.
     */
    protected ActionListener<List<T>> mListener = new ActionListener<List<T>>() {
        @Override
        public void onSuccess(List<T> response) {
            mDataList.clear();
            handleSuccessResult(response);
        }

        @Override
        public void onError(int errorCode, String message) {
            mPullToRefreshListView.onRefreshComplete();
            LoadingActivity.hideProgress();
        }
    };

    /**
     * Appends the results to the rows already shown, for later pages.
     */
    protected ActionListener<List<T>> mListenerWithPage = new ActionListener<List<T>>() {
        @Override
        public void onSuccess(List<T> response) {
            handleSuccessResult(response);
        }

        @Override
        public void onError(int errorCode, String message) {
            // Steps back so the next pull-up asks for the same page again; for example, if page 3
            // fails, mPageIndex goes back to 2 and the next pull-up asks for 3 again.
            if (mPageIndex > 1) mPageIndex--;
            mPullToRefreshListView.onRefreshComplete();
            LoadingActivity.hideProgress();
        }
    };

    private void handleSuccessResult(List<T> response) {
        // An empty page is taken as past the end: if page 4 comes back empty, mPageIndex goes back
        // to 3. With mListener the index is 1, so nothing changes.
        if (response.isEmpty() && mPageIndex > 1) mPageIndex--;
        // Every successful load stamps the current time as the last-updated label.
        String currentDate = DateUtil.getCurrentDate(DateUtil.FORMAT_LONG);
        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(currentDate);
        mPullToRefreshListView.onRefreshComplete();

        mDataList.addAll(response);
        mAdapter.notifyDataSetChanged();

        LoadingActivity.hideProgress();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_news;
    }

    // 弹出列表超过5项时限制为5项的高度
    private int getPopupWindowHeight() {
        // Example: with 6 projects the height is 5 × (1 dp in px + item_height_low px); with 1 dp
        // = 3 px and a 120 px item, that is 615 px. With 5 or fewer, it wraps its content.
        return mProjectList.size() > 5 ?
                (DensityUtil.dp2px(getContext(), 1)
                        + getResources().getDimensionPixelOffset(R.dimen.item_height_low)) * 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A Handler built without a Looper is bound to the thread that creates the fragment; only what
     * == 1 does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://设置透明度
                    mCoverView.setAlpha(0.6f);
                    break;
                default:
                    break;
            }
        }
    };
}
