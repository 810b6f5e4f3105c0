/*
 * Shows the topics of one channel group as a list that loads twenty items per page through a
 * proxied business component, whose results come back as Handler messages on the UI thread.
 * Pulling up at the end of the list requests the next page, and pulling down only closes the
 * indicator. Commands registered with the shared command center find a topic by ID in
 * mChannelTopicList, change it in place (praise, read count, comments) and redraw the adapter.
 * Comment pushes are turned into the same add-comment command. Push consumers are registered in
 * onCreate and removed in onDestroy, where pending handler messages are also dropped.
 */
package com.syrotro.community.function.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.channel.adapter.ChannelTopicAdapter;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.channels.bc.ChannelBC;
import com.syrotro.tt.channels.bc.IChannelBC;
import com.syrotro.tt.channels.global.TTChannelsCommandIds;
import com.syrotro.tt.channels.utils.PraiseUtil;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered in onCreate under the "pushChannelItem" and "channelComment" push types, so
 * handlePushMsg receives both kinds of message.
 */
public class ChannelHistoryActivity extends TTCoreBaseActivity implements IPushMsgConsumer
{
    /**频道的传递参数*/
    public final static String CHANNEL_GROUP_ID = "com.syrotro.community.function.channel.ChannelHistoryActivity.CHANNEL_GROUP_ID";
    /**
     * Read in initData and shown as the title text by setData; it is also passed on to the topic
     * detail screen.
     */
    public final static String CHANNEL_GROUP_NAME = "com.syrotro.community.function.channel.ChannelHistoryActivity.CHANNEL_GROUP_NAME";
    public final static String CHANNEL = "com.syrotro.community.function.channel.ChannelHistoryActivity.CHANNEL";
    /**每次加载的个数*/
    private final static int PAGE_SIZE = 20;
    /**查询频道主题的类型*/
    private final static String QUERY_CHANNEL_TOPIC_LIST_TYPE = "1"; 
    /**查询频道频道主题列表*/
    private final static int HANDLER_CHANNEL_TOPIC_LIST = 1001;
    /**请求频道详情*/
    private final static int REQUEST_CHANNEL_DETAIL = 1;
    /**
     * Returned by getPosition when no loaded topic has the requested ID; every command checks for
     * it before indexing into mChannelTopicList.
     */
    private final static int INVALID_POS = -1;
    
    /**频道的ID*/
    private String mChannelGroupId;
    /**频道的名称*/
    private String mChannelGroupName;
    
    /**主题列表*/
    private PullToRefreshListView mLvChannelTopicMain;
    /**标题*/
    private TextView mTvTitle;
    
    /**管理业务流程*/
    private IChannelBC mChannelBC;
    /**当前的页数*/
    private int pageNo;
    
    /**UI线程专用Handler，用于处理返回结果*/
    private Handler mHandler;
    /**获取到的频道的主题列表*/
    private List<ChannelItemVo> mChannelTopicList = new ArrayList<ChannelItemVo>();
    /**频道主题的适配器*/
    private ChannelTopicAdapter mAdapter;
    
    /**频道主题列表的刷新事件*/
    private OnRefreshListener2<ListView> mChannelTopicRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>()
    {

        // The list is set to PULL_FROM_END in initWidget, so this path does not reload anything;
        // it only ends the refresh state.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            //下拉刷新
            mLvChannelTopicMain.onRefreshComplete();
        }

        // Requests the next page, because loadChannelItem increments pageNo before it sends the
        // query.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
          //上滑加载
            loadChannelItem();
        }
    };
    
    /**频道主题的列表的点击事件*/
    private OnItemClickListener mChannelTopicClickListener = new OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Subtracts one from the row position before reading the adapter, so list row 1 maps
            // to adapter item 0.
            ChannelItemVo vo = (ChannelItemVo) mAdapter.getItem(position -1);
            Intent intent = new Intent(ChannelHistoryActivity.this, ChannelItemDetailActivity.class);
            // The detail screen receives the topic ID, the group name as its title and the group
            // ID.
            intent.putExtra("topicItemId", vo.getTopicItiemId());
            intent.putExtra("channelDetailTitle", mChannelGroupName);
            intent.putExtra("groupId", mChannelGroupId);
            startActivity(intent);
        }
    };
    
    /**左边的关闭功能*/
    private OnClickListener mBtnLeftClickListener = new OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            finish();
            
        }
    };

   /**右边的设置频道*/
    private OnClickListener mBtnRightClickListener = new OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
             Intent intent = new Intent(ChannelHistoryActivity.this, ChannelDetailActivity.class);
             intent.putExtra("GROUP_ID", mChannelGroupId);
             // The result of this request is handled under REQUEST_CHANNEL_DETAIL in
             // onActivityResult.
             startActivityForResult(intent, REQUEST_CHANNEL_DETAIL);
        }
    };
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_topic_main_activity);
        // Views, data, the first page request and the commands are all set up before this activity
        // starts taking push messages.
        init();
        PushMsgManager.getInstance().registerPushMsgConsumer("pushChannelItem", this);
        PushMsgManager.getInstance().registerPushMsgConsumer("channelComment", this);
    }
    /** 初始化程序*/
    private void init()
    {
        // The order matters: initTitle must run before setData writes mTvTitle, and initData must
        // run before loadChannelItem, which needs mChannelBC and mHandler.
        initTitle();
        initWidget();
        initData();
        setWidgetListener();
        setData();
        loadChannelItem();
        initCommand();
    }
    /**初始化title*/
    private void initTitle()
    {
        View rlBack = findViewById(com.pm360.register.R.id.ll_leftbg);
        rlBack.setOnClickListener(mBtnLeftClickListener);
        
        /*设置按钮*/
        View rlSetting = findViewById(com.pm360.xcc.R.id.rl_right);
        // The settings area on the right of the title bar is hidden.
        rlSetting.setVisibility(View.GONE);
        
        mTvTitle = (TextView) findViewById(com.pm360.register.R.id.titletext);
    }
    /*初始化控件*/
    @SuppressWarnings("deprecation")
    private void initWidget()
    {
        mLvChannelTopicMain = (PullToRefreshListView) this.findViewById(R.id.channel_top_main_list);
        // Only pulling up from the end of the list triggers a refresh; the header labels and icon
        // are blanked because that direction is never used.
        mLvChannelTopicMain.setMode(PullToRefreshBase.Mode.PULL_FROM_END); 
        mLvChannelTopicMain.getLoadingLayoutProxy(true, false).setPullLabel(""); 
        mLvChannelTopicMain.getLoadingLayoutProxy(true, false).setRefreshingLabel("");
        mLvChannelTopicMain.getLoadingLayoutProxy(true, false).setReleaseLabel("");
        mLvChannelTopicMain.getLoadingLayoutProxy(true, false).setLoadingDrawable(null);
        mLvChannelTopicMain.getLoadingLayoutProxy(false, true).setPullLabel("上滑加载更多");
        mLvChannelTopicMain.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
        mLvChannelTopicMain.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载更多");
     
        // The screen width in pixels is passed to the adapter; getWidth is deprecated, which is
        // why this method suppresses that warning.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
        int width = wm.getDefaultDisplay().getWidth(); 
        mAdapter = new ChannelTopicAdapter(this, width);
        mLvChannelTopicMain.setAdapter(mAdapter);
    }
    /** 初始化数据*/
    private void initData()
    {
        /**获取频道群组ID*/
        Intent intent = this.getIntent();
        mChannelGroupId = intent.getStringExtra(CHANNEL_GROUP_ID);
        mChannelGroupName  = intent.getStringExtra(CHANNEL_GROUP_NAME);
        
        AccessServerProxy proxy = new AccessServerProxy();
        // Channel calls go through the proxy object that AccessServerProxy builds around a new
        // ChannelBC; results come back as messages on mHandler.
        mChannelBC = (IChannelBC) proxy.getProxyInstance(new ChannelBC());
        
        // The Handler is created in onCreate, so it binds to the main thread's looper and
        // handleMessage can touch views directly.
        mHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // When msg.obj is null, the status code stays 0, no toast is shown, and the
                // message is still dispatched below.
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                int requestStatusCode =0;
                if(result !=null)
                {
                        requestStatusCode = (Integer) result.get("requestStatusCode");
                }
                // A non-zero status shows resultValue as the toast text, and the switch still runs
                // so the list handler can end the refresh.
                if(result !=null && requestStatusCode != 0)
                {
                    // 请求失败
                    String failedTxt = (String) result.get("resultValue");
                    ToastUtils.showToast(ChannelHistoryActivity.this, failedTxt);
                }
               
                // Only the topic-list reply is handled; any other what value is ignored.
                switch (msg.what)
                {
                    case HANDLER_CHANNEL_TOPIC_LIST:
                      //查询频道主题列表
                        handleChannelTopicList(result);
                        break;
                    default:
                        break;
                }
            }

        };

    }
    /**处理频道列表*/
    private void handleChannelTopicList(Map<String, Object> result)
    {
        // On status 0 with a non-null list, the page is merged into mChannelTopicList; in every
        // case the refresh indicator is closed at the end.
        if(result !=null)
        {
                int requestStatusCode = (Integer) result.get("requestStatusCode");
                if(requestStatusCode==0)
                {
                   
                    List<ChannelItemVo> newData = (List<ChannelItemVo>) result.get("resultValue");
                    //成功
                    if(newData!=null)
                    {
                      
                        // pageNo is already 1 during the first load from init, so that reply
                        // replaces the list instead of appending to it.
                        if(pageNo == 1)
                        {
                            mChannelTopicList.clear();
                        }
                        // contains and remove rely on ChannelItemVo's equals. i is not advanced
                        // after a removal, so the same new item is tested again until no copies
                        // remain in the old list.
                        int size  =newData.size();
                        // 去掉列表中已有的重复主题
                        for(int i= 0; i < size;)
                        {
                           if(mChannelTopicList.contains(newData.get(i))){
                              mChannelTopicList.remove(newData.get(i));
                              continue;
                           }
                           i++;
                            
                        }
                       
                        
                        // The page is appended in reverse order. For example, with an existing
                        // list [B, X] and a new page [A, B, C], B is removed first, giving [X],
                        // and the result is [X, C, B, A].
                        List<ChannelItemVo> resultData = new ArrayList<ChannelItemVo>();
                        for(int i=size-1; i >=0;i--){
                            resultData.add(newData.get(i));
                        }
                        mChannelTopicList.addAll(resultData);
                        // The adapter gets the same list object each time and is then notified, so
                        // the rows are redrawn from the merged data.
                        mAdapter.setData(mChannelTopicList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
               
        }
        // This runs even on failure or a null result, so the pull-up indicator never stays
        // spinning after a reply.
        mLvChannelTopicMain.onRefreshComplete();
       
        
    }
    /**设置事件*/
    private void setWidgetListener()
    {
        mLvChannelTopicMain.setOnRefreshListener(mChannelTopicRefreshListener);
        mLvChannelTopicMain.setOnItemClickListener(mChannelTopicClickListener);
    }
    /** 加载频道的列表*/
    private void loadChannelItem()
    {
        // The pre-increment means the first call asks for page 1 and each later pull-up asks for
        // the next page; pageNo starts at the int default of 0.
        mChannelBC.queryChannelItem(mChannelGroupId, QUERY_CHANNEL_TOPIC_LIST_TYPE, ++pageNo, PAGE_SIZE, mHandler, HANDLER_CHANNEL_TOPIC_LIST);
    }
    /**初始化命令*/
    private void initCommand()
    {
        // 点赞
        MupCommandsCenter.register(TTChannelsCommandIds.CHANNEL_ITEM_PRAISE, new IMupCommand()
        {

            @Override
            public void execute(Object[] obj)
            {
                // Each command receives the topic ID in obj[0] and resolves it to an index with a
                // linear search over the loaded topics.
                String topicId = (String) obj[0];
                int selectedPosition = getPosition(topicId);
                if(selectedPosition!=INVALID_POS){
                        ChannelItemVo channelItemVo = mChannelTopicList.get(selectedPosition);
                        // Marks the topic as praised in place and then redraws the list; the
                        // cancel command below does the opposite through setNotPraised.
                        PraiseUtil.setPraised(channelItemVo);
                        mAdapter.setData(mChannelTopicList);
                        mAdapter.notifyDataSetChanged();
                }
            }
        });
        // 取消点赞
        MupCommandsCenter.register(TTChannelsCommandIds.CHANNEL_ITEM_CANCEL_PRAISE, new IMupCommand()
        {

            @Override
            public void execute(Object[] obj)
            {
                String topicId = (String) obj[0];
                int selectedPosition = getPosition(topicId);
                if(selectedPosition!=INVALID_POS){
                        ChannelItemVo channelItemVo = mChannelTopicList.get(selectedPosition);
                        PraiseUtil.setNotPraised(channelItemVo);
                        mAdapter.setData(mChannelTopicList);
                        mAdapter.notifyDataSetChanged();
                }
                
            }
        });
        // 刷新阅读次数
        MupCommandsCenter.register(TTChannelsCommandIds.CHANNEL_ITEM_READ_COUNT_ADD, new IMupCommand()
        {

            @Override
            public void execute(Object[] obj)
            {
                String topicId = (String) obj[0];
                int selectedPosition = getPosition(topicId);
                if(selectedPosition!=INVALID_POS){
                        ChannelItemVo channelItemVo = mChannelTopicList.get(selectedPosition);
                        // Increments the topic's read counter in place so the row shows the new
                        // count without a reload.
                        channelItemVo.addReadTimes();
                        mAdapter.setData(mChannelTopicList);
                        mAdapter.notifyDataSetChanged();
                }
            }
        });
       
        // 新增评论
        MupCommandsCenter.register(TTChannelsCommandIds.CHANNEL_ITEM_COMMENT_ADD, new IMupCommand()
        {
            
            @Override
            public void execute(Object[] obj)
            {
                String topicId = (String) obj[0];
                int selectedPosition = getPosition(topicId);
                if(selectedPosition!=INVALID_POS){
                    // obj[1] carries the new comment, which becomes the topic's latest comment
                    // shown in the row, and the comment count goes up by one.
                    ChannelItemCommentVo comment = (ChannelItemCommentVo) obj[1];
                    ChannelItemVo channelItemVo = mChannelTopicList.get(selectedPosition);
                    channelItemVo.setLatetestCommentContent(comment);
                    channelItemVo.addCommentCount();
                    mAdapter.setData(mChannelTopicList);
                    mAdapter.notifyDataSetChanged();
                }
                
            }
        });
        
        // 删除评论
        MupCommandsCenter.register(TTChannelsCommandIds.CHANNEL_ITEM_COMMENT_DELETE, new IMupCommand()
        {
            
            @Override
            public void execute(Object[] obj)
            {
                String topicItemId = (String) obj[0];
                int selectedPosition = getPosition(topicItemId);
                if(selectedPosition!=INVALID_POS){
                    ChannelItemVo channelItemVo = mChannelTopicList.get(selectedPosition);
                    // obj[2] is a Boolean that tells whether the deleted comment was the one shown
                    // as latest; only then does obj[1] replace it. The count is decremented in
                    // both cases.
                    boolean isItemLastcomment = (Boolean) obj[2];
                    if(isItemLastcomment){
                           ChannelItemCommentVo itemCommentVo = (ChannelItemCommentVo) obj[1];
                           channelItemVo.setLatetestCommentContent(itemCommentVo);
                    }
                    channelItemVo.deleteCommentCount();
                    mAdapter.setData(mChannelTopicList);
                    mAdapter.notifyDataSetChanged();
                }
                
                
            }
        });
        
    }
    
    /**得到位置*/
    private int getPosition(String topicItemId)
    {
            // Returns the index of the first topic whose ID equals topicItemId, or INVALID_POS
            // when there is none; an empty list gives INVALID_POS at once.
            int selectedPosition = INVALID_POS;
            for(int i=0; i < mChannelTopicList.size(); i++ ){
                
                ChannelItemVo vo = mChannelTopicList.get(i);
                if(vo.getTopicItiemId().equals(topicItemId)){
                    selectedPosition =i;
                    break;
                }
                
            }
            return selectedPosition;
    }
    /** 设置数据*/
    private void setData()
    {
        // Shows the group name from the launching intent as the title.
        mTvTitle.setText(mChannelGroupName);
    }
    @Override
    protected void onDestroy()
    {
        // Stops push delivery to this instance, then drops any queued result messages so the
        // handler does not update views after the activity is destroyed.
        PushMsgManager.getInstance().removePushMsgConsumer(this);
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
    @Override
    public boolean handlePushMsg(PushMsgVo msg, String pushType, boolean isHandle)
    {
        // Returns true only when the message was used; messages without extras, other push types,
        // and topics from other groups return false.
        if(msg != null && msg.getExtras()!=null){
           
            // The extras are parsed as a JSON ChannelItemVo and added to the end of the adapter's
            // data only when the topic's group ID matches this screen's group.
            if(pushType.equals("pushChannelItem")){
                // 推送主题内容 
                ChannelItemVo channelItemVo = JSON.parseObject(msg.getExtras().toString(), ChannelItemVo.class);
                if(channelItemVo.getGroupId().equals(mChannelGroupId)){
                    mAdapter.addDataEnd(channelItemVo);
                    return true;
                }
            }
            else if(pushType.equals("channelComment")){
            	// A comment push is passed on as command CHANNEL_ITEM_COMMENT_ADD with the topic ID and the comment,
            	// so it is handled just like a comment added locally.
            	channelExeCommentHandler(msg);
                // Comment pushes are reported as handled without checking whether the topic is in
                // this list; getPosition inside the command simply ignores unknown IDs.
                return true;
            }
          
        }
        return false;
    }
    
    /**频道主题被评论的处理*/
    private void channelExeCommentHandler(PushMsgVo msg)
    {
              // The array has the layout that the add-comment command reads: the topic ID at index
              // 0 and the comment at index 1.
              ChannelItemCommentVo channelItemCommentVo = JSON.parseObject(msg.getExtras().toString(),
                              ChannelItemCommentVo.class);
              Object[] objArray = new Object[]
              { channelItemCommentVo.getTopicItemId(),
                              channelItemCommentVo };
              MupCommandsCenter.execute(TTChannelsCommandIds.CHANNEL_ITEM_COMMENT_ADD, objArray);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results other than RESULT_OK are passed to the superclass and change nothing here.
        if(resultCode != RESULT_OK)
        {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode)
        {
            case REQUEST_CHANNEL_DETAIL:
                // When the detail screen reports isFromHistory as false, or leaves the extra out,
                // the list stacks from the bottom; true makes it stack from the top.
                boolean isFromHistory = data.getBooleanExtra("isFromHistory", false);
                mLvChannelTopicMain.getRefreshableView().setStackFromBottom(!isFromHistory);
                break;
            default:
                break;
        }
       
    }

}
