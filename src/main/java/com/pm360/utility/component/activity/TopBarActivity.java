/*
 * Base for screens with a top bar that holds a back button, a title and optional right-side image
 * or text buttons. onCreate registers the activity with ActivityStackManager and calls
 * initArguments. Subclasses then call initTopBar, which sets the layout, colors the status bar,
 * applies fits-system-windows, looks up the bar views and wires the back button, in that order.
 * Every setter below uses views found in initView, so it works only after initTopBar has run.
 * Paired widgets share a slot: showing the image form of a right button hides its text form, and
 * the reverse.
 */
package com.pm360.utility.component.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pm360.utility.R;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.manager.ActivityStackManager;
import com.pm360.utility.utils.ScreenUtil;
import com.pm360.utility.utils.StatusBarUtil;

/**
 * 包含顶部工具条的Activity
 * 1. 头部有返回键
 * 2. 可选右边部分 文本按钮，如 保存
 *
 */
public abstract class TopBarActivity extends LoadingActivity {
    /**
     * Boolean intent extra; when it is true, initView shows the back button without the subclass
     * having to call enableBackButton.
     */
    public static final String ENABLE_BACK_KEY = "enable_back_key";

    /** 返回按钮 */
    ImageButton mBackImageButton;
    /** 左边第一个按钮 */
    ImageButton mLeft1ImageButton;
    /** 标题名 */
    TextView mTitleTextView;
    /** 右边的按钮 */
    ImageButton mRightImageButton;
    /** 右边的文字按钮 */
    Button mRightEditorButton;
    /** 左边第一个按钮的文字 */
    Button mRight1Button;
    /** 左边第一个图片按钮 */
    ImageButton mRight1ImageButton;
    /** 是否开启回退 */
    protected boolean mIsEnableBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens here, so every subclass is put on the stack even if it never calls
        // initTopBar.
        ActivityStackManager.addActivity(this);

        // Runs during onCreate before this class sets any layout, so an override should read only
        // intent data and not touch the bar views.
        initArguments();
    }

    /**
     * 子类使用
     */
    protected void initTopBar() {
        // 加载主布局
        setContentView(getContentViewLayout());

        initStatusBar();

        // The content root is looked up as the first child of android.R.id.content, so this must
        // follow setContentView or there would be no child to flag.
        reserveStatusBarAndNav();
        // 初始化控件
        initView();
        // 初始化事件
        initEvent();
    }

    /**
     * 获取主布局
     */
    protected abstract int getContentViewLayout();

    /**
     * 获取状态栏颜色
     *
     */
    protected int getStatusBarColor() {
        // Used only by the pre-5.0 branch of initStatusBar; on 5.0 and above the bar color is
        // taken from the same resource directly, so overriding this affects only older devices.
        return R.color.bg_top_bar_color;
    }

    /**
     * 是否保留状态栏和导航栏的位置，即不挤压，减掉的部分变成黑色
     */
    protected boolean isReserveStatusBarAndNav() {
        // Returning false leaves the layout free to extend under the system bars; true makes the
        // content root fit inside them.
        return true;
    }

    /**
     * 获取传递过来的参数
     */
    protected void initArguments() {
        Intent intent = getIntent();
        // Defaults to false, so the back button keeps its layout-defined visibility unless the
        // caller asks for it.
        mIsEnableBack = intent.getBooleanExtra(ENABLE_BACK_KEY, false);
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21表示5.0
            // From API 21 the bar is colored through StatusBarUtil with the fixed
            // bg_top_bar_color.
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.bg_top_bar_color));
        } else {
            // 4.4版本(19)以上支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 and 20 the status bar is made translucent so the colored view added
                // below shows through it.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // On every version below 21, including those before 19, a plain view as tall as the
            // status bar is pinned to the top of the decor view and painted with
            // getStatusBarColor.
            ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView();
             // 向ViewParent中添加一个“假”view,view的高等同于状态栏的高
             View statusBarView = new View(getWindow().getContext());
             int statusBarHeight = ScreenUtil.getStatusBarHeight(getWindow().getContext());
             ViewGroup.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
             ((FrameLayout.LayoutParams) params1).gravity = Gravity.TOP;
             statusBarView.setLayoutParams(params1);
             statusBarView.setBackgroundResource(getStatusBarColor());
             decorViewGroup.addView(statusBarView);
        }
    }

    /**
     * 解决5.0以上沉浸式Activity布局和系统StatusBar重合问题
     */
    private void reserveStatusBarAndNav() {
        if (isReserveStatusBarAndNav()) {
            // Child 0 of the content frame is the root of the layout from getContentViewLayout;
            // setFitsSystemWindows(true) pads it by the system bar insets so it does not draw
            // under them.
            View mChildView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    /**
     * 初始化控件
     */
    void initView() {
        mBackImageButton = (ImageButton) findViewById(R.id.ib_topbar_back);
        mLeft1ImageButton = (ImageButton) findViewById(R.id.ib_left1);
        mTitleTextView = (TextView) findViewById(R.id.tv_topbar_title);
        mRightImageButton = (ImageButton) findViewById(R.id.ib_topbar_right);
        mRightEditorButton = (Button) findViewById(R.id.bt_edit_right);
        // 左2
        mRight1Button = (Button) findViewById(R.id.bt_right1);
        mRight1ImageButton = (ImageButton) findViewById(R.id.ib_right1);

        // enableBackButton only sets the flag and shows the button; the button's click behavior
        // comes from initEvent, which runs afterwards.
        if (mIsEnableBack) {
            enableBackButton();
        }
    }

    /**
     * 初始化事件
     */
    void initEvent() {
        // The default back action is onBackPressed; setLeftImageButton replaces this listener.
        mBackImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 禁用title
     */
    public void disableTitle() {
        // GONE frees the title's layout space, and setTitle makes the title visible again.
        mTitleTextView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(title);
    }

    /**
     * 使能回退功能
     */
    public void enableBackButton() {
        // The flag only moves from false to true; no method in this class turns it back off.
        if (!mIsEnableBack) {
            mIsEnableBack = true;
        }
        mBackImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides Activity.setTitle(int) so that resource titles also go to the bar's TextView
     * through setTitle(String).
     */
    @Override
    public void setTitle(int titleResId) {
        setTitle(getString(titleResId));
    }

    /**
     * 设置左侧图片按钮和点击事件
     *
     * @param resId     资源ID
     * @param listener 点击事件
     */
    public void setLeftImageButton(int resId, OnClickListener listener) {
        // Reuses the back-button slot: it shows the button with a new icon and replaces its
        // onBackPressed listener with the given one.
        mBackImageButton.setVisibility(View.VISIBLE);
        mBackImageButton.setImageResource(resId);
        mBackImageButton.setOnClickListener(listener);
    }

    public void setLeftRightImageButton(int resId, OnClickListener listener) {
        // The second left image button has no default listener, so the given listener is its only
        // click handling.
        mLeft1ImageButton.setVisibility(View.VISIBLE);
        mLeft1ImageButton.setImageResource(resId);
        mLeft1ImageButton.setOnClickListener(listener);
    }

    /**
     * 只能设置右侧图片按钮和点击事件
     *
     * @param resId     资源ID
     * @param listener 点击事件
     */
    public void setRightImageButton(int resId, OnClickListener listener) {
        // The right image button and right text button are exclusive; the text button is hidden
        // with GONE so it takes no space.
        mRightEditorButton.setVisibility(View.GONE);
        mRightImageButton.setVisibility(View.VISIBLE);
        mRightImageButton.setImageResource(resId);
        mRightImageButton.setOnClickListener(listener);
    }

    /**
     * 单独设置右侧文字按钮和点击事件
     *
     * @param textButton 文字内容
     * @param listener   点击事件
     */
    public void setRightButton(String textButton, OnClickListener listener) {
        // Mirror of setRightImageButton: it hides the image button and shows the text one.
        mRightImageButton.setVisibility(View.GONE);
        mRightEditorButton.setVisibility(View.VISIBLE);
        mRightEditorButton.setText(textButton);
        mRightEditorButton.setOnClickListener(listener);
    }

    /**
     * Resolves the string resource and delegates to the String overload; the other int overloads
     * below follow the same pattern.
     */
    public void setRightButton(int resId, OnClickListener listener) {
        setRightButton(getString(resId), listener);
    }

    /**
     * 单独设置右侧文字
     *
     * @param textButton 文字内容
     */
    public void setRightButton(String textButton) {
        // Changes only the text and visibility; any listener set earlier stays attached.
        mRightImageButton.setVisibility(View.GONE);
        mRightEditorButton.setVisibility(View.VISIBLE);
        mRightEditorButton.setText(textButton);
    }

    public void setRightButton(int resId) {
        setRightButton(getString(resId));
    }

    /**
     * 是否能点击
     *
     * @param isClickable 是否能点击
     */
    public void setRightButtonClickable(boolean isClickable) {
        // Besides blocking clicks, the text color marks the state: white when clickable and
        // color_11 when not.
        mRightEditorButton.setClickable(isClickable);
        if (isClickable) {
            mRightEditorButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            mRightEditorButton.setTextColor(getResources().getColor(R.color.color_11));
        }
    }

    /**
     * 设置左边第一个按钮和点击事件
     *
     * @param res 资源ID
     * @param params 点击事件
     */
    public void setRightLeftImageButton(int res, OnClickListener params) {
        // isShown is false when this button or any ancestor is hidden; the button is then set
        // INVISIBLE, which keeps its space in the layout.
        if (!mLeft1ImageButton.isShown()) {
            mLeft1ImageButton.setVisibility(View.INVISIBLE);
        }
        // Same exclusivity as the right slot: the second right text button is removed with GONE
        // while its image form is shown.
        mRight1Button.setVisibility(View.GONE);
        mRight1ImageButton.setVisibility(View.VISIBLE);
        mRight1ImageButton.setImageResource(res);
        mRight1ImageButton.setOnClickListener(params);
    }

    /**
     * 只能设置右侧左边第一个按钮文字按钮和点击事件
     *
     * @param textButton 文字内容
     * @param listener   点击事件
     */
    public void setRightLeftButton(String textButton, OnClickListener listener) {
        // Hides the image form of the second right button so that only the text form shows.
        mRight1ImageButton.setVisibility(View.GONE);
        mRight1Button.setVisibility(View.VISIBLE);
        mRight1Button.setText(textButton);
        mRight1Button.setOnClickListener(listener);
    }

    public void setRightLeftButton(int resId, OnClickListener listener) {
        setRightLeftButton(getString(resId), listener);
    }

    /**
     * 单独设置右侧左边第一个按钮文字
     *
     * @param textButton 文字内容
     */
    public void setRightLeftButton(String textButton) {
        // Updates text and visibility only, and the existing listener is kept.
        mRight1ImageButton.setVisibility(View.GONE);
        mRight1Button.setVisibility(View.VISIBLE);
        mRight1Button.setText(textButton);
    }

    public void setRightLeftButton(int resId) {
        setRightLeftButton(getString(resId));
    }

    /**
     * 是否能点击
     *
     * @param isClickable 是否能点击
     */
    public void setRightLeftButtonClickable(boolean isClickable) {
        // Same clickable and color pairing as setRightButtonClickable, applied to the second right
        // text button.
        mRight1Button.setClickable(isClickable);
        if (isClickable) {
            mRight1Button.setTextColor(getResources().getColor(R.color.white));
        } else {
            mRight1Button.setTextColor(getResources().getColor(R.color.color_11));
        }
    }

    /**
     * 设置左边第一个是否显示
     *
     * @param isVisible
     *            是否显示
     */
    public void setRightLeftImageButtonVisibility(boolean isVisible) {
        // Hiding uses INVISIBLE rather than GONE, so the button keeps its place and its neighbors
        // do not shift; the three visibility setters below do the same.
        mRight1ImageButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置左边第一个是否显示
     *
     * @param isVisible
     *            是否显示
     */
    public void setRightLeftButtonVisibility(boolean isVisible) {
        mRight1Button.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否显示右边按钮
     */
    public void setRightImageButtonVisibility(boolean isVisible) {
        mRightImageButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否显示右边文字
     */
    public void setRightButtonVisibility(boolean isVisible) {
        mRightEditorButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
