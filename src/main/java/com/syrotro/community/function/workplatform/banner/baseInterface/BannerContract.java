/*
 * Groups the banner feature's view, presenter and model interfaces; BannerModel is an empty nested
 * class that BannerBC uses as its result type.
 */
package com.syrotro.community.function.workplatform.banner.baseInterface;

import java.util.List;

public interface BannerContract {
    interface IBannerView<T>{
        void showBanner(List<T> bannerVoList);

        void setPresenter(IBaseBannerPresenter presenter);
    }

    interface IBaseBannerPresenter{
        void getBanner();
    }

    interface IBannerModelLogic<T>{
        class BannerModel{

        }

        List<T> getBannerVoList();
    }
}
