/*
 * Shared base for the application list screens. It inflates the common layout, finds the
 * RecyclerView, applies empty-view resources supplied by the subclass, and registers a package
 * add/remove/replace receiver while the view exists. After the view is created it calls the
 * subclass's initData and only then asks for the layout manager and adapter, so subclasses must
 * build their adapter in initData. As the presenter's view, refreshData filters and then redraws,
 * while add, delete and sort only redraw.
 */
package com.syrotro.community.function.workplatform.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotro.community.function.workplatform.app.adapter.BaseWorkPlatformApplicationAdapter;
import com.syrotro.community.function.workplatform.app.baseInterface.ApplicationContract;
import com.syrotro.smartwork.gcb.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 应用中心Fragment
 * 抽取公共部分代码
 */
public abstract class BaseApplicationFragment extends Fragment implements ApplicationContract.IApplicationView{

    /**
     * Set through the subclass's setPresenter; it must be non-null before onViewCreated, since the
     * subclasses' initData and onDestroyView call it without a check.
     */
    protected ApplicationContract.IApplicationPresenter mApplicationImpl;
    protected RecyclerView mWorkPlatformApplicationRecycler;
    private View mEmptyContentView;
    private AppModuleMonitorBroadcast mAppModuleMonitorBroadcast;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView =  inflater.inflate(R.layout.fragment_workplatform_application, container, false);
        // Inflated without a parent; setCustomApplicationCenterPageResources writes the custom
        // no-data picture and text into it.
        mEmptyContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_nodata_view, null);
        mWorkPlatformApplicationRecycler = (RecyclerView)mainView.findViewById(R.id.workplatform_application_recycler);
        // Runs before the recycler has a layout manager or adapter.
        initView();
        //设置无数据时的图标与文本
        Map<ApplicationCenterResParams, Integer> customApplicationCenterResParams = getCustomApplicationCenterPageResources();
        setCustomApplicationCenterPageResources(mainView, customApplicationCenterResParams);
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // fragment's view.
        mAppModuleMonitorBroadcast = new AppModuleMonitorBroadcast();
        mAppModuleMonitorBroadcast.registerReceiver(getActivity());
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first: getAdapter returns the field that initData creates, so calling
        // setAdapter before it would pass null.
        initData();
        mWorkPlatformApplicationRecycler.setLayoutManager(getLayoutManager());
        mWorkPlatformApplicationRecycler.setAdapter(getAdapter());
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the receiver is unregistered and before
        // super.onDestroyView.
        mApplicationImpl.release();
        if(mAppModuleMonitorBroadcast != null){
            mAppModuleMonitorBroadcast.unregisterReceiver(getActivity());
            mAppModuleMonitorBroadcast = null;
        }
        super.onDestroyView();
    }

    @Override
    public void notifyUIChange() {
        // Redraws only while an adapter exists and the activity is not finishing, so presenter
        // callbacks during shutdown are ignored.
        if(getAdapter() != null && !(getActivity().isFinishing())){
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void refreshData() {
        // The filter runs first, so changes such as the center's add tile are already in the list
        // when the adapter redraws.
        resolveDataFilter();
        notifyUIChange();
    }

    @Override
    public void addApplication() {
        notifyUIChange();
    }

    @Override
    public void deleteApplication() {
        notifyUIChange();
    }

    @Override
    public void sortApplication() {
        notifyUIChange();
    }

    /**
     * 设置应用中心Fragment 资源 支持{@link ApplicationCenterResParams#APPLICATION_CENTER_NODATA_PIC_RID}和{@link ApplicationCenterResParams#APPLICATION_CENTER_NODATA_TEXT_RID}
     */
    private void setCustomApplicationCenterPageResources(View mainView, Map<ApplicationCenterResParams, Integer> params){
        // A null or empty map leaves the layout's defaults. Keys other than the two handled, such
        // as APPLICATION_CENTER_DATA_LOADING_TEXT_RID, reach default and are ignored.
        if(params != null && params.size() > 0){
            Iterator<Map.Entry<ApplicationCenterResParams, Integer>> it = params.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<ApplicationCenterResParams, Integer> entry = it.next();
                ApplicationCenterResParams key = entry.getKey();
                Integer value = entry.getValue();
                switch(key){
                    case APPLICATION_CENTER_NODATA_PIC_RID:
                        ((GifImageView)mEmptyContentView.findViewById(R.id.common_nodata_pic)).setImageResource(value);
                        break;
                    case APPLICATION_CENTER_NODATA_TEXT_RID:
                        ((TextView)mEmptyContentView.findViewById(R.id.common_nodata_text)).setText(getActivity().getResources().getString(value));
                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * 获取应用中心Fragment 资源
     */
    protected Map<ApplicationCenterResParams, Integer> getCustomApplicationCenterPageResources() {
        // Returns a new empty map by default, so nothing is customised unless a subclass overrides
        // this.
        return new HashMap<ApplicationCenterResParams, Integer>();
    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取recyclerView的layoutManager
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * 获取recyclerView的adapter
     */
    protected abstract BaseWorkPlatformApplicationAdapter getAdapter();

    /**
     * 对数据做过滤处理
     */
    protected abstract void resolveDataFilter();

    public enum ApplicationCenterResParams {
        APPLICATION_CENTER_DATA_LOADING_TEXT_RID(2, "应用中心提示数据加载的文本的资源Id"),
        APPLICATION_CENTER_NODATA_PIC_RID(3, "应用中心页面无数据时的图标资源Id"),
        APPLICATION_CENTER_NODATA_TEXT_RID(4, "应用中心页面无数据时的文本资源Id");

        /**
         * No constant uses this constructor; all three pass a value and a description.
         */
        private ApplicationCenterResParams() {
            throw new AssertionError();
        }

        private ApplicationCenterResParams(int resParamValue, String resParamDesc) {
            this.resParamValue = resParamValue;
            this.resParamDesc = resParamDesc;
        }

        final int resParamValue;
        final String resParamDesc;

        public String getResParamDesc() {
            return resParamDesc;
        }

        public int getResParamValue() {
            return resParamValue;
        }
    }

    /**
     * 监听应用包的安装、卸载与替换
     */
    public class AppModuleMonitorBroadcast extends BroadcastReceiver {

        private IntentFilter mIntentFilter;

        public AppModuleMonitorBroadcast() {
        }

        public void registerReceiver(Context context) {
            // Built once and reused on later registrations. The "package" data scheme is needed
            // because package broadcasts carry a package: URI and would not match without it.
            if (mIntentFilter == null) {
                mIntentFilter = new IntentFilter();
                mIntentFilter.addDataScheme("package");
                mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                mIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                mIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            }
            // Each call registers this receiver on the given context and must be paired with
            // unregisterReceiver on the same context.
            context.registerReceiver(this, mIntentFilter);
        }

        public void unregisterReceiver(Context context) {
            // Android throws IllegalArgumentException if this receiver is not registered on the
            // context, so it runs only once per registration.
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            } else if ( Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            }
        }
    }

}
