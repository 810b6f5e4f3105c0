/*
 * Banner view that gets its slides through a presenter. setPresenter must be called before
 * getBanner, which only forwards the request. The presenter later calls showBanner, which passes
 * the list to SliderBanner's setBannerVoList for display.
 */
package com.syrotro.community.function.workplatform.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.syrotro.community.function.workplatform.banner.baseInterface.BannerContract;
import com.syrotro.community.widget.banner.BannerVo;
import com.syrotro.community.widget.banner.SliderBanner;

import java.util.List;

/**
 * 工作台顶部的轮播图：向 presenter 取数据，取到后交给 SliderBanner 显示。
 */
public class BannerView extends SliderBanner implements BannerContract.IBannerView<BannerVo> {

    private BannerContract.IBaseBannerPresenter mPresenter;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(BannerContract.IBaseBannerPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 请求轮播数据，结果经 showBanner 回来。
     */
    public void getBanner() {
        // mPresenter is only assigned by setPresenter, so calling this first dereferences null.
        mPresenter.getBanner();
    }

    @Override
    public void showBanner(List<BannerVo> bannerVoList) {
        setBannerVoList(bannerVoList);
    }
}
