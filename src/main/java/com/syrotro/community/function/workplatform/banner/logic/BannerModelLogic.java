/*
 * Supplies the banner list from local data: each call rebuilds one shared list of three BannerVo
 * entries that share the same image URL string, each with its own default drawable.
 */
package com.syrotro.community.function.workplatform.banner.logic;

import com.syrotro.community.function.workplatform.banner.baseInterface.BannerContract;
import com.syrotro.community.widget.banner.BannerVo;
import com.syrotro.smartwork.gcb.R;

import java.util.ArrayList;
import java.util.List;

public class BannerModelLogic implements BannerContract.IBannerModelLogic{
    /**
     * The same list object is returned on every call, so a later call clears and refills a list
     * that callers may still hold.
     */
    private List<BannerVo> mBannerVoList = new ArrayList<>();
    @Override
    public List<BannerVo> getBannerVoList (){

        // Clearing first keeps the count at three on repeated calls instead of adding three more
        // each time.
        mBannerVoList.clear();
        BannerVo bannerVo = new BannerVo();
        bannerVo.setImageUrl("test");

        bannerVo.setDefaultRes(R.drawable.workplatform_banner1);
        mBannerVoList.add(bannerVo);
        BannerVo bannerVo1 = new BannerVo();
        bannerVo1.setImageUrl("test");
        bannerVo1.setDefaultRes(R.drawable.workplatform_banner2);


        mBannerVoList.add(bannerVo1);
        BannerVo bannerVo2 = new BannerVo();
        bannerVo2.setImageUrl("test");
        bannerVo2.setDefaultRes(R.drawable.workplatform_banner3);
        mBannerVoList.add(bannerVo2);
        return mBannerVoList;

    }
}
