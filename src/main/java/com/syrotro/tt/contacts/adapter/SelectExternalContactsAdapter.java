/*
 * Backs an Android list of external-contact rows of five kinds: organisation headers, contacts
 * with checkboxes, divider rows, one select-all row, and classification labels. Selected contacts
 * sit in a map keyed by user id, which is the caller's map when one is passed in. Checking a
 * contact adds it to that map and to the horizontal bottom strip through SelectContactsUtils, and
 * unchecking removes it from both. The select-all checkbox is captured when its row is drawn and
 * kept in step with the contact checkboxes, while mSelectedMaxCount caps both single and bulk
 * selection.
 */
package com.syrotro.tt.contacts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.syrotro.technologytemplate.externalcontacts.utils.ExternalContactsUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.global.ContactAttribution;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.selectcontacts.global.SelectContactsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectExternalContactsAdapter extends BaseAdapter {

    private static final String TAG = SelectExternalContactsAdapter.class
            .getSimpleName();
    /**
     * Assigned in getView each time the select-all row is drawn; the contact checkbox listener
     * reads it to tick or untick select-all.
     */
    private CheckBox allSelCheckBox;
    /**
     * Rows currently shown; the constructors and setListData copy the given elements into this
     * list rather than keeping the caller's list object.
     */
    private List<ContactListItemVO> mListData = new ArrayList<ContactListItemVO>(
            0);
    /**
     * Snapshot of earlier rows, filled only by cacheLastListData.
     */
    private List<ContactListItemVO> mCopyListData = new ArrayList<ContactListItemVO>(
            0);
    private Context mContext;
    private boolean isMul = false;
    private HorizontalScrollView scrollBottomMenu;
    /**
     * Keyed by user id; when the caller passes a map it is used and changed in place, otherwise an
     * insertion-ordered LinkedHashMap is created.
     */
    private HashMap<String, ContactsDbVo> mSelectedItems;
    /**
     * Upper bound on mSelectedItems.size(); only the public constructor sets it, so the private
     * ones leave it at 0.
     */
    private int mSelectedMaxCount;

    /**
     * Bottom-strip views keyed by user id, read and written by SelectContactsUtils and checked by
     * select-all so a contact already in the strip is not added twice.
     */
    private Map<String, View> scrollImageCache = new HashMap<String, View>();

    private TextView total;
    private LayoutInflater mLayoutInflater;

    /**
     * Constructors chain from the public one down to this one, each setting its own share of the
     * fields.
     */
    private SelectExternalContactsAdapter(Context context,
            List<ContactListItemVO> listData) {
        this.mContext = context;
        if (ListUtils.isNotNull(listData)) {
            this.mListData.addAll(listData);
        }
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    private SelectExternalContactsAdapter(Context context,
            List<ContactListItemVO> listData, boolean isMul,
            HashMap<String, ContactsDbVo> chooiceData) {
        this(context, listData);
        this.isMul = isMul;
        // A null selection map is replaced so every later containsKey, put and remove has a map to
        // work on.
        this.mSelectedItems = (chooiceData == null) ? new LinkedHashMap<String, ContactsDbVo>()
                : chooiceData;
    }

    private SelectExternalContactsAdapter(Context context,
            List<ContactListItemVO> listData, boolean isMul,
            HorizontalScrollView scrollBottomMenu, TextView total,
            HashMap<String, ContactsDbVo> chooiceData) {
        this(context, listData, isMul, chooiceData);
        this.scrollBottomMenu = scrollBottomMenu;
        this.total = total;
    }

    public SelectExternalContactsAdapter(Context context,
            List<ContactListItemVO> listData, boolean isMul,
            HorizontalScrollView scrollBottomMenu, TextView total,
            HashMap<String, ContactsDbVo> chooiceData, int selectedMaxCount) {
        this(context, listData, isMul, scrollBottomMenu, total, chooiceData);
        this.mSelectedMaxCount = selectedMaxCount;
    }

    @Override
    public int getCount() {
        return this.mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mListData.get(position);
    }

    /**
     * The enum's type() value is what the list view uses to recycle rows, so it has to fall
     * between 0 and getViewTypeCount() - 1.
     */
    @Override
    public int getItemViewType(int position) {
        ContactListItemVO item = (ContactListItemVO) this.getItem(position);
        return item.getItemType().type();
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each of the five row kinds that getView handles.
        return 5;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Dispatches on row type; a recycled convertView only comes back for the same type, so each
     * branch can reuse the layout its helper inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListItemVO item = (ContactListItemVO) this.getItem(position);
        if (ContactListItemType.ORG.type() == this.getItemViewType(position)) {
            convertView = this.getOrgView(convertView, parent);
            TextView orgTv = ViewHolder.get(convertView, R.id.orgName);
            ExternalOrgVo value = (ExternalOrgVo) item.getValue();
            orgTv.setText(value.getOrgName());
        } else if (ContactListItemType.CONTACT.type() == this
                .getItemViewType(position)) {
            convertView = this.getContactView(position, convertView, parent);
            final CheckBox checkBox = (CheckBox) ViewHolder.get(convertView,
                    R.id.check);
            ImageView avatar_bg = ViewHolder
                    .get(convertView, R.id.avatar_bg);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView post = ViewHolder.get(convertView, R.id.position);
            TextView tel = ViewHolder.get(convertView, R.id.tel);
            TextView belong = ViewHolder.get(convertView, R.id.belong);
            ContactsDbVo value = (ContactsDbVo) item.getValue();
            name.setText(value.getUserName());
            tel.setText(value.getMobile());
            post.setText(value.getPost());
            // Attribution is looked up only for a non-blank mobile; the else branch clears the
            // text so a recycled row does not keep another contact's value.
            if(!StringUtils.isEmptyWithTrim(value.getMobile())) {
                belong.setText(ContactAttribution.get(value.getMobile()).getAttribution());
            } else {
                belong.setText("");
            }
            Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, value.getUserName(), "");
            SelectContactsUtils.loadPhoto(mContext, value.getUserPicId(), defaultDrawable, avatar_bg);
            // Runs after the texts are set so the checkbox reflects the selection map for the
            // contact now bound to this row.
            this.initCheckBox(checkBox, value);
        } else if (ContactListItemType.DRIVER.type() == this
                .getItemViewType(position)) {
            convertView = this.getDriverView(convertView, parent);
        } else if (ContactListItemType.ALLSELECTED.type() == this
                .getItemViewType(position)) {
            convertView = this.getAllSelectedView(convertView, parent);
            this.allSelCheckBox = (CheckBox) convertView
                    .findViewById(R.id.check);
            // The listener is detached while restoring the state, otherwise setChecked would run
            // the select-all or deselect-all logic during plain redraws.
            this.allSelCheckBox.setOnCheckedChangeListener(null);
            this.allSelCheckBox.setChecked(this.isAllSelected());
            this.allSelCheckBox
                    .setOnCheckedChangeListener(allSelectedCheckListener);
        } else if (ContactListItemType.CLASSIFY.type() == this
                .getItemViewType(position)) {
            convertView = this.getClassifyView(convertView, parent);
            TextView classifyTv = ViewHolder.get(convertView, R.id.selectcontacts_classify_name);
            // The CLASSIFY row value must be a numeric string; Integer.valueOf throws
            // NumberFormatException otherwise.
            classifyTv.setText(ExternalContactsUtils
                    .convertToLabel(Integer.valueOf((String)item.getValue())));
        }
        return convertView;
    }

    /**
     * Each helper inflates its layout only when there is no view to recycle, and returns the view
     * unchanged otherwise.
     */
    private View getClassifyView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater
                    .inflate(R.layout.selectcontacts_classify_item, parent,
                            false);
        }
        return convertView;
    }

    private View getOrgView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.mLayoutInflater.inflate(
                    R.layout.contact_listview_orgs_item, parent, false);
        }
        return convertView;
    }

    private View getContactView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.mLayoutInflater.inflate(
                    R.layout.contact_listview_members_item, parent, false);
        }
        return convertView;
    }

    private View getDriverView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.mLayoutInflater.inflate(
                    R.layout.contact_listview_split_item, parent, false);
        }
        return convertView;
    }

    private View getAllSelectedView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.mLayoutInflater.inflate(
                    R.layout.contact_listview_all_selected_item, parent, false);
        }
        return convertView;
    }

    private void initCheckBox(final CheckBox checkBox,
            final ContactsDbVo item) {
        // The tag carries the contact so the listener acts on whichever contact the recycled view
        // is showing when it is tapped.
        checkBox.setTag(item);
        if (this.isMul) {
            // Detaching first stops the setChecked below, which only restores state from
            // mSelectedItems, from adding or removing the contact.
            checkBox.setOnCheckedChangeListener(null);
            boolean isCheck = this.mSelectedItems.containsKey(item.getUserId());
            checkBox.setClickable(true);
            checkBox.setChecked(isCheck);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    ContactsDbVo item = (ContactsDbVo) buttonView.getTag();
                    if (isChecked) {
                        // With a limit of 3 and 3 already held, the tick is refused;
                        // setChecked(false) then re-enters this listener through the unchecked
                        // branch before the toast shows.
                        if (mSelectedItems.size() >= mSelectedMaxCount) {
                            buttonView.setChecked(false);
                            ToastUtils.showToast(mContext, String.format(
                                    mContext.getString(R.string.selectcontacts_max_count_hint_format), ""
                                            + mSelectedMaxCount));
                            return;
                        }
                        mSelectedItems.put(item.getUserId(), item);
                        SelectContactsUtils.addButtonScrollItem(mContext,
                                scrollBottomMenu, total, scrollImageCache, item,
                                imageClickListener);
                        // When this tick completes the list, select-all is ticked silently so its
                        // bulk-select branch does not run.
                        if (isAllSelected() && !allSelCheckBox.isChecked()) {
                            setAllSelectedState(true);
                        }
                    } else {
                        mSelectedItems.remove(item.getUserId());
                        SelectContactsUtils.removeButtonScrollItem(mContext, scrollBottomMenu,
                                total, scrollImageCache, item);
                        // Any untick means the list is no longer fully selected, so select-all is
                        // cleared without firing its listener.
                        if (allSelCheckBox.isChecked()) {
                            setAllSelectedState(false);
                        }
                    }
                }
            });
        } else {
            // In single-select mode the checkbox is hidden and cannot be clicked, so taps never
            // reach a selection listener.
            checkBox.setClickable(false);
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Listener for the "select all" checkbox: selects or deselects every
     * contact in the current list, respecting the maximum selection count.
     */
    final CompoundButton.OnCheckedChangeListener allSelectedCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            if (isChecked) {
                // The check counts the selections already held plus this list's unselected
                // CONTACT rows against the limit.
                if (!checkAllSelected()) {
                    // The listener is detached around the reset so unticking does not run the
                    // deselect branch and drop this list's existing selections.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(false);
                    buttonView.setOnCheckedChangeListener(this);
                    ToastUtils.showToast(mContext, String.format(
                            mContext.getString(R.string.selectcontacts_max_count_hint_format),
                                    "" + mSelectedMaxCount));
                    return;
                }
                // This list's contacts are removed and then put back, so the map ends up holding
                // each contact row exactly once alongside selections from other lists.
                clearListInPage();
                for (ContactListItemVO item : mListData) {
                    if (ContactListItemType.CONTACT.type() == item
                            .getItemType().type()) {
                        ContactsDbVo value = (ContactsDbVo) item.getValue();
                        mSelectedItems.put(value.getUserId(), value);
                        if (!scrollImageCache.containsKey(value.getUserId())) {
                            SelectContactsUtils.addButtonScrollItem(mContext,
                                    scrollBottomMenu, total, scrollImageCache,
                                    value, imageClickListener);
                        }
                    }
                }
            } else {
                // Only this list's contact rows are removed from the map and the strip; contacts
                // selected elsewhere stay selected.
                for (ContactListItemVO item : mListData) {
                    if (ContactListItemType.CONTACT.type() == item
                            .getItemType().type()) {
                        ContactsDbVo value = (ContactsDbVo) item.getValue();
                        String userId = value.getUserId();
                        mSelectedItems.remove(userId);
                        SelectContactsUtils.removeButtonScrollItem(mContext, scrollBottomMenu,
                                total, scrollImageCache, value);
                    }
                }
            }
            // Redraws the rows so every contact checkbox is set again from mSelectedItems.
            notifyDataSetChanged();
        }
    };

    /**
     * Handles a tap on a bottom-strip view whose tag is the contact, deselecting it and redrawing
     * the rows before the strip view is removed.
     */
    final View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactsDbVo value = (ContactsDbVo) v.getTag();
            mSelectedItems.remove(value.getUserId());
            notifyDataSetChanged();
            SelectContactsUtils.removeButtonScrollItem(mContext, scrollBottomMenu, total,
                    scrollImageCache, value);
        }
    };

    /**
     * Removes only this list's contacts from the map, leaving the bottom strip unchanged.
     */
    private void clearListInPage() {
        for (ContactListItemVO item : mListData) {
            if (ContactListItemType.CONTACT.type() == item.getItemType()
                    .type()) {
                ContactsDbVo value = (ContactsDbVo) item.getValue();
                String userId = value.getUserId();
                mSelectedItems.remove(userId);
            }
        }
    }

    /**
     * The listener is detached around setChecked so a programmatic sync does not select or
     * deselect the whole list.
     */
    private void setAllSelectedState(boolean checked) {
        allSelCheckBox.setOnCheckedChangeListener(null);
        allSelCheckBox.setChecked(checked);
        allSelCheckBox.setOnCheckedChangeListener(allSelectedCheckListener);
    }

    /**
     * Returns true only when the list has at least one contact row and every contact row is in the
     * map; an empty list or one without contacts gives false.
     */
    private boolean isAllSelected() {
        if (ListUtils.isNotNull(mListData)) {
            boolean hasContacts = false;
            for (ContactListItemVO item : mListData) {
                if (ContactListItemType.CONTACT.type() == item.getItemType()
                        .type()) {
                    hasContacts = true;
                    ContactsDbVo value = (ContactsDbVo) item.getValue();
                    String userId = value.getUserId();
                    if (!mSelectedItems.containsKey(userId)) {
                        return false;
                    }
                }
            }
            if (hasContacts) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns false when the selections already held plus this list's unselected contacts come to
     * more than mSelectedMaxCount.
     */
    private boolean checkAllSelected() {
        // Example with a limit of 5: holding 3, one of which is in this list, with 4 contacts
        // listed gives 3 + 3 = 6, so it returns false. The loop stops at the first overflow.
        if (ListUtils.isNotNull(mListData)) {
            int count = mSelectedItems.size();
            for (ContactListItemVO item : mListData) {
                if (ContactListItemType.CONTACT.type() == item.getItemType()
                        .type() && !mSelectedItems.containsKey(((ContactsDbVo) item.getValue()).getUserId())) {
                    count += 1;
                    if (count > mSelectedMaxCount) {
                        return false;
                    }
                }
            }
        } 
        return true;
    }

    /**
     * A null or empty argument leaves the adapter with no rows, and the redraw is triggered in
     * every case.
     */
    public void setListData(List<ContactListItemVO> newListData) {
        this.mListData.clear();
        if (ListUtils.isNotNull(newListData)) {
            this.mListData.addAll(newListData);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it affect the rows before the next
     * notifyDataSetChanged.
     */
    public List<ContactListItemVO> getListData() {
        return mListData;
    }

    public List<ContactListItemVO> getLastListData() {
        return mCopyListData;
    }

    /**
     * Copies the current row references into the snapshot, so a later setListData does not change
     * what getLastListData returns.
     */
    public void cacheLastListData() {
        mCopyListData.clear();
        mCopyListData.addAll(mListData);
    }

    /**
     * Replaces the strip cache, so later strip adds, removals and select-all duplicate checks all
     * use the map given here.
     */
    public void setScrollImageCache(Map<String, View> scrollImageCache) {
        this.scrollImageCache = scrollImageCache;
    }
}
