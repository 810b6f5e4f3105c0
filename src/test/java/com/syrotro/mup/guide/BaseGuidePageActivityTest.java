/*
 * Drives BaseGuidePageActivity through a two-page subclass and checks what the end button does on
 * the last page. The subclass supplies two image names, two dot drawables and the activity to open
 * when the guide ends. The boolean extra INTENT_PARAMS_KEY_IS_GUIDE_LOADTO_OTHERPAGE_ACTION
 * decides whether that activity is started. In both cases the guide itself is expected to finish.
 */
package com.syrotro.mup.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.syrotro.mup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseGuidePageActivityTest {

    /** 两页引导、带圆点的引导页，结束后打开LoginPage */
    public static class TwoPageGuide extends BaseGuidePageActivity {
        @Override
        protected Class<? extends Activity> loadPage() {
            // The activity the guide is expected to start when the extra is true.
            return LoginPage.class;
        }

        @Override
        protected ArrayList<String> getGuidePageImageNames() {
            // Two names give the pager two pages and the flag bar two dots, the counts the first
            // test asserts.
            return new ArrayList<String>(Arrays.asList("image_browser_image_default_bg", "mup_file_folder"));
        }

        @Override
        protected Integer[] getGuidePageDotIds() {
            return new Integer[]{R.drawable.mup_imagebrowser_selected_flag_pic, R.drawable.mup_imagebrowser_unselected_flag_pic};
        }
    }

    /**
     * An empty activity, used only for the class name the first test looks for in the started
     * intent.
     */
    public static class LoginPage extends Activity {
    }

    /**
     * setup runs the activity up to resumed and visible, so the pager, flag bar and end button
     * exist when the tests look them up.
     */
    private TwoPageGuide start(boolean loadToOther) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoPageGuide.class);
        intent.putExtra(BaseGuidePageActivity.INTENT_PARAMS_KEY_IS_GUIDE_LOADTO_OTHERPAGE_ACTION, loadToOther);
        return Robolectric.buildActivity(TwoPageGuide.class, intent).setup().get();
    }

    @Test
    public void endButtonOfTheLastPageOpensTheNextPage() {
        TwoPageGuide guide = start(true);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pagers);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) guide.findViewById(R.id.guide_page_flag_bar)).getChildCount());

        // Moves to index 1, the last of the two pages, where the end button is pressed.
        pager.setCurrentItem(1);
        guide.findViewById(R.id.guide_end_btn).performClick();

        // Returns the intent the guide asked to start, without launching it.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideOpenedFromSettingsOnlyCloses() {
        TwoPageGuide guide = start(false);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pagers);
        pager.setCurrentItem(1);
        guide.findViewById(R.id.guide_end_btn).performClick();

        // With the extra false nothing is started, so no intent is recorded and this is null.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}
