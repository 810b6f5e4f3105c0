/*
 * Fills in the hooks of BaseGuidePageActivity for this app. The hooks give three guide pages, each
 * a layout, an image view id and a drawable; the dot drawables; the button on the last page that
 * ends the guide; and LoginActivity as the screen to open next. The dots stay visible.
 */
package com.syrotro.community.function.guide;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.guide.BaseGuidePageActivity;
import com.syrotro.technologytemplate.model.GuidePageLayoutInfoVo;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseGuidePageActivity {

    @Override
    protected ArrayList<GuidePageLayoutInfoVo> getGuidePageViewLayoutInfoVoS() {
        // The initial capacity of 0 only sizes the backing array; the list grows as pages are
        // added.
        ArrayList<GuidePageLayoutInfoVo> res = new ArrayList<GuidePageLayoutInfoVo>(0);
        GuidePageLayoutInfoVo pageInfoOne   = new GuidePageLayoutInfoVo(R.layout.activity_guide_page_one, R.id.iv_guide_page_one, R.drawable.guide_page_one);
        GuidePageLayoutInfoVo pageInfoTwo   = new GuidePageLayoutInfoVo(R.layout.activity_guide_page_two, R.id.iv_guide_page_two, R.drawable.guide_page_two);
        GuidePageLayoutInfoVo pageInfoThree = new GuidePageLayoutInfoVo(R.layout.activity_guide_page_three, R.id.iv_guide_page_three, R.drawable.guide_page_three);
        // The order of adds is the page order. bindOnClickEventView reads index 2, so the page
        // holding the end button must stay third.
        res.add(pageInfoOne);
        res.add(pageInfoTwo);
        res.add(pageInfoThree);
        return res;
    }

    @Override
    protected Integer[] getGuidePageDotIds() {
        // Keep the selected dot drawable first and the normal one second; only the element order
        // tells them apart.
        Integer[] res = {R.drawable.guide_page_dot_selected, R.drawable.guide_page_dot_normal};
        return res;
    }

    /**
     * Needs at least three views, or views.get(2) throws IndexOutOfBoundsException. The button id
     * comes from com.pm360.register.R, not this app's R, so the third layout must contain that id.
     */
    @Override
    protected View bindOnClickEventView(List<View> views) {
        /**
         *最后一个页面的结束按钮
         */
        return (Button)views.get(2).findViewById(com.pm360.register.R.id.guide_end_btn);
    }

    /**
     * Class of the activity to start once the guide is done.
     */
    @Override
    protected Class<? extends Activity> loadPage() {
        return LoginActivity.class;
    }

    /**
     * Returning false keeps the page dots shown.
     */
    @Override
    public boolean isHideDots() {
        return false;
    }
}
