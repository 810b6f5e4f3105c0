/*
 * Drives a contact picker list whose rows are organization headers, dividers, member rows with a
 * checkbox, and a select-all row. Selection lives in two maps keyed by user id: mSelectedData
 * holds every chosen member, starting from the initial selection, and mCurrPageSelectedData holds
 * the chosen members that appear in the current list, whose members are cached in mListMemberData.
 * Ticking a member or the select-all box updates both maps and tells the owning SelectContactsView
 * to add or remove menu entries. Each checkbox's listener is detached while its state is set from
 * the maps, so redraws do not echo back as user changes.
 */
package com.syrotro.mup.contacts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.contacts.R;
import com.syrotro.mup.contacts.SelectContactsView;
import com.syrotro.mup.contacts.model.ContactsItemType;
import com.syrotro.mup.contacts.model.ContactsItemVo;
import com.syrotro.mup.contacts.model.MemberVo;
import com.syrotro.mup.contacts.model.OrgVo;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.mup.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 选择联系人列表适配器
 */
public class SelectContactsListAdapter extends BaseAdapter {
    /**
     * Owning view: it supplies the Context and receives add and remove calls as the selection
     * changes.
     */
    private SelectContactsView mMainView;
    private Context mContext;
    private List<ContactsItemVo> mListData;
    /**
     * Member values pulled from the CONTACTS rows of mListData, in list order; rebuilt by
     * extractContactsFromListData whenever the list changes.
     */
    private List<MemberVo> mListMemberData;
    private LayoutInflater mInflater;
    /**
     * Checkbox of the last bound select-all row; it is null until such a row is drawn, and member
     * checkbox handlers skip syncing it while it is null.
     */
    private CheckBox mAllSelectedCheckbox;
    private CompoundButton.OnCheckedChangeListener mAllSelectedCheckedChangeListener;
    /**
     * Selected members present in the current list; its size compared with the size of
     * mListMemberData decides whether select-all is ticked.
     */
    private Map<String, MemberVo> mCurrPageSelectedData = new HashMap<String, MemberVo>(0);
    /**
     * All selected members, kept across list changes: setListData leaves it alone, so selections
     * made on an earlier list survive.
     */
    private Map<String, MemberVo> mSelectedData = new HashMap<String, MemberVo>(0);

    public SelectContactsListAdapter(SelectContactsView selectContactsView, List<ContactsItemVo> data, List<MemberVo> initSelectedData) {
        this.mMainView = selectContactsView;
        mContext = mMainView.getViewContext();
        mListData = data;
        // Order matters: the initial selection and the member list must both exist before the
        // current-page subset is computed from them.
        initSelectedContacts(initSelectedData);
        extractContactsFromListData();
        initCurrPageSelectedContacts();
        mInflater = LayoutInflater.from(mContext);
        // Shared select-all handler, reattached after every programmatic setChecked so only user
        // taps reach it. Selecting ticks every listed member and passes the whole member list to
        // the view. Unselecting drops those members from both maps, including ones chosen before.
        mAllSelectedCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectListAllContacts();
                    mMainView.addContactMenu(mListMemberData);
                } else {
                    unselectListAllContacts();
                    mMainView.removeContactMenu(mListMemberData);
                }
            }
        };
    }

    /**
     * Null or empty input leaves the selection empty; a repeated user id keeps the last member
     * given.
     */
    private void initSelectedContacts(List<MemberVo> initSelectedData) {
        if (initSelectedData != null && initSelectedData.size() > 0) {
            for (MemberVo memberVo : initSelectedData) {
                this.mSelectedData.put(memberVo.getUserId(), memberVo);
            }
        }
    }

    /**
     * Adds, without clearing, every listed member whose id is already selected. For example, with
     * selected ids {a, c} and list members a, b, c, the subset becomes {a, c} and select-all shows
     * unticked.
     */
    private void initCurrPageSelectedContacts() {
        if (mListMemberData != null && mSelectedData.size() > 0 && mListMemberData.size() > 0) {
            for (MemberVo memberVo : mListMemberData) {
                if (mSelectedData.containsKey(memberVo.getUserId())) {
                    mCurrPageSelectedData.put(memberVo.getUserId(), memberVo);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // The ORG, CONTACTS, DIVIDER and ALL_SELECTED layouts each get their own recycling type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so a row with no item is not recycled.
        int type = -1;
        if (object != null) {
            ContactsItemVo itemVo = (ContactsItemVo) object;
            ContactsItemType itemType = itemVo.getItemType();
            type = itemType.getCode();
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ContactsItemVo contactsItemVo = (ContactsItemVo) getItem(position);
        if (contactsItemVo != null) {
            ContactsItemType contactsItemType = contactsItemVo.getItemType();
            switch (contactsItemType) {
                case ORG:
                    view = getOrgItemView(convertView, parent);
                    OrgVo orgVo = (OrgVo) contactsItemVo.getValue();
                    TextView orgNameTextView = (TextView) ViewHolder.get(view, R.id.contacts_list_item_org_name);
                    orgNameTextView.setText(orgVo.getOrgName());
                    break;
                case CONTACTS:
                    view = getContactsView(convertView, parent);
                    final CheckBox selectedContactCheckbox = (CheckBox) ViewHolder.get(view, R.id.contacts_list_item_member_checkbox);
                    RoundImageView headIcon = (RoundImageView) ViewHolder.get(view, R.id.contacts_list_item_member_head);
                    TextView userName = (TextView) ViewHolder.get(view, R.id.contacts_list_item_member_name);
                    TextView userPost = (TextView) ViewHolder.get(view, R.id.contacts_list_item_member_position);
                    TextView userPhone = (TextView) ViewHolder.get(view, R.id.contacts_list_item_member_phone);
                    TextView userBelong = (TextView) ViewHolder.get(view, R.id.contacts_list_item_member_belong);
                    // Final so the listener below reads this row's member; the listener is
                    // replaced on every bind, so a recycled checkbox acts for the member it now
                    // shows.
                    final MemberVo memberVo = (MemberVo) contactsItemVo.getValue();
                    selectedContactCheckbox.setVisibility(View.VISIBLE);
                    // The state comes from the current-page map, not from whatever the recycled
                    // checkbox last showed.
                    boolean checked = mCurrPageSelectedData.containsKey(memberVo.getUserId());
                    // Detaching first keeps setChecked from running the previous binding's
                    // listener and sending a stray add or remove to the view.
                    selectedContactCheckbox.setOnCheckedChangeListener(null);
                    selectedContactCheckbox.setChecked(checked);
                    selectedContactCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                mCurrPageSelectedData.put(memberVo.getUserId(), memberVo);
                                mSelectedData.put(memberVo.getUserId(), memberVo);
                                mMainView.addContactMenu(memberVo);
                                // Example: with 3 members and 2 ticked, ticking the third makes
                                // both sizes 3, so select-all is ticked with its handler detached
                                // and does not re-run the select-all logic.
                                if (mCurrPageSelectedData.size() == mListMemberData.size() && mAllSelectedCheckbox != null) {
                                    mAllSelectedCheckbox.setOnCheckedChangeListener(null);
                                    mAllSelectedCheckbox.setChecked(true);
                                    mAllSelectedCheckbox.setOnCheckedChangeListener(mAllSelectedCheckedChangeListener);
                                }
                            } else {
                                mCurrPageSelectedData.remove(memberVo.getUserId());
                                mSelectedData.remove(memberVo.getUserId());
                                mMainView.removeContactMenu(memberVo);
                                // Any untick leaves the page short of full, so select-all is
                                // cleared, again with its handler detached so the other members
                                // stay selected.
                                if (mCurrPageSelectedData.size() < mListMemberData.size() && mAllSelectedCheckbox != null) {
                                    mAllSelectedCheckbox.setOnCheckedChangeListener(null);
                                    mAllSelectedCheckbox.setChecked(false);
                                    mAllSelectedCheckbox.setOnCheckedChangeListener(mAllSelectedCheckedChangeListener);
                                }
                            }
                        }
                    });
                    userName.setText(memberVo.getUserName());
                    userPost.setText(memberVo.getPost());
                    userPhone.setText(memberVo.getMobile());
                    if (!TextUtils.isEmpty(memberVo.getMobile())) {
                        userBelong.setText(memberVo.getAttribution());
                    } else {
                        userBelong.setText("");
                    }
                    // Generated from the name, this picture shows while the URL loads and also if
                    // loading fails.
                    Drawable DrawableDefault = HeadPicUtils.getDefaultHeadPicDrawable(mContext, memberVo.getUserName(), "");
                    ImageOptions options = new ImageOptions.Builder()
                            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                            .setLoadingDrawable(DrawableDefault)
                            .setFailureDrawable(DrawableDefault)
                            .build();
                    // 开始加载图片
                    x.image().bind(headIcon, memberVo.getUserPicIdUrl(), options);
                    break;
                case DIVIDER:
                    view = getDividerView(convertView, parent);
                    break;
                case ALL_SELECTED:
                    view = getAllSelectedView(convertView, parent);
                    // Keeps a reference to this row's checkbox so that member handlers can sync it
                    // later.
                    mAllSelectedCheckbox = (CheckBox) ViewHolder.get(view, R.id.select_contacts_list_item_all_selected_checkbox);
                    // Ticked only when the page has members and every one of them is selected;
                    // unticked otherwise, so a recycled checkbox shows the current state.
                    mAllSelectedCheckbox.setOnCheckedChangeListener(null);
                    mAllSelectedCheckbox.setChecked(mListMemberData.size() > 0
                            && mCurrPageSelectedData.size() == mListMemberData.size());
                    mAllSelectedCheckbox.setOnCheckedChangeListener(mAllSelectedCheckedChangeListener);
                    break;
                default:
                    view = null;
                    break;
            }
        }
        return view;
    }

    private void selectListAllContacts() {
        // Puts every listed member in both maps, then redraws so each visible member checkbox
        // reads the ticked state from the map; it does nothing without a member list.
        if (mListMemberData != null) {
            for (MemberVo memberVo : mListMemberData) {
                mCurrPageSelectedData.put(memberVo.getUserId(), memberVo);
                mSelectedData.put(memberVo.getUserId(), memberVo);
            }
            notifyDataSetChanged();
        }
    }

    private void unselectListAllContacts() {
        // Mirror of selectListAllContacts: removes the listed members from both maps and redraws.
        if (mListMemberData != null) {
            for (MemberVo memberVo : mListMemberData) {
                mCurrPageSelectedData.remove(memberVo.getUserId());
                mSelectedData.remove(memberVo.getUserId());
            }
            notifyDataSetChanged();
        }
    }

    private View getOrgItemView(View convertView, ViewGroup parent) {
        View view = null;
        // Reuses convertView only when it holds the org layout's flag view; otherwise a fresh org
        // row is inflated, not attached to parent. The next three helpers apply the same rule to
        // their own layouts.
        if (convertView != null && ViewHolder.get(convertView, R.id.contacts_list_item_org_flag) != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.common_contacts_list_item_org, parent, false);
        }
        return view;
    }

    private View getContactsView(View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null && ViewHolder.get(convertView, R.id.contacts_list_item_members_flag) != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.common_contacts_list_item_members, parent, false);
        }
        return view;
    }

    private View getDividerView(View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null && ViewHolder.get(convertView, R.id.contacts_list_item_divider_flag) != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.common_contacts_list_item_divider, parent, false);
        }
        return view;
    }

    private View getAllSelectedView(View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null && ViewHolder.get(convertView, R.id.select_contacts_list_item_all_selected_flag) != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.select_contacts_list_item_all_selected, parent, false);
        }
        return view;
    }

    public void setListData(List<ContactsItemVo> newData) {
        // The previous list is cleared before the new one is taken, unless the same list instance
        // is passed back.
        if (this.mListData != null && this.mListData != newData) {
            this.mListData.clear();
        }
        this.mListData = newData;
        // The member list and current-page subset are rebuilt before notifying;
        // mCurrPageSelectedData is emptied first, so only members of the new page are in it.
        extractContactsFromListData();
        mCurrPageSelectedData.clear();
        initCurrPageSelectedContacts();
        notifyDataSetChanged();
    }

    public Map<String, MemberVo> getCurrPageSelectedData() {
        // Returns the live map, not a copy, so a caller's changes alter which rows show as ticked.
        return mCurrPageSelectedData;
    }

    public Map<String, MemberVo> getSelectedData() {
        // Live map of all selected members across lists, keyed by user id, with the same sharing
        // as the current-page map.
        return mSelectedData;
    }

    private void extractContactsFromListData() {
        // Clears and refills a single list instance in place, creating it on the first call; with
        // no backing list it ends up empty, which makes select-all show unticked.
        if (mListMemberData != null) {
            mListMemberData.clear();
        } else {
            mListMemberData = new ArrayList<MemberVo>(0);
        }
        if (mListData != null) {
            for (ContactsItemVo contactsItemVo : mListData) {
                // Only CONTACTS items carry a MemberVo; headers, dividers and the select-all row
                // are skipped.
                if (ContactsItemType.CONTACTS == contactsItemVo.getItemType()) {
                    MemberVo memberVo = (MemberVo) contactsItemVo.getValue();
                    mListMemberData.add(memberVo);
                }
            }
        }
    }
}
