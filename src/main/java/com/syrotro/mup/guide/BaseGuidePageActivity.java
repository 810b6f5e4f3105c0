/*
 * Base screen for a swipeable guide: subclasses supply image names, an optional pair of dot images
 * and a target activity. onCreate reads the intent flag and builds one page per image name, with
 * the last page built from the end layout. It then gives the pages to a GuidePageAdapter on the
 * ViewPager and registers itself as the page-change listener. Dots are built once in initDots and
 * switched in onPageSelected. Both steps run only when getGuidePageDotIds passes the same check.
 * Clicking the end button on the last page may start the target activity, and always finishes this
 * one.
 */
package com.syrotro.mup.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动时滑动式引导页面

 */
public abstract class BaseGuidePageActivity extends Activity implements OnPageChangeListener {

    /*点击结束按钮时：true--跳转到loadPage()返回的页面；false--直接关闭引导页*/
    public final static String INTENT_PARAMS_KEY_IS_GUIDE_LOADTO_OTHERPAGE_ACTION = "isGuideLoadToOther";
    private LinearLayout mDotsBar;
    /**
     * One dot per page, in page order; stays null when no dot ids are supplied.
     */
    private ImageView[] mDots;
    private List<View> mPageViewList = new ArrayList<View>(0);
    private GuidePageAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * When false, the end button only finishes the activity; the extra defaults to false when
     * absent.
     */
    private boolean mIsLoadToOther = false;

    /**
     * 引导页结束后跳转的页面，返回null时不跳转
     */
    protected abstract Class<? extends Activity> loadPage();

    /**
     * 引导页Bitmap名列表
     * @return
     */
    protected abstract ArrayList<String> getGuidePageImageNames();

    /**
     * 引导页中圆点样式图片的id, 数组结构[选中样式图片,默认样式图片]
     * @return
     */
    protected Integer[] getGuidePageDotIds(){
        // The default null turns dots off; subclasses return [selected, default] drawable ids to
        // turn them on.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide_page);
        mIsLoadToOther = getIntent().getBooleanExtra(INTENT_PARAMS_KEY_IS_GUIDE_LOADTO_OTHERPAGE_ACTION,false);

        initView();
    }

    private void initView(){
        List<String> pageImageNames = getGuidePageImageNames();

        if(ListUtils.isNotNull(pageImageNames)) {
            //用来存储生成的多张图片
            LayoutInflater inflater = LayoutInflater.from(this);
            for(int i=0;i<pageImageNames.size();i++){
                Drawable bg = ResourceUtils.getResourceDrawable(this,pageImageNames.get(i));
                View layout;
                // The last page uses the end layout, which holds the finish button, and gets its
                // image as a FrameLayout background; with three names, pages 0 and 1 are normal
                // and page 2 is the end page.
                if(i==pageImageNames.size()-1) {
                    layout = inflater.inflate(R.layout.view_guide_page_end, null);
                    FrameLayout imageView = (FrameLayout) layout.findViewById(R.id.guide_page_image);
                    imageView.setBackgroundDrawable(bg);
                }else{
                    layout = inflater.inflate(R.layout.view_guide_page_normal, null);
                    ImageView imageView = (ImageView) layout.findViewById(R.id.guide_page_image);
                    imageView.setBackgroundDrawable(bg);
                }
                mPageViewList.add(layout);
            }
        }

        // 初始化Adapter
        mPagerAdapter = new GuidePageAdapter(mPageViewList,this);
        // The page list is shared with initDots and bindOnClickEventView, so page count, dot count
        // and end button all come from it; with no names it stays empty.
        mViewPager = (ViewPager) findViewById(R.id.guide_pagers);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        initDots();

        /* 为登录按钮实现事件侦听 */
        View clickEventView = bindOnClickEventView(mPageViewList);
        if(clickEventView!=null){
            clickEventView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mIsLoadToOther){
                        Class<? extends Activity> clazz = loadPage();
                        if(clazz!=null){
                            startActivity(new Intent(BaseGuidePageActivity.this,clazz));
                        }
                    }
                    finish();
                }
            });
        }

    }

    private void initDots(){
        Integer[] dotIds = getGuidePageDotIds();
        // Fewer than two ids leave mDotsBar and mDots unset.
        if(dotIds!=null && dotIds.length>=2) {
            mDotsBar = (LinearLayout) findViewById(R.id.guide_page_flag_bar);
            mDots = new ImageView[mPageViewList.size()];

            //循环取得小点图片
            for (int i = 0; i < mPageViewList.size(); i++) {
                mDots[i] = new ImageView(this);
                if (i == 0) {// 默认启动时，选中第一个ICON
                    mDots[i].setImageResource(dotIds[0]);
                } else {
                    mDots[i].setImageResource(dotIds[1]);
                }
                mDotsBar.addView(mDots[i]);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        Integer[] dotIds = getGuidePageDotIds();
        // This must match the check in initDots, since mDots is null when dots were never built,
        // so getGuidePageDotIds should return the same value on every call.
        if(dotIds!=null && dotIds.length>=2) {
            for (int i = 0; i < mPageViewList.size(); i++) {
                // For example, selecting page 2 of 3 shows dot 2 with the selected image and dots
                // 0 and 1 with the default image.
                if (arg0 == i) {
                    mDots[i].setImageResource(dotIds[0]);
                } else {
                    mDots[i].setImageResource(dotIds[1]);
                }
            }
        }
    }

    /**
     * 获取“登录和进入应用”Button控件
     * @return
     */
    private View bindOnClickEventView(List<View> pageViewList){
        if(ListUtils.isNotNull(pageViewList)) {
            // Only the last page is searched; if it has no guide_end_btn this returns null and no
            // click listener is set.
            View layout = pageViewList.get(pageViewList.size() - 1);
            return layout.findViewById(R.id.guide_end_btn);
        }else{
            return null;
        }
    }
}
