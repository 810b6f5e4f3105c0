/*
 * Backs a contact-picker list whose rows are organisation names, contacts with a checkbox, divider
 * rows, a "select all" row and category headers, all rendered by the single getView. Selection
 * lives in mSelectedItems, keyed by user id, and is changed by each contact's checkbox, the
 * select-all box and taps on images in the bottom scroll bar. Every change updates that map, the
 * bottom bar (through SelectContactsUtils and scrollImageCache) and the select-all box together,
 * so the three stay in step. setListData filters each new page before it is shown, and selections
 * from earlier pages stay counted against mSelectedMaxCount.
 */
package com.syrotro.tt.selectcontacts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.global.IContactsFilterListener;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.selectcontacts.global.SelectContactsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts Adapter
 */
public class SelectContactsAdapter extends BaseAdapter {

    private static final String TAG = SelectContactsAdapter.class.getSimpleName();

    // 列表数据
    private List<ContactListItemVO> mDataList = new ArrayList<ContactListItemVO>(0);

    // 水平滑动
    /** 底部scroll */
    private HorizontalScrollView scrollBottomMenu;

    /** 底部scroll中添加个数 */
    private TextView total;

    /** 存储<userId, View>, 解决频繁删除添加 */
    private Map<String, View> scrollImageCache = new HashMap<String, View>();

    /**
     * Optional callback, run after the select-all box has applied its change to the selection.
     */
    private CompoundButton.OnCheckedChangeListener mAllCheckedChangedListener;
    /** 是否多选 */
    private boolean isMul = false;
    /** 已选中的数据 */
    private HashMap<String, ContactsDbVo> mSelectedItems;

    /** 最大可选择数量 */
    private int mSelectedMaxCount;

    /**
     * Set only when the select-all row is bound in getView; the row checkbox listener and
     * setAllSelectedState use it after that.
     */
    private CheckBox allSelCheckBox;

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    // 需要过滤的数据
    private HashMap<String, ContactsDbVo> mFilterItems;

    private IContactsFilterListener mContactsFilterListener;

    /**
     * Select-all handler that works on every contact row of the current page at once.
     */
    final CheckBox.OnCheckedChangeListener allSelectedCheckListener = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {

                // If the page's contacts plus selections from other pages exceed mSelectedMaxCount,
                // the box is forced back to unchecked and nothing is selected.
                if (!checkAllSelected()) {
                    // Detaching the listener before reverting stops setChecked(false) from calling
                    // this method again.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(false);
                    buttonView.setOnCheckedChangeListener(this);
                    ToastUtils.showToast(
                            mContext,
                            String.format(mContext.getString(R.string.selectcontacts_max_count_hint_format),
                                    mSelectedMaxCount + ""));
                    return;
                }
                // Page contacts are first removed and then put back below, so no page contact is
                // added twice; if the map keeps insertion order, they end up in list order.
                clearListInPage();
                for (ContactListItemVO item : mDataList) {
                    if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                        ContactsDbVo value = (ContactsDbVo) item.getValue();
                        mSelectedItems.put(value.getUserId(), value);
                        if(!scrollImageCache.containsKey(value.getUserId())) {
                            // 显示滑动效果增加或减少
                            SelectContactsUtils.addButtonScrollItem(mContext, scrollBottomMenu, total, scrollImageCache,
                                    value, imageClickListener);
                        }
                    }
                }
            } else {
                // Unchecking removes every contact on this page from the selection and the bottom
                // bar, leaving other pages' choices untouched.
                for (ContactListItemVO item : mDataList) {
                    if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                        ContactsDbVo value = (ContactsDbVo) item.getValue();
                        String userId = value.getUserId();
                        mSelectedItems.remove(userId);
                        // 显示滑动效果增加或减少
                        SelectContactsUtils.removeButtonScrollItem(mContext, scrollBottomMenu, total, scrollImageCache,
                                value);
                    }
                }
            }

            notifyDataSetChanged();
            
            if(mAllCheckedChangedListener != null) {
                mAllCheckedChangedListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    /**
     * Tapping an image in the bottom bar deselects that contact; the view's tag must hold its
     * ContactsDbVo.
     */
    final View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ContactsDbVo value = (ContactsDbVo) v.getTag();
            mSelectedItems.remove(value.getUserId());
            // The refresh rebinds the visible rows, so the contact's row checkbox clears.
            notifyDataSetChanged();
            SelectContactsUtils.removeButtonScrollItem(mContext, scrollBottomMenu, total, scrollImageCache, value);
        }
    };

    private SelectContactsAdapter(Context context, List<ContactListItemVO> listData) {
        this.mContext = context;
        if (ListUtils.isNotNull(listData)) {
            this.mDataList.addAll(listData);
        }
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    private SelectContactsAdapter(Context context, List<ContactListItemVO> listData, boolean isMul,
            HashMap<String, ContactsDbVo> map) {
        this(context, listData);
        this.isMul = isMul;
        // A null map gets a fresh LinkedHashMap; otherwise the caller's map is kept and changed in
        // place, so the caller sees every selection change.
        this.mSelectedItems = map == null ? new LinkedHashMap<String, ContactsDbVo>() : map;
    }

    private SelectContactsAdapter(Context context, List<ContactListItemVO> listData, boolean isMul,
            HorizontalScrollView scrollBottomMenu, TextView total, HashMap<String, ContactsDbVo> chooiceData) {
        this(context, listData, isMul, chooiceData);
        this.scrollBottomMenu = scrollBottomMenu;
        this.total = total;
    }

    /**
     * With this constructor no filter map is set, so filterData only consults the filter listener.
     */
    public SelectContactsAdapter(Context context, List<ContactListItemVO> listData, boolean isMul,
            HorizontalScrollView scrollBottomMenu, TextView total, HashMap<String, ContactsDbVo> chooiceData,
            int selectedMaxCount) {
        this(context, listData, isMul, scrollBottomMenu, total, chooiceData);
        this.mSelectedMaxCount = selectedMaxCount;
    }

    /**
     * filterData is the map of user ids to hide when setListData loads a page.
     */
    public SelectContactsAdapter(Context context, List<ContactListItemVO> listData, boolean isMul,
            HorizontalScrollView scrollBottomMenu, TextView total, HashMap<String, ContactsDbVo> chooiceData,
            HashMap<String, ContactsDbVo> filterData, int selectedMaxCount) {
        this(context, listData, isMul, scrollBottomMenu, total, chooiceData, selectedMaxCount);
        this.mFilterItems = filterData;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * ListView recycling needs this value to lie from 0 to getViewTypeCount() - 1, so every type()
     * must fall in 0..4.
     */
    public int getItemViewType(int position) {
        ContactListItemVO item = (ContactListItemVO) getItem(position);
        return item.getItemType().type();
    }

    @Override
    public int getViewTypeCount() {
        // Five view types, one for each row kind handled in getView.
        return 5;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListItemVO item = (ContactListItemVO) getItem(position);
        // Each branch reuses convertView only through its own helper; recycling by view type keeps
        // a row of one kind from being given another kind's layout.
        if (ContactListItemType.ORG.type() == getItemViewType(position)) {
            convertView = getOrgView(position, convertView, parent);
            TextView dept = ViewHolder.get(convertView, R.id.orgName);
            OrgDbVo value = (OrgDbVo) item.getValue();
            dept.setText(value.getOrgName());
        } else if (ContactListItemType.CONTACT.type() == getItemViewType(position)) {
            convertView = getContactView(position, convertView, parent);
            CheckBox checkBox = ViewHolder.get(convertView, R.id.check);
            ImageView avatar_bg = ViewHolder.get(convertView, R.id.avatar_bg);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView post = ViewHolder.get(convertView, R.id.position);
            TextView tel = ViewHolder.get(convertView, R.id.tel);
            TextView projectCcPost = ViewHolder.get(convertView, R.id.project_cc_position);//项目抄送岗位名称
            TextView orgName = ViewHolder.get(convertView, R.id.orgName);
            TextView belong = ViewHolder.get(convertView, R.id.belong);// 归属地

            ContactsDbVo value = (ContactsDbVo) item.getValue();
            name.setText(value.getUserName());
            tel.setText(value.getMobile());
            post.setText(value.getPost());
            // The post row is hidden when empty instead of showing a blank line.
            if (!TextUtils.isEmpty(value.getProjectCcPost())) {
                projectCcPost.setVisibility(View.VISIBLE);
                projectCcPost.setText(value.getProjectCcPost());
            } else {
                projectCcPost.setVisibility(View.GONE);
            }
            // If the org info is empty, the text is cleared so a recycled row does not keep a
            // previous contact's org name.
            if(!TextUtils.isEmpty(value.getUserOrgInfo())){
                orgName.setText(value.getUserOrgInfo());
            } else {
                orgName.setText("");
            }
            // 设置归属地
            if (!StringUtils.isEmptyWithTrim(value.getMobile())
                    && TTContactsConfigInfo.getInstance().getContactsAttribution() != null) {
                belong.setText(TTContactsConfigInfo.getInstance().getContactsAttribution()
                        .getMobileAttribution(value.getMobile()));
            } else {
                belong.setText("");
            }

            // The fallback avatar is built from the user name and passed to loadPhoto together
            // with the photo id.
            Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, value.getUserName(), "");

            SelectContactsUtils.loadPhoto(mContext, value.getUserPicId(), defaultDrawable, avatar_bg);

            initCheckBox(checkBox, value);
        } else if (ContactListItemType.DRIVER.type() == getItemViewType(position)) {
            convertView = getDriverView(convertView, parent);
        } else if (ContactListItemType.ALLSELECTED.type() == getItemViewType(position)) {
            convertView = getAllSelectedView(convertView, parent);
            // Rebinding sets the box from the current selection with its listener detached, so
            // scrolling never fires a select-all change.
            allSelCheckBox = (CheckBox) convertView.findViewById(R.id.check);
            allSelCheckBox.setOnCheckedChangeListener(null);
            allSelCheckBox.setChecked(isAllSelected());
            allSelCheckBox.setOnCheckedChangeListener(allSelectedCheckListener);
        } else if (ContactListItemType.CLASSIFY.type() == getItemViewType(position)) {
            convertView = getClassifyView(convertView, parent);
            TextView classifyTv = ViewHolder.get(convertView, R.id.selectcontacts_classify_name);
            classifyTv.setText((String) item.getValue());
        }
        return convertView;
    }
    
    /**
     * Removes only this page's contacts from the selection; the bottom bar is not touched here.
     */
    private void clearListInPage() {
        for (ContactListItemVO item : mDataList) {
            if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                ContactsDbVo value = (ContactsDbVo) item.getValue();
                String userId = value.getUserId();
                mSelectedItems.remove(userId);
            }
        }
    }
    
    /**
     * Changes the select-all box without running its listener, so it does not select or clear the
     * whole page.
     */
    private void setAllSelectedState(boolean checked) {
        allSelCheckBox.setOnCheckedChangeListener(null);
        allSelCheckBox.setChecked(checked);
        allSelCheckBox.setOnCheckedChangeListener(allSelectedCheckListener); 
    }

    /**
     * True only when the page has at least one contact and every contact is selected; a page with
     * no contacts gives false, so its box shows unchecked.
     */
    private boolean isAllSelected() {
        boolean hashContacts = false;
        if (ListUtils.isNotNull(mDataList)) {
            for (ContactListItemVO item : mDataList) {
                if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                    hashContacts = true;
                    String userId = ((ContactsDbVo) item.getValue()).getUserId();
                    if (!mSelectedItems.containsKey(userId)) {
                        return false;
                    }
                }
            }
            if (hashContacts) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the already selected items plus this page's unselected contacts. For example, with
     * a max of 5 and nothing selected, a page holding 6 contacts fails, while a page holding 5
     * contacts passes.
     */
    private boolean checkAllSelected() {
        if (ListUtils.isNotNull(mDataList)) {
            int count = mSelectedItems.size();
            for (ContactListItemVO item : mDataList) {
                if (ContactListItemType.CONTACT.type() == item.getItemType().type()
                        && !mSelectedItems.containsKey(((ContactsDbVo) item.getValue()).getUserId())) {
                    count++;
                    if (count > mSelectedMaxCount) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The checkbox tag holds the contact, which the listener reads back because the view and its
     * listener are reused for other rows.
     */
    private void initCheckBox(CheckBox checkBox, ContactsDbVo item) {
        checkBox.setTag(item);
        // In single-select mode the checkbox is hidden and unchecked, and no selection listener is
        // attached.
        if (isMul) {
            checkBox.setOnCheckedChangeListener(null);
            boolean isCheck = mSelectedItems.containsKey(item.getUserId());
            checkBox.setClickable(false); // 将checkbox设置为不可以点击状态
            checkBox.setChecked(isCheck);// 初始化当前项的状态
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ContactsDbVo item = (ContactsDbVo) buttonView.getTag();
                    if (isChecked) {
                        // Checking is refused once the selection is full; for example, with a
                        // maximum of 3 and 3 selected, a fourth check is reverted with a toast.
                        if (mSelectedItems.size() >= mSelectedMaxCount) {
                            // The listener stays attached here, so this revert runs the unchecked
                            // branch below for the same contact.
                            buttonView.setChecked(false);
                            ToastUtils.showToast(
                                    mContext,
                                    String.format(mContext.getString(R.string.selectcontacts_max_count_hint_format),
                                            mSelectedMaxCount + ""));
                        } else {
                            mSelectedItems.put(item.getUserId(), item);
                            // 显示滑动效果增加或减少
                            SelectContactsUtils.addButtonScrollItem(mContext, scrollBottomMenu, total, scrollImageCache,
                                    item, imageClickListener);
                            // When this check completes the page, the select-all box is ticked
                            // without selecting anything more.
                            if (isAllSelected()) {
                                if(!allSelCheckBox.isChecked()) {
                                    setAllSelectedState(true);
                                }
                            }
                        }
                    } else {
                        mSelectedItems.remove(item.getUserId());
                        // 显示滑动效果增加或减少
                        SelectContactsUtils.removeButtonScrollItem(mContext, scrollBottomMenu, total,
                                scrollImageCache, item);
                        // Any unchecked contact means the page is no longer fully selected, so the
                        // box is cleared quietly.
                        if(allSelCheckBox.isChecked()) {
                            setAllSelectedState(false);
                        }
                    }
                }
            });
        } else {
            checkBox.setClickable(false);
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }
    }

    private View getOrgView(int position, View convertView, ViewGroup parent) {
        return convertView == null ? mLayoutInflater.inflate(R.layout.contact_listview_orgs_item, parent, false)
                : convertView;
    }

    private View getContactView(int position, View convertView, ViewGroup parent) {
        return convertView == null ? mLayoutInflater.inflate(R.layout.contact_listview_members_item, parent, false)
                : convertView;
    }

    private View getDriverView(View convertView, ViewGroup parent) {
        return convertView == null ? mLayoutInflater.inflate(R.layout.contact_listview_split_item, parent, false)
                : convertView;
    }

    private View getAllSelectedView(View convertView, ViewGroup parent) {
        return convertView == null ? mLayoutInflater.inflate(R.layout.contact_listview_all_selected_item, parent, false)
                : convertView;

    }

    private View getClassifyView(View convertView, ViewGroup parent) {
        return convertView == null ? mLayoutInflater.inflate(R.layout.selectcontacts_classify_item, parent, false)
                : convertView;
    }

    /**
     * Changes the given list in place, dropping contacts whose user ids are in mFilterItems, then
     * lets the listener filter further.
     */
    private void filterData(List<ContactListItemVO> newListData) {
        if (mFilterItems != null && mFilterItems.size() > 0) {
            ContactsDbVo user;
            for (int i = 0; i < newListData.size(); i++) {
                ContactListItemVO item = newListData.get(i);
                if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                    user = (ContactsDbVo) item.getValue();
                    if (mFilterItems.containsKey(user.getUserId())) {
                        newListData.remove(item);
                        // After a removal the next item moves into index i, so stepping back makes
                        // the loop check that slot again.
                        i--;
                    }
                }
            }
        }
        if (mContactsFilterListener != null) {
            mContactsFilterListener.filterData(mContext, newListData);
        }
    }

    /**
     * A null or empty list leaves the adapter empty; otherwise the caller's list is filtered in
     * place before it is copied.
     */
    public void setListData(List<ContactListItemVO> newListData) {
        this.mDataList.clear();
        if (ListUtils.isNotNull(newListData)) {
            filterData(newListData);
            this.mDataList.addAll(newListData);
        }
        notifyDataSetChanged();
    }

    public void clearListData() {
        this.mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the map used to track bottom bar images, so callers can share one map across
     * adapters or pages.
     */
    public void setScrollImageCache(Map<String, View> scrollImageCache) {
        this.scrollImageCache = scrollImageCache;
    }

    public void setContactsFilterListener(IContactsFilterListener contactsFilterListener) {
        this.mContactsFilterListener = contactsFilterListener;
    }
    
    /**
     * Swaps the selection map itself; checkboxes show the new map on their next bind, and the
     * adapter then changes the new map in place.
     */
    public void resetSelectedItems(HashMap<String, ContactsDbVo> selectedItems) {
        this.mSelectedItems = selectedItems;
    }

    public void setAllCheckedChangedListener(
            CompoundButton.OnCheckedChangeListener allCheckedChangedListener) {
        this.mAllCheckedChangedListener = allCheckedChangedListener;
    }

}
