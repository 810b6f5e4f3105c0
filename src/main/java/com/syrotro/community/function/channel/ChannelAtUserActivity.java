/*
 * Shows the members of one group in a paged, filterable list so the user can pick one to @-mention
 * in a group chat. Each load goes through loadContactsMemberData, which advances pageNo and asks
 * the user proxy for PAGE_SIZE rows. The reply comes back as a Message to mHandler, and
 * dispatchChannelGroupMemberList appends it to the adapter, or replaces the rows when it is page
 * 1. Scrolling to the last row fetches the next page while hasMore is set and isLoading is clear.
 * Typing in the filter starts again from page 1 with the trimmed text as keyword. A pick, or a
 * plain back with no pick, is sent out through the RESULT_SELECTED_AT_USER command before the
 * activity finishes.
 */
package com.syrotro.community.function.channel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.bc.UserBC;
import com.syrotro.community.function.task.model.UserSearchVo;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ListViewUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.ViewUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.message.file.ImageLoaderManager;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.message.view.SelectPersonEditText;
import com.syrotro.tt.channels.global.TTChannelsCommandIds;
import com.syrotro.tt.contacts.vo.UserVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ChannelAtUserActivity:(群成员列表页面 支持@某人在群聊中).
 */

public class ChannelAtUserActivity extends TTCoreBaseActivity implements View.OnClickListener {


    /**
     * Message code that ties replies from queryAtUserList to the switch in handleMessage.
     */
    private static final int HANDLER_GET_CHANNEL_CONTACTS_MEMBER = 1002;
    /**
     * Rows asked for per page; a reply with fewer rows than this marks the last page.
     */
    private static final int PAGE_SIZE = 20;

    private ListView mListView;
    private IUserBC mUserBC;

    private View mEmptyView;

    private ProgressDialog mProgressDialog;
    private SelectPersonEditText mClearEditText;
    private Handler mHandler;
    private String mGroupId;

    /**
     * Set when a request is sent and cleared when a successful reply is handled; while it is set,
     * scrolling starts no new load.
     */
    private boolean isLoading = false;
    /**
     * Cleared when a page comes back short, and set again when the filter text changes.
     */
    private boolean hasMore = true;
    /**
     * Page of the request in flight or last answered; 0 means page 1 is next, because
     * loadContactsMemberData increments before it asks.
     */
    private int pageNo = 0;//页码

    private ContactsGroupAtNameAdapter mAtNameAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.channel_member_at_name);


        // Group id from the intent extra "groupId", passed unchanged to every member query.
        mGroupId = getIntent().getStringExtra("groupId");

        initTitle();

        initView();

        initHandler();

        initBC();

        // Runs last because loadContactsMemberData needs mClearEditText from initView, mHandler
        // from initHandler and mUserBC from initBC.
        getContactsMemberData();
    }

    private void initTitle() {
        CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
        customTitleBarVo.setBgResId(R.drawable.main_top_bar_bg_color);
        customTitleBarVo.setLeftOnClickListener(this);
        customTitleBarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
        customTitleBarVo.setLeftText("返回");
        customTitleBarVo.setText(getString(R.string.tt_conversation_member_at_one_title));
        // The activity is the click listener, and onClick only reacts to the view with id
        // ll_leftbg.
        TitlebarUtils.createTitlebar2(this, customTitleBarVo, this);
    }

    private void initView() {

        mListView = (ListView) findViewById(R.id.conversation_member_at_name_listView);

        mAtNameAdapter = new ContactsGroupAtNameAdapter(this);

        mListView.setAdapter(mAtNameAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // With no rows loaded nothing is sent, but the activity still finishes below.
                if(mAtNameAdapter.getList() != null && mAtNameAdapter.getList().size() > 0) {
                    UserSearchVo userSearchVo = mAtNameAdapter.getList().get(position);

                    UserVo userVo = new UserVo();
                    userVo.setUserId(userSearchVo.getUserId());
                    userVo.setUserName(userSearchVo.getUserName());
                    // Sends the picked member through command RESULT_SELECTED_AT_USER; the back paths send the same
                    // command with no argument, so a listener can tell a pick from a cancel.
                    MupCommandsCenter.execute(TTChannelsCommandIds.RESULT_SELECTED_AT_USER, userSearchVo);
                }
                // Finishes whether or not a member was sent.
                finish();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Skips the 0/0 callback fired while the list has no rows. Example: 20 rows with
                // first visible 12 and 8 visible gives 12 + 8 >= 20, so page 2 is requested.
                if ((visibleItemCount == 0 && totalItemCount == 0) == false
                        && hasMore
                        && isLoading == false) {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadContactsMemberData();
                    }
                }
            }
        });


        mClearEditText = (SelectPersonEditText) findViewById(R.id.filter_edit);
        // Stays disabled until the first reply arrives, where dispatchChannelGroupMemberList
        // enables it, so typing cannot start a search before the first page.
        mClearEditText.setEnabled(false);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set to 0 so the increment in loadContactsMemberData asks for page 1, and the
                // reply then replaces the old rows.
                pageNo = 0;
                hasMore = true;
                loadContactsMemberData();
            }
        });

        mEmptyView = ViewUtils.getEmptyView(this);

        // The spinner stays up until dispatchChannelGroupMemberList closes it.
        openProgressDialog(getString(R.string.tt_core_loading_hint_text));
    }

    private void initHandler() {
        // Made with no looper argument in onCreate, so it runs handleMessage on the main thread
        // and can touch the views.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_GET_CHANNEL_CONTACTS_MEMBER:
                        dispatchChannelGroupMemberList(msg);
                        break;

                    default:
                        break;
                }
            }
        };

    }


    private void initBC() {
        // All member queries go through the object AccessServerProxy returns around a new UserBC.
        mUserBC = (IUserBC) new AccessServerProxy().getProxyInstance(new UserBC());
    }

    /**
     * getContactsMemberData:(首先加载第1页数据). <br>
     */
    private void getContactsMemberData() {
        loadContactsMemberData();
    }

    /**
     * loadContactsMemberData:加载用户数据. <br>
     */
    private void loadContactsMemberData() {
        isLoading = true;
        // keyword stays null only if getText returns null; otherwise it is the trimmed text, which
        // may be empty.
        String keyword = null;
        if (mClearEditText.getText() != null) {
            keyword = mClearEditText.getText().toString().trim();
        }
        // Incremented before the request, so dispatchChannelGroupMemberList sees the page that was
        // asked for and can test it against 1.
        ++pageNo;
        mUserBC.queryAtUserList(mGroupId, keyword, pageNo, PAGE_SIZE, mHandler, HANDLER_GET_CHANNEL_CONTACTS_MEMBER);
    }


    public void onClick(View v) {

        if (v.getId() == R.id.ll_leftbg) {
            // Sent with no argument, which tells listeners that no member was picked.
            MupCommandsCenter.execute(TTChannelsCommandIds.RESULT_SELECTED_AT_USER);
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is consumed here, and super.onKeyUp runs only for other keys.
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            MupCommandsCenter.execute(TTChannelsCommandIds.RESULT_SELECTED_AT_USER);
            finish();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;

    }

    private void dispatchChannelGroupMemberList(Message msg) {
        // Enabled after any reply, whether it succeeded or failed.
        mClearEditText.setEnabled(true);
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) msg.obj;
        // Stays 0 when result is null, so the next test also checks result for null before
        // treating the reply as a success.
        int requestStatusCode = 0;
        if (result != null) {
            requestStatusCode = (Integer) result.get("requestStatusCode");
        }
        if (result != null && requestStatusCode == 0) {
            @SuppressWarnings("unchecked")
            List<UserSearchVo> list = (List<UserSearchVo>) result.get("resultValue");
            if (list != null && list.size() > 0) {
                // Page 1 means a first load or a new filter, so the old rows go before the new
                // ones are added.
                if (pageNo == 1) {
                    mAtNameAdapter.cleanList();
                }
                mAtNameAdapter.addList(list);
                // Example: page 1 brings 20 rows, so hasMore stays set; page 2 brings 7, so it is
                // cleared and scrolling stops loading.
                if (list.size() < PAGE_SIZE) {
                    hasMore = false;
                }
            }

            // Nothing was found for page 1, so the empty hint is shown and pageNo drops back to 0;
            // the old rows are removed from the list.
            if (ListUtils.isNull(list) && pageNo == 1) {
                mAtNameAdapter.cleanList();
                ListViewUtils.updateListHintView(mListView, mEmptyView);
                --pageNo;
            }

            isLoading = false;
            closeProgressDialog();
        } else {
            closeProgressDialog();
            if (result != null) {
                // On failure "resultValue" holds the message text, which is shown as a toast.
                String failedTxt = (String) result.get("resultValue");
                ToastUtils.showToast(this, failedTxt);
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops pending replies so that a late one cannot reach the views after the activity
            // is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        closeProgressDialog();
        super.onDestroy();
    }

    /**
     * openProgressDialog:打开滚动条. <br>
     * @param msg 提示信息
     */
    public void openProgressDialog(String msg) {
        // Any dialog already shown is dismissed first, so only one spinner is ever held in
        // mProgressDialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
    }

    /**
     * closeProgressDialog:关闭滚动条. <br>
     */
    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }



    /**
     * Holds the loaded UserSearchVo rows, and the click listener reads the same list by position.
     */
    public class ContactsGroupAtNameAdapter extends BaseAdapter {

        private Context mContext;
        private List<UserSearchVo> userList;
        LayoutInflater layoutInflater;

        public ContactsGroupAtNameAdapter(Context context) {
            // Starts with no list; getCount returns 0 until addList or cleanList creates it.
            this(context, null);
        }

        public ContactsGroupAtNameAdapter(Context context, List<UserSearchVo> userList) {
            this.mContext = context;
            this.userList = userList;
            this.layoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Creates the list on first use, appends the page and redraws.
         */
        public void addList(List<UserSearchVo> list) {
            if (userList == null) {
                userList = new ArrayList<UserSearchVo>();
            }
            userList.addAll(list);
            this.notifyDataSetChanged();
        }

        /**
         * Empties the list, creating it if it is absent, and redraws.
         */
        public void cleanList() {
            if (userList == null) {
                userList = new ArrayList<UserSearchVo>();
            }
            userList.clear();
            this.notifyDataSetChanged();
        }

        public List<UserSearchVo> getList() {
            return this.userList;
        }

        @Override
        public int getCount() {
            return (userList != null) ? userList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row has id 0, and the click handler works from position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // 获取并复用布局文件对应的视图
            if (convertView == null) {
                // 获取并填充convertView
                convertView = layoutInflater.inflate(R.layout.conversation_at_name_item, parent, false);

                // A new holder is made only when a row view is inflated, and reused rows get
                // theirs back from the tag.
                holder = new ViewHolder();
                // 获取控件
                holder.headImageView = (ImageView) convertView.findViewById(R.id.conversation_at_name_head_image);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.conversation_at_name_textview);
                holder.catalog = (TextView) convertView.findViewById(R.id.conversation_at_name_head_catalog);

                // 关联holder和view
                convertView.setTag(holder);
            } else {
                // 获取convertView关联的holder
                holder = (ViewHolder) convertView.getTag();
            }

            // The row's data comes by position from the same list the click handler indexes.
            UserSearchVo userVo = userList.get(position);

            if (userVo == null) {
                convertView = null;
            } else {
                ImageLoaderManager.getInstance(ChannelAtUserActivity.this).loadHead(userVo.getUserId(), holder.headImageView);

                holder.nameTextView.setText(userVo.getUserName());

                // The catalog header is hidden on every row in this list.
                holder.catalog.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * ViewHolder:(用于ListView展示). <br>
         */
        class ViewHolder {
            ImageView headImageView;
            TextView nameTextView;
            TextView catalog;
        }
    }


}
