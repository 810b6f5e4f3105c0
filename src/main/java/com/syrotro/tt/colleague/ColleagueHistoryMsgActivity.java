/*
 * Shows past share messages as a paged list. onCreate builds the views, the proxied business
 * object and a Handler, then asks for the first page. Each reply comes back to the Handler tagged
 * GET_HISTORY_MSG_LIST, which replaces the rows, or GET_HISTORY_MSG_MORE_LIST, which appends them.
 * Further pages use the adapter's last item date as the cursor. Scrolling near the end loads the
 * next page, and hasMore and isLoading decide when that is allowed. Tapping a row either shows a
 * dialog or opens the share's detail screen.
 */
package com.syrotro.tt.colleague;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.adapter.ColleagueShareMsgAdapter;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.model.ShareHistoryVo;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.widget.DelConfirmDialog;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ColleagueHistoryMsgActivity extends ColleagueBaseActivity {
  /**
   * Reply tags: 1 replaces the list with a first page, 2 appends a following page.
   */
  private final static int GET_HISTORY_MSG_LIST = 1;
  private final static int GET_HISTORY_MSG_MORE_LIST = 2;
  
  private Toolbar mToolbar;
  private Handler mHandler;
  private PullToRefreshListView mPullRefreshListView;
  private ListView mListView;
  private IColleagueBC mColleagueBC;
  private ColleagueShareMsgAdapter mColleagueShareMsgAdapter;
  /**
   * hasMore stays true only while pages come back full. isLoading is set when scrolling starts a
   * load and cleared by every reply for the two tags above.
   */
  private boolean hasMore = true;
  private boolean isLoading;
  //无数据视图
  private TextView mLoadingTopText;
  private RelativeLayout mLoadingView;
  private DelConfirmDialog mDelFileDialog;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.colleague_activity_history_msg_main);
    
    initTitlebar();
    initView();
    initLoadingView();
    initListView();
    initBC();
    initHandler();
    getDefaultOldMsgList();
  }

  private void initTitlebar() {
    mToolbar = (Toolbar)findViewById(R.id.colleague_activity_history_msg_main_titlebar);
    mToolbar.setTitle(getString(R.string.colleague_share_historymsg_title));
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void initView() {
    
  }
  
  
  private void initLoadingView() {
    mLoadingView = (RelativeLayout) findViewById(R.id.colleague_loading_main_view);
    mLoadingView.setVisibility(View.GONE);
    mLoadingTopText = (TextView) mLoadingView.findViewById(R.id.colleague_loading_main_top_textview);
    mLoadingTopText.setText(getResources().getString(R.string.colleague_loading_nodata_text));
    // The spinner opened here is closed by the first Handler message, whether it reports success
    // or failure.
    openProgressDialog(getString(R.string.tt_core_loading_hint_text));
  }
  
  private void initListView() {
    mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.colleague_share_history_msg_listview);
    // Only the pull-down gesture is enabled, and it reloads the first page through
    // getDefaultOldMsgList.
    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView> () {
      @Override
      public void onPullDownToRefresh(
          PullToRefreshBase<ListView> refreshView) {
        getDefaultOldMsgList();
      }
      
      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getMoreOldMsgList();
      }
    });
    mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }
      
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
          int visibleItemCount, int totalItemCount) {
          if(hasMore && !isLoading){
            // Fires when two rows remain below the visible area. Example: totalItemCount 12,
            // firstVisibleItem 3, visibleItemCount 7 gives 3+7+1 = 11, which equals 12-1, so the
            // next page is requested.
            if(firstVisibleItem + visibleItemCount + 1 == totalItemCount-1){
              // Set before the request so later scroll callbacks do not send the same query again
              // while it is still running.
              isLoading = true;
              getMoreOldMsgList();
            }
          }
      }
    });
    
    mListView = mPullRefreshListView.getRefreshableView();
    // The adapter starts with no data. Rows arrive only through the reply handlers.
    mColleagueShareMsgAdapter = new ColleagueShareMsgAdapter(this,null);
    mListView.setAdapter(mColleagueShareMsgAdapter);
    mListView.setOnItemClickListener(onItemClickListener);  
  }
  
  private void initBC() {
    AccessServerProxy proxy = new AccessServerProxy();
    // Calls go through AccessServerProxy's proxy around ColleagueBC. Query results arrive as
    // messages on the Handler passed in.
    mColleagueBC = (IColleagueBC) proxy.getProxyInstance(new ColleagueBC());
  }
  
  private void getDefaultOldMsgList() {
    // First page: no date cursor and LISTVIEW_MSG_PAGESIZE items.
    mColleagueBC.queryShareHistory(ColleagueConst.OLD_MSG_TYPE,null,ColleagueConst.LISTVIEW_MSG_PAGESIZE,mHandler,GET_HISTORY_MSG_LIST);
  }
  private void getMoreOldMsgList() {
    // The adapter's last date is the cursor for the next page. It stays null if the adapter has
    // not been created.
    Date date = null;
    if(mColleagueShareMsgAdapter != null) {
      date = mColleagueShareMsgAdapter.getLastDate();
    }
    mColleagueBC.queryShareHistory(ColleagueConst.OLD_MSG_TYPE,date,ColleagueConst.LISTVIEW_MSG_PAGESIZE,mHandler,GET_HISTORY_MSG_MORE_LIST);
  }
  
  private void initHandler() {
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every reply closes the spinner, including paging replies that arrive when no dialog is
        // open.
        closeProgressDialog();
        Map<String, Object> result = (Map<String, Object>) msg.obj;
        // Success means a non-null map whose requestStatusCode is 0. In that case resultValue
        // holds the list; on failure it holds an error text.
        if (null != result
            && (Integer) result.get("requestStatusCode") == 0) {
          if (msg.what == GET_HISTORY_MSG_LIST) {
            List<ShareHistoryVo> shareHistoryList = (List<ShareHistoryVo>) result.get("resultValue");
            // An empty first page shows the no-data view and turns off paging.
            if(ListUtils.isNull(shareHistoryList)){
            	mPullRefreshListView.onRefreshComplete();
                //无数据视图显示
                mLoadingView.setVisibility(View.VISIBLE);
                hasMore = false;
                isLoading = false;
            }else{
              //无数据视图隐藏
              mLoadingView.setVisibility(View.GONE);
              // A full page of 10 keeps paging on, and a shorter page turns it off. The new rows
              // then replace the old ones.
              hasMore = (ListUtils.isNotNull(shareHistoryList)&&shareHistoryList.size()==ColleagueConst.LISTVIEW_MSG_PAGESIZE);
              handlerGetShareDefaultHistoryData(shareHistoryList);
              isLoading = false;
            }
            
          }else if (msg.what == GET_HISTORY_MSG_MORE_LIST) {
            List<ShareHistoryVo> shareHistoryList = (List<ShareHistoryVo>) result.get("resultValue");
            // An empty following page adds nothing and turns off paging. The no-data view stays
            // hidden because earlier rows remain.
            if(ListUtils.isNull(shareHistoryList)){
                mPullRefreshListView.onRefreshComplete();
                hasMore = false;
                isLoading = false;
            }else{
              hasMore = (ListUtils.isNotNull(shareHistoryList)&&shareHistoryList.size()==ColleagueConst.LISTVIEW_MSG_PAGESIZE);
              handlerGetShareHistoryData(shareHistoryList);
              isLoading = false;
            }
          }
        } else {
          String errorInfo = null;
          if (result != null) {
            errorInfo = (String) result.get("resultValue");
          }
          // The toast appears only for a non-empty message. The refresh indicator and isLoading
          // are reset either way, so the user can try again.
          if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.showToast(ColleagueHistoryMsgActivity.this, errorInfo);
          }
          mPullRefreshListView.onRefreshComplete();
          isLoading = false;
        }
      }
    };
  }
  
  private void handlerGetShareDefaultHistoryData(List<ShareHistoryVo> shareHistoryList) {
    // The old rows are cleared only when the adapter already has a list, then the first page is
    // added. Together this replaces the contents.
    if(ListUtils.isNotNull(mColleagueShareMsgAdapter.getDataList())){
      mColleagueShareMsgAdapter.getDataList().clear();
    }
    mColleagueShareMsgAdapter.addDataList(shareHistoryList);
    mColleagueShareMsgAdapter.notifyDataSetChanged();
    mPullRefreshListView.onRefreshComplete();
  }
  private void handlerGetShareHistoryData(List<ShareHistoryVo> shareHistoryList) {
    
    mColleagueShareMsgAdapter.addDataList(shareHistoryList);
    mColleagueShareMsgAdapter.notifyDataSetChanged();
    mPullRefreshListView.onRefreshComplete();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    closeProgressDialog();
    if(mHandler != null){
      // Queued replies are dropped so they are not handled after the activity is destroyed.
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }
  }
  
  protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Row positions are one more than adapter indices, so position 1 reads item 0.
      ShareHistoryVo shareHistoryVo = (ShareHistoryVo) mColleagueShareMsgAdapter.getItem(position-1);
      if(shareHistoryVo!=null){
          // A showStatus of 1 shows a DelConfirmDialog whose button only dismisses it. Any other
          // status opens the detail screen, but only when the topic id is not blank.
          if(shareHistoryVo.getShowStatus()==1){
            mDelFileDialog = new DelConfirmDialog(ColleagueHistoryMsgActivity.this, getResources().getString(R.string.colleague_share_msg_deleteshare),
                getResources().getString(R.string.colleague_department_dialog_comfirm_text),new View.OnClickListener(){
                  @Override
                  public void onClick(View v) {
                      mDelFileDialog.dismiss();
                  }
            },8);
            mDelFileDialog.setCanceledOnTouchOutside(true);
            mDelFileDialog.show();
          }else{
            if(!StringUtils.isEmptyWithTrim(shareHistoryVo.getTopicId())){
              ColleagueJumpUtils.goToColleagueDetail(ColleagueHistoryMsgActivity.this, shareHistoryVo.getTopicId(),true ,"","");
            }
          }
              
      }
    }
  };
}
