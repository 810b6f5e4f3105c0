/*
 * Binds a mixed list of organisation rows, contact rows, divider rows and a select-all row to list
 * item layouts, and manages multi-selection of contacts. Selection lives in chooiceData, keyed by
 * user id. Ticking a contact's box puts it there and adds a thumbnail to the bottom scroll bar
 * through ContactUIUtil. Unticking, clicking a thumbnail or toggling the select-all box removes or
 * adds entries the same way. The select-all box is kept in step by detaching its listener before
 * changing it, and getView recomputes its state from chooiceData each time that row is bound.
 */
package com.syrotro.tt.contacts.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.global.ContactAttribution;
import com.syrotro.tt.contacts.global.ContactUIUtil;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ContactListItemVO> listData;
    private Context context;
    private static final int ORGTYPE = 0;
    private static final int CONTACTTYPE = 1;
    private boolean isSelected;
    private boolean isMul;
    /**
     * Selected contacts keyed by user id. It is null with the two-argument constructor; the longer
     * constructors substitute an empty LinkedHashMap for a null map.
     */
    private HashMap<String, ContactsDbVo> chooiceData;
    /**
     * Thumbnail views in the bottom scroll bar. The select-all listener looks them up by user id,
     * and the map is passed to ContactUIUtil on every add and remove.
     */
    private HashMap<String, View> scrollImageCache;
    /**
     * Assigned only when the select-all row is bound in getView. The contact-checkbox listener
     * reads it, so that row must have been bound before a contact box is toggled.
     */
    private CheckBox allSelCheckBox;
    private HorizontalScrollView scrollBottomMenu;
    private TextView total;
    /**
     * A value of 1 shows the mobile number and its attribution on contact rows. Any other value
     * hides those and the post, and shows the contact's tags instead.
     */
    private int mContactsClassify = 1;

    public ContactListAdapter(Context context, List<ContactListItemVO> pListData) {
        this.context = context;
        this.listData = pListData;
        this.isSelected = false;
        this.isMul = false;
        inflater = LayoutInflater.from(this.context);
    }

    public ContactListAdapter(Context context, List<ContactListItemVO> pListData,
        boolean isSelected, boolean isMul, HashMap<String, ContactsDbVo> map) {
        this(context, pListData);
        this.isSelected = isSelected;
        this.isMul = isMul;
        // A LinkedHashMap keeps selections in the order they were added.
        this.chooiceData = (map != null ? map : new LinkedHashMap<String, ContactsDbVo>());
    }

    public ContactListAdapter(Context context, List<ContactListItemVO> pListData,
        boolean isSelected, boolean isMul, HorizontalScrollView scrollBottomMenu,
        TextView total, HashMap<String, ContactsDbVo> chooiceData,
        HashMap<String, View> scrollImageCache) {
        // Only this constructor sets the scroll bar, the total label and the thumbnail cache,
        // which the selection listeners pass to ContactUIUtil.
        this(context, pListData, isSelected, isMul, chooiceData);
        this.scrollBottomMenu = scrollBottomMenu;
        this.total = total;
        this.scrollImageCache = scrollImageCache;
    }

    /**
     * 方法描述：[设置联系人分类类型]
     * @param contactsClassify
     */
    public void setContactsClassify(int contactsClassify){
        this.mContactsClassify = contactsClassify;
    }


    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the item's ContactListItemType. getView compares it with ORG,
        // CONTACT, DRIVER and ALLSELECTED, and returns convertView unchanged for a type matching
        // none of them.
        ContactListItemVO item = (ContactListItemVO)this.getItem(position);
        return item.getItemType().type();
    }

    @Override
    public int getViewTypeCount() {
        // Every ContactListItemType.type() value must fall in 0 to 3, because ListView uses the
        // view type to pick recycled views. The get…View helpers reuse convertView without
        // checking it, relying on ListView only handing back a view of the same type.
        return 4;
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListItemVO item = (ContactListItemVO)this.getItem(position);
        if (ContactListItemType.ORG.type() == getItemViewType(position)) {
            convertView = getOrgView(position, convertView, parent);
            TextView dept = ViewHolder.get(convertView, R.id.orgName);

            // ORG items are cast to OrgDbVo and CONTACT items to ContactsDbVo. An item carrying
            // another value type fails the cast.
            OrgDbVo value = (OrgDbVo)item.getValue();
            if (!TextUtils.isEmpty(value.getOrgName())) {
                dept.setVisibility(View.VISIBLE);
                dept.setText(value.getOrgName());
            } else {
                dept.setVisibility(View.GONE);
            }
        } else if (ContactListItemType.CONTACT.type() == getItemViewType(position)) {
            convertView = getContactView(position, convertView, parent);

            CheckBox checkBox = ViewHolder.get(convertView, R.id.check);
            ImageView avatar_bg = ViewHolder.get(convertView, R.id.avatar_bg);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView post = ViewHolder.get(convertView, R.id.position);
            TextView tel = ViewHolder.get(convertView, R.id.tel);
            TextView belong = ViewHolder.get(convertView, R.id.belong);
            TextView projectCcPost = ViewHolder.get(convertView, R.id.project_cc_position);
            TextView orgName = ViewHolder.get(convertView, R.id.orgName);
            RelativeLayout mobileLayout=ViewHolder.get(convertView, R.id.contacts_list_item_member_mobile_layout);
            RelativeLayout tagLayout=ViewHolder.get(convertView, R.id.contacts_list_item_member_tag_layout);
            TextView tagTv=ViewHolder.get(convertView, R.id.contacts_list_item_member_tag);

            ContactsDbVo value = (ContactsDbVo)item.getValue();

            name.setText(value.getUserName());
            post.setText(value.getPost());

            if (!TextUtils.isEmpty(value.getProjectCcPost())) {
                projectCcPost.setVisibility(View.VISIBLE);
                projectCcPost.setText(value.getProjectCcPost());
            } else {
                projectCcPost.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(value.getUserOrgInfo())) {

                orgName.setVisibility(View.VISIBLE);
                orgName.setText(value.getUserOrgInfo());
            } else {
                orgName.setVisibility(View.GONE);

            }

            // The avatar is built from the user name and passed to loadPhoto as the fallback
            // drawable.
            Drawable defaultDrawable =  HeadPicUtils.getDefaultHeadPicDrawable(context, value.getUserName(), ""); // 用户默认头像
            ContactUIUtil.loadPhoto(context, value.getUserPicId(), defaultDrawable, avatar_bg);

            //显示标签
            if(mContactsClassify==1){
                mobileLayout.setVisibility(View.VISIBLE);
                tagLayout.setVisibility(View.GONE);
                //获取归属地
                if (TextUtils.isEmpty(value.getMobile())) {
                    tel.setVisibility(View.GONE);
                } else {
                    tel.setVisibility(View.VISIBLE);
                    tel.setText(value.getMobile());
                }
                // Attribution is looked up only when StringUtils.isEmptyWithTrim is false for the
                // mobile. This is a different test from the TextUtils.isEmpty check that controls
                // tel above.
                if (!StringUtils.isEmptyWithTrim(value.getMobile())) {
                    belong.setVisibility(View.VISIBLE);
                    belong.setText(ContactAttribution.get(value.getMobile()).getAttribution());
                } else {
                    belong.setVisibility(View.GONE);

                }
            }else{
                mobileLayout.setVisibility(View.GONE);
                post.setVisibility(View.GONE);
                // Labels are joined into one string by ContactsUtils. An empty result hides the
                // whole tag layout.
                String tags=ContactsUtils.contactsTagsToStr(value.getLabelVos());
                if(!TextUtils.isEmpty(tags)){
                    tagLayout.setVisibility(View.VISIBLE);
                    tagTv.setText(tags);
                }else{
                    tagLayout.setVisibility(View.GONE);
                }

            }


            // Runs after the text is bound, for every contact row, so a recycled row's box always
            // reflects this contact.
            initCheckBox(checkBox, value);
        } else if (ContactListItemType.DRIVER.type() == getItemViewType(position)) {
            convertView = getDriverView(convertView, parent);
        } else if(ContactListItemType.ALLSELECTED.type() == getItemViewType(position)){
                convertView = getAllSelectedView(convertView, parent);
                // Kept in a field so the contact-row listener can flip it later.
                allSelCheckBox = (CheckBox) convertView.findViewById(R.id.check);
                // The listener is detached first so that setting the box to checked does not
                // re-run the select-all logic. The box follows the current selection state.
                allSelCheckBox.setOnCheckedChangeListener(null);
                // Example: with three contacts in the list and two of them in chooiceData,
                // isAllSelected returns false and the box is drawn unticked.
                allSelCheckBox.setChecked(isAllSelected());
                allSelCheckBox.setOnCheckedChangeListener(allSelectedCheckListener);
        }
        return convertView;
    }

    /**
     * Removes every contact of the current list from chooiceData and leaves selections from
     * outside this list. The select-all listener calls it before re-adding them. With a
     * LinkedHashMap, the page's contacts therefore end up last in insertion order, in list order.
     */
    private void clearListInPage() {
        ContactListItemVO item;
        for (int i = 0, pos = listData.size(); i < pos; i++) {
            item = listData.get(i);
            if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                ContactsDbVo value = (ContactsDbVo)item.getValue();
                String userId = value.getUserId();
                chooiceData.remove(userId);
            }
        }
    }

    final CompoundButton.OnCheckedChangeListener allSelectedCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When ticked, every contact row is put into chooiceData. It gets a thumbnail only if
            // scrollImageCache lacks its user id, so a contact picked earlier does not get a
            // second one.
            if(isChecked){
                clearListInPage();
                ContactListItemVO item;
                for (int i = 0, pos = listData.size(); i < pos; i++) {
                    item = listData.get(i);
                    if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                        ContactsDbVo value = (ContactsDbVo)item.getValue();
                        chooiceData.put(value.getUserId(), value);
                        if(!scrollImageCache.containsKey(value.getUserId()))
                            ContactUIUtil.addButtonScrollItem(context, scrollBottomMenu, total, scrollImageCache, value, imageClickListener);
                    }
                }
            }else{
                // When unticked, every contact of this list leaves both the selection and the
                // scroll bar. Selections from other lists stay.
                ContactListItemVO item;
                for (int i = 0, pos = listData.size(); i < pos; i++) {
                    item = listData.get(i);
                    if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
                        ContactsDbVo value = (ContactsDbVo)item.getValue();
                        String userId = value.getUserId();
                        chooiceData.remove(userId);
                        ContactUIUtil.removeButtonScrollItem(context, scrollBottomMenu, total, scrollImageCache, value);
                    }
                }
            }
            // Rebinds all rows so each contact box shows the new selection.
            notifyDataSetChanged();
        }
    };

    /**
     * Handles a contact row's box, reading the contact from the tag set in initCheckBox. It fires
     * only on user changes, because initCheckBox detaches it while restoring state.
     */
    final CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ContactsDbVo item = (ContactsDbVo)buttonView.getTag();
            if (isChecked) {
                chooiceData.put(item.getUserId(), item);
                ContactUIUtil.addButtonScrollItem(context, scrollBottomMenu, total, scrollImageCache, item, imageClickListener);
                // Ticking the last unticked contact ticks the select-all box. setAllSelectedState
                // changes it without triggering allSelectedCheckListener, which would otherwise
                // re-add every contact.
                if(isAllSelected() && !allSelCheckBox.isChecked()){
                    setAllSelectedState(true);
                }
            } else {
                chooiceData.remove(item.getUserId());
                ContactUIUtil.removeButtonScrollItem(context, scrollBottomMenu, total, scrollImageCache, item);
                // Any untick clears the select-all box silently, so the other selections are kept.
                if(allSelCheckBox.isChecked()){
                    setAllSelectedState(false);
                }
            }
        }
    };

    /**
     * Detaching, setting and reattaching means this call never runs allSelectedCheckListener.
     */
    private void setAllSelectedState(boolean checked){
        allSelCheckBox.setOnCheckedChangeListener(null);
        allSelCheckBox.setChecked(checked);
        allSelCheckBox.setOnCheckedChangeListener(allSelectedCheckListener);
    }

    /**
     * Returns true when every contact row's user id is in chooiceData. Non-contact rows are
     * skipped, so a list with no contacts counts as all selected. Example: for rows ORG, a, b with
     * only a chosen, the loop returns false at b.
     */
    private boolean isAllSelected() {
        ContactListItemVO item;
        for (int i = 0, pos = listData.size(); i < pos; i++) {
            item = listData.get(i);
            if (ContactListItemType.CONTACT.type() != item.getItemType().type()) {
                continue;
            }
            String userId = ((ContactsDbVo)item.getValue()).getUserId();
            if (!chooiceData.containsKey(userId)) {
                return false;
            }
        }

        return true;
    }

    final View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked thumbnail's tag holds the contact. Rebinding the rows unticks the
            // matching row's box and makes the select-all row recompute through isAllSelected.
            ContactsDbVo value = (ContactsDbVo)v.getTag();
            chooiceData.remove(value.getUserId());
            notifyDataSetChanged();
            ContactUIUtil.removeButtonScrollItem(context, scrollBottomMenu, total, scrollImageCache, value);
        }
    };

    private void initCheckBox(CheckBox checkBox, ContactsDbVo item) {
        // The tag is set before the listener can fire, so onCheckChangeListener reads this row's
        // contact.
        checkBox.setTag(item);
        if (this.isMul) {
            // Without detaching, setChecked on a recycled row would fire the listener and add or
            // remove the contact the row now shows.
            checkBox.setOnCheckedChangeListener(null);
            boolean isCheck = chooiceData.containsKey(item.getUserId()) ? true : false;
            checkBox.setClickable(true);
            checkBox.setChecked(isCheck);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(onCheckChangeListener);
        } else {
            // In single-choice mode the box is hidden, unticked and not clickable, and chooiceData
            // is not read.
            checkBox.setClickable(false);
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }
    }

    private View getOrgView(int position, View convertView, ViewGroup parent) {
        return
            convertView == null ? inflater.inflate(R.layout.contact_listview_orgs_item, parent, false) : convertView;
    }

    private View getContactView(int position, View convertView, ViewGroup parent) {
        return
            convertView == null ? inflater.inflate(R.layout.contact_listview_members_item, parent, false) : convertView;
    }

    private View getDriverView(View convertView, ViewGroup parent) {
        return convertView == null ? inflater.inflate(R.layout.contact_listview_split_item, parent, false) : convertView;
    }

    private View getAllSelectedView(View convertView, ViewGroup parent) {
        return convertView == null ? inflater.inflate(R.layout.contact_listview_all_selected_item, parent, false) : convertView;
    }

    public void setList(List<ContactListItemVO> pListData) {
        // Replaces the list reference without copying it and leaves chooiceData untouched, so
        // selections made on an earlier list are kept.
        this.listData = pListData;
        notifyDataSetChanged();
    }
}
