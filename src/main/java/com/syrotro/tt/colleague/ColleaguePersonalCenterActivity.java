package com.syrotro.tt.colleague;

import android.annotation.SuppressLint;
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

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.adapter.ColleaguePersonalCenterAdapter;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.model.MyShareVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心：按时间显示一个用户发表的分享，滑到底部时加载更早的一页。看自己时第一行为发分享。
 */
public class ColleaguePersonalCenterActivity extends ColleagueBaseActivity {

  private final static int GET_PERSON_CENTER_LIST = 1;
  private final static int GET_PERSON_CENTER_MORE_LIST = 2;

  private Toolbar mToolbar;
  private ListView mListView;
  private RelativeLayout mLoadingView;
  private ColleaguePersonalCenterAdapter mAdapter;
  private IColleagueBC mColleagueBC;
  private Handler mHandler;

  private String mUserId;
  private boolean mIsColleagueShare;
  private boolean hasMore = true;
  private boolean isLoading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.colleague_activity_personal_center);
    mUserId = getIntent().getStringExtra("INTENT_KEY_USERID");
    mIsColleagueShare = getIntent().getBooleanExtra("INTENT_ISCOLLEAGUE_SHARE_KEY", true);
    boolean isMe = TextUtils.isEmpty(mUserId) || mUserId.equals(ColleagueUtil.getUserId());

    mToolbar = (Toolbar) findViewById(R.id.colleague_personal_center_titlebar);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mLoadingView = (RelativeLayout) findViewById(R.id.colleague_loading_main_view);
    mLoadingView.setVisibility(View.GONE);
    ((TextView) mLoadingView.findViewById(R.id.colleague_loading_main_top_textview)).setText(R.string.colleague_loading_nodata_text);

    mListView = (ListView) findViewById(R.id.colleague_personal_center_listview);
    mAdapter = new ColleaguePersonalCenterAdapter(this, new ArrayList<ShareNewVo>(), isMe, mIsColleagueShare, isMe);
    mListView.setAdapter(mAdapter);
    // a share's row opens its detail (on one's own page the first row is the add-share row)
    final int firstShareRow = isMe ? 1 : 0;
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= firstShareRow) {
          ShareNewVo item = mAdapter.getDataList().get(position - firstShareRow);
          ColleagueJumpUtils.goToColleagueDetail(ColleaguePersonalCenterActivity.this, item.getShareTopicid(), mIsColleagueShare, "", item.getContextId());
        }
      }
    });
    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
          isLoading = true;
          mColleagueBC.queryPersonCenter(mUserId, mAdapter.getLastDate(), ColleagueConst.LISTVIEW_NORMAL_PAGESIZE, mHandler, GET_PERSON_CENTER_MORE_LIST);
        }
      }
    });

    mColleagueBC = (IColleagueBC) new AccessServerProxy().getProxyInstance(new ColleagueBC());
    initHandler();
    openProgressDialog(getString(R.string.tt_core_loading_hint_text));
    isLoading = true;
    mColleagueBC.queryPersonCenter(mUserId, null, ColleagueConst.LISTVIEW_NORMAL_PAGESIZE, mHandler, GET_PERSON_CENTER_LIST);
  }

  @SuppressLint("HandlerLeak")
  private void initHandler() {
    mHandler = new Handler() {
      @SuppressWarnings("unchecked")
      @Override
      public void handleMessage(Message msg) {
        closeProgressDialog();
        isLoading = false;
        Map<String, Object> result = (Map<String, Object>) msg.obj;
        if (null != result && (Integer) result.get("requestStatusCode") == 0) {
          MyShareVo myShareVo = (MyShareVo) result.get("resultValue");
          List<ShareNewVo> shareList = myShareVo == null ? null : myShareVo.getShareList();
          if (msg.what == GET_PERSON_CENTER_LIST) {
            if (myShareVo != null && !TextUtils.isEmpty(myShareVo.getUserName())) {
              mToolbar.setTitle(myShareVo.getUserName());
            }
            mAdapter.setDataList(new ArrayList<ShareNewVo>());
            mLoadingView.setVisibility(ListUtils.isNull(shareList) ? View.VISIBLE : View.GONE);
          }
          hasMore = ListUtils.isNotNull(shareList) && shareList.size() == ColleagueConst.LISTVIEW_NORMAL_PAGESIZE;
          mAdapter.addDataList(shareList);
          mAdapter.notifyDataSetChanged();
        } else if (result != null && result.get("resultValue") instanceof String) {
          ToastUtils.showToast(ColleaguePersonalCenterActivity.this, (String) result.get("resultValue"));
        }
      }
    };
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    closeProgressDialog();
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
  }
}
