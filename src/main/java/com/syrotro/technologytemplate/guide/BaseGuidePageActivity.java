/*
 * Abstract full-screen guide screen: subclasses supply the page layouts, one background image per
 * page, the dot icons and the destination after the guide, and this class shows the pages in a
 * ViewPager. onCreate reads the launch flag and calls initView, which inflates each page, decodes
 * its bitmap, installs the adapter and page listener, builds the dots and wires the click that
 * ends the guide. After that, onPageSelected keeps the dot icons in step with the current page,
 * and onDestroy recycles the bitmaps that initView decoded.
 */
package com.syrotro.technologytemplate.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.model.GuidePageLayoutInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * guide页面父类
 *
 */
public abstract class BaseGuidePageActivity extends TTCoreBaseActivity implements OnPageChangeListener {
    /**
     * bundle.getBoolean()用此存放
     */
    public final static String INTENT_PARAMS_KEY_IS_GUIDE_LOADTO_OTHERPAGE_ACTION = "isGuideLoadToOther";
    private LinearLayout mDotsBar;// 底部焦点
    private ImageView[] mDots;
    private ViewPager mViewPager;
    private GuidePageAdapter mPagerAdapter;
    /**
     * Holds one inflated view per layout info, in the order the subclass returns them. Its size
     * also sets the number of dots.
     */
    private List<View> mPageViewList = new ArrayList<View>(0);

    private boolean mIsLoadToOther = false;

    /**
     * Runs parallel to imageViews: index i holds the bitmap shown as the background of
     * imageViews[i], so onDestroy can detach and recycle each pair.
     */
    private ArrayList<Bitmap> imageBgS = new ArrayList<Bitmap>(0);
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>(0);

    /**
     * 处理跳转
     * 用initView处理初始化问题
     */
    @Override   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tt_activity_guide_page);

        mIsLoadToOther = getIntent().getBooleanExtra(INTENT_PARAMS_KEY_IS_GUIDE_LOADTO_OTHERPAGE_ACTION, false);
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // 初始化引导图片列表
        ArrayList<GuidePageLayoutInfoVo> pageLayoutInfoS = getGuidePageViewLayoutInfoVoS();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (GuidePageLayoutInfoVo vo : pageLayoutInfoS) {
            View view = inflater.inflate(vo.getLayoutId(), null);
            ImageView imageView = (ImageView) view.findViewById(vo.getImageBgId());

            // Each bitmap is decoded once per page and kept for the activity's lifetime. The
            // layout must contain a view with getImageBgId; otherwise imageView is null and
            // setting its background throws.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), vo.getImageBgResId());
            imageBgS.add(bitmap);
            imageViews.add(imageView);
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            mPageViewList.add(view);
        }

        mPagerAdapter = new GuidePageAdapter(mPageViewList, this);
        mViewPager = (ViewPager) findViewById(R.id.guide_pagers);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        // 初始化底部焦点
        initDots();
        // The subclass picks the view whose click ends the guide. If it returns null, no click
        // handler is attached.
        View onClickEventView = bindOnClickEventView(mPageViewList);
        if (onClickEventView != null) {
            onClickEventView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: if the activity was launched with the extra set to true and
                    // loadPage returns a class, the tap starts that class and then finishes. If
                    // the extra is absent, or loadPage returns null, the tap only finishes.
                    if (mIsLoadToOther) {
                        Class<? extends Activity> loadPage = loadPage();
                        if (loadPage != null) {
                            Intent intent = new Intent(BaseGuidePageActivity.this, loadPage);
                            startActivity(intent);
                        }
                    }
                    finish();
                }
            });
        }

    }

    /**
     * 初始化底部焦点
     */
    private void initDots() {
        if (isHideDots() == false) {
            Integer[] dotArray = getGuidePageDotIds();
            mDotsBar = (LinearLayout) findViewById(R.id.guide_page_flag_bar);
            // One dot is created per page. dotArray[0] is the focused icon for page 0, the pager's
            // starting page, and dotArray[1] is used for the rest, so getGuidePageDotIds must
            // return at least two ids.
            mDots = new ImageView[mPageViewList.size()];
            for (int i = 0; i < mPageViewList.size(); i++) {
                mDots[i] = new ImageView(this);
                if (i == 0) {
                    mDots[i].setImageResource(dotArray[0]);
                } else {
                    mDots[i].setImageResource(dotArray[1]);
                }
                mDotsBar.addView(mDots[i]);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // mDots exists only if initDots ran while isHideDots returned false, so isHideDots must
        // give the same answer here as it did at creation.
        if (isHideDots() == false) {
            Integer[] dotArray = getGuidePageDotIds();
            // Example: with three pages and position 2, the icons become unfocused, unfocused,
            // focused.
            for (int i = 0; i < mPageViewList.size(); i++) {
                if (position == i) {
                    mDots[i].setImageResource(dotArray[0]);
                } else {
                    mDots[i].setImageResource(dotArray[1]);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < imageBgS.size(); i++) {
            ImageView imageView = imageViews.get(i);
            // The view is detached first so it no longer draws a bitmap that is about to be
            // recycled.
            imageView.setBackgroundDrawable(null);
            Bitmap bmp = imageBgS.get(i);
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        // This is only a hint to the runtime to reclaim the released bitmaps.
        System.gc();
    }

    /**
     * 获取指导页面各页的布局信息
     * 
     * @return 指导页面各页的布局信息列表
     */
    protected abstract ArrayList<GuidePageLayoutInfoVo> getGuidePageViewLayoutInfoVoS();

    /**
     * 返回进入指导页面后, 所跳转到的页面Class对象
     * 如果不用跳转或由自己处理则返回null
     * 
     * @return 指导页面, 所跳转到的页面Class对象
     */
    protected abstract Class<? extends Activity> loadPage();

    /**
     * 添加OnclickListener事件View
     * 
     * @param pageViewList 需绑定OnClickListener事件所在的View集合
     * @return 需绑定OnClickListener事件View
     */
    protected abstract View bindOnClickEventView(List<View> pageViewList);

    /**
     * 对于focus和unfocus的dot的图标的id. 0:focus, 1:unfocus
     * 
     * @return focus和unfocus的dot的图标的id的数组
     */
    protected abstract Integer[] getGuidePageDotIds();

    /**
     * 是否隐藏下方提示按钮
     */
    public abstract boolean isHideDots();
}
