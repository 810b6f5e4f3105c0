/*
 * Shows a chat's details as a dialog: group picture, name, QR code, a one-row member grid and
 * switches for sticky, do-not-disturb and favorites. The constructor runs a fixed sequence in
 * which the ContactGroupVo and ChatWindowData set the member list and the management flag
 * mIsPowerOwner, and the views then read that flag to choose arrows, icons and which actions open.
 * Switch changes, renames and returned member lists are passed out through MemberChangedListener.
 * The member list screen is started for a result that comes back through onDialogResult, and a
 * command registered at construction shows and uploads a new group picture.
 */
package com.syrotro.technologytemplate.message.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.ActivityForResultListener;
import com.syrotro.mup.photo.preview.DyPhotoJumpUtil;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.ScrollGridView;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.FileServiceManager;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.view.CustomViewTableColItem;
import com.syrotro.technologytemplate.dialog.CommonEditConfirmDialog;
import com.syrotro.technologytemplate.global.TTCommandIds;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.cantact.BaseMessageContactActivity;
import com.syrotro.technologytemplate.message.cantact.MessageContactIntentParam;
import com.syrotro.technologytemplate.message.conversation.ChatWindowData;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.GroupQRPicDialog;
import com.syrotro.technologytemplate.message.conversation.MsgSaveImageListener;
import com.syrotro.technologytemplate.message.data.ContactsUtil;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.vo.GroupQRPicVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ContactUserVo;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The host must be an Activity, because the member list screen and the photo preview are both
 * started from it.
 */
@SuppressLint("NewApi")
public class BaseChatDetailsDialog extends AppCompatDialog implements View.OnClickListener, ActivityForResultListener {
    /**
     * Request code for the member list screen; onDialogResult acts only on results carrying it.
     */
    public static final int INTEHT_MESSAGE_CONTACTS_REQUEST = 10002;
    /**
     * Intent extra key used in both directions: it carries a MessageContactIntentParam to the
     * member list screen and the member list back in the result.
     */
    public static final String EXTRA_MESSAGECONTACT_VALUE = "_message_contact_value";
    public static final int ACCESS_SERVICE_NORMAL = 0;
    protected ChatWindowData mChatWindowData;
    private ImageView mGroupHeadPic;//群头像
    private Toolbar mToolbar;
    LinearLayout groupContactsNumLayout;
    private TextView mMembersCountTv;
    private ScrollGridView mGridView;
    MemberManageAdapater mMemberAdapter;
    private LinearLayout mItemsAppendLayout;

    /**
     * Members shown in the grid and counted in the header; initData leaves it non-null, and in
     * group chats the first manager is moved to index 0.
     */
    private List<MessageContact> mUserList;
    private String mGroupName;
    private String mTopicId;
    // 群头像id
    private String mGroupHeadPicId;
    ImageView groupHeadArrow;
    TextView groupNameBtn;
    RelativeLayout groupHeadLayout;
    private LinearLayout mNameLayout;
    private LinearLayout mQRCodeLayout;
    LinearLayout llEmergencyPlan;
    TextView tvEmergency;
    private CustomViewTableColItem mCustomViewTableColItemSticky, mCustomViewTableColItem;
    private CustomViewTableColItem mFavoritesChatItem;
    private ContactGroupVo mGroupVo;
    /**
     * True when the current user may manage the chat: creator or manager of a normal group, or any
     * non-group conversation, but forced false for space groups. It decides arrows, the
     * add-members icon, renaming, picture changes and the add/remove rights given to the member
     * list.
     */
    private boolean mIsPowerOwner = false;
    /**
     * Creator id from the group vo, or empty when the vo has none; forwarded to the member list
     * screen.
     */
    private String groupCreaterId = "";
    private MemberChangedListener mMemberChangedListener;
    private List<MessageContact> messageContactList;
    protected Activity mActivity;
    /**
     * Member list Activity; while it is null, taps on members open nothing.
     */
    private Class<? extends BaseMessageContactActivity> mcActivityClass;

    protected Context mContext;

    public BaseChatDetailsDialog(Activity context, String title, ContactGroupVo contactGroupVo,
                                 ChatWindowData chatWindowData) {
        super(context, R.style.tt_dialog_no_title);
        mActivity = context;
        mContext = context;
        this.mChatWindowData = chatWindowData;
        // Must come before every later step, since each of them looks views up by id in this
        // layout.
        setContentView(R.layout.tt_message_chat_details);
        initTitleBar();
        // initData runs before initView because initView reads mIsPowerOwner and mGroupName;
        // initView in turn binds mMembersCountTv and the layouts that initMembersToUI and
        // initCustomView use.
        initData(title, contactGroupVo, chatWindowData);
        getNetData();//获取网络数据
        initCommand();
        initView();
        initMembersToUI();
        initCustomView();
    }

    /**
     * Runs last, so each hook receives a layout that initView has already bound.
     */
    private void initCustomView() {
        appendChatDetailsItems(mItemsAppendLayout);
        handleChatDetailsItemName(mNameLayout);
        handleChatDetailsItemQRCode(mQRCodeLayout);
        handleChatDetailsItemFavoritesChat(mFavoritesChatItem);

    }

    /**
     * Example: a group vo created by another user that lists the current user with isManager 1
     * gives mIsPowerOwner true; the same vo with getIsSpaceGroup 1 ends false. With no vo,
     * createNewContactGroupVo supplies one naming the current user as creator.
     */
    private void initData(String title, ContactGroupVo contactGroupVo, ChatWindowData cwData) {
        if (contactGroupVo == null) {
            // Besides returning a vo, this call fills mUserList; the vo's user list is empty, so
            // the group branch below keeps that list.
            contactGroupVo = createNewContactGroupVo(cwData);
        }
        if (cwData.getConversationType() == ConversationType.group.getCode() &&
                contactGroupVo.getContractUser() != null && !contactGroupVo.getContractUser().isEmpty()) {
            mUserList = contractUserListToMessageContactList(contactGroupVo.getContractUser());
        }

        if (mUserList == null) {
            mUserList = new ArrayList<MessageContact>();
        }

        mGroupVo = contactGroupVo;
        mGroupName = title;
        mGroupHeadPicId = contactGroupVo.getPicId();
        mTopicId = contactGroupVo.getTopicId();// 群ID
        if (contactGroupVo.getCreateUserId() != null) {
            groupCreaterId = contactGroupVo.getCreateUserId();
            String userId = TTCoreUserInfo.getInstance().getUserId();
            if (userId.equals(groupCreaterId)) {
                mIsPowerOwner = true;
            } else {
                mIsPowerOwner = isManagerPowerOwner(contactGroupVo, userId);
            }
        } else {
            mIsPowerOwner = false;
        }
        // 设置群管理员
        if (cwData.getConversationType() == ConversationType.group.getCode()) {
            setGroupManagerPeople();
        } else {
            // Non-group conversations grant management regardless of the creator check above.
            mIsPowerOwner = true;
        }
        //是项目群组
        if (contactGroupVo.getIsSpaceGroup() == 1) {
            // Space groups override every earlier case.
            mIsPowerOwner = false;
        }
    }

    /**
     * Only the first entry whose id matches is checked; a match with isManager other than 1 ends
     * the search with false, as does no match at all.
     */
    private boolean isManagerPowerOwner(ContactGroupVo contactGroupVo, String userId) {
        boolean result = false;
        List<ContactUserVo> contactUserVoList = contactGroupVo.getContractUser();
        if (contactUserVoList != null) {
            for (int i = 0; i < contactUserVoList.size(); i++) {
                ContactUserVo cuv = contactUserVoList.get(i);
                if (cuv != null && userId.equals(cuv.getUserId())) {
                    if (cuv.getIsManager() == 1) {
                        result = true;
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Example: [A, B(manager), C(manager)] becomes [B, A, C]; only the first manager moves and the
     * rest keep their relative order.
     */
    private void setGroupManagerPeople() {
        if (mUserList == null || groupCreaterId == null) {
            return;
        }
        for (int i = 0; i < mUserList.size(); i++) {
            MessageContact mc = mUserList.get(i);
            // 把第一个群管理员移到mUserList的第一个
            if (mc != null && mc.getIsManager() == 1) {
                // Removing and reinserting at 0 shifts the earlier members down by one; the break
                // stops the loop before those shifted positions are visited again.
                mUserList.remove(i);
                mUserList.add(0, mc);
                break;
            }
        }
    }

    /**
     * Copies id, name, organisation and manager flag from the group user; the picture id comes
     * from the chat window's user with the same id, or stays empty when none matches.
     */
    private MessageContact contractUserToMessageContact(ContactUserVo cuvo) {
        MessageContact mc = new MessageContact();

        String userPicId = "";
        if (mChatWindowData != null && mChatWindowData.getUserList() != null) {
            for (MessageContact item : mChatWindowData.getUserList()) {
                if (item != null && item.getUserId().equals(cuvo.getUserId())) {
                    userPicId = item.getUserPicId();
                    break;
                }
            }
        }

        if (cuvo != null) {
            mc.setUserId(cuvo.getUserId());
            mc.setUserName(cuvo.getUserName());
            mc.setUserAllOrg(cuvo.getOrgName());
            mc.setIsManager(cuvo.getIsManager());
            mc.setUserPicId(userPicId);
        }

        return mc;
    }

    /**
     * Returns null rather than an empty list for null or empty input; otherwise the order follows
     * the input.
     */
    private List<MessageContact> contractUserListToMessageContactList(List<ContactUserVo> cuList) {
        List<MessageContact> mcList = null;
        if (cuList != null && cuList.size() > 0) {
            mcList = new ArrayList<MessageContact>();
            for (int i = 0; i < cuList.size(); i++) {
                mcList.add(contractUserToMessageContact(cuList.get(i)));
            }
        }

        return mcList;
    }

    private void getNetData() {

    }

    public Activity getActivity() {
        return this.mActivity;
    }

    private void initMembersToUI() {
        // The count uses the full list, even when the grid shows only its first row.
        mMembersCountTv.setText(mUserList.size() + "人");
        initGrid();
    }

    private void initView() {
        mItemsAppendLayout = (LinearLayout) findViewById(R.id.chat_details_item_additems_layout);
        findViewById(R.id.outgroup).setVisibility(View.GONE);
        mGroupHeadPic = (ImageView) findViewById(R.id.chat_details_item_head);
        mGroupHeadPic.setOnClickListener(this);
        groupHeadArrow = (ImageView) findViewById(R.id.chat_details_item_head_arrow);
        groupHeadLayout = (RelativeLayout) findViewById(R.id.chat_details_item_head_layout);
        groupHeadLayout.setOnClickListener(this);
        mNameLayout = (LinearLayout) findViewById(R.id.chat_details_item_name_layout);
        mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 此时会话类型应该是群组或群组人
                if (mChatWindowData.getConversationType() != ConversationType.personToPerson.getCode()) {
                    openNameEditDialog();
                }
            }
        });

        mQRCodeLayout = (LinearLayout) findViewById(R.id.chat_details_item_qr_code_layout);
        mQRCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built from the current state at click time, so a rename or member refresh made
                // earlier is reflected; the code text is the topic id put through a string
                // resource format.
                GroupQRPicVo vo = new GroupQRPicVo();
                vo.setGroupName(mGroupName);
                vo.setGroupMembersCount(mUserList.size() + "");
                vo.setGroupQRCode(mContext.getString(R.string.tt_message_dialog_group_qr_code_str_value_format, mTopicId));
                vo.setGroupPicId(mGroupHeadPicId);
                GroupQRPicDialog dialog = new GroupQRPicDialog(mContext, vo);
                dialog.show();
            }
        });

        groupContactsNumLayout = (LinearLayout) findViewById(R.id.group_contacts_num_layout);
        mMembersCountTv = (TextView) findViewById(R.id.chat_details_members_count);
        groupNameBtn = (TextView) findViewById(R.id.chat_details_item_name);

        findViewById(R.id.group_contacts_layout).setOnClickListener(this);

        mCustomViewTableColItemSticky = (CustomViewTableColItem) findViewById(R.id.cvti_sticky);
        // The switch starts from the chat window's sticky state, and each toggle is reported to
        // the listener, if one is set.
        mCustomViewTableColItemSticky.setItemSwitchOpen(mChatWindowData.isSticky());
        mCustomViewTableColItemSticky.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
            @Override
            public void onCheckedChanged(CustomViewTableColItem item, boolean isChecked) {
                if (mMemberChangedListener != null) {
                    mMemberChangedListener.onSticked(isChecked);
                }
            }
        });

        mCustomViewTableColItem = (CustomViewTableColItem) findViewById(R.id.cvti_sound);
        // The switch shows the inverse of isSound, so on means muted; the listener gets the switch
        // state, not the sound state.
        mCustomViewTableColItem.setItemSwitchOpen(!mChatWindowData.isSound());
        mCustomViewTableColItem.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
            @Override
            public void onCheckedChanged(CustomViewTableColItem item, boolean isChecked) {
                // 声音开关处理
                if (mMemberChangedListener != null) {
                    mMemberChangedListener.onSoundChanged(isChecked);
                }
            }
        });

        mFavoritesChatItem = (CustomViewTableColItem) findViewById(R.id.chat_details_favorites_chat);
        // Only temporary conversations force this row visible; otherwise it keeps the visibility
        // set in the layout.
        if (mChatWindowData.isTempConversation()) {
            mFavoritesChatItem.setVisibility(View.VISIBLE);
        }
        mFavoritesChatItem.setItemSwitchOpen(mChatWindowData.isCollected());
        mFavoritesChatItem.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
            @Override
            public void onCheckedChanged(CustomViewTableColItem item, boolean isChecked) {
                if (mMemberChangedListener != null) {
                    mMemberChangedListener.onCollectChanged(isChecked);
                }
            }
        });

        // Person-to-person chats hide the name, picture and QR rows; other chats show name and
        // picture, and the QR row only when isNeedGroupQr is set.
        if (mChatWindowData.getConversationType() == ConversationType.personToPerson.getCode()) {
            mNameLayout.setVisibility(View.GONE);
            groupHeadLayout.setVisibility(View.GONE);
            mQRCodeLayout.setVisibility(View.GONE);
        } else {
            mNameLayout.setVisibility(View.VISIBLE);
            groupHeadLayout.setVisibility(View.VISIBLE);

            if (mChatWindowData.isNeedGroupQr()) {
                mQRCodeLayout.setVisibility(View.VISIBLE);
            }
        }

        //是否有群管理权限
        if (mIsPowerOwner) {
            groupNameBtn.setText(mGroupName);
            groupHeadArrow.setImageResource(R.drawable.tt_core_right_arrow_icon);
        } else {
            groupNameBtn.setText(mGroupName);
            groupHeadArrow.setImageBitmap(null);
            findViewById(R.id.chat_details_item_name_arrow).setVisibility(View.GONE);
        }

        // Any non-group conversation clears the picture arrow and shows the name arrow again,
        // whatever mIsPowerOwner decided above; its picture comes from the chat window data
        // instead of the group vo.
        if (mChatWindowData.getConversationType() != ConversationType.group.getCode()) {
            groupHeadArrow.setImageBitmap(null);

            if (!TextUtils.isEmpty(mChatWindowData.getGroupPicId())) {
                // Overwrites the id taken from the vo, so showGroupHeadPic previews this same
                // picture.
                mGroupHeadPicId = mChatWindowData.getGroupPicId();
                getGroupHeadPic();
            } else {
                mGroupHeadPic.setImageResource(R.drawable.tt_message_group_head_icon_default);
            }

            findViewById(R.id.chat_details_item_name_arrow).setVisibility(View.VISIBLE);

        } else {
            getGroupHeadPic();
        }

        // setEmergencyBuzzName and getEmergencyBuzzLayout rely on these two bindings.
        llEmergencyPlan = (LinearLayout) findViewById(R.id.chat_details_emergency_plan_layout);
        tvEmergency = (TextView) findViewById(R.id.chat_details_emergency_buzzId_name);
    }

    /**
     * Hook called once from initCustomView with the bound container; the base class adds nothing,
     * so an override decides what is appended.
     */
    protected void appendChatDetailsItems(LinearLayout mItemsAppendLayout) {

    }

    /**
     * Hook called once from initCustomView with the bound name row; the base class leaves it as
     * initView set it up.
     */
    protected void handleChatDetailsItemName(LinearLayout mNameLayout) {
    }

    /**
     * Hook called once from initCustomView with the bound QR row; the base class leaves it
     * unchanged.
     */
    protected void handleChatDetailsItemQRCode(LinearLayout mQRCodeLayout) {

    }

    /**
     * Hook called once from initCustomView with the bound favorites switch; the base class leaves
     * it unchanged.
     */
    protected void handleChatDetailsItemFavoritesChat(CustomViewTableColItem mFavoritesChatItem) {

    }

    /**
     * Runs first in the constructor because updateTitleText needs mToolbar; the back icon closes
     * the dialog.
     */
    private void initTitleBar() {
        mToolbar = (Toolbar) findViewById(R.id.chat_details_titlebar);
        updateTitleText(mContext.getString(R.string.tt_message_chat_details_title_default));
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void updateTitleText(String newTitleText) {
        mToolbar.setTitle(newTitleText);
    }

    /**
     * Example: with 5 columns and 8 members the adapter gets a copy of the first 5; with 3 members
     * it gets mUserList itself. A reported column count of 0 or less falls back to 5, and an empty
     * list sets no new adapter.
     */
    private void initGrid() {
        mGridView = (ScrollGridView) findViewById(R.id.chat_details_members_gridview);
        int colums = mGridView.getNumColumns();//获取列数
        if(colums <= 0){
            colums = 5;
        }
        // 只显示一行成员
        if (!ListUtils.isNull(mUserList)) {
            if (mUserList.size() > colums) {
                List<MessageContact> tempContacts = new ArrayList<>();
                // Copying detaches the adapter's list from the subList view of mUserList.
                tempContacts.addAll(mUserList.subList(0, colums));
                mMemberAdapter = new MemberManageAdapater(mContext, tempContacts, true, true);
            } else {
                mMemberAdapter = new MemberManageAdapater(mContext, mUserList, true, true);
            }
            mMemberAdapter.setIsEdit(false, false);
            mMemberAdapter.setIsFromTask(false);
            mMemberAdapter.setUserType(mGroupVo.getUserType());
            mGridView.setAdapter(mMemberAdapter);
            // Every cell, whatever its position, opens the full member list.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    skipMemberListActivity();
                }
            });
        }

    }


    /**
     * 获取群头像
     *
     */
    private void getGroupHeadPic() {
        // With a picture id, the small-image URL is loaded with loading and failure placeholders;
        // without one, managers of a group see the add-members icon and everyone else the default
        // group icon.
        if (mGroupHeadPicId != null && mGroupHeadPicId.length() > 0) {
            PicassoImageLoader.load(getContext(),
                    LoadImageUtils.getImageUrl(mGroupHeadPicId, "_small_image"),
                    Integer.valueOf(R.drawable.tt_loading), R.drawable.tt_conversation_picture_fail, mGroupHeadPic);
        } else {
            if (mIsPowerOwner && (mChatWindowData.getConversationType() == ConversationType.group.getCode())) {
                mGroupHeadPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tt_btn_add_members));
            } else {
                mGroupHeadPic.setImageDrawable(
                        mContext.getResources().getDrawable(R.drawable.tt_content_icon_group));
            }
        }
    }


    /**
     * Takes the caller's list by reference, so later changes the caller makes to it show up in
     * mUserList; initGrid then builds a fresh adapter from it, and the count is updated last.
     */
    public void refreshMembers(List<MessageContact> contacts) {
        if (mUserList == null) {
            mUserList = new ArrayList<MessageContact>();
        }
        mUserList = contacts;
        if (mMemberAdapter != null) {
            mMemberAdapter.notifyDataSetChanged();
        }
        initGrid();
        mMembersCountTv.setText(mUserList.size() + "人");
    }


    /**
     * The name is derived from member names, then pushed to the listener, the view and command
     * MESSAGE_MAIN_REFRESH with the topic id; an empty or null list changes nothing.
     */
    public void refreshGroupName(List<MessageContact> contacts) {
        if (contacts != null && contacts.size() > 0) {

            mGroupName = ContactsUtil.getUsersName(contacts);
            if (mMemberChangedListener != null) {
                mMemberChangedListener.onGroupNameChanged(mGroupName);
            }

            groupNameBtn.setText(mGroupName);
            MupCommandsCenter.execute(TTMessageCommandIds.MESSAGE_MAIN_REFRESH, new Object[]{mTopicId, mGroupName});

        }
    }


    /**
     * Called from initData when no group vo is passed. It returns a vo with the topic id, the
     * current user as creator, a fixed name and an empty user list, and it also fills mUserList:
     * with the chat window's users when present, otherwise with the current user alone, plus the
     * other party in a person-to-person chat. Example: a person-to-person chat with no user list
     * gives [me, other], both with empty picture ids.
     */
    public ContactGroupVo createNewContactGroupVo(ChatWindowData cwData) {
        ContactGroupVo cgroupVo = new ContactGroupVo();
        cgroupVo.setTopicId(cwData.getTopicId());

        if (cwData.getGroupPicId() != null) {
            cgroupVo.setGroupId(cwData.getGroupPicId());
        } else {
            cgroupVo.setGroupId("");
        }
        cgroupVo.setCreateUserId(TTCoreUserInfo.getInstance().getUserId());
        cgroupVo.setCreateTime(new Date(System.currentTimeMillis()));
        cgroupVo.setGroupName("群组");

        List<ContactUserVo> list = new ArrayList<ContactUserVo>();
        cgroupVo.setContractUser(list);

        if (cwData.getUserList() != null) {
            mUserList = cwData.getUserList();
        }
        if (mUserList == null) {
            mUserList = new ArrayList<MessageContact>();
        }

        if (mUserList.size() == 0) {
            MessageContact mc = new MessageContact();
            mc.setUserId(TTCoreUserInfo.getInstance().getUserId());
            mc.setUserName("" + TTCoreUserInfo.getInstance().getUserName());
            mc.setUserPicId("");
            mUserList.add(mc);

            if (cwData != null && cwData.getConversationType() == ConversationType.personToPerson.getCode()) {
                MessageContact mc1 = new MessageContact();
                mc1.setUserId(cwData.getUserId());
                mc1.setUserName("" + cwData.getSessionName());
                mc1.setUserPicId("");
                mUserList.add(mc1);
            }
        }

        return cgroupVo;
    }


    /**
     * Appends to contacts every local member whose user id is absent from it, changing the
     * caller's list, and returns that list; input that ListUtils.isNotNull rejects returns null.
     * Example: local [A, B] with contacts [B, C] gives [B, C, A].
     */
    private List<MessageContact> concatLocalAndNew(List<MessageContact> contacts) {
        if (!ListUtils.isNotNull(contacts)) {
            return null;
        }
        if (mUserList == null) {
            mUserList = new ArrayList<MessageContact>();
        }
        for (int i = 0; i < mUserList.size(); i++) {
            MessageContact contact = mUserList.get(i);
            boolean isAdd = true;
            for (MessageContact temp : contacts) {
                if (contact.getUserId().equals(temp.getUserId())) {
                    isAdd = false;
                }
            }
            if (isAdd) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the picture itself opens a preview, while its surrounding row
        // acts only for managers of a group.
        int id = v.getId();
        if (id == R.id.outgroup) {
            if (mMemberChangedListener != null) {
                mMemberChangedListener.outGroup();
            }
        } else if (id == R.id.chat_details_item_head_layout) {
            // 群消息并且是群主可以修改群头像
            if (mChatWindowData.getConversationType() == ConversationType.group.getCode()
                    && mIsPowerOwner) {
                handleGroupHeadPic();
            }
        } else if (id == R.id.chat_details_item_head) {
            // 显示群头像大图
            showGroupHeadPic();
        } else if (id == R.id.group_contacts_num_layout || id == R.id.group_contacts_layout) {
            skipMemberListActivity();
        }
    }

    /**
     * Add and remove rights both follow mIsPowerOwner; the screen is started from mActivity with
     * INTEHT_MESSAGE_CONTACTS_REQUEST, the code onDialogResult checks.
     */
    private void skipMemberListActivity() {

        if (mcActivityClass != null) {
            MessageContactIntentParam mcParam = new MessageContactIntentParam();
            mcParam.setUserList(mUserList);
            mcParam.setTopicId(mChatWindowData.getTopicId());
            mcParam.setGroupId(mChatWindowData.getGroupId());
            mcParam.setConversationType(mChatWindowData.getConversationType());
            mcParam.setTitle(mChatWindowData.getSessionName());
            mcParam.setAddPower(mIsPowerOwner);
            mcParam.setRemovePower(mIsPowerOwner);
            mcParam.setCreateUserId(groupCreaterId);

            Intent intent = new Intent(getContext(), mcActivityClass);
            intent.putExtra(EXTRA_MESSAGECONTACT_VALUE, mcParam);
            mActivity.startActivityForResult(intent, INTEHT_MESSAGE_CONTACTS_REQUEST);
        }
    }


    /**
     * Command UPDATE_USER_HEAD_PIC is given the clipped picture path in objects[0]. The picture is shown at once,
     * but the new file id is stored on mGroupVo only after the upload finishes; upload errors are
     * silently ignored.
     */
    private void initCommand() {
        // 裁剪后的群头像：显示并上传
        MupCommandsCenter.register(TTCommandIds.UPDATE_USER_HEAD_PIC, new IMupCommand() {
            @Override
            public void execute(Object[] objects) {
                // The command center passes an untyped array, and its first element has to be a
                // String path for this cast to hold.
                String clipImagePath = (String) objects[0];
                PicassoImageLoader.load(getContext(), clipImagePath,
                        mGroupHeadPic);
                FileInfo info = new FileInfo();
                info.setContextType("group_head");
                // For a vo made by createNewContactGroupVo, this group id is the chat window's
                // picture id or an empty string.
                info.setContextId(mGroupVo.getGroupId());
                info.setPath(clipImagePath);
                FileServiceManager.getInstance(getContext()).upLoadFile(info, new IProgress() {
                    @Override
                    public void transferred(String id, int progressPercent, String speed) {

                    }

                    @Override
                    public void start(String id) {
                    }

                    @Override
                    public boolean isCanceled(String id) {
                        return false;
                    }

                    @Override
                    public void finished(String id, FileInfo fileInfo) {
                        // Only mGroupVo's picture id changes; mGroupHeadPicId keeps its earlier
                        // value.
                        mGroupVo.setPicId(fileInfo.getFileId());
                    }

                    @Override
                    public void error(String id) {
                    }
                });

            }
        });
    }

    /**
     * Does nothing without a picture id; otherwise one big-image URL is previewed from index 0,
     * with saving handled by MsgSaveImageListener. The cast holds because the constructor stores
     * the Activity it receives.
     */
    private void showGroupHeadPic() {
        if (mGroupHeadPicId != null && mGroupHeadPicId.length() > 0) {
            List<String> list = new ArrayList<>();
            list.add(mGroupHeadPicId);
            ArrayList<String> dataList = new ArrayList<>();
            for (String s : list) {
                dataList.add(LoadImageUtils.getImageUrl(s, "_big_image"));
            }
            DyPhotoJumpUtil.goToPhotoPreViewNotAnimation((Activity) mContext, dataList, 0,
                    false, false, false,
                    new MsgSaveImageListener(dataList), null);
        }
    }


    private void handleGroupHeadPic(){

    }
    /**
     * 弹出修改群聊名称
     */
    private void openNameEditDialog() {

        // Only managers get the editor; it is prefilled with the current name, with the cursor at
        // its end and input limited to three lines.
        if (mIsPowerOwner) {
            CommonEditConfirmDialog groupNameEditDialog = new CommonEditConfirmDialog(mContext,
                    "更改群组名称",
                    mGroupName,
                    "取消", "确定",
                    new CommonEditConfirmDialog.OnClickButtonListener() {
                        @Override
                        public boolean onClickConfirm(String newContent) {
                            boolean result = false;
                            // Returns false after a toast for an empty name or one longer than 50
                            // characters; a name of exactly 50 characters passes.
                            if (TextUtils.isEmpty(newContent)) {
                                ToastUtils.showToast(mContext, "新群组名称不能为空");
                            } else if (newContent.length() > 50) {
                                ToastUtils.showToast(mContext, "群组名称长度不能超过50个字符");
                            } else {
                                // Local state, title and the MESSAGE_MAIN_REFRESH command change only when a
                                // listener is set, yet true is returned either way, so the dialog
                                // closes without saving when there is no listener.
                                if (mMemberChangedListener != null) {
                                    mMemberChangedListener.onGroupNameChanged(newContent);
                                    mGroupName = newContent;
                                    updateTitleText(mGroupName);
                                    groupNameBtn.setText(newContent);
                                    ToastUtils.showToast(mContext, "保存成功");
                                    MupCommandsCenter.execute(TTMessageCommandIds.MESSAGE_MAIN_REFRESH, new Object[]{mTopicId, mGroupName});
                                }
                                result = true;
                            }
                            return result;
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
            if (!TextUtils.isEmpty(mGroupName)) {
                groupNameEditDialog.setEditSelection(mGroupName.length());
            }
            groupNameEditDialog.setDialogContentMaxLinesAndInputType(3, null)
                    .show();
        }
    }

    /**
     * Switch changes, renames, member results and the leave-group click reach nothing outside the
     * dialog until this is set.
     */
    public void setMemberChangedListener(MemberChangedListener mcl) {
        mMemberChangedListener = mcl;
    }

    public void setMessageContactList(List<MessageContact> list) {
        this.messageContactList = list;
    }

    @Override
    public void show() {

        super.show();
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    /**
     * Callbacks through which the dialog reports user changes; each call site checks first that a
     * listener is set.
     */
    public interface MemberChangedListener {
        public void memberChanged(List<MessageContact> contacts);

        public void onGroupNameChanged(String newGroupName);

        public void outGroup();

        public void onSticked(boolean isSticked);

        /**
         * isDisturb carries the switch state, which is the inverse of ChatWindowData.isSound.
         */
        public void onSoundChanged(boolean isDisturb);
        public void onCollectChanged(boolean isCollected);

    }

    public interface ContactsSelectedListener {
        public void onContactsSelected(List<MessageContact> data);
    }

    /**
     * Acts only on the member list request with RESULT_OK, data and a listener. The returned
     * members go to the listener unchanged; setGroupManagerPeople reorders the current mUserList,
     * not the returned list.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == INTEHT_MESSAGE_CONTACTS_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && mMemberChangedListener != null) {
            if (data != null) {
                List<MessageContact> members = (List<MessageContact>) data
                        .getSerializableExtra(EXTRA_MESSAGECONTACT_VALUE);
                // 群管理设置群管理人员
                if (mChatWindowData.getConversationType() == ConversationType.group.getCode()) {
                    setGroupManagerPeople();
                }
                if (members != null) {
                    mMemberChangedListener.memberChanged(members);
                }
            }
        }
    }

    /**
     * Has to be called before the user taps the members, or the member list never opens.
     */
    public void setMessageContactClass(Class<? extends BaseMessageContactActivity> mcActivityClass) {
        this.mcActivityClass = mcActivityClass;
    }

    public void setEmergencyBuzzName(String name){
        // Uses the view that initView bound at its end.
        tvEmergency.setText(name);
    }

    public LinearLayout getEmergencyBuzzLayout(){
        return llEmergencyPlan;
    }
    public CustomViewTableColItem getFavoritesChatLayout(){
        return mFavoritesChatItem;
    }

    public LinearLayout getMqRCodeLayout(){
        return mQRCodeLayout;
    }


}
