/*
 * Shows the members of a conversation in a searchable ListView with a letter index bar, and lets
 * the user remove members or open a subclass-supplied picker to add them. The member list,
 * conversation type and permissions arrive as a serialized MessageContactIntentParam (mciParam).
 * MessageCantactData (mcData) groups and searches that list, and MessageCantactAdapter renders
 * whatever mcData returns. mciParam's user list is the single source of truth: every add or remove
 * path rewrites it, rebuilds mcData from it and refreshes the adapter, then calls an abstract hook
 * to sync the server. finish() reads the isChange flag to either start the chat window for a newly
 * created conversation or return the edited list to the caller.
 */
package com.syrotro.technologytemplate.message.cantact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.BaseChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.technologytemplate.widget.QuickSearchView;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseMessageContactActivity extends TTCoreBaseActivity {

    public final static String EXTRA_MESSAGECONTACT_VALUE = "_message_contact_value";
    /**
     * Public request/what codes; nothing in this class reads them.
     */
    public static final int REFACTOR_LISTVIEW = 10;
    public static final int REFACTOR_UPDATE_LIST = 11;

    private Toolbar mToolbar;

    private ListView listView;
    private MessageCantactAdapter mcAdapter;

    private QuickSearchView qsv_latter;
    private TextView showLatter;
    private EditText et_search;
    private TextView tvNotResult;

    private MessageCantactData mcData;
    private MessageContactIntentParam mciParam;

    /**
     * Set to true on any member change and never reset; finish() uses it to decide whether to open
     * a chat or return a result.
     */
    private boolean isChange = false;

    /**
     * One shared instance, so removeCallbacks can cancel a pending hide of the index bar before it
     * is rescheduled.
     */
    private QuickViewThread quickThread = new QuickViewThread();

    private AbsListView.OnScrollListener scroll_listener = new AbsListView.OnScrollListener() {

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        // Keeps the index bar visible while the user drags the list, and hides it 2000 ms after
        // scrolling stops; cancelling first stops an older hide from firing mid-drag.
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mHandler.removeCallbacks(quickThread);
                    qsv_latter.showView();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    mHandler.postDelayed(quickThread, 2000);
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty query restores the full grouped list; this setList overload also clears the
            // search highlight.
            if (s == null || s.toString().equals("")) {
                tvNotResult.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                mcAdapter.setList(mcData.getAllData());
            } else {
                List<MessageContact> list = mcData.getSearchList(s.toString());
                // A query with no matches hides the list and shows the "no result" text instead of
                // an empty list.
                if (ListUtils.isNull(list)) {
                    tvNotResult.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    tvNotResult.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    mcAdapter.setList(list, s.toString());
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Built when the activity is constructed on the main thread, so runnables posted here touch
     * views on the UI thread.
     */
    private Handler mHandler = new Handler() {
    };

    private QuickSearchView.OnTouchingLetterChangedListener qsv_listener = new QuickSearchView.OnTouchingLetterChangedListener() {

        public void onTouchingLetterChanged(String s) {
            // Looks up the first list position for the touched letter; a missing entry or -1
            // leaves the list where it is but the letter is still shown.
            Map<String, Integer> map = mcData.getLatterIndexs();
            Integer index = map.get(s);
            if (index != null && index != -1) {
                listView.setSelection(index);
            }
            showLatter.setText(s);
            showLatter.setVisibility(View.VISIBLE);
            qsv_latter.showView();

            // Restarts the 2000 ms index-bar hide on every touch and hides the big letter overlay
            // after 500 ms.
            mHandler.removeCallbacks(quickThread);
            mHandler.postDelayed(new OverlayThread(), 500);
            mHandler.postDelayed(quickThread, 2000);
        }
    };


    private AdapterView.OnItemClickListener lv_btn_listener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };


    private AdapterView.OnItemClickListener lvItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only rows whose contact has a user id are passed to clickItem, so entries without
            // one do nothing on tap.
            MessageContact mc = (MessageContact) parent.getAdapter().getItem(position);
            if (mc != null && mc.getUserId() != null) {
                clickItem(mc);
            }
        }
    };

    private AdapterView.OnItemLongClickListener lvLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Removal needs remove permission and more than 3 members, so a long press on a
            // 3-member conversation does nothing.
            if (mciParam.isRemovePower() && mciParam.getUserList().size() > 3) {
                final MessageContact mc = (MessageContact) parent.getAdapter().getItem(position);
                if (mc != null && mc.getUserName() != null) {
                    // The creator cannot be removed: in a group the toast says the creator can't
                    // be deleted, in a temporary group it says you can't delete yourself.
                    if (mc.getUserId().equals(mciParam.getCreateUserId())) {
                        if (mciParam.getConversationType() == ConversationType.group.getCode()) {
                            ToastUtils.showToast(BaseMessageContactActivity.this, "不能删除创建人");
                            return true;
                        }
                        if (mciParam.getConversationType() == ConversationType.tempGroup.getCode()) {
                            ToastUtils.showToast(BaseMessageContactActivity.this, "不能删除自己");
                            return true;
                        }
                    }
                    String content = getString(R.string.tt_str_is_delete_contact) + " '" + mc.getUserName() + "'?";
                    CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(BaseMessageContactActivity.this, content, null, null, new CommonConfirmDialog.OnClickButtonListener() {
                        @Override
                        public void onClickConfirm() {
                            // Work runs only on confirm; cancelling leaves lists and isChange
                            // untouched.
                            removeMessageContact(mc);
                            isChange = true;
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
                    commonConfirmDialog.show();
                }
            }
            // Always consumes the long press so it is not followed by a normal item click.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_message_chat_members_page);
        // Order matters: mciParam must be read before init builds mcData, views must exist before
        // setViewValue wires them, and mcAdapter only exists after setViewValue.
        initIntentData();
        init(mciParam.getUserList());
        initView();
        initData();
        setViewValue();
        updateMemberListStatus();
    }

    private void initIntentData() {
        mciParam = (MessageContactIntentParam) getIntent().getSerializableExtra(EXTRA_MESSAGECONTACT_VALUE);
    }

    private void init(List<MessageContact> mcList) {
        mcData = new MessageCantactData(mcList, mciParam);
    }

    private void initView() {
        initTitlebar();
        listView = (ListView) findViewById(R.id.lv_message_cantact_list);
        qsv_latter = (QuickSearchView) findViewById(R.id.qsv_message_cantact_quicksearch);
        et_search = (EditText) findViewById(R.id.et_message_cantact_search);
        showLatter = (TextView) findViewById(R.id.conversation_member_at_name_dialogtext);
        tvNotResult = (TextView) findViewById(R.id.tv_not_result);

        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch, hides the soft keyboard when a focused EditText is touched outside
        // its bounds.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                SoftKeyboardUtils.hideKeyboard(et_search);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判定是否需要隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Uses window coordinates for both the view and the touch. Example: an EditText at
            // (20,100), 300 wide and 40 high keeps the keyboard for a touch at (50,120) and hides
            // it for (50,200); the strict comparisons count its exact edges as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void setViewValue() {
        qsv_latter.setOnTouchingLetterChangedListener(qsv_listener);
        mcAdapter = new MessageCantactAdapter(this);
        // The adapter copies mcData's list into its own list, so later changes reach the screen
        // only through another setList call.
        mcAdapter.setList(mcData.getAllData());
        listView.setAdapter(mcAdapter);
        listView.setOnScrollListener(scroll_listener);
        listView.setOnItemClickListener(lv_btn_listener);
        et_search.addTextChangedListener(textWatcher);
        listView.setOnItemLongClickListener(lvLongClickListener);
        listView.setOnItemClickListener(lvItemClickListener);

        showLatter.setVisibility(View.INVISIBLE);
    }

    private void initTitlebar() {
        mToolbar = (Toolbar) findViewById(R.id.chat_members_page_titlebar);

        mToolbar.setTitle(getString(R.string.tt_message_group_setting));

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.tt_message_chat_members_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.chat_members_titlebar_right) {
            showSelectContactView(mciParam.getUserList());
        }
        return super.onOptionsItemSelected(item);
    }


    protected abstract List<MessageContact> selectResult();

    protected abstract void showSelectContactView(List<MessageContact> userList);

    /**
     * For a new conversation, the picked list replaces the members, and more than 2 members
     * triggers creating it. Existing groups sync the whole member set. Temporary conversations
     * sync only the additions and removals.
     */
    protected void updateMessageContactList(List<MessageContact> mcList, boolean isChange) {
        if (mciParam.isNewCreate()) {
            mciParam.setUserList(mcList);
            if (mciParam.getUserList().size() > 2) {
                newCrateConversation(mciParam.getUserList());
            }
            updateListDataView(isChange);
        } else {
            if (mciParam.getConversationType() == ConversationType.group.getCode()) {
                updateGroup(mcList);
            } else {
                updateTemp(mcList);
            }
        }
    }

    protected abstract void newCrateConversation(List<MessageContact> mcList);

    protected abstract void updateGroupServerMemeberData(String groupId, List<String> userIds, String title);

    protected abstract void updateTempServerMemberData(String topicId, List<String> addUserIds, List<String> removeUserIds);

    protected abstract void initData();


    private void updateGroup(List<MessageContact> mcList) {
        // Groups are synced with the complete id list, not a diff.
        List<String> allUserIds = new ArrayList<String>();
        for (int i = 0; i < mcList.size(); i++) {
            allUserIds.add(mcList.get(i).getUserId());
        }
        mciParam.setUserList(mcList);
        // No server call without a group id; a missing title is defaulted first, and the default
        // is also kept in mciParam.
        if (mciParam.getGroupId() != null) {
            if (mciParam.getTitle() == null) {
                mciParam.setTitle(getString(R.string.tt_group_name));
            }
            updateGroupServerMemeberData(mciParam.getGroupId(), allUserIds, mciParam.getTitle());
        }
    }

    private void updateTemp(List<MessageContact> mcList) {
        // Both diffs compare the new list with the members still stored in mciParam, so they must
        // be computed before setUserList replaces it.
        List<String> addUserIds = mcData.addMessageContactList(mcList, mciParam.getUserList());
        List<String> removeUserIds = mcData.removeMessageContactList(mcList, mciParam.getUserList());
        if (addUserIds.size() > 0 || removeUserIds.size() > 0) {
            mciParam.setUserList(mcList);
            if (mciParam.getTopicId() != null) {
                updateTempServerMemberData(mciParam.getTopicId(), addUserIds, removeUserIds);
            }
        }
    }

    /**
     * Variant for callers that already know the changed ids, as the single-member removal does.
     */
    private void updateTemp(List<String> addUserIds, List<String> removeUserIds) {
        if (addUserIds.size() > 0 || removeUserIds.size() > 0) {
            if (mciParam.getTopicId() != null) {
                updateTempServerMemberData(mciParam.getTopicId(), addUserIds, removeUserIds);
            }
        }
    }

    @Override
    public void finish() {
        // Only a changed list has an effect. A new conversation opens the chat window if it has
        // more than 2 members. An existing one returns RESULT_OK with the list under
        // EXTRA_MESSAGECONTACT_VALUE, and the cast needs that list to be an ArrayList.
        if (isChange) {
            if (mciParam.isNewCreate()) {
                if (mciParam.getUserList() != null && mciParam.getUserList().size() > 2) {
                    MessageChatActivityOperator.startActivity(this, getChatWidowActivity(), mciParam.getUserList(), null, null, true);
                }
            } else {
                Intent data = new Intent();
                data.putExtra(EXTRA_MESSAGECONTACT_VALUE, (ArrayList<MessageContact>) mciParam.getUserList());
                setResult(Activity.RESULT_OK, data);
            }
        }
        super.finish();
    }

    protected List<MessageContact> getMessageContactList() {
        return mciParam.getUserList();
    }

    protected abstract Class<? extends BaseChatWindowActivity> getChatWidowActivity();

    /**
     * Passing false never clears an earlier true; the method always rebuilds mcData from mciParam
     * and resets the adapter, which drops any search highlight.
     */
    protected void updateListDataView(boolean isChange) {
        if (isChange) {
            this.isChange = true;
        }
        mcData.initData(mciParam.getUserList());
        mcAdapter.setList(mcData.getAllData());
    }

    protected abstract void clickItem(MessageContact mc);

    /**
     * Runnables posted on mHandler, not separate threads.
     */
    private class QuickViewThread implements Runnable {

        public void run() {
            qsv_latter.goneView();
        }
    }

    private class OverlayThread implements Runnable {
        public void run() {
            showLatter.setVisibility(View.GONE);
        }
    }

    private void removeMessageContact(MessageContact mc) {
        // Removes the contact from mcData, then the first entry with the same user id from
        // mciParam's list, editing that list in place.
        mcData.removeItem(mc);
        List<MessageContact> mcList = mciParam.getUserList();
        for (int i = 0; i < mcList.size(); i++) {
            if (mc.getUserId().equals(mcList.get(i).getUserId())) {
                mcList.remove(i);
                break;
            }
        }
        // Groups re-send the remaining full member list. Other types send a single removal with an
        // empty add list.
        if (mciParam.getConversationType() == ConversationType.group.getCode()) {
            updateGroup(mciParam.getUserList());
        } else {
            List<String> removeList = new ArrayList<String>();
            removeList.add(mc.getUserId());
            updateTemp(new ArrayList<String>(), removeList);
        }
        updateListDataView(true);
    }

    protected boolean isRemovePower() {
        return mciParam.isRemovePower();
    }

    protected int getConversationType() {
        return mciParam.getConversationType();
    }

    protected void updateMemberListStatus() {
    }

    protected MessageContactIntentParam getMciParam() {
        return mciParam;
    }
}
