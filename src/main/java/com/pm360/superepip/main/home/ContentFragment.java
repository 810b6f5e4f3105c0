/*
 * Builds the home screen content: a grid of module entries, a news carousel, the latest notice and
 * the first to-do item. initView finds the views first, then initData fills the grid from resource
 * arrays and sends three remote requests. Their callbacks fill mNewsList, mNoticeList and
 * mTodoList and then refresh their sections. The carousel pads the news pages with one filler page
 * at each end. Both onPageSelected and the Timer-driven mHandler move the selection through
 * setCurDot, which keeps mCurrentIndex. The timer is cancelled in onPause and rebuilt in onResume
 * once it exists.
 */
package com.pm360.superepip.main.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pm360.pmiscontract.main.home.PmisContractActivity;
import com.pm360.pmisdoc.main.home.PmisDocHomeActivity;
import com.pm360.pmisflow.extension.model.entity.Todo;
import com.pm360.pmisflow.extension.model.remote.RemotePmisFlowService;
import com.pm360.pmisflow.main.home.FlowTodoActivity;
import com.pm360.pmisflow.main.home.PmisFlowActivity;
import com.pm360.pmisinfo.extension.model.entity.News;
import com.pm360.pmisinfo.extension.model.entity.Notice;
import com.pm360.pmisinfo.extension.model.remote.RemoteProjectInfoService;
import com.pm360.pmisinfo.main.home.NewsDetailActivity;
import com.pm360.pmisinfo.main.home.NoticeDetailActivity;
import com.pm360.pmisinfo.main.home.ProjectInfoActivity;
import com.pm360.pmisprojectpicture.main.home.ProjectPictureActivity;
import com.pm360.superepip.R;
import com.pm360.superepip.extension.model.entity.PartEntry;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.CommonPagerAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.network.netroid.core.Netroid;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.SizeUtil;
import com.pm360.widget.view.MyViewPager;
import com.vincestyling.netroid.widget.NetworkImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <h1>主界面内容Fragment类.</h1>
 * <p/>
 */
public class ContentFragment extends BaseFragment {

    /**
     * 定时时间，单位：毫秒
     */
    public static final int TIMER_PERIOD = 5 * 1000;
    /**
     * 网格布局
     */
    private GridView mGridView;
    /**
     * 轮播图
     */
    private ViewPager mViewPager;
    /**
     * 轮播图指示圆
     */
    private LinearLayout mDotContent;
    /**
     * 新闻底布局
     */
    private View mNewsContainer;
    /**
     * 网格适配器
     */
    private CommonAdapter<PartEntry> mAdapter;
    /**
     * 轮播图适配器
     */
    private CommonPagerAdapter mPagerAdapter;
    /**
     * 轮播图集合
     */
    private List<ImageView> mViewList = new ArrayList<>();
    /**
     * 轮播元素集合
     */
    private List<PartEntry> mEntryList = new ArrayList<>();
    /**
     * 工作流-待办事宜集合
     */
    private List<Todo> mTodoList = new ArrayList<>();
    /**
     * 轮播圆
     */
    private ImageView[] mDotImageViews;
    /**
     * 当前轮播圆索引
     */
    private int mCurrentIndex = 0;
    /**
     * 新闻集合
     */
    private List<News> mNewsList;
    /**
     * 通知公告集合
     */
    private List<Notice> mNoticeList;
    /**
     * 定时器
     */
    private Timer mTimer;
    /**
     * Zero-based news index shared by the page listener and the timer task; the timer advances it
     * and mHandler then applies it to the dots and pages.
     */
    private int mIndexCount;

    /**
     * 要跳转的页面
     */
    private Class<? extends Activity>[] mItegetContextClass = new Class[]{
            ProjectInfoActivity.class,
            PmisFlowActivity.class,
            PmisDocHomeActivity.class,
            ProjectPictureActivity.class,
            PmisContractActivity.class,
    };

    /**
     * 新闻Title
     */
    private TextView mNewsTitleTextView;
    /**
     * 通知Title
     */
    private TextView mNoticeTitleTextView;
    /**
     * 通知日期
     */
    private TextView mNoticeDateTextView;
    /**
     * 通知Html
     */
    private WebView mWebView;
    /**
     * 通知更多
     */
    private TextView mNoticeMoreTextView;
    /**
     * 消息显示外布局
     */
    private View mNoticeRootView;

    /**
     * 工作流Title
     */
    private TextView mFlowTitleTextView;
    /**
     * 工作流日期
     */
    private TextView mFlowDateTextView;
    /**
     * 工作流模块
     */
    private TextView mFlowNameTextView;
    /**
     * 工作流更多
     */
    private TextView mFlowMoreTextView;
    /**
     * 工作流布局
     */
    private View mFlowRootView;

    /**
     * 布局填充器
     */
    private LayoutInflater mInflater;

    /**
     * 初始化实例
     *
     * @param bundle 要传递的数据
     * @return Fragment实例
     */
    public static ContentFragment newInstance(Bundle bundle) {
        // HomeActivity calls this with null, so the fragment then has no arguments set.
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    protected void initView() {
        // mUser must be set before initData, because getParams and the to-do request both read its
        // user id.
        mUser = Global.getLoginUser();
        mInflater = LayoutInflater.from(getContext());
        // Views are bound before initData, since the network callbacks started there write
        // straight into these views.
        initNewsViews();
        initGridView();
        initNoticeViews();
        initFlowViews();
        initData();
    }

    /**
     * 初始化新闻布局中的View
     */
    private void initNewsViews() {
        mNewsContainer = mRootView.findViewById(R.id.ll_news_container);
        mNewsTitleTextView = (TextView) mRootView.findViewById(R.id.tv_news_title);
        mViewPager = (MyViewPager) mRootView.findViewById(R.id.vp);
        mDotContent = (LinearLayout) mRootView.findViewById(R.id.ll_dots);
        // updateNewsViews later refills mViewList and calls notifyDataSetChanged on this adapter,
        // so the pager starts empty.
        mPagerAdapter = new CommonPagerAdapter<>(mViewList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //为了实现无限轮播，两边各添加了一个假View；当索引为0（最左侧的假元素）时，立刻跳到最后一个真元素，最右侧的假元素同理跳到索引1
                if (mNewsList.size() > 1) {
                    if (position < 1) { // 假如当前滚动到最左侧的假元素
                        position = mNewsList.size(); // 设置要滚到最后一个真元素
                        mViewPager.setCurrentItem(position, false); // 立即重新偏移，以达到实现无限轮播的效果；
                    } else if (position > mNewsList.size()) { // 假如当前滚动到最右侧的假元素
                        position = 1; // 设置要滚到索引为1的第一个元素，达到了无限轮播的要求
                        mViewPager.setCurrentItem(position, false); // 立即重新偏移，以达到实现无限轮播的效果；
                    }
                    // Page p maps to news index p-1. With 3 news items the pages are 0 to 4:
                    // landing on 4 jumps to 1 (index 0), landing on 0 jumps to 3 (index 2), and
                    // page 2 gives index 1.
                    mIndexCount = position - 1;
                    setCurDot(mIndexCount);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Asks the parent views not to intercept touch events, so that horizontal swipes reach the
        // carousel.
        mViewPager.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * 初始化通知布局中的View
     */
    private void initNoticeViews() {
        mNoticeRootView = mRootView.findViewById(R.id.rl_notice);
        mNoticeTitleTextView = (TextView) mRootView.findViewById(R.id.tv_notice_title);
        mNoticeDateTextView = (TextView) mRootView.findViewById(R.id.tv_notice_date);
        mNoticeMoreTextView = (TextView) mRootView.findViewById(R.id.tv_notice_more);
        mNoticeMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProjectInfoActivity.class);
                // Passes the same back-button flag that the other module launches use, plus a
                // start position for ProjectInfoActivity.
                intent.putExtra("default_position_key", 1);
                intent.putExtra("enable_back_key", true);
                startActivity(intent);
            }
        });
        mWebView = (WebView) mRootView.findViewById(R.id.wv_notice_content);
        // Declared final so that the WebViewClient below can unblock images on the same settings
        // object.
        final WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // Network images stay blocked while the text loads; onPageFinished lifts the block so the
        // images load afterwards.
        settings.setBlockNetworkImage(true);
        settings.setTextZoom(90);
        settings.setJavaScriptEnabled(false);
        //设置网页自适应屏幕,重点
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                settings.setBlockNetworkImage(false);
            }
        });
        /**
         * 由于WebView设置了解除默认触摸事件，因此把点击时间放到Listener里
         */
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                // Opens the first notice, which is the one updateNoticeViews shows.
                intent.putExtra("entity_key", (Serializable) mNoticeList.get(0));
                startActivity(intent);
            }
        };
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        listener.onClick(v);
                        break;
                }
                // Only MOVE events are consumed, so the WebView cannot scroll its content. DOWN
                // and UP still reach the WebView, and UP also opens the notice detail.
                return event.getAction() == MotionEvent.ACTION_MOVE;// 解除WebView内部默认的触摸事件处理
            }
        });

        mNoticeTitleTextView.setOnClickListener(listener);
        mNoticeDateTextView.setOnClickListener(listener);
    }

    /**
     * 初始化工作流布局中的View
     */
    private void initFlowViews() {
        mFlowRootView = mRootView.findViewById(R.id.rl_flow);
        mFlowTitleTextView = (TextView) mRootView.findViewById(R.id.tv_flow_title);
        mFlowDateTextView = (TextView) mRootView.findViewById(R.id.tv_flow_date);
        mFlowNameTextView = (TextView) mRootView.findViewById(R.id.tv_flow_name);
        mFlowMoreTextView = (TextView) mRootView.findViewById(R.id.tv_flow_more);
        mFlowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PmisFlowActivity.class);
                intent.putExtra("enable_back_key", true);
                startActivity(intent);
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FlowTodoActivity.class);
                // Opens the first to-do, the one updateFlowViews shows, and marks it as a to-do
                // for the detail screen.
                intent.putExtra("entity_key", (Serializable) mTodoList.get(0));
                intent.putExtra("is_todo_key", true);
                startActivity(intent);
            }
        };
        mFlowTitleTextView.setOnClickListener(listener);
        mFlowDateTextView.setOnClickListener(listener);
        mFlowNameTextView.setOnClickListener(listener);
    }

    /**
     * 初始化轮播点
     */
    private void initDots() {
        // Builds one dot per news item, so the dot index equals the news index and page number
        // minus one.
        if (!mNewsList.isEmpty()) {
            mNewsContainer.setVisibility(View.VISIBLE);
            mDotImageViews = new ImageView[mNewsList.size()];
            for (int i = 0; i < mNewsList.size(); i++) {
                // Inflated with no parent, so the layout params from R.layout.iv_dot are applied
                // only when addView places the dot in mDotContent.
                mDotImageViews[i] = (ImageView) mInflater.inflate(R.layout.iv_dot, null);
                mDotImageViews[i].setEnabled(false);
                // The tag carries the dot's news index, which the shared click handler reads back.
                mDotImageViews[i].setTag(i);
                mDotImageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        LogUtil.e("position = " + position);
                        setCurDot(position);
                        // The dot is set first, so the onPageSelected call caused by the scroll
                        // finds the index already current and returns early in setCurDot.
                        setCurView(position);
                    }
                });
                mDotContent.addView(mDotImageViews[i]);
            }
            // mCurrentIndex is still 0 here, so the first dot lights up, matching page 1 set in
            // updateNewsViews.
            mDotImageViews[mCurrentIndex].setEnabled(true);
        }
    }

    /**
     * 设置滚动到哪页
     *
     * @param position 页码
     */
    private void setCurView(int position) {
        // The bound is the page count, that is news count plus two; callers pass news indices from
        // 0 to count-1.
        if (position < 0 || position >= mViewList.size()) {
            return;
        }
        // Adds one to skip the left filler page. The scroll is smooth, so after the last item the
        // timer scrolls back across the pages to page 1 rather than passing through the right
        // filler.
        mViewPager.setCurrentItem(position + 1);
    }

    /**
     * 设置是否选中
     *
     * @param position 圆圈
     */
    private void setCurDot(int position) {
        // Rejects indices outside the news list, and does nothing when the index is unchanged, so
        // the dot states and the title are not rewritten.
        if (position < 0 || position >= mNewsList.size() || mCurrentIndex == position) {
            return;
        }
        // Lights the new dot before dimming the old one; both indices differ because of the early
        // return above.
        mDotImageViews[position].setEnabled(true);
        mDotImageViews[mCurrentIndex].setEnabled(false);
        mCurrentIndex = position;
        mNewsTitleTextView.setText(mNewsList.get(mCurrentIndex).getTitle());
    }


    /**
     * 初始化网格布局控件
     */
    private void initGridView() {
        mGridView = (GridView) mRootView.findViewById(R.id.gv_entry);
        mAdapter = new CommonAdapter<PartEntry>(getContext(), mEntryList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_entry;
            }

            @Override
            public void initView(ViewHolder holder, PartEntry partEntry) {
                holder.setImageResource(R.id.iv, partEntry.getResId());
                holder.setText(R.id.tv, partEntry.getTitle());
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions past the five activity classes open nothing.
                if (mItegetContextClass.length > position) {
                    Intent intent = new Intent(getContext(), mItegetContextClass[position]);
                    intent.putExtra("enable_back_key", true);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 初始化各元素中的数据
     */
    private void initData() {
        // Both lists must exist before loadNetworkData, because its callbacks append to them.
        mNewsList = new ArrayList<>();
        mNoticeList = new ArrayList<>();
        loadNetworkData();
        // Titles and icons are two resource arrays paired by index; a missing icon resolves to
        // resource id 0.
        String[] titles = getResources().getStringArray(R.array.array_entry_titles);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.array_entry_icons);
        for (int i = 0; i < titles.length; i++) {
            PartEntry entry = new PartEntry();
            entry.setTitle(titles[i]);
            entry.setResId(typedArray.getResourceId(i, 0));
            mEntryList.add(entry);
        }
        // The TypedArray is recycled only after every icon id has been read.
        typedArray.recycle();
        mAdapter.notifyDataSetChanged();
        // Called after the entries are added and the adapter is notified, so the sizing sees the
        // full grid.
        SizeUtil.setGridViewHeight(mGridView, 4);
    }

    /**
     * 加载网络数据
     */
    private void loadNetworkData() {
        // The progress display is hidden in two places only: on a notice error (526) and on a
        // to-do success (536).
        LoadingActivity.showProgress();
        RemoteProjectInfoService.getNewsList(getParams(), new ActionListener<List<News>>() {
            @Override
            public void onSuccess(List<News> response) {
                // Keeps at most five news items. For example, 8 results give length 5, and 3
                // results give length 3.
                int length = 5;
                if (response.size() <= 5) {
                    length = response.size();
                }
                for (int i = 0; i < length; i++) {
                    mNewsList.add(response.get(i));
                }
                updateNewsViews();
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
        RemoteProjectInfoService.getNoticeList(getParams(), new ActionListener<List<Notice>>() {
            @Override
            public void onSuccess(List<Notice> response) {
                mNoticeList.addAll(response);
                updateNoticeViews();
            }

            @Override
            public void onError(int errorCode, String message) {
                LoadingActivity.hideProgress();
            }
        });
        Map<String, String> params = new HashMap<>();
        // The to-do request sends only the user id, not the shared paging parameters from
        // getParams.
        params.put("userId", mUser.getUserId());
        RemotePmisFlowService.getTodoList(params, new SimpleActionListener<List<Todo>>() {
            @Override
            public void onSuccess(List<Todo> response) {
                mTodoList.addAll(response);
                updateFlowViews();
                LoadingActivity.hideProgress();
            }
        });
    }

    /**
     * 更新待办事项显示
     */
    private void updateFlowViews() {
        if (!mTodoList.isEmpty()) {
            mFlowRootView.setVisibility(View.VISIBLE);
            Todo todo = mTodoList.get(0);
            mFlowTitleTextView.setText(todo.getBizItemName());
            mFlowDateTextView.setText(todo.getSubmitDate());
            mFlowNameTextView.setText(todo.getFlowName());
        }
    }

    /**
     * 更新新闻显示
     */
    private void updateNewsViews() {
        // The fillers at both ends (561, 576) give n news items n+2 pages, the layout that
        // onPageSelected relies on.
        if (!mNewsList.isEmpty()) {
            mNewsTitleTextView.setText(mNewsList.get(0).getTitle());
            mViewList.clear();
            mViewList.add(new ImageView(getContext()));
            for (int i = 0; i < mNewsList.size(); i++) {
                NetworkImageView networkImageView = (NetworkImageView) mInflater.inflate(R.layout.item_niv_layout, null);
                Netroid.displayImage(mNewsList.get(i).getPicUrl(), networkImageView);
                networkImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                        // The view's page position, less the left filler page, is its news index.
                        intent.putExtra("entity_key", (Serializable) mNewsList.get(mPagerAdapter.getItemPosition(v) - 1));
                        startActivity(intent);
                    }
                });
                mViewList.add(networkImageView);
            }
            mViewList.add(new ImageView(getContext()));
            // Dots are built before the adapter is notified and the pager moves to page 1, the
            // first real item.
            initDots();
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(1);
            startTimer();
        }
    }

    private void startTimer() {
        // Starts counting from the item on screen, so after onResume auto-advance continues from
        // there.
        mIndexCount = mCurrentIndex;
        mTimer = new Timer();
        // The first tick comes one TIMER_PERIOD after scheduling, then one every period. The task
        // runs on the Timer thread, so it only updates the counter and posts a message. With 3
        // items the counter goes 0, 1, 2, 0.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mNewsList.size() > 1) {
                    mIndexCount = (mIndexCount + 1) % mNewsList.size();
                    mHandler.sendEmptyMessage(1);
                }
            }

        }, TIMER_PERIOD, TIMER_PERIOD);
    }

    @Override
    public void onPause() {
        // The timer is cancelled while paused so that no page changes are posted in the
        // background.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cancelled Timer cannot schedule again, so startTimer builds a new one. This happens
        // only once news has loaded and a timer exists.
        if (mTimer != null) {
            startTimer();
        }
    }

    /**
     * 自动滚动的Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one sent, by the timer task. It runs on the thread that
            // created the Handler, where the views can be changed.
            switch (msg.what) {
                case 1:
                    setCurDot(mIndexCount);
                    setCurView(mIndexCount);
                    break;
            }

        }
    };

    /**
     * 更新通知显示
     */
    private void updateNoticeViews() {
        if (!mNoticeList.isEmpty()) {
            mNoticeRootView.setVisibility(View.VISIBLE);
            Notice notice = mNoticeList.get(0);
            mNoticeTitleTextView.setText(notice.getTitle());
            mNoticeDateTextView.setText(notice.getCreateDate());
            // Loaded with no base URL; the body is wrapped by getHtmlData first.
            mWebView.loadDataWithBaseURL(null, getHtmlData(mNoticeList.get(0).getContent()), "text/html", "UTF-8", null);
        }
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta and the img max-width rule scale pictures to the screen width; the
        // body is wrapped in gray size-3 font text.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        String cssStyle = "<font size = 3 color=gray>" + bodyHTML + "</font>";
        return "<html>" + head + "<body>" + cssStyle + "</body></html>";
    }

    /**
     * 获取网络请求参数
     */
    private Map<String, String> getParams() {
        // Builds a new map on each call, so the news and notice requests each get their own
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        params.put("projId", "all");
        params.put("title", "");
        params.put("page", "1");
        return params;
    }

}
