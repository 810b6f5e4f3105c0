/*
 * Shows search results as one list, with matching contacts first and matching organisations after
 * them. Search-key matches are coloured in the displayed text. Positions below the contact count
 * map to mContactsData, and the rest map to mOrgData shifted by that count. The type field,
 * compared with TTContactsConst search codes, picks which contact fields are shown and
 * highlighted. setList swaps in new results and optionally a new key, then redraws.
 */
package com.syrotro.tt.contacts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.global.ContactUIUtil;
import com.syrotro.tt.contacts.global.TTContactsConst;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.LabelVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<OrgDbVo> mOrgData;
    private List<ContactsDbVo> mContactsData;
    private Context mContext;
    private static final int ORGTYPE = 0;
    private static final int CONTACTTYPE = 1;
    /**
     * Set only through the three-argument setList. A null or empty key shows the text without
     * highlighting.
     */
    private String mSearchKey;
    /**
     * Search mode compared with TTContactsConst codes in getView. It starts at 0 unless set.
     */
    private int type = 0;

    public ContactSearchAdapter(Context mContext, List<OrgDbVo> orgData, List<ContactsDbVo> contactsData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mOrgData = orgData;
        this.mContactsData = contactsData;
    }

    public ContactSearchAdapter(Context mContext, List<OrgDbVo> orgData, List<ContactsDbVo> contactsData,int type) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mOrgData = orgData;
        this.mContactsData = contactsData;
        this.type = type;
    }

    public void setType(int type){
        this.type = type;
    }


    @Override
    public int getCount() {
        // Example: 3 contacts and 2 organisations give 5 rows.
        return (mOrgData != null ? mOrgData.size() : 0) + (mContactsData != null ? mContactsData.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        if (getItemViewType(position) == CONTACTTYPE) {
            return mContactsData.get(position);
        }
        // Example with 3 contacts: position 3 maps to mOrgData index 0 and position 4 to index 1.
        return mOrgData.get(position - mContactsData.size());
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are contacts. With 3 contacts, positions 0 to 2 are contacts and 3
        // onward are organisations.
        return (position <= mContactsData.size() - 1) ? CONTACTTYPE : ORGTYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private boolean isContact(int position) {
        return getItemViewType(position) == CONTACTTYPE;
    }

    private boolean isContactEndPostion(int position) {
        return position == mContactsData.size() - 1;
    }

    private int getFirstContactPos() {
        return 0;
    }

    private int getFirstOrgPos() {
        return mContactsData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        if (isContact(position)) {
            rootView = getContactsView(position, convertView, parent);

            RelativeLayout mainView = ViewHolder.get(rootView, R.id.contacts_search_list_item_layout);

            RoundImageView avatar_bg = ViewHolder.get(rootView, R.id.avatar_bg);
            TextView name = ViewHolder.get(rootView, R.id.name);
            TextView post = ViewHolder.get(rootView, R.id.position);
            TextView depart = ViewHolder.get(rootView, R.id.depart);


            ContactsDbVo item = (ContactsDbVo) getItem(position);
            String nameValue = item.getUserName();
            String postValue = item.getPost();
            String departValue = item.getUserOrgInfo();

            Spanned orgNameSpa;

            // Each case sets only the views it uses. For a type none of the cases match, this
            // block sets no text on the row.
            switch (type){
                case TTContactsConst.SEARCH_TYPE_NAME_CODE:
                case TTContactsConst.SEARCH_TYPE_POST_CODE:


                    // Name, post and department are each coloured at the first match of the key. A
                    // field with no match is shown unhighlighted.
                    if (!TextUtils.isEmpty(mSearchKey)) {
                        orgNameSpa = getHighLightText(nameValue, mSearchKey);
                        name.setText(orgNameSpa);
                        orgNameSpa = getHighLightText(postValue, mSearchKey);
                        post.setText(orgNameSpa);
                        orgNameSpa = getHighLightText(departValue, mSearchKey);
                        depart.setText(orgNameSpa);
                    } else {
                        name.setText(nameValue);
                        post.setText(postValue);
                        depart.setText(departValue);
                    }

                    break;

                case TTContactsConst.SEARCH_TYPE_LABEL_CODE:
                    // Hidden here and never made visible again in the name and post cases. A
                    // recycled row can keep post hidden after the type changes.
                    post.setVisibility(View.GONE);

                    // Reads the same contact as item, since both use this position in
                    // mContactsData.
                    String labels = getListLabelToString(mContactsData.get(position).getLabelVos());

                    if (!TextUtils.isEmpty(mSearchKey)) {

                        name.setText(nameValue);

                        // The key is matched against the prefixed string, so a key found in the
                        // prefix or a "; " separator is coloured there too.
                        orgNameSpa = getHighLightText("标签: "+labels, mSearchKey);
                        depart.setText(orgNameSpa);

                    } else {
                        name.setText(nameValue);
                        depart.setText("标签: "+labels);
                    }
                    break;
                case TTContactsConst.SEARCH_TYPE_MOBILE_CODE:
                    // Post is hidden, so the mobile written into it below is not seen. The number
                    // is visible through the department view.
                    post.setVisibility(View.GONE);
                    String mobile=item.getMobile();
                    if (!TextUtils.isEmpty(mSearchKey)) {
                        orgNameSpa = getHighLightText(nameValue, mSearchKey);
                        name.setText(orgNameSpa);
                        orgNameSpa = getHighLightText(mobile, mSearchKey);
                        post.setText(orgNameSpa);
                        orgNameSpa = getHighLightText(mobile, mSearchKey);
                        depart.setText(orgNameSpa);
                    } else {
                        name.setText(nameValue);
                        post.setText(mobile);
                        depart.setText(mobile);
                    }
                    break;
            }
            Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, item.getUserName(), ""); // 用户默认头像
            ContactUIUtil.loadPhoto(mContext, item.getUserPicId(), defaultDrawable, avatar_bg);

            // The row's model is stored as the layout's tag, so code holding the view can get it
            // back.
            mainView.setTag(item);
        } else {
            rootView = getOrgView(position, convertView, parent);

            RelativeLayout mainView = ViewHolder.get(rootView, R.id.contacts_search_list_item_layout);

            TextView orgName = (TextView) rootView.findViewById(R.id.orgName);
            Spanned orgNameSpa;
            OrgDbVo item = (OrgDbVo) getItem(position);
            if (!TextUtils.isEmpty(mSearchKey)) {
                orgNameSpa = getHighLightText(item.getOrgName(), mSearchKey);
                orgName.setText(orgNameSpa);
            } else {
                orgName.setText(item.getOrgName());
            }

            // Same tagging as for contacts, with the OrgDbVo.
            mainView.setTag(item);
        }
        return rootView;
    }

    private String getListLabelToString(List<LabelVo> labels) {
        // Concatenates each non-null label's name followed by "; ". Example: labels A, null, B
        // give "A; B; ". It returns an empty string when ListUtils.isNull reports the list.
        String text = "";
        if (ListUtils.isNull(labels))
            return text;
        LabelVo label;
        for (int i = 0; i < labels.size(); i++) {
            label = labels.get(i);
            if (label != null)
                text = text + label.getLabelName() + "; ";
        }
        return text;
    }



    private Spanned getHighLightText(String scource, String searchText) {
        Spanned temp;
        if (TextUtils.isEmpty(scource) || TextUtils.isEmpty(searchText)) {
            // An empty source or key yields an empty Spanned, so a non-empty source passed with an
            // empty key would come back blank. getView only calls this when the key is non-empty.
            temp = Html.fromHtml("");
        } else {

            // Match is case-sensitive and only the first occurrence is coloured. Example: source
            // "Zhang Wei" with key "Wei" gives index 6, so the span covers 6 to 9.
            int index = scource.indexOf(searchText);
            int len = searchText.length();
            if (index >= 0) {
                SpannableStringBuilder style = new SpannableStringBuilder(scource);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.contacts_list_item_member_tag_color)),
                    index,
                    index + len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                temp = style;
            } else {
                // When the key is absent the source goes through Html.fromHtml, so tags or
                // entities in it render as markup. The matched case keeps the text as written.
                temp = Html.fromHtml(scource);
            }
        }

        return temp;
    }

    private View getOrgView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView as is, relying on ListView only passing back a view of the same type
        // from getItemViewType.
        return convertView == null ? mInflater.inflate(R.layout.contacts_search_listview_orgs_item, parent, false)
            : convertView;
    }

    private View getContactsView(int position, View convertView, ViewGroup parent) {
        return convertView == null ? mInflater.inflate(R.layout.contacts_search_listview_contacts_item, parent, false) : convertView;
    }

    public void setList(List<OrgDbVo> pListOrg, List<ContactsDbVo> pListUser) {
        // Null lists become empty lists, so getItemViewType and getItem, which call
        // mContactsData.size(), keep working.
        this.mOrgData = (pListOrg == null ? new ArrayList<OrgDbVo>() : pListOrg);
        this.mContactsData = pListUser == null ? new ArrayList<ContactsDbVo>() : pListUser;
        notifyDataSetChanged();
    }

    public void setList(List<OrgDbVo> pListOrg, List<ContactsDbVo> pListUser, String searchKey) {
        // The key is stored before setList so the redraw triggered by notifyDataSetChanged already
        // highlights with it.
        this.mSearchKey = searchKey;
        setList(pListOrg, pListUser);
    }
}
