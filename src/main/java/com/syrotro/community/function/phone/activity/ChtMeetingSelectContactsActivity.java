/*
 * Shows a contact picker for a phone meeting and returns the user's choice to the caller. It takes
 * a list of contacts from the launch intent and lists them below a leading "all selected" row,
 * with every contact preselected. When the view reports a selection, the chosen map is returned
 * under `INTENT_CHT_MEETING_SELECTED_MEMBERS` with `RESULT_OK`. `onCreate` reads the extra and
 * finds the view before `loadData`, which depends on both.
 */
package com.syrotro.community.function.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrotro.mup.contacts.OnSelectedContactsListener;
import com.syrotro.mup.contacts.SelectContactsView;
import com.syrotro.mup.contacts.model.ContactsItemType;
import com.syrotro.mup.contacts.model.ContactsItemVo;
import com.syrotro.mup.contacts.model.MemberVo;
import com.syrotro.mup.titlebar.MupTitlebarBuilder;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电话会议选择联系人页面
 */
public class ChtMeetingSelectContactsActivity extends TTCoreBaseActivity {
    private static final String TAG = ChtMeetingSelectContactsActivity.class.getSimpleName();

    // 成员对象集合key
    private static final String INTENT_CHT_MEETING_MEMBERS = "cht_meeting_members";

    // 已选择成员key
    public static final String INTENT_CHT_MEETING_SELECTED_MEMBERS = "cht_meeting_selected_members";

    // 当前Activity上下文
    private Context mContext;

    // Handler对象
    private Handler mHandler;

    // 已选择联系人View
    private SelectContactsView mSelectContactsView;

    // 成员列表
    private List<MessageContact> mMemberList;

    /**
     * 获取打开电话会议选择联系人页面的Intent对象
     * 
     * @param context
     * @param members
     * @return
     */
    public static Intent getActivityIntent(Context context, List<MessageContact> members) {
        Intent intent = new Intent(context, ChtMeetingSelectContactsActivity.class);
        // The list is cast to `Serializable`, so a `List` implementation that is not serializable
        // throws `ClassCastException` here.
        intent.putExtra(INTENT_CHT_MEETING_MEMBERS, (Serializable) members);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_meeting_select_contacts);

        mContext = this;
        initData();
        initHandler();
        initView();
        loadData();
    }

    private void initData() {
        // `loadData` iterates this list, so the activity must be launched with the members extra
        // set.
        mMemberList = (List<MessageContact>) getIntent().getSerializableExtra(INTENT_CHT_MEETING_MEMBERS);
    }

    /**
     * 初始化Handler对象
     * 
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                // 获取服务器返回的请求状态
                Integer requestStatusCode = (Integer) resultMap.get("requestStatusCode");
                int what = msg.what;
            }
        };
    }

    /**
     * 初始化View
     * 
     */
    private void initView() {
        // 初始化标题
        initTitleBar();
        mSelectContactsView = (SelectContactsView) findViewById(R.id.select_contacts_view);
    }

    /**
     * 初始化标题栏
     * 
     */
    private void initTitleBar() {
        // The back button finishes without setting a result, so the caller receives
        // `RESULT_CANCELED`.
        new MupTitlebarBuilder(this).setLeftImage(com.pm360.register.R.drawable.mup_titlebar_back_icon).setLeftText(getString(com.pm360.register.R.string.mup_titlebar_back_text))
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setTitleText(getString(com.pm360.register.R.string.cht_phone_meeting_select_contacts_titlebar_title)).build();

    }

    /**
     * 加载数据
     * 
     */
    private void loadData() {
        // 已选择成员集合
        Map<String, MemberVo> selectedContactsMap = new HashMap<String, MemberVo>(0);

        // 联系人列表项集合
        List<ContactsItemVo> selectContactsItemList = new ArrayList<ContactsItemVo>(0);
        // The first row is an "all selected" item, placed ahead of the contact rows.
        ContactsItemVo itemVo = new ContactsItemVo();
        itemVo.setItemType(ContactsItemType.ALL_SELECTED);
        selectContactsItemList.add(itemVo);
        for(int i = 0;i<mMemberList.size();i++){
            MessageContact contact= mMemberList.get(i);
            MemberVo memberVo = new MemberVo();
            memberVo.setUserId(contact.getUserId());
            memberVo.setUserName(contact.getUserName());
            memberVo.setUserPicIdUrl(contact.getUserPicId());
            memberVo.setMobile(contact.getNumber());
            memberVo.setAttribution(contact.getUserPost());
            ContactsItemVo temp = new ContactsItemVo();
            temp.setItemType(ContactsItemType.CONTACTS);
            temp.setValue(memberVo);
            selectContactsItemList.add(temp);
            // Every contact starts out selected, keyed by user id. For example, three contacts
            // produce four rows and three map entries. A repeated user id still adds a row but
            // replaces the earlier map entry.
            selectedContactsMap.put(contact.getUserId(),memberVo);
        }
        mSelectContactsView.initSelectContactsView(selectedContactsMap, selectContactsItemList, false);
        mSelectContactsView.setOnSelectedContactsListener(new OnSelectedContactsListener() {
            @Override
            public void onSelectedContacts(Map<String, MemberVo> map) {
                Intent resIntent = new Intent();
                // The selected map is cast to `Serializable` for the result extra, and the
                // activity then finishes with `RESULT_OK`.
                resIntent.putExtra(INTENT_CHT_MEETING_SELECTED_MEMBERS,(Serializable) map);
                ChtMeetingSelectContactsActivity.this.setResult(RESULT_OK,resIntent);
                ChtMeetingSelectContactsActivity.this.finish();
            }
        });
    }
}
