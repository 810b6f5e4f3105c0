/*
 * Shows the search results of one category, chosen by the searchType of the
 * IndependentSearchResult passed in the intent. Type 3, or a missing extra, lists chat records
 * built from the result's dialogues, and tapping one opens the chat window. Type 4 fetches
 * matching channel items through the injected searchBC and handles taps by sending a local
 * broadcast. Types 1 and 2 only set the title and header. onCreate must read the intent before
 * choosing a path, and it needs the title and list views in place before either data method fills
 * them.
 */
package com.syrotro.technologytemplate.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.technologytemplate.core.annotation.BCInstanceInject;
import com.syrotro.technologytemplate.core.annotation.BCInstanceUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.message.bc.ISearchBC;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ChatWindowPresenterImpl;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.technologytemplate.message.search.SearchResultDetailAdapter;
import com.syrotro.technologytemplate.message.vo.IndependentSearchResult;
import com.syrotro.technologytemplate.message.vo.MessageVo;
import com.syrotro.technologytemplate.message.vo.SearchResultDetailVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SearchResultDetailActivity extends TTCoreBaseActivity implements View.OnClickListener{

    /**
     * Public key for the search type; this class itself never reads it.
     */
    public static final String RESULT_SEARCH_TYPE="searchType";
    /**
     * Intent key used by startResultDetailActivity; initIntent reads the same literal string.
     */
    public static final String BUNDLE_RESULT = "bundleConversationResult";

    private Logger logger=Logger.getLogger(SearchResultDetailActivity.class);
    private TextView titleView;//标题
    private ListView searchResultView;//搜索结果列表
    private TextView header;//搜索结果头部
    private int searchType;//搜索结果类型


    private IndependentSearchResult searchResult;

    /**
     * Filled by BCInstanceUtils.inject in onCreate; it stays null before that call.
     */
    @BCInstanceInject("com.syrotro.technologytemplate.message.bc.SearchBC")
    private ISearchBC searchBC;

    private ConversationResultAdapter conversationResultAdapter;//聊天记录结果适配器

    private Handler receiveHandler;
    private SearchResultDetailAdapter commonAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search_result_detail);
        super.onCreate(savedInstanceState);
        // Injection runs before initData, which may call searchBC for type 4.
        BCInstanceUtils.inject(this);
        initTitle();
        initUI();
        initIntent();
        //初始化数据（聊天记录走if，其他走else）
        if(searchType==3){
            initConversationData();
        }else{
            initData();
        }
    }

    /**
     *
     * @功能描述：初始化标题
     *
     */
    private void initTitle() {
        CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
        customTitleBarVo.setBgResId(R.drawable.tt_msg_main_top_bar_bg_x);
        customTitleBarVo.setLeftOnClickListener(this);
        customTitleBarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
        customTitleBarVo.setLeftText("返回");
        customTitleBarVo.setText("标题");
        View view = TitlebarUtils.createTitlebar2(this, customTitleBarVo, this);
        // The title view is kept so both data paths can replace the placeholder text with the
        // result name.
        titleView=(TextView)view.findViewById(R.id.tt_common_titlebar_title);
    }

    /**
     *
     * @功能描述：初始化界面
     *
     */
    private void initUI() {
        searchResultView=(ListView)findViewById(R.id.search_result_list);
        //header
        header=(TextView)findViewById(R.id.search_result_header);

    }

    /**
     *
     * @功能描述：初始化传入参数
     *
     */
    private void initIntent() {
        // If the extra is missing, searchResult stays null and the type falls back to 3, giving an
        // empty chat-record list.
        searchResult=(IndependentSearchResult)getIntent().getSerializableExtra("bundleConversationResult");
        if(searchResult!=null){
            searchType=searchResult.getSearchType();
        }else{
            searchType=3;
        }
    }


    private void performOnItemClick4Normal(int position){
        switch (searchType){
            case 4:
                // 跳转到资讯详情
                SearchResultDetailVo current = commonAdapter.getItem(position);
                // Builds a copy with the name reduced to plain text by Html.fromHtml, then sends
                // it by local broadcast together with the search result's id. Types other than 4
                // do nothing on tap.
                SearchResultDetailVo searchResultDetailVo = new SearchResultDetailVo();
                searchResultDetailVo.setAvatarId(current.getAvatarId());
                searchResultDetailVo.setCreateTime(current.getCreateTime());
                searchResultDetailVo.setName(Html.fromHtml(current.getName()).toString());
                searchResultDetailVo.setSearchType(current.getSearchType());
                searchResultDetailVo.setId(current.getId());

                Intent targetIntent = new Intent("tt_msg_intent_broadcast_open_channels_details_from_search_action");
                targetIntent.putExtra("tt_msg_intent_broadcast_open_channels_details_from_search_params", searchResultDetailVo);
                targetIntent.putExtra("tt_msg_intent_broadcast_open_channels_details_from_search_params_extra",searchResult.getId());
                LocalBroadcastManager.getInstance(SearchResultDetailActivity.this).sendBroadcast(targetIntent);
                break;
            default:
                break;
        }
    }


    /**
     * Subtracts one before indexing the adapter, so position 1 maps to item 0.
     */
    public void onClickListItem (int position) {
        if (searchType == 3) {
            performOnItemClick4Conversation(position - 1);
        }
        else {
            performOnItemClick4Normal (position - 1);
        }
    }

    @SuppressLint("HandlerLeak")
	private void initData() {
        // Reads the response data without checking a status code. For type 4, the adapter is
        // created only once, with an empty list when the data is null, so later replies do not
        // rebuild it.
        receiveHandler=new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                Object msgObj = ResultHelper.getResponseData(resultMap);
                switch (searchType) {
                    case 4:
                        List<ChannelItemVo> channelItemVos = (ArrayList<ChannelItemVo>) msgObj;
                        if(commonAdapter==null){
                            if(channelItemVos!=null){
                                commonAdapter = new SearchResultDetailAdapter(SearchResultDetailActivity.this, channelItemVos,searchResult.getKeyWord());
                            }else{
                                commonAdapter = new SearchResultDetailAdapter(SearchResultDetailActivity.this, new ArrayList<ChannelItemVo>(),searchResult.getKeyWord());
                            }
                        }
                        searchResultView.setAdapter(commonAdapter);
                        break;
                    default:
                        break;
                }
            }
        };
        if(searchResult!=null){
            titleView.setText(searchResult.getName());
            header.setText(bulidHeaderText(searchResult.getCount(), searchResult.getKeyWord(), searchType));
            switch(searchType){
                case 1:
                    break;
                case 2:
                    break;
                case 4:
                    // Passes the result id, the keyword, 20 and the message code 4, which the
                    // handler does not check; types 1 and 2 send no request.
                    searchBC.queryChannelItemByTitle(searchResult.getId(),searchResult.getKeyWord(), 20,receiveHandler,4);
                    break;
                default:
                    break;
            }
        }
    }

    private void performOnItemClick4Conversation(int position){
    	if (conversationResultAdapter != null) {
            MessageVo messageVo = conversationResultAdapter.getItem(position);
            // The tapped message's time is stored in a static field of ChatWindowPresenterImpl
            // before the chat window starts.
            ChatWindowPresenterImpl.sSearchConversationDate = new Date(messageVo.getTime());
            int conversationType;
            int topicType=searchResult.getTopicType();
            // topicType 1 maps to personToPerson and 3 to 7 map to group; any other value,
            // including 2, maps to tempGroup. For example, topicType 5 gives group.
            if(topicType==1){
                conversationType = ConversationType.personToPerson.getCode();
            }else if(topicType>=3 && topicType<=7){
                conversationType = ConversationType.group.getCode();
            }else{
                conversationType = ConversationType.tempGroup.getCode();
            }
            startConversation(this, searchResult.getTopicId(), searchResult.getName(), searchResult.getId(),conversationType, true);
        }
    }

    /**
     *
     * @功能描述：初始化聊天记录的显示
     *
     */
    private void initConversationData(){
        List<MessageVo> messageVos=new ArrayList<MessageVo>();
        if(searchResult!=null && searchResult.getDialogueVos()!=null){
            titleView.setText(searchResult.getName());
            header.setText(bulidHeaderText(searchResult.getCount(), searchResult.getKeyWord(), searchType));
            List<DialogueVo> dialogueVos=searchResult.getDialogueVos();
            for(DialogueVo dialogueVo:dialogueVos){
                // Each dialogue becomes one MessageVo, with the constructor given 0, and is
                // labelled with the result's name as its contact name. The adapter is set even
                // when the list is empty.
                MessageVo messageVo=new MessageVo(dialogueVo, 0);
                messageVo.setContactsName(searchResult.getName());
                messageVos.add(messageVo);
            }
        }
        conversationResultAdapter=new ConversationResultAdapter(this,messageVos);
        searchResultView.setAdapter(conversationResultAdapter);
    }

    /**
     *
     * @功能描述：生成header文本
     * @param num 数量
     * @param keyWords 搜索内容
     * @param type 类型
     * @return
     *
     */
    private String bulidHeaderText(int num,String keyWords,int type){
        StringBuffer result=new StringBuffer();
        String typeStr="";
        switch(type){
            case 1:
                typeStr="联系人";
                break;
            case 2:
                typeStr="群组";
                break;
            case 4:
                typeStr="资讯";
                break;
            case 3:
                typeStr="聊天记录";
                break;
            default:
                break;
        }
        // For num 5, keyWords "abc" and type 1, this gives 共5条与"abc"相关的联系人. An unknown type leaves
        // the trailing category word empty.
        result.append("共").append(num).append("条与").append("\"").append(keyWords).append("\"").append("相关的").append(typeStr);
        return result.toString();
    }

    @Override
    public void onClick(View v) {
        // The title bar's left listener is this activity, so the back area arrives here.
        if (R.id.ll_leftbg == v.getId()) {
            // 返回
            onBackPressed();
        }
    }

    protected static void startConversation(Context context, String topicId, String conversationName, String userId,
            int conversationType,boolean isFromSearch) {
        MessageChatActivityOperator.startActivity(context, ChatWindowActivity.class, topicId, conversationName,
                userId, conversationType,isFromSearch);
    }

    public static void startResultDetailActivity(Context context,IndependentSearchResult searchResult){
        // The result is read back in initIntent under the same key.
        Intent it=new Intent(context,SearchResultDetailActivity.class);
        it.putExtra(BUNDLE_RESULT,searchResult);
        context.startActivity(it);
    }
}
