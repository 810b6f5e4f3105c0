/*
 * Abstract launch screen that shows either an image or a swipeable guide pager, then signs the
 * user in. On creation it inflates the welcome layout, reads whether it runs only for login
 * authentication, builds mParentHandler and asks the subclass to download the ad. Message 0 on the
 * handler, posted through startToLoadActivityPostDelay, or a tap on either skip control leads to
 * handleLogin. handleLogin either starts a subclass auto-login that answers through the handler,
 * or opens the login activity. The handler must exist before the subclass hooks run, because they
 * post to it.
 */
package com.syrotro.technologytemplate.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.utils.TrafficStatsUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.annotation.BCInstanceUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.ResultVo;
import com.syrotro.technologytemplate.guide.GuidePageAdapter;
import com.syrotro.technologytemplate.login.BaseLoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseWelcomePageActivity extends TTCoreBaseActivity implements OnPageChangeListener{
    /**
     * Message code for the auto-login reply: handleLogin passes it to autoLogin with the handler,
     * and handleMessage routes the Map in msg.obj to handleAutoLoginCallback.
     */
    protected static final int HANDLER_PARENT_AUTO_LOGIN_REQUEST = 1001;
    private static final long WELCOME_PAGE_MIN_DURATION = 1000;
    /**
     * Request code used when the login page is started for a result in auth-only mode.
     */
    private static final int REQUEST_LOGIN_CODE = 1002;
    /**
     * Intent extra key, read in onCreate and forwarded unchanged to the login page in auth-only
     * mode.
     */
    public static final String INTENT_IS_ONLY_LOGIN_AUTH = "isOnlyLoginAuth";

    /**
     * Guide page views; the list size also sets how many dots are made and how far onPageSelected
     * loops.
     */
    private List<View> mPageViewList = new ArrayList<View>(0);
    private GuidePageAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private LinearLayout mDotsBar;
    /**
     * One dot per guide page, created only when there is more than one page.
     */
    private ImageView[] mDots;
    private ImageView mImageView;
    private RelativeLayout rlayoutSkip;//广告的父布局
    private ImageView ivSkip;//跳过广告的图标控件
    private ImageView ivAd;//广告图片
    protected Handler mParentHandler;
    protected boolean mIsOnlyLoginAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tt_activity_welcome_page);
        rlayoutSkip = (RelativeLayout) findViewById(R.id.iv_skip_layout);
        ivSkip = (ImageView) findViewById(R.id.iv_skip);
        ivAd = (ImageView)findViewById(R.id.iv_ad);
        // Defaults to false, which selects the normal flow where this activity finishes after
        // opening the login page.
        mIsOnlyLoginAuth = getIntent().getBooleanExtra(INTENT_IS_ONLY_LOGIN_AUTH, false);
        // Created before downLoadLaunchPage runs, since the subclass may call
        // startToLoadActivityPostDelay from it and that posts to mParentHandler.
        initHandler();
        BCInstanceUtils.inject(this);

        //下载广告图片
        downLoadLaunchPage(BaseWelcomePageActivity.this);

        rlayoutSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //解决快速点击，多次调用方法
                rlayoutSkip.setClickable(false);
                ivSkip.setBackgroundResource(R.drawable.skip_ad_click);
                // Cancels the pending delayed message 0 so the timer does not call handleLogin a
                // second time after the tap.
                mParentHandler.removeMessages(0);
                handleLogin();
            }
        });

        // Same skip behaviour on the icon itself; each listener disables clicks only on its own
        // view.
        ivSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //解决快速点击，多次调用方法
                ivSkip.setClickable(false);
                ivSkip.setBackgroundResource(R.drawable.skip_ad_click);
                mParentHandler.removeMessages(0);
                handleLogin();
            }
        });
    }

    /**
     * 显示"跳过广告"控件
     */
    protected void showAdSkipRelayout() {
        rlayoutSkip.setVisibility(View.VISIBLE);
    }

    /**
     * 获取广告显示控件
     */
    protected ImageView getIvAd() {
        return ivAd;
    }

    /**
     * 获取广告下载后发送消息，进行登陆操作
     */
    protected void startToLoadActivityPostDelay(long delay) {
        // Message 0 is routed to handleLogin unless a skip tap removes it first.
        mParentHandler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * 判断是否跳转到主页面（非仅登录认证时跳转）
     * @return true：跳转；false：不跳转
     */
    protected boolean isJumpToMainPage() {
        return !mIsOnlyLoginAuth;
    }

    @SuppressLint("HandlerLeak")
    private void initHandler(){
        // Created on the thread running onCreate, so messages are handled there; what values other
        // than 1001 and 0 are ignored.
        mParentHandler =  new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_PARENT_AUTO_LOGIN_REQUEST:
                        // msg.obj must be a Map holding the keys requestStatusCode and
                        // resultValue, as read in handleAutoLoginCallback.
                        handleAutoLoginCallback((Map<String,Object>)msg.obj);
                        break;
                    case 0:
                        handleLogin();
                        break;
                }
            }
        };
    }

    /**
     * Auto-login runs only when both remembered values are non-empty; for example, a stored
     * account with a null password goes to the login page.
     */
    private void handleLogin() {
        String rememberAccountName = SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_account", null);
        String rememberEncryptedPassword = SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_password", null);
        if(!TextUtils.isEmpty(rememberAccountName) && !TextUtils.isEmpty(rememberEncryptedPassword)) {
            autoLogin(rememberAccountName, rememberEncryptedPassword, mParentHandler, HANDLER_PARENT_AUTO_LOGIN_REQUEST);
        } else {
            jumpToLoginPage();
        }
    }

    /**
     * Wraps the status code and value into a ResultVo for the subclass, then starts traffic
     * statistics only after the subclass has handled the result.
     */
    private void handleAutoLoginCallback(Map<String,Object> resObject){
        Integer code = (Integer)resObject.get("requestStatusCode");
        Object data = resObject.get("resultValue");
        handleAutoLoginResult(new ResultVo(code,data));
        initFlowStatistics();
    }

    /**
     * Single-image variant of the welcome screen; background, image and scale type come from
     * subclass hooks.
     */
    public void showImageView() {
        mImageView=(ImageView) findViewById(R.id.tt_welcome_page_image);
        mImageView.setBackgroundResource(getCustomWelcomePageBgColorId());
        mImageView.setImageResource(getWelcomePageImageResId());
        mImageView.setScaleType(getWelcomePageImageScaleType());
        mImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Appends pageSum empty ImageViews that the subclass can fill through getListPageView; calling
     * it again adds further pages to the same list.
     */
    public void initPageView(int pageSum) {
        for(int i=0;i<pageSum;i++){
            ImageView imageView = new ImageView(this);
            mPageViewList.add(imageView);
        }
        mPagerAdapter = new GuidePageAdapter(mPageViewList,this);
        mViewPager = (ViewPager)findViewById(R.id.welcome_pagers);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        // With zero or one page no dots are built and mDots stays null.
        if(mPageViewList.size()>1){
            initDots();
        }
    }

    /**
     * Passes the remembered account to the login page. In auth-only mode the page is started for a
     * result and this activity stays open until onActivityResult; otherwise this activity finishes
     * at once.
     */
    protected void jumpToLoginPage() {
        Intent intent = new Intent(this,loadLoginPage());
        intent.putExtra("intent_remember_account", SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_account", null));
        if(mIsOnlyLoginAuth) {
            intent.putExtra(INTENT_IS_ONLY_LOGIN_AUTH, true);
            startActivityForResult(intent, REQUEST_LOGIN_CODE);
        } else {
            this.startActivity(intent);
            this.finish();
        }
    }

    protected abstract Class<? extends BaseLoginActivity> loadLoginPage();

    protected int getCustomWelcomePageBgColorId(){
        return R.color.tt_welcome_page_bg;
    }

    protected abstract int getWelcomePageImageResId();

    protected abstract ImageView.ScaleType getWelcomePageImageScaleType();

    protected abstract void downLoadLaunchPage(Context context);

    protected abstract void autoLogin(String userLoginCode,String password,Handler handler,int what);

    protected abstract void handleAutoLoginResult(ResultVo result);

    @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request code, the returned result code is passed on to this activity's
        // caller and the activity closes.
        setResult(resultCode);
        finish();
    }

    /**
     * Index 0 of the dot IDs is the selected image and index 1 the unselected one; the first dot
     * starts selected, matching pager position 0.
     */
    private void initDots() {
        Integer[] dotArray = getGuidePageDotIds();
        mDotsBar = (LinearLayout)findViewById(R.id.welcome_page_flag_bar);
        mDots = new ImageView[mPageViewList.size()];
        for(int i=0;i<mPageViewList.size();i++){
            mDots[i] = new ImageView(this);
            if(i==0){
                mDots[i].setImageResource(dotArray[0]);
            } else {
                mDots[i].setImageResource(dotArray[1]);
            }
            mDotsBar.addView(mDots[i]);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Repaints every dot so that only the one at the new index shows the selected image.
        Integer[] dotArray = getGuidePageDotIds();
        for(int i=0;i<mPageViewList.size();i++){
            if(index == i){
                mDots[i].setImageResource(dotArray[0]);
            } else {
                mDots[i].setImageResource(dotArray[1]);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 引导页指示点图片资源ID数组（用于显示引导页时）：[0]为选中，[1]为未选中
     */
    protected abstract Integer[] getGuidePageDotIds();

    /**
     * 当显示引导页时才会有效
     */
    public List<View> getListPageView(){
        return mPageViewList;
    }

    private void initFlowStatistics(){
        // Runs only when a user ID is set. It registers the traffic file for the app's uid before
        // initialising and recording flow for that user.
        if(!TextUtils.isEmpty(TTCoreUserInfo.getInstance().getUserId())) {
            TrafficStatsUtils.getInstance();
            TrafficStatsUtils.setInitFlowFile(getApplicationContext(),getApplicationInfo().uid);
            TrafficStatsUtils.getInstance().initFlow();
            TrafficStatsUtils.getInstance().setFlowInfo(getApplicationContext(), TTCoreUserInfo.getInstance().getUserId());
        }
    }
}
