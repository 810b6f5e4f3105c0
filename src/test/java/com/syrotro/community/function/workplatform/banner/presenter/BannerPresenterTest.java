/*
 * Checks that BannerPresenter hands its banner list to the view later, not during getBanner. A
 * hand-written IBannerView stores whatever showBanner receives in mShown. The test calls getBanner
 * and expects nothing yet, then runs the main looper's queued work. It then expects exactly three
 * banners whose default drawables appear in the order banner1, banner2, banner3.
 */
package com.syrotro.community.function.workplatform.banner.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;

import com.syrotro.community.function.workplatform.banner.baseInterface.BannerContract;
import com.syrotro.community.widget.banner.BannerVo;
import com.syrotro.smartwork.gcb.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The work platform banner asks its presenter for banners and is handed the three bundled ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerPresenterTest {

    /**
     * Written only by the anonymous view's showBanner, so it stays null until the presenter
     * delivers a list.
     */
    private List<BannerVo> mShown;

    @Test
    public void bannerGetsTheThreeBundledPictures() {
        BannerContract.IBannerView<BannerVo> view = new BannerContract.IBannerView<BannerVo>() {
            @Override
            public void showBanner(List<BannerVo> bannerVoList) {
                mShown = bannerVoList;
            }

            // The test never needs the presenter back from the view, so setPresenter does nothing.
            @Override
            public void setPresenter(BannerContract.IBaseBannerPresenter presenter) {
            }
        };
        BannerPresenter presenter = new BannerPresenter(RuntimeEnvironment.getApplication(), view);

        presenter.getBanner();
        // Null here shows getBanner does not call showBanner before it returns.
        assertNull(mShown);
        // Runs the tasks queued on the paused main looper, which is when the list reaches the view
        // and mShown is filled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, mShown.size());
        assertEquals(R.drawable.workplatform_banner1, mShown.get(0).getDefaultRes());
        assertEquals(R.drawable.workplatform_banner2, mShown.get(1).getDefaultRes());
        assertEquals(R.drawable.workplatform_banner3, mShown.get(2).getDefaultRes());
    }
}
