/*
 * Shows the user's favorited channel items in a pull-to-refresh list, loads them page by page, and
 * lets a long press remove one after the user confirms. Requests go out through the proxied
 * IChannelBC together with mHandler and a message code, and the handler sends each reply to the
 * list handler or the removal handler by msg.what. pageNo is shared state: loadMyFavoriteChannel
 * advances it before each request, a pull-down resets it, and handleFavoriteData reads it to
 * choose between replacing and appending. mSelectedChannelItemVo carries the long-pressed item
 * from the confirm dialog to the removal reply.
 */
package com.syrotro.community.function.knowledge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.community.function.channel.ChannelItemDetailActivity;
import com.syrotro.community.function.knowledge.adapter.MyFavoriteAdapter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
import com.syrotro.tt.channels.bc.ChannelBC;
import com.syrotro.tt.channels.bc.IChannelBC;
import com.syrotro.tt.channels.vo.ChannelItemVo;

import java.util.List;
import java.util.Map;

public class MyFavoriteActivity extends TTCoreBaseActivity {

    Toolbar mToolbar;
    private PullToRefreshListView mLvMyFavorite;

    private TextView mInfoTextView;
    private IChannelBC mChannelBC;
    private MyFavoriteAdapter mMyFavoriteAdapter;
    private Handler mHandler;

    private ChannelItemVo mSelectedChannelItemVo;

    /**
     * Page counter for list requests. 0 means nothing has been requested yet;
     * loadMyFavoriteChannel increments it before sending, so the first request asks for page 1.
     */
    private int pageNo = 0;

    private static final int PAGE_SIZE = 20;
    /**
     * Status value sent with setMyFavoriteChannel to mark an item as no longer a favorite.
     */
    private static final int STATUS_MY_FAVORITE_CANCELLED = 0;

    /**
     * Message codes passed with each request and matched against msg.what in the handler, which is
     * how list replies are told apart from removal replies.
     */
    private static final int HANDLER_MY_FAVORITE_LIST = 1;
    private static final int HANDLER_SET_MY_FAVORITE_FALSE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_myfavorite_main);

        // initView, initBC and initHandler must all run before the first load, because the load
        // uses mChannelBC and mHandler and its reply fills mMyFavoriteAdapter.
        initView();
        initBC();
        initHandler();

        loadMyFavoriteChannel();
    }

    private void initTitlebar(){
        mToolbar = (Toolbar) findViewById(R.id.myfavorite_titlebar);
        mToolbar.setTitle("我的收藏");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView(){
        initTitlebar();
        mInfoTextView = (TextView) findViewById(R.id.msg_textview);
        mLvMyFavorite = (PullToRefreshListView)findViewById(R.id.myfavorite_listview);
        // BOTH enables pull-down to reload from the first page and pull-up to fetch the next page.
        mLvMyFavorite.setMode(PullToRefreshBase.Mode.BOTH);
        mMyFavoriteAdapter = new MyFavoriteAdapter(this);
        mLvMyFavorite.setAdapter(mMyFavoriteAdapter);
        mLvMyFavorite.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the following load request page 1, which handleFavoriteData
                // treats as a full replacement of the list.
                pageNo = 0;
                loadMyFavoriteChannel();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Leaves pageNo as it is so the load advances it, for example from 1 to 2, and the
                // reply is appended.
                loadMyFavoriteChannel();
            }
        });
        mLvMyFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mMyFavoriteAdapter != null) {
                    // The clicked position is read one row ahead of the adapter index, so position
                    // 1 reads adapter item 0.
                    ChannelItemVo selectChannelItemVo = (ChannelItemVo) mMyFavoriteAdapter.getItem(position - 1);
                    ChannelItemDetailActivity.startActivity(MyFavoriteActivity.this, selectChannelItemVo.getTopicItiemId());
                }
            }
        });
        // Set on the inner ListView rather than on the pull-to-refresh wrapper, with the same
        // one-row offset as the click handler.
        mLvMyFavorite.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mMyFavoriteAdapter != null) {
                    CommonConfirmDialog.OnClickButtonListener clickListener = new CommonConfirmDialog.OnClickButtonListener() {
                        @Override
                        public void onClickConfirm() {
                            // Kept in a field because the removal reply arrives later in the
                            // handler, where handleCancelFavorite deletes this item from the
                            // adapter.
                            mSelectedChannelItemVo = (ChannelItemVo) mMyFavoriteAdapter.getItem(position - 1);
                            //设为不收藏
                            mChannelBC.setMyFavoriteChannel(mSelectedChannelItemVo.getTopicItiemId(), STATUS_MY_FAVORITE_CANCELLED, mHandler, HANDLER_SET_MY_FAVORITE_FALSE);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    };
                    CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(MyFavoriteActivity.this, "删除该收藏？", "取消", "删除", clickListener);
                    commonConfirmDialog.show();
                    // Returning true consumes the long press, so it does not also act as a normal
                    // click that opens the detail page.
                    return true;
                }
                return false;
            }
        });
    }


    private void initBC(){
        AccessServerProxy proxy = new AccessServerProxy();
        // Every request in this class goes through this AccessServerProxy wrapper around
        // ChannelBC, not to ChannelBC directly.
        mChannelBC = (IChannelBC) proxy.getProxyInstance(new ChannelBC());
    }

    private void initHandler(){

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Replies are expected as a map holding "requestStatusCode" and "resultValue".
                // Only code 0 updates the data; null maps and other codes are otherwise ignored.
                Map<String, Object> result = (Map<String, Object>)msg.obj;
                if(msg.what == HANDLER_MY_FAVORITE_LIST){
                    // Stops the pull-to-refresh indicator, whether the load was a reload or the
                    // next page, and whether or not it succeeded.
                    mLvMyFavorite.onRefreshComplete();
                }
                if(result != null){
                    Integer resultCode = (Integer)result.get("requestStatusCode");
                    if(resultCode.intValue() == 0){
                        switch (msg.what){
                            case HANDLER_MY_FAVORITE_LIST:
                                List<ChannelItemVo> channelItemVoList = (List<ChannelItemVo>)result.get("resultValue");
                                handleFavoriteData(channelItemVoList);
                                break;
                            case HANDLER_SET_MY_FAVORITE_FALSE:
                                ResultDetailsVo responseModel = (ResultDetailsVo)result.get("resultValue");
                                handleCancelFavorite(responseModel);
                                break;
                        }
                    }
                }
            }
        };


    }

    private void handleFavoriteData(List<ChannelItemVo> channelItemVoList) {

        // pageNo is 1 after the first load or after a pull-down reset, so the list is replaced;
        // replies for higher pages are appended to what is already shown.
        if (pageNo == 1) {
            mMyFavoriteAdapter.setData(channelItemVoList);
            mMyFavoriteAdapter.notifyDataSetChanged();
        } else {
            mMyFavoriteAdapter.addItems(channelItemVoList);
        }
        showDataNotice();
    }

    private void handleCancelFavorite(ResultDetailsVo responseModel) {
        // Removes the item from the last confirmed long press; the reply body itself is not read.
        mMyFavoriteAdapter.deleteItem(mSelectedChannelItemVo);
        showDataNotice();
    }

    private void loadMyFavoriteChannel(){
        // Incremented before the request, so the page asked for follows the last one requested;
        // each pull-up moves one page further.
        pageNo++;
        mChannelBC.queryMyFavoriteChannel(pageNo, PAGE_SIZE, mHandler, HANDLER_MY_FAVORITE_LIST);
    }

    /**
     * 显示“暂无数据”的界面
     */
    private void showDataNotice() {
        // An empty adapter, whether after a load or after the last favorite is removed, shows the
        // notice; INVISIBLE hides the notice but keeps its space in the layout.
        if (mMyFavoriteAdapter.getCount() <= 0) {
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText("貌似还没有添加任何内容");
        } else {
            mInfoTextView.setVisibility(View.INVISIBLE);
        }
    }
}
