/*
 * Backs a contacts list view with a flat list of items, each tagged as an organization header, a
 * divider or a member row. getView picks the row layout from the item's type and reuses the
 * recycled view only when it carries that layout's flag view. It then fills the row from the
 * item's value object. Member rows also start an asynchronous head picture load through xUtils,
 * with a generated default picture. setListData swaps the backing list and redraws.
 */
package com.syrotro.mup.contacts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.contacts.R;
import com.syrotro.mup.contacts.model.ContactsItemType;
import com.syrotro.mup.contacts.model.ContactsItemVo;
import com.syrotro.mup.contacts.model.MemberVo;
import com.syrotro.mup.contacts.model.OrgVo;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.mup.widgets.RoundImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 通讯录列表适配器
 */
public class ContactsListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list, held by reference: setListData clears it before replacing it, so a list the
     * caller passed in is emptied too. Null is allowed and reads as zero rows.
     */
    private List<ContactsItemVo> mListData;
    private LayoutInflater mInflater;

    public ContactsListAdapter(Context context, List<ContactsItemVo> data) {
        mContext = context;
        this.mListData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Null only when there is no list; a position outside the list makes List.get throw.
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // One type each for the ORG, DIVIDER and CONTACTS layouts; getItemViewType hands back each
        // type's code, which the list uses to pick a matching recycled view.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so a row with no item is not handed to the
        // recycler.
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
        // The item type decides both the layout and which value class getValue is cast to: OrgVo
        // for ORG and MemberVo for CONTACTS, while DIVIDER uses no value.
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
                case DIVIDER:
                    view = getDividerView(convertView, parent);
                    break;
                case CONTACTS:
                    view = getContactsView(convertView, parent);
                    RoundImageView headIcon = (RoundImageView) ViewHolder.get(view, R.id.contacts_list_item_member_head);
                    TextView userName = (TextView) ViewHolder.get(view, R.id.contacts_list_item_member_name);
                    TextView userPost = (TextView) ViewHolder.get(view, R.id.contacts_list_item_member_position);
                    TextView userPhone = (TextView) ViewHolder.get(view, R.id.contacts_list_item_member_phone);
                    TextView userBelong = (TextView) ViewHolder.get(view, R.id.contacts_list_item_member_belong);
                    MemberVo memberVo = (MemberVo) contactsItemVo.getValue();
                    userName.setText(memberVo.getUserName());
                    userPost.setText(memberVo.getPost());
                    userPhone.setText(memberVo.getMobile());
                    // The attribution is shown only next to a mobile number; otherwise the field
                    // is blanked so a recycled row does not keep the previous member's text.
                    if (!TextUtils.isEmpty(memberVo.getMobile())) {
                        userBelong.setText(memberVo.getAttribution());
                    } else {
                        userBelong.setText("");
                    }
                    // Built from the user name and sex, this picture serves as both the loading
                    // and the failure image, so the head shows it while the URL loads and when
                    // loading fails.
                    Drawable DrawableDefault = HeadPicUtils.getDefaultHeadPicDrawable(mContext, memberVo.getUserName(), ""+ memberVo.getSex());
                    ImageOptions options = new ImageOptions.Builder()
                            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                            .setLoadingDrawable(DrawableDefault)
                            .setFailureDrawable(DrawableDefault)
                            .build();
                    // 开始加载图片
                    x.image().bind(headIcon, memberVo.getUserPicIdUrl(), options);
                    break;
                default:
                    // An unknown item type yields a null view.
                    view = null;
                    break;
            }
        }
        return view;
    }

    /**
     * Reuses convertView only if it holds the org layout's flag view; any other view is treated as
     * a different layout, and a fresh org row is inflated, not attached to parent. The two helpers
     * below apply the same rule to their own layouts.
     */
    private View getOrgItemView(View convertView, ViewGroup parent) {
        View view = null;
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

    public void setListData(List<ContactsItemVo> newData) {
        // Skips the clear when the same instance comes back, since clearing it would empty the new
        // data as well; every row is then redrawn.
        if (this.mListData != null && this.mListData != newData) {
            this.mListData.clear();
        }
        this.mListData = newData;
        notifyDataSetChanged();
    }
}
