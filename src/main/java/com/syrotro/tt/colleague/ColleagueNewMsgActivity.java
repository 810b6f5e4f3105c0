/*
 * Shows all new share messages from one request and clears the locally held comment and praise
 * push lists when the screen opens. The query asks for Integer.MAX_VALUE items with no cursor, so
 * nothing is loaded page by page. The reply comes back to a Handler tagged GET_NEW_MSG_LIST. A
 * non-empty reply fills the adapter and adds a footer that opens the history screen. Tapping a row
 * works as on the history screen: a dialog for showStatus 1, otherwise the detail screen.
 */
package com.syrotro.tt.colleague;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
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
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.colleague.model.ShareHistoryVo;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.widget.DelConfirmDialog;

import java.util.List;
import java.util.Map;

public class ColleagueNewMsgActivity extends ColleagueBaseActivity {
  private final static int GET_NEW_MSG_LIST = 1;

  private Toolbar mToolbar;
  private Handler mHandler;
  private PullToRefreshListView mPullRefreshListView;
  private ListView mListView;
  private IColleagueBC mColleagueBC;

  private View mFooterView;
  private ColleagueShareMsgAdapter mColleagueShareMsgAdapter;

  // 无数据视图
  private TextView mLoadingTopText;
  private RelativeLayout mLoadingView;
  private DelConfirmDialog mDelFileDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.colleague_activity_newmsg_main);

    initTitlebar();
    initView();
    initLoadingView();
    initFooterView();
    initListView();
    initBC();
    // initHandler must come before getDefaultNewMsgList, because the query is given mHandler as
    // its reply target.
    initHandler();
    getDefaultNewMsgList();
    // 进入新消息界面，清空推送消息
    clearPushMsg();
  }

  private void initTitlebar() {
    mToolbar = (Toolbar)findViewById(R.id.colleague_activity_new_msg_main_titlebar);
    mToolbar.setTitle(getString(R.string.colleague_share_newmsg_title));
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
    mLoadingView = (RelativeLayout)findViewById(R.id.colleague_loading_main_view);
    mLoadingView.setVisibility(View.GONE);
    mLoadingTopText = (TextView)mLoadingView.findViewById(R.id.colleague_loading_main_top_textview);
    mLoadingTopText.setText(getResources().getString(R.string.colleague_loading_nodata_text));
    // Closed by the Handler when the reply arrives.
    openProgressDialog(getString(R.string.tt_core_loading_hint_text));
  }

  private void initFooterView() {
    // Inflated without a parent here. It is attached to the list only by
    // handlerGetShareHistoryData.
    mFooterView = getLayoutInflater().inflate(R.layout.colleague_layout_share_newmsg_footerview, null);
    mFooterView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ColleagueJumpUtils.goToColleagueHistoryMsg(ColleagueNewMsgActivity.this);
      }
    });
  }

  private void initListView() {
    mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.colleague_share_newmsg_listview);
    // With the DISABLED mode no pull gesture is offered, so this screen loads its data only from
    // onCreate.
    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getDefaultNewMsgList();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      }
    });

    mListView = mPullRefreshListView.getRefreshableView();
    mColleagueShareMsgAdapter = new ColleagueShareMsgAdapter(this, null);
    mListView.setAdapter(mColleagueShareMsgAdapter);
    mListView.setOnItemClickListener(onItemClickListener);
  }

  private void initBC() {
    AccessServerProxy proxy = new AccessServerProxy();
    mColleagueBC = (IColleagueBC)proxy.getProxyInstance(new ColleagueBC());
  }

  private void getDefaultNewMsgList() {
    // Integer.MAX_VALUE as the page size and a null date ask for every new message in a single
    // reply.
    mColleagueBC.queryShareHistory(ColleagueConst.NEW_MSG_TYPE, null, Integer.MAX_VALUE, mHandler, GET_NEW_MSG_LIST);
  }

  private void initHandler() {
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        closeProgressDialog();
        Map<String, Object> result = (Map<String, Object>)msg.obj;
        if (null != result
            && (Integer)result.get("requestStatusCode") == 0) {
          if (msg.what == GET_NEW_MSG_LIST) {
            List<ShareHistoryVo> shareHistoryList = (List<ShareHistoryVo>)result.get("resultValue");
            // On an empty reply the no-data view is shown and the footer is never added, so the
            // link to the history screen is not shown.
            if (ListUtils.isNull(shareHistoryList)) {
              // 无数据视图显示
              mLoadingView.setVisibility(View.VISIBLE);
            } else {
              // 无数据视图隐藏
              handlerGetShareHistoryData(shareHistoryList);
              mLoadingView.setVisibility(View.GONE);
            }
          }
        } else {
          String errorInfo = null;
          if (result != null) {
            errorInfo = (String)result.get("resultValue");
          }
          if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.showToast(ColleagueNewMsgActivity.this, errorInfo);
          }
          // On failure the refresh indicator is reset after an optional error toast.
          mPullRefreshListView.onRefreshComplete();
        }
      }
    };
  }

  private void handlerGetShareHistoryData(List<ShareHistoryVo> shareHistoryList) {
    // The footer is added on each non-empty reply, before the rows are added to the adapter.
    mListView.addFooterView(mFooterView);
    mColleagueShareMsgAdapter.addDataList(shareHistoryList);
    mColleagueShareMsgAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    closeProgressDialog();
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }
  }

  protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Positions are shifted by one, so position 1 maps to adapter item 0. The dialog and jump
      // logic is the same as on the history screen.
      ShareHistoryVo shareHistoryVo = (ShareHistoryVo)mColleagueShareMsgAdapter.getItem(position - 1);
      if (shareHistoryVo != null) {
        if (shareHistoryVo.getShowStatus() == 1) {
          mDelFileDialog = new DelConfirmDialog(ColleagueNewMsgActivity.this,
              getResources().getString(R.string.colleague_share_msg_deleteshare),
              getResources().getString(R.string.colleague_department_dialog_comfirm_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  mDelFileDialog.dismiss();
                }
              }, 8);
          mDelFileDialog.setCanceledOnTouchOutside(true);
          mDelFileDialog.show();
        } else {
          if (!StringUtils.isEmptyWithTrim(shareHistoryVo.getTopicId())) {
            ColleagueJumpUtils.goToColleagueDetail(ColleagueNewMsgActivity.this, shareHistoryVo.getTopicId(), true, "",
                "");
          }
        }

      }
    }
  };

  private void clearPushMsg() {
    // Both controller push lists are cleared before updateLocalMsgCount runs, so the count update
    // sees them already empty.
    ColleagueShareController.getInstance().getCommentPushList().clear();
    ColleagueShareController.getInstance().getPraisePushList().clear();
    ColleagueShareController.getInstance().updateLocalMsgCount(this);
  }

}
