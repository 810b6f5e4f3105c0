/*
 * Shows a statistics web page in a WebView and turns taps on that page into a filtered inspection
 * list. Every load appends an encoded JSON "param" to the page URL. When the filter is reset that
 * param holds only the current user id; otherwise it holds an InspectionSearch built from
 * mCondition, which is copied from XccHomeActivity.sCondition. Reloads come from onResume,
 * setUserVisibleHint and onActivityResult, driven by mCondition's refresh flag and the static
 * sIsRefresh. parseParams maps a JSON request from the page to a Condition and opens
 * InspectionFilterFragment for result, and that result later reloads this page.
 */
package com.pm360.xcc.main.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.FragmentActivity;
import com.pm360.utility.component.fragment.BaseWebFragment;
import com.pm360.utility.json.GsonUtil;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.EnDecodeUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.NetUtil;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.model.entity.CommonType;
import com.pm360.xcc.extension.model.entity.Condition;
import com.pm360.xcc.extension.model.entity.InspectionSearch;

import java.util.HashMap;
import java.util.Map;

public class StatisticsFragment extends BaseWebFragment{
    /**
     * Evaluated once when the class is loaded, so a later change to RemoteService's protocol, host
     * or suffix does not alter this URL; each load appends "?param=" and an EnDecodeUtil-encoded
     * JSON string.
     */
    public static final String STATISTICS_URL = RemoteService.getProtocolHostPort()
            + RemoteService.getHtml5Suffix() + "/FieldInspect-H5/view/Statistics/index.html";
    /**
     * Page-local copy of the filter, refreshed from XccHomeActivity.sCondition in
     * initBeforeWebView and on filter results; its refresh flag decides whether onResume or
     * setUserVisibleHint reloads the page.
     */
    protected Condition mCondition = new Condition();
    /**
     * Holds only the current user id under "userId"; its JSON, e.g. {"userId":"u1"}, is the param
     * sent while mCondition is reset.
     */
    Map<String, String> userIdMap = new HashMap<>();
    private ProgressBar progressBar;//进度条
    /**
     * Static, so shared by every instance; when set, onActivityResult skips its per-case reloads
     * and instead reloads once at its end, then clears it.
     */
    public static boolean sIsRefresh = false;//是否刷新标识

    public static StatisticsFragment newInstance(Bundle arguments) {
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setArguments(arguments);
        // Passing false here cannot trigger a load, since the override below reloads only for a
        // visible fragment.
        fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        // Requires a current user; the id stored here is what the reset-case param carries.
        userIdMap.put("userId", Global.getCurrentUser().getUserId());
    }

    @Override
    protected void initView() {

        // Assigned first: onProgressChanged dereferences progressBar on every progress event, so
        // it must be set before any page starts loading.
        progressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);

        super.initView();
    }

    @Override
    protected void initWebView() {
        // Runs before the base WebView setup, so the session for the statistics URL is registered
        // with the same param choice the later load uses.
        initBeforeWebView();
        super.initWebView();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // 100 means loading is done and hides the bar; any other value, e.g. 40, shows the
                // bar at 40.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(progress);//设置进度值
                }
            }
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants geolocation only to the server's own pages, without remembering the
                // choice (third argument false).
                callback.invoke(origin, isServerOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }
    private void initBeforeWebView() {
        // Pulls the global filter in first, so both the reset test and the InspectionSearch
        // reflect it.
        mCondition.from(XccHomeActivity.sCondition);
        InspectionSearch search = InspectionSearch.fromCondition(mCondition);
        search.setUserId(Global.getCurrentUser().getUserId());
        LogUtil.e("STATISTICS_URL=" + STATISTICS_URL);
        // Same choice as loadWebViewContent: a reset condition sends only the user-id map,
        // otherwise the full search including userId.
        String param = mCondition.isReset() ? EnDecodeUtil.encode(GsonUtil.toJson(userIdMap)) : EnDecodeUtil.encode(GsonUtil.toJson(search));
        NetUtil.keepSession(STATISTICS_URL + "?param=" + param,
                Global.getCurrentUser().getSessionId());
    }

    protected void loadWebViewContent() {
        // Builds the WebView on demand, so this can be called before mWebView exists.
        if (mWebView == null) {
            initWebView();
        }
        if (mCondition.isReset()) {
            mWebView.loadUrl(STATISTICS_URL + "?param=" + EnDecodeUtil.encode(GsonUtil.toJson(userIdMap)));
        } else {
            InspectionSearch search = InspectionSearch.fromCondition(mCondition);
            search.setUserId(Global.getCurrentUser().getUserId());
            mWebView.loadUrl(STATISTICS_URL + "?param=" + EnDecodeUtil.encode(GsonUtil.toJson(search)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Per-case loads run only for RESULT_OK and only while sIsRefresh is clear; otherwise the
        // single load after the switch covers them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case XccHomeActivity.REQUEST_CODE_FILTER://过滤
                    // Only the visible page's intent from XccHomeActivity carries this flag; other
                    // pages get the raw result, read as false, so they are not reloaded here.
                    boolean isRefresh = data.getBooleanExtra(XccHomeActivity.REFRESH_KEY,false);
                    mCondition.from(XccHomeActivity.sCondition);
                    if(isRefresh){
                        // Cleared before loading, so a following onResume or visibility change
                        // does not reload the same filter again.
                        mCondition.setRefreshFlag(false);
                        if(!sIsRefresh){
                            loadWebViewContent();
                        }
                        break;
                    }
                    break;
                case XccHomeActivity.REQUEST_CODE_ADD://增加
                    if(!sIsRefresh){
                        loadWebViewContent();
                    }
                    break;

                // Returned from the filter screen that parseParams starts.
                case XccHomeActivity.REQUEST_CODE_STATISTICS_REFRESH://统计刷新
                    if(!sIsRefresh){
                        loadWebViewContent();
                    }
                    break;
                default:
            }
        }
        // Checked for every result code, including cancelled ones, so a pending refresh loads
        // exactly once and is then cleared.
        if(sIsRefresh){
            loadWebViewContent();
            sIsRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        if (mCondition.needRefresh()) {// 如果需要刷新
            // Cleared before loading, so a setUserVisibleHint call on the same page does not load
            // it a second time.
            mCondition.setRefreshFlag(false);
            loadWebViewContent();// 重新加载数据
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mCondition.needRefresh()) {// 如果页面可见并且需要刷新
            mCondition.setRefreshFlag(false);
            loadWebViewContent();// 重新加载数据
        }
    }

    @Override
    protected void parseParams(String param) {
        // The page sends a JSON string that maps onto InspectStatistics; a zero int or a null
        // string means the page set no value.
        InspectStatistics  inspectStatistics = getParamsByJson(param,InspectStatistics.class);
        LogUtil.e("接收到网页请求路径： " + param);
        LogUtil.e("转换后的数据：" + inspectStatistics);
        Condition condition = new Condition();
        // Works on a copy, so the drill-down filter never changes this page's own mCondition.
        condition.from(mCondition);
        if(inspectStatistics.getProblemType() != 0){
            String[] problemTypes = getResources().getStringArray(R.array.array_xcc_problem_type);
            CommonType problemType = new CommonType();
            problemType.setId(inspectStatistics.getProblemType()+"");
            // Problem types are 1-based: type 2 takes problemTypes[1], and a value above the array
            // length throws.
            problemType.setName(problemTypes[inspectStatistics.getProblemType() - 1]);
            condition.setProblemType(problemType);
        }

        if(inspectStatistics.getInspectType() != null){
            Map<String, String> inspectTypeMap = new HashMap<>();
            String[] inspectTypeKeys = getResources().getStringArray(R.array.array_xcc_inspect_type_key);
            String[] inspectTypes = getResources().getStringArray(R.array.array_xcc_inspect_type);
            // Key and name arrays are paired by index; a key not in the key array gets a null
            // name.
            for (int i = 0; i < inspectTypeKeys.length; i++) {
                inspectTypeMap.put(inspectTypeKeys[i], inspectTypes[i]);
            }
            CommonType inspectType = new CommonType();
            inspectType.setId(inspectStatistics.getInspectType());
            inspectType.setName(inspectTypeMap.get(inspectStatistics.getInspectType()));
            condition.getInspectTypeList().add(inspectType);
        }
        Intent intent = new Intent(getContext(), FragmentActivity.class);
        intent.putExtra("fragment_key", InspectionFilterFragment.class);
        intent.putExtra("enable_back_key", true);
        intent.putExtra("title_key", getString(R.string.search_result));
        Bundle args = new Bundle();
        args.putSerializable("entity_key", condition);
        // Status 0 means no status filter, so "filter_status" is sent only for a nonzero value.
        if(inspectStatistics.getStatus() != 0){
            args.putInt("filter_status",inspectStatistics.getStatus());
        }
        // Only presence matters: any non-null userId sets "filter_owner", and the id itself is not
        // passed on.
        if(inspectStatistics.getUserId() != null){
            args.putBoolean("filter_owner",true);
        }
        intent.putExtra("fragment_args", args);
        // With this request code the home activity forwards the result back here, where
        // onActivityResult reloads the page unless sIsRefresh defers the load.
        startActivityForResult(intent,XccHomeActivity.REQUEST_CODE_STATISTICS_REFRESH);
    }

    /**
     * Target of the page's JSON in parseParams; its status and problemType are ints where 0 means
     * unset.
     */
    public class InspectStatistics{
        /**
         * 状态
         */
        private int status;
        /**
         * 问题类型
         */
        private int problemType;
        /**
         * 质量类型
         */
        private String inspectType;
        /**
         * 发起人
         */
        private String userId;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getProblemType() {
            return problemType;
        }

        public void setProblemType(int problemType) {
            this.problemType = problemType;
        }

        public String getInspectType() {
            return inspectType;
        }

        public void setInspectType(String inspectType) {
            this.inspectType = inspectType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "InspectStatistics{" +
                    "status=" + status +
                    ", problemType=" + problemType +
                    ", inspectType='" + inspectType + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }
}
