/*
 * Base activity that builds a page from a content layout plus an optional left side pane inside a
 * SlidingPaneLayout, and forwards pane events to abstract hooks. onCreate sets the main layout,
 * creates the Handler and then fills the SlidingPaneLayout in initView. When the activity is
 * started with the auto-login extra, onCreate also posts a delayed version-update check to that
 * Handler. Subclasses supply the drawer layout, its width and the content layout, and they receive
 * opened, slide and closed callbacks. The open, close and state helpers all tolerate a missing or
 * non-slideable pane.
 */
package com.syrotro.community.function.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.utils.VersionUtils;

/**
 * 带左侧滑动栏的页面基类
 */
public abstract class BasePageWithSlidingPaneActivity extends TTCoreBaseActivity implements SlidingPaneLayout.PanelSlideListener {
    /**
     * Boolean extra key; OnGCBShowMainPageListenerImpl sets it to true when the main page follows
     * an automatic login.
     */
    public static final String INTENT_AUTO_LOGIN_REQUEST = "auto_login";
    private static final int HANDLER_CHECK_VERSION_UPDATE_REQUEST = -1;
    private Context mContext;

    /**
     * 响应SlidingPaneLayout打开与关闭的crud事件动作标识
     */
    protected boolean switchCode = false;
    protected SlidingPaneLayout mSlidingPaneLayout;
    protected Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because initView looks up
        // R.id.sliding_layout in it.
        setContentView(getMainContentLayoutId());
        mContext = this;
        initHandler();
        initView();

        // 自动登录进入时，延迟检查应用版本更新
        if (getIntent().getBooleanExtra(INTENT_AUTO_LOGIN_REQUEST, false)) {
            // Posted only after initHandler has run; the check fires 300 ms later on the main
            // thread's message queue.
            mHandler.sendEmptyMessageDelayed(HANDLER_CHECK_VERSION_UPDATE_REQUEST, 300);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 启动应用版本更新通告提示Dialog
                if (msg.what == HANDLER_CHECK_VERSION_UPDATE_REQUEST) {
                    // A forced update is checked first and wins even when startup update checks
                    // are switched off. Otherwise an update dialog needs both the startup-check
                    // setting and an available newer version.
                    if (VersionUtils.isForceUpdate(mContext)) {
                        // 如果是应用强制更新，则需要单独处理
                        VersionUtils.startAppVersionUpdate(mContext, true);
                    } else if (VersionUtils.isStartupCheckVersionUpdate() && VersionUtils.isAppVersionUpdate(mContext)) {
                        VersionUtils.startAppVersionUpdate(mContext);
                    }
                }
            }

        };
    }

    private void initView() {
        // Layouts without R.id.sliding_layout leave mSlidingPaneLayout null, which every pane
        // helper below treats as having no pane.
        if (findViewById(R.id.sliding_layout) != null) {
            mSlidingPaneLayout = (SlidingPaneLayout) findViewById(R.id.sliding_layout);
            // 设置是否有左侧栏标识 存在添加左侧栏
            int locationCode = 0;
            int navigationDrawerLayoutRId = getNavigationDrawerRId();
            // The default getNavigationDrawerRId returns 0, so unless a subclass overrides it, no
            // drawer is added and no slide listener is set.
            if (navigationDrawerLayoutRId > 0) {
                View navigationDrawerView = LayoutInflater.from(this).inflate(navigationDrawerLayoutRId, null);
                int width = getSlidingPaneWidth();
                // Only MATCH_PARENT (-1) and WRAP_CONTENT (-2) are accepted as negative widths.
                // Any other negative value, for example -5, becomes MATCH_PARENT, while zero and
                // positive pixel values pass through unchanged.
                if (width < 0 && width != -1 && width != -2) {
                    width = SlidingPaneLayout.LayoutParams.MATCH_PARENT;
                }
                SlidingPaneLayout.LayoutParams params = new SlidingPaneLayout.LayoutParams();
                params.width = width;
                params.height = SlidingPaneLayout.LayoutParams.MATCH_PARENT;
                mSlidingPaneLayout.addView(navigationDrawerView, locationCode, params);
                // The drawer sits at index 0, so SlidingPaneLayout treats it as the sliding pane
                // and the content goes to index 1. Without a drawer the content goes to index 0.
                locationCode++;
                // 本类实现PanelSlideListener接口
                mSlidingPaneLayout.setPanelSlideListener(this);
            }
            View contentView = LayoutInflater.from(this).inflate(getContentViewRId(), null);
            mSlidingPaneLayout.addView(contentView, locationCode);
        }
    }

    @Override
    public void onPanelOpened(View panel) {
        // 左侧边栏打开的操作
        onSlidingPaneOpened(panel);
    }

    @Override
    public void onPanelSlide(View panel, float drawerSlideOffset) {
        // 左侧边栏的滑动动作
        onSlidingPaneSlide(panel, drawerSlideOffset);
    }

    @Override
    public void onPanelClosed(View panel) {
        // 左侧边栏关闭的操作
        onSlidingPaneClosed(panel);
    }

    /**
     * 左侧边栏存在的情况下可以手动打开此边栏
     */
    public void openSlidingPane() {
        // 滑动控件存在 且此边栏有效(可打开关闭)
        if (mSlidingPaneLayout != null && mSlidingPaneLayout.isSlideable()) {
            // 边栏未打开的情况下，打开此边栏
            if (!mSlidingPaneLayout.isOpen()) {
                mSlidingPaneLayout.openPane();
            }
        }
    }

    /**
     * 左侧边栏存在的情况下可以手动关闭此边栏
     */
    public void closeSlidingPane() {
        // 滑动控件存在 且此边栏有效(可打开关闭)
        if (mSlidingPaneLayout != null && mSlidingPaneLayout.isSlideable()) {
            // 边栏打开的情况下，手动关闭
            if (mSlidingPaneLayout.isOpen()) {
                mSlidingPaneLayout.closePane();
            }
        }
    }

    /**
     * 由Action动作关闭左侧边栏
     */
    public void closeSlidingPanelBySwitchCode() {
        // 滑动控件存在 且此边栏有效(可打开关闭)
        if (mSlidingPaneLayout != null && mSlidingPaneLayout.isSlideable()) {
            // 边栏开的情况下
            if (mSlidingPaneLayout.isOpen()) {
                mSlidingPaneLayout.closePane();
            }
        }
        // 左侧边栏动作关闭标识
        this.switchCode = true;
        // Calls the closed hook directly with a null panel, even when the pane was already closed
        // or absent, so onSlidingPaneClosed must accept null. switchCode is set first, so the hook
        // sees it as true.
        onPanelClosed(null);
    }

    /**
     * 获取滑动控件状态
     *
     * @return 滑动控件状态
     */
    protected SlidingPaneState getSlidingPaneState() {
        // Checks run in this order: no layout counts as CLOSE, a non-slideable layout as DISABLE,
        // and otherwise isOpen decides between OPEN and CLOSE.
        SlidingPaneState slidingPaneState = SlidingPaneState.CLOSE;
        // 滑动控件存在 且此边栏有效(可打开关闭)
        if (mSlidingPaneLayout == null) {
            slidingPaneState = SlidingPaneState.CLOSE;
        } else if (!mSlidingPaneLayout.isSlideable()) {// 不可用状态
            slidingPaneState = SlidingPaneState.DISABLE;
        } else if (mSlidingPaneLayout.isOpen()) {// 打开状态
            slidingPaneState = SlidingPaneState.OPEN;
        } else {// 关闭状态
            slidingPaneState = SlidingPaneState.CLOSE;
        }

        return slidingPaneState;
    }

    /**
     * 左侧边栏状态
     */
    public enum SlidingPaneState {
        OPEN(0, "左侧栏打开"),
        CLOSE(1, "左侧栏关闭"),
        DISABLE(2, "左侧栏失效");

        private SlidingPaneState() {
            throw new AssertionError();
        }

        final int slidingPaneStateCode;
        final String slidingPaneStateDesc;

        /**
         * Each state carries a numeric code (0, 1 and 2 in declaration order) and a display
         * description.
         */
        SlidingPaneState(int slidingPaneStateCode, String slidingPaneStateDesc) {
            this.slidingPaneStateCode = slidingPaneStateCode;
            this.slidingPaneStateDesc = slidingPaneStateDesc;
        }

        public String getSlidingPaneStateDesc() {
            return slidingPaneStateDesc;
        }

        public int getSlidingPaneStateCode() {
            return slidingPaneStateCode;
        }

    }

    /**
     * Subclasses may override this to use another main layout; initView only fills that layout
     * when it contains R.id.sliding_layout.
     */
    protected int getMainContentLayoutId() {
        return R.layout.tt_activity_page_with_slidingpanel;
    }

    /**
     * 设置左侧边栏的展示界面 存在左侧边栏的情况下 需要实现本方法
     *
     * @return 边栏的资源id
     */
    protected int getNavigationDrawerRId() {
        return 0;
    }

    /**
     * 获取边栏显示的宽度
     *
     * @return 边栏宽度
     */
    protected abstract int getSlidingPaneWidth();

    /**
     * 获取界面内容主体的ID
     *
     * @return 界面主体的资源id
     */
    protected abstract int getContentViewRId();

    /**
     * 左侧边栏打开时的回调方法
     *
     * @param panel
     */
    protected abstract void onSlidingPaneOpened(View panel);

    /**
     * 左侧边栏的滑动操作
     *
     * @param panel
     * @param drawerSlideOffset
     */
    protected abstract void onSlidingPaneSlide(View panel, float drawerSlideOffset);

    /**
     * 左侧边栏关闭时的回调方法
     *
     * @param drawView
     */
    protected abstract void onSlidingPaneClosed(View drawView);
}
