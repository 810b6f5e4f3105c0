/*
 * Presenter that answers a banner request by posting a message to its own Handler, which then
 * gives the model logic's banner list to the view. The constructor builds the model logic, then a
 * business object wrapped by AccessServerProxy, then the Handler. getBanner relies on the Handler
 * built in the constructor.
 */
package com.syrotro.community.function.workplatform.banner.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrotro.community.function.workplatform.banner.baseInterface.BannerContract;
import com.syrotro.community.function.workplatform.banner.bc.BannerBC;
import com.syrotro.community.function.workplatform.banner.bc.IBannerBC;
import com.syrotro.community.function.workplatform.banner.logic.BannerModelLogic;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;

public class BannerPresenter implements BannerContract.IBaseBannerPresenter {
    private Context mContext;//上下文和页面
    private BannerContract.IBannerView mBannerView;
    /**
     * Message code the Handler matches on; a message with any other what value is ignored.
     */
    private static final int GET_BANNER = 14555;
    private IBannerBC mIBannerBC;
    private Handler mHandler;
    private BannerContract.IBannerModelLogic mBannerModelLogic;

    public BannerPresenter(Context context, BannerContract.IBannerView view){
        this.mBannerView=view;
        this.mContext =context;
        mBannerModelLogic=new BannerModelLogic();
        initBC();
        initHandler();
    }

    private void initBC() {
        AccessServerProxy proxy =new AccessServerProxy();
        // The proxy wraps a new BannerBC, and the result is cast to the IBannerBC interface.
        mIBannerBC = (IBannerBC) proxy.getProxyInstance(new BannerBC());
    }
    private void initHandler() {
        // A Handler built with no Looper argument binds to the Looper of the constructing thread,
        // so showBanner runs on that thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case GET_BANNER:
                        mBannerView.showBanner(mBannerModelLogic.getBannerVoList());
                        break;
                }
            }
        };
    }

    @Override
    public void getBanner() {
        // Posting instead of calling the view directly defers showBanner until the Handler's
        // thread reaches this message, which is after getBanner has returned.
        mHandler.sendEmptyMessage(GET_BANNER);
    }
}
