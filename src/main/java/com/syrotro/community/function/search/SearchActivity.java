/*
 * Runs the app's search screen, which queries contacts, groups, chat records and channel items as
 * the user types and opens the screen for the result that is tapped. Each text change cancels the
 * pending query, and the final text is sent to startSearchHandler after a 300 ms delay. That
 * handler picks an ISearchBC query from searchTypeFlag and hands it searchResultHandler. The
 * result handler shows either up to three rows per category in the scroll view or a single-type
 * list. The shared searchKeyword field supplies the highlight text and the keyword passed on to
 * later screens.
 */
package com.syrotro.community.function.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrotro.community.function.channel.ChannelItemDetailActivity;
import com.syrotro.community.function.search.adapter.IndependentSearchResultAdapter;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.annotation.BCInstanceInject;
import com.syrotro.technologytemplate.core.annotation.BCInstanceUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.message.SearchResultDetailActivity;
import com.syrotro.technologytemplate.message.bc.ISearchBC;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
import com.syrotro.technologytemplate.message.vo.ChannelSearchVo;
import com.syrotro.technologytemplate.message.vo.ContactGroupSearchVo;
import com.syrotro.technologytemplate.message.vo.ConversationSearchVo;
import com.syrotro.technologytemplate.message.vo.GlobalSearchVo;
import com.syrotro.technologytemplate.message.vo.IndependentSearchResult;
import com.syrotro.tt.contacts.vo.AddressUserVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * In all-types mode, each category row with more than three hits links to a new instance of this
 * activity in single-type mode, carrying the same keyword. That instance shows every hit in a
 * pull-to-refresh list.
 */
public class SearchActivity extends TTCoreBaseActivity implements View.OnClickListener {
    private Logger logger = Logger.getLogger(SearchActivity.class);
    private Context mContext;

    private Button backBtn;
    private ClearEditText searchEdt;
    private LinearLayout navigationView;
    private LinearLayout searchResultViewLayout;

    private ScrollView allTypeSearchLayout;
    private LinearLayout independentTypeSearchLayout;
    private PullToRefreshListView independentResultList;
    private TextView independentResultNameView;


    /**
     * Intent extra keys that getActivityIntent writes and initUI and initData read back; the
     * keyword extra may be absent or empty.
     */
    public static final String EXTRA_SEARCH_TYPE_FLAG = "extraSearchTypeFlag";
    public static final String EXTRA_SEARCH_KEYWORD_FLAG = "extraSearchKeywordFlag";
    /**
     * These flags serve as the intent search type and as the type argument given to searchBC.
     * searchResultHandler switches on the same values in msg.what, so the numbers must stay
     * distinct.
     */
    public static final int SEARCH_TYPE_FLAG_ALL = 11;
    public static final int SEARCH_TYPE_FLAG_CONTACT = 12;
    public static final int SEARCH_TYPE_FLAG_GROUP = 13;
    public static final int SEARCH_TYPE_FLAG_CONVERSATION = 14;
    public static final int SEARCH_TYPE_FLAG_CHANNEL=15;

    //查询结果总标识
    private final int GLOBAL_SEARCH_FLAG = 1;
    //开始查询标识
    private final int START_GLOBAL_SEARCH = 2;


    //搜索类型
    private int searchTypeFlag = SEARCH_TYPE_FLAG_ALL;
    /**
     * Holds the last non-empty text of the search box; it is read when rows are built, for
     * highlighting, and when a row or "more" link is tapped.
     */
    private String searchKeyword;

    private LinearLayout mLLEmptyLayout;

    /**
     * These four category containers are looked up the first time each handler runs and then
     * reused for every later search.
     */
    private LinearLayout contactResultView;
    private LinearLayout groupResultView;
    private LinearLayout conversationResultView;
    private LinearLayout channelResultView;

    @BCInstanceInject("com.syrotro.technologytemplate.message.bc.SearchBC")
    private ISearchBC searchBC;
    /**
     * searchResultHandler receives query replies and startSearchHandler receives the debounced
     * keyword; both are created in initData and run on the main thread's looper.
     */
    private Handler searchResultHandler;
    private Handler startSearchHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search);
        super.onCreate(savedInstanceState);
        mContext = this;
        // searchBC is used only inside startSearchHandler, so injection here happens before any
        // query can be issued.
        BCInstanceUtils.inject(this);
        initUI();
        initEvent();
        initData();
    }



    private void initUI() {
        backBtn= (Button) findViewById(R.id.search_cancel_btn);
        searchEdt= (ClearEditText) findViewById(R.id.search_edt);
        navigationView=(LinearLayout)findViewById(R.id.search_navigation_view);
        mLLEmptyLayout = (LinearLayout) findViewById(R.id.ll_empty_result);
        searchResultViewLayout = (LinearLayout) findViewById(R.id.search_result_view);

        //ALL Type
        allTypeSearchLayout = (ScrollView) findViewById(R.id.search_all_result_layout);

        //Independent Type
        independentTypeSearchLayout = (LinearLayout) findViewById(R.id.search_independent_result_layout);
        independentResultList = (PullToRefreshListView) findViewById(R.id.search_independent_result_list);
        independentResultNameView = (TextView) findViewById(R.id.search_independent_result_name);

        // The type comes from the intent and defaults to all types. Any other value shows the
        // single-type list, but the label is set only for the four known flags, so an unknown flag
        // leaves it unset.
        searchTypeFlag = getIntent().getIntExtra(EXTRA_SEARCH_TYPE_FLAG, SEARCH_TYPE_FLAG_ALL);
        if (searchTypeFlag == SEARCH_TYPE_FLAG_ALL) {
            showAllSearchView(true);
        } else {
            showAllSearchView(false);
            switch (searchTypeFlag) {
                case SEARCH_TYPE_FLAG_CONTACT:
                    independentResultNameView.setText("联系人");
                    break;
                case SEARCH_TYPE_FLAG_GROUP:
                    independentResultNameView.setText("群组");
                    break;
                case SEARCH_TYPE_FLAG_CONVERSATION:
                    independentResultNameView.setText("聊天记录");
                    break;
                case SEARCH_TYPE_FLAG_CHANNEL:
                    independentResultNameView.setText("咨询号");
                    break;
                default:
                    break;
            }
        }
        // Touching the all-types results hides the soft keyboard; returning false leaves the touch
        // to the ScrollView so scrolling still works.
        allTypeSearchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
    }

    private void initEvent(){
        backBtn.setOnClickListener(this);
        // Together these callbacks form a debounce. Every edit first cancels the queued search,
        // then afterTextChanged queues a new one. Typing "abc" quickly therefore sends a query for
        // "abc" only, 300 ms after the last key.
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                logger.debug("beforeTextChanged: " + s);
                cancelSearch();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logger.debug("onTextChanged: " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box returns to the navigation view; no query is sent, because
                // beforeTextChanged has already removed any pending one.
                if (!TextUtils.isEmpty(s.toString())) {
                    //开启检索
                    searchKeyword = s.toString();
                    startSearch(searchKeyword);
                } else {
                    mLLEmptyLayout.setVisibility(View.GONE);
                    searchResultViewLayout.setVisibility(View.GONE);
                    navigationView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Used only in single-type mode, where the list adapter holds IndependentSearchResult
        // items.
        independentResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the wrapped ListView's adapter, using position directly. Its
                // search type selects the screen.
                IndependentSearchResult searchResult = (IndependentSearchResult) independentResultList.getRefreshableView().getAdapter().getItem(position);
                switch (searchResult.getSearchType()) {
                    // Contacts and groups open the chat window directly with the matching
                    // conversation type. Conversations and channels go through the jump helpers,
                    // which choose between a chat or item screen and a detail list.
                    case IndependentSearchResult.SEARCH_RESULT_TYPE_CONTACT:
                        MessageChatActivityOperator.startActivityForResult(SearchActivity.this, ChatWindowActivity.class,
                                null, searchResult.getName(), searchResult.getId(), ConversationType.personToPerson.getCode(), true,
                                1, 0);
                        break;
                    case IndependentSearchResult.SEARCH_RESULT_TYPE_GROUP:
                        MessageChatActivityOperator.startActivityForResult(SearchActivity.this, ChatWindowActivity.class,
                                null, searchResult.getName(), searchResult.getId(), ConversationType.group.getCode(), true,
                                1, 0);
                        break;
                    case IndependentSearchResult.SEARCH_RESULT_TYPE_CONVERSATION:
                        jumpConversationView(searchResult);
                        break;
                    case IndependentSearchResult.SEARCH_RESULT_TYPE_CHANNEL:
                        jumpChannelView(searchResult);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initData() {
        searchResultHandler=new Handler(){
            @SuppressWarnings("unused")
            @Override
            public void handleMessage(Message msg) {
                // A reply that fails checkResponseOK changes nothing on screen; the previous
                // results or navigation view stay as they were.
                Object msgObj = ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                    if (msgObj != null) {
                        // The result layout is shown before dispatching, so a single-type reply
                        // with an empty list still shows the result layout, with no rows.
                        showEmptyView(false);
                        switch (msg.what) {
                            // Only the all-types reply goes through handleSearchResult, which
                            // switches between the empty view and the result view. Single-type
                            // replies show the result view and replace the list adapter.
                            case SEARCH_TYPE_FLAG_ALL:
                                GlobalSearchVo globalSearchVo = (GlobalSearchVo) msgObj;
                                handleSearchResult(globalSearchVo);
                                break;
                            case SEARCH_TYPE_FLAG_CONTACT:
                                ArrayList<AddressUserVo> addressUserVos = (ArrayList<AddressUserVo>) msgObj;
                                // Each single-type reply replaces the adapter as a whole, so
                                // results from the previous keyword are not kept.
                                independentResultList.setAdapter(new IndependentSearchResultAdapter(
                                        SearchActivity.this, addressUserVos, searchKeyword));
                                break;
                            case SEARCH_TYPE_FLAG_GROUP:
                                ArrayList<ContactGroupSearchVo> contactGroupSearchVos = (ArrayList<ContactGroupSearchVo>) msgObj;
                                independentResultList.setAdapter(new IndependentSearchResultAdapter(
                                        SearchActivity.this, contactGroupSearchVos, searchKeyword));
                                break;
                            case SEARCH_TYPE_FLAG_CONVERSATION:
                                ArrayList<ConversationSearchVo> conversationSearchVos = (ArrayList<ConversationSearchVo>) msgObj;
                                independentResultList.setAdapter(new IndependentSearchResultAdapter(
                                        SearchActivity.this, conversationSearchVos, searchKeyword));
                                break;
                            case SEARCH_TYPE_FLAG_CHANNEL:
                                ArrayList<ChannelSearchVo> channelSearchVos = (ArrayList<ChannelSearchVo>) msgObj;
                                independentResultList.setAdapter(new IndependentSearchResultAdapter(
                                        SearchActivity.this, channelSearchVos, searchKeyword));
                                break;
                            default:
                                break;
                        }
                    } else {
                        // An OK reply with no data counts as no hits and shows the empty layout.
                        showEmptyView(true);
                        logger.error("搜索结果为null");
                    }
                }
            }
        };
        startSearchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is the keyword string given to obtainMessage in startSearch.
                String keyword = msg.obj.toString();
                logger.debug("搜索类型：" + searchTypeFlag + " 搜索关键字：" + keyword);
                if (!TextUtils.isEmpty(keyword)) {
                    switch (searchTypeFlag) {
                        case SEARCH_TYPE_FLAG_ALL:
                            // The all-types query takes no limit; each single-type query below
                            // asks for at most 20 results. The last argument is the flag
                            // searchResultHandler expects back in msg.what.
                            searchBC.queryOrgUserConverList(keyword, searchResultHandler, searchTypeFlag);
                            break;
                        case SEARCH_TYPE_FLAG_CONTACT:
                            searchBC.queryGlobalUsersByKeyWord(keyword, 20, searchResultHandler, searchTypeFlag);
                            break;
                        case SEARCH_TYPE_FLAG_GROUP:
                            searchBC.queryGlobalContactGroupsByKeyWord(keyword, 20, searchResultHandler, searchTypeFlag);
                            break;
                        case SEARCH_TYPE_FLAG_CONVERSATION:
                            searchBC.queryGlobalConversationByKeyWord(keyword, 20, searchResultHandler, searchTypeFlag);
                            break;
                        case SEARCH_TYPE_FLAG_CHANNEL:
                            searchBC.queryGlobalChannelByKeyWord(keyword, 20, searchResultHandler, searchTypeFlag);
                            break;
                        default:
                            break;
                    }
                } else {
                    showEmptyView(true);
                }
            }
        };

        // A missing or empty keyword extra skips setText, so no search starts until the user
        // types; the two-argument getActivityIntent relies on this.
        searchKeyword = getIntent().getStringExtra(EXTRA_SEARCH_KEYWORD_FLAG);
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchEdt.setText(searchKeyword);
        }
    }

    private void startSearch(String searchKeyword) {
        if (startSearchHandler != null) {
            // Any earlier message with this code should already have been removed by cancelSearch
            // in beforeTextChanged, so at most one search is pending.
            Message searchMsg = startSearchHandler.obtainMessage(START_GLOBAL_SEARCH, searchKeyword);
            startSearchHandler.sendMessageDelayed(searchMsg, 300L);
        }
    }
    private void cancelSearch() {
        if (startSearchHandler != null) {
            startSearchHandler.removeMessages(START_GLOBAL_SEARCH);
        }
    }
    /**
     * The empty layout is shown only when all four lists fail ListUtils.isNotNull. Otherwise each
     * category handler runs, and a category with no hits hides itself.
     */
    private void handleSearchResult(GlobalSearchVo globalSearchVo) {
        List<AddressUserVo> userList = globalSearchVo.getUserList();
        List<ContactGroupSearchVo> groupList = globalSearchVo.getGroupList();
        List<ConversationSearchVo> conversationList = globalSearchVo.getConversationList();
        List<ChannelSearchVo> channelList = globalSearchVo.getChannelVos();
        boolean isResultNotNull = false;
        if (ListUtils.isNotNull(userList) || ListUtils.isNotNull(groupList)
                || ListUtils.isNotNull(conversationList) || ListUtils.isNotNull(channelList)) {
            isResultNotNull = true;
        }
        showEmptyView(!isResultNotNull);
        if (isResultNotNull) {
            handleSearchContactResult(userList);
            handleSearchGroupResult(groupList);
            handleSearchConversationResult(conversationList);
            handleSearchChannelResult(channelList);
        }
    }

    private void handleSearchContactResult(List<AddressUserVo> userList) {
        // The view is looked up lazily inside the result layout and cached in the field for later
        // searches.
        if (contactResultView == null) {
            contactResultView = (LinearLayout) searchResultViewLayout.findViewById(R.id.search_result_contact);
        }
        if (userList != null && userList.size() > 0) {
            // This runs before the loop because it clears the item layout; without it, rows from
            // the previous keyword would pile up under the new ones.
            initSearchResultCategoryView(contactResultView, SearchActivity.SEARCH_TYPE_FLAG_CONTACT, "联系人", "更多联系人", userList.size());
            LinearLayout itemLayout = (LinearLayout) contactResultView.findViewById(R.id.search_result_category_item_layout);
            int displayCount = 0;
            // i and displayCount advance together and the loop stops once displayCount passes 2,
            // so at most three rows appear. With five users, rows 0 to 2 are added and the "more"
            // link is shown, since 5 > 3.
            for (int i = 0; i < userList.size()&& displayCount <= 2; i++, displayCount++) {
                final AddressUserVo userVo = userList.get(i);
                View itemView = createSearchResultItemView(itemLayout, userVo.getUserPicId(), userVo.getUserName(),
                        userVo.getUserOrgInfo(), SearchActivity.SEARCH_TYPE_FLAG_CONTACT);
                // userVo is final so the click listener opens a one-to-one chat with the user of
                // this row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageChatActivityOperator.startActivityForResult(SearchActivity.this, ChatWindowActivity.class,
                                null, userVo.getUserName(), userVo.getUserId(), ConversationType.personToPerson.getCode(), true,
                                1, 0);
                    }
                });
                itemLayout.addView(itemView);
            }
        } else {
            contactResultView.setVisibility(View.GONE);
        }
    }
    private void handleSearchGroupResult(List<ContactGroupSearchVo> groupList) {
        if (groupResultView == null) {
            groupResultView = (LinearLayout) searchResultViewLayout.findViewById(R.id.search_result_group);
        }
        if (groupList != null && groupList.size() > 0) {
            initSearchResultCategoryView(groupResultView, SearchActivity.SEARCH_TYPE_FLAG_GROUP, "群组", "更多群组", groupList.size());
            LinearLayout itemLayout = (LinearLayout) groupResultView.findViewById(R.id.search_result_category_item_layout);
            int displayCount = 0;
            for (int i = 0; i < groupList.size() && displayCount <= 2; i++, displayCount++) {
                final ContactGroupSearchVo groupSearchVo = groupList.get(i);
                // The title is the group name followed by its member count; for example, a group
                // named A with 5 members shows "A(5)".
                String title = groupSearchVo.getGroupName() + "(" + groupSearchVo.getUsesNum() + ")";
                StringBuilder contentSb = new StringBuilder();
                // The members are joined with commas after the "包含：" prefix; for members x, y and
                // z, the content reads "包含：x,y,z". With no members, the content stays empty.
                if (groupSearchVo.getGroupUsers().size() > 0) {
                    contentSb.append("包含：");
                    int userNameCount = 0;
                    for (String userName : groupSearchVo.getGroupUsers()) {
                        if (userNameCount > 0) {
                            contentSb.append(",");
                        }
                        userNameCount++;
                        contentSb.append(userName);
                    }
                }
                View itemView = createSearchResultItemView(itemLayout, groupSearchVo.getPicId(), title,
                        contentSb.toString(), SearchActivity.SEARCH_TYPE_FLAG_GROUP);
                // This runs after createSearchResultItemView has set its own group icon, so for a
                // group with no picture this later image is the one shown.
                if (TextUtils.isEmpty(groupSearchVo.getPicId())) {
                    RoundImageView roundImageView = (RoundImageView) itemView.findViewById(R.id.search_result_item_avatar);
                    roundImageView.setImageResource(R.drawable.content_icon_group_bule);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageChatActivityOperator.startActivityForResult(SearchActivity.this, ChatWindowActivity.class,
                                null, groupSearchVo.getGroupName(), groupSearchVo.getGroupId(), ConversationType.group.getCode(), true,
                                1, 0);
                    }
                });
                itemLayout.addView(itemView);
            }
        } else {
            groupResultView.setVisibility(View.GONE);
        }
    }

    private void handleSearchConversationResult(List<ConversationSearchVo> conversationList) {
        if (conversationResultView == null) {
            conversationResultView = (LinearLayout) searchResultViewLayout.findViewById(R.id.search_result_conversation);
        }
        if (conversationList != null && conversationList.size() > 0) {
            initSearchResultCategoryView(conversationResultView, SearchActivity.SEARCH_TYPE_FLAG_CONVERSATION, "聊天记录", "更多聊天记录", conversationList.size());
            LinearLayout itemLayout = (LinearLayout) conversationResultView.findViewById(R.id.search_result_category_item_layout);
            int displayCount = 0;
            for (int i = 0; i < conversationList.size() && displayCount <= 2; i++, displayCount++) {
                final ConversationSearchVo conversationSearchVo = conversationList.get(i);
                String title = conversationSearchVo.getConverVo().getContactsName();
                StringBuilder contentSb = new StringBuilder();
                // With more than one matching message, the row shows the count; for example, 4
                // gives "4条相关的聊天记录". Otherwise it shows the text of the first dialogue, so that
                // list must have at least one entry.
                if (conversationSearchVo.getConverNum() > 1) {
                    contentSb.append(conversationSearchVo.getConverNum()).append("条相关的聊天记录");
                } else {
                    contentSb.append(conversationSearchVo.getDialogueVos().get(0).getDialogueInfo());
                }
                //topicType == 1是普通聊天
                int type = SearchActivity.SEARCH_TYPE_FLAG_CONVERSATION;
                // type only changes how the avatar is drawn: a topic type above 1 uses the group
                // style, and any other value uses the default head picture.
                if (conversationSearchVo.getConverVo().getTopicType() > 1) {
                    type = SEARCH_TYPE_FLAG_GROUP;
                }
                View itemView = createSearchResultItemView(itemLayout, conversationSearchVo.getConverVo().getContactsId(),
                        title, contentSb.toString(), type);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is wrapped in an IndependentSearchResult with the current
                        // keyword, so it goes through the same navigation as a list item in
                        // single-type mode.
                        jumpConversationView(new IndependentSearchResult(conversationSearchVo, searchKeyword));
                    }
                });
                itemLayout.addView(itemView);
            }
        } else {
            conversationResultView.setVisibility(View.GONE);
        }
    }

    private void handleSearchChannelResult(List<ChannelSearchVo> channelList) {
        if (channelResultView == null) {
            channelResultView = (LinearLayout) searchResultViewLayout.findViewById(R.id.search_result_channel);
        }
        if (channelList != null && channelList.size() > 0) {
            // The channel row is also limited to three items, and the click goes through
            // jumpChannelView, like channel items in the single-type list.
            initSearchResultCategoryView(channelResultView, SearchActivity.SEARCH_TYPE_FLAG_CHANNEL, "资讯", "更多资讯内容", channelList.size());
            LinearLayout itemLayout = (LinearLayout) channelResultView.findViewById(R.id.search_result_category_item_layout);
            int displayCount = 0;
            for (int i = 0; i < channelList.size() && displayCount <= 2; i++, displayCount++) {
                final ChannelSearchVo channelVo = channelList.get(i);
                View itemView = createSearchResultItemView(itemLayout, channelVo.getChannelPicId(), channelVo.getChannelName(),
                        channelVo.getItemTitle(), SearchActivity.SEARCH_TYPE_FLAG_CHANNEL);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpChannelView(new IndependentSearchResult(channelVo, searchKeyword));
                    }
                });
                itemLayout.addView(itemView);
            }
        } else {
            channelResultView.setVisibility(View.GONE);
        }
    }

    private void jumpConversationView(IndependentSearchResult searchResult) {
        // A single matching message opens the chat directly. Topic type 1 opens a one-to-one chat
        // and any other value opens a group chat. Zero or several messages open the result detail
        // screen instead.
        if (searchResult.getDialogueVos().size() == 1) {
            int topicType = searchResult.getTopicType();//topicType == 1是普通聊天
            int conversationType = ConversationType.group.getCode();
            if (topicType == 1) {
                conversationType = ConversationType.personToPerson.getCode();
            }
            MessageChatActivityOperator.startActivityForResult(this, ChatWindowActivity.class,
                    null, searchResult.getName(), searchResult.getId(), conversationType, true,
                    1, 0);
        } else {
            SearchResultDetailActivity.startResultDetailActivity(this, searchResult);
        }
    }
    private void jumpChannelView(IndependentSearchResult searchResult) {
        // A count of 0 or 1 opens the channel item directly. Html.fromHtml(...).toString() drops
        // the markup, so the title extra is plain text.
        if (searchResult.getCount() <= 1) {
            Intent intent = new Intent(this, ChannelItemDetailActivity.class);
            intent.putExtra("topicItemId", searchResult.getChannelItemId());
            intent.putExtra("channelDetailTitle", Html.fromHtml(searchResult.getName()).toString());
            intent.putExtra("groupId", searchResult.getId());
            startActivity(intent);
        } else {
            SearchResultDetailActivity.startResultDetailActivity(this, searchResult);
        }
    }

    /**
     * Prepares a category block for new rows: it hides the block when there are no hits, otherwise
     * it sets the titles, wires up the "more" link and empties the row container.
     */
    private void initSearchResultCategoryView(ViewGroup vg, final int searchType, String categoryTitle, String moreResultTitle, int resultSize) {
        if (resultSize <=0) {
            vg.setVisibility(View.GONE);
        } else {
            vg.setVisibility(View.VISIBLE);
            TextView categoryTitleView = (TextView) vg.findViewById(R.id.search_result_category_title);
            TextView moreResultTitleView = (TextView) vg.findViewById(R.id.search_result_category_more_result);
            categoryTitleView.setText(categoryTitle);
            moreResultTitleView.setText(moreResultTitle);

            RelativeLayout moreResultTitleLayout = (RelativeLayout) vg.findViewById(R.id.search_result_category_more_result_layout);
            moreResultTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // searchKeyword is read when the link is clicked, not when the listener is
                    // set, so the new screen gets the keyword that is current at that moment.
                    startActivity(SearchActivity.getActivityIntent(mContext, searchType, searchKeyword));
                }
            });
            // The link is shown only when there are more hits than the three rows displayed: a
            // result size of 3 hides it and 4 shows it.
            if (resultSize > 3) {
                moreResultTitleLayout.setVisibility(View.VISIBLE);
            } else {
                moreResultTitleLayout.setVisibility(View.GONE);
            }

            LinearLayout itemLayout = (LinearLayout) vg.findViewById(R.id.search_result_category_item_layout);
            // Removing the old rows here lets each category handler simply append up to three new
            // rows.
            itemLayout.removeAllViews();
        }
    }


    /**
     * 创建搜索结果内容
     */
    private View createSearchResultItemView(ViewGroup parent, String avatarId, String title, String content, int searchType) {
        // The view is inflated with the parent's layout params but not attached; the caller adds
        // it with addView after setting its click listener.
        View itemView = LayoutInflater.from(this).inflate(R.layout.search_item, parent, false);
        RoundImageView avatarView = (RoundImageView) itemView.findViewById(R.id.search_result_item_avatar);
        TextView contentView = (TextView) itemView.findViewById(R.id.search_result_item_content);
        TextView titleView = (TextView) itemView.findViewById(R.id.search_result_item_title);
        // MsgInfoUtils.matchName receives the keyword and the text, and its result is parsed as
        // HTML before it is displayed.
        titleView.setText(Html.fromHtml(MsgInfoUtils.matchName(searchKeyword, title)));
        contentView.setText(Html.fromHtml(MsgInfoUtils.matchName(searchKeyword, content)));
        switch (searchType) {
            // The avatar depends on searchType. A channel always goes through Picasso, with an
            // empty URL when there is no picture id. A group with no id gets a static icon.
            // Contacts and conversations fall back to a head picture drawable built from the
            // title.
            case SearchActivity.SEARCH_TYPE_FLAG_CHANNEL:
                String pic = "";
                if (!TextUtils.isEmpty(avatarId)) {
                    pic = LoadImageUtils.getUserHeadPicUrl(avatarId, "_middle_head");
                }
                PicassoImageLoader.load(this, pic, com.pm360.register.R.drawable.tt_conversation_picture_fail, avatarView);
                break;
            case SearchActivity.SEARCH_TYPE_FLAG_GROUP:
                if (avatarId == null || "".equals(avatarId)) {
                    avatarView.setImageResource(com.pm360.register.R.drawable.tt_content_icon_group);
                } else {
                    String groupUrl = LoadImageUtils.getUserHeadPicUrl(avatarId, "_middle_head");
                    PicassoImageLoader.load(this, groupUrl, Integer.valueOf(com.pm360.register.R.drawable.tt_content_icon_group),
                            com.pm360.register.R.drawable.tt_content_icon_group, avatarView);
                }
                break;
            default:
                Drawable defaultDrwable = HeadPicUtils.getDefaultHeadPicDrawable(this, title, "");
                if (avatarId == null || "".equals(avatarId)) {
                    avatarView.setImageDrawable(defaultDrwable);
                } else {
                    String imageUrl = LoadImageUtils.getUserHeadPicUrl(avatarId, "_middle_head");
                    PicassoImageLoader.load(this, imageUrl, defaultDrwable, defaultDrwable, avatarView);
                }
                break;
        }
        return itemView;
    }

    private void showEmptyView(boolean isShow) {
        // Once any result or empty state is shown, the navigation view is hidden; only clearing
        // the search box brings it back.
        if(navigationView.getVisibility()==View.VISIBLE)
        navigationView.setVisibility(View.GONE);

        // The empty layout and the result layout are always set to opposite visibility, so exactly
        // one of them is visible.
        mLLEmptyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        searchResultViewLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void showAllSearchView(boolean isShow) {
        // This switches between the category scroll view used for all-types search and the list
        // used for single-type search; only one of them is visible.
        allTypeSearchLayout.setVisibility(isShow ? View.VISIBLE: View.GONE);
        independentTypeSearchLayout.setVisibility(isShow ? View.GONE: View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The keyword is put into the intent even when null or empty; initData starts a search only
     * for a non-empty value.
     */
    public static Intent getActivityIntent(Context context, int searchType, String searchKeyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(SearchActivity.EXTRA_SEARCH_TYPE_FLAG, searchType);
        intent.putExtra(SearchActivity.EXTRA_SEARCH_KEYWORD_FLAG, searchKeyword);
        return intent;
    }

    /**
     * Passes an empty keyword, so the opened screen shows its navigation view and waits for the
     * user to type.
     */
    public static Intent getActivityIntent(Context context, int searchType) {
        return getActivityIntent(context, searchType, "");
    }
}
