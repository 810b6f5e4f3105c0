/*
 * Lists department members (SortModel) in sort-letter order. It shows a letter header on the first
 * row of each letter group and, in edit mode, a check box on each member except the current user.
 * mCheckList runs parallel to mDataList, with one Boolean per row looked up by position. The
 * constructor and resetCheckList rebuild it, and the check-box listeners write into it.
 * getSectionForPosition and getPositionForSection together decide which rows start a group, and so
 * which rows show the header, top line and divider margins.
 */
package com.syrotro.tt.colleague.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.model.SortModel;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：对部门下人员列表展示的Adapter
 */
public class DepartNormalMemberAdapter extends BaseAdapter {

    private static final String TAG = DepartNormalMemberAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Must be non-null, because getCount has no guard.
     */
    private List<SortModel> mDataList;
    /*是否开启编辑部门中的人员，默认是false*/
    private boolean isEditMember = false;
    /**
     * Holds each row's selection and must keep the same length and order as mDataList, since
     * getView indexes it by position.
     */
    private List<Boolean> mCheckList;

    public DepartNormalMemberAdapter(Context context, List<SortModel> datas) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mDataList = datas;
        this.mCheckList = new ArrayList<Boolean>();
        // Each member starts unselected.
        for (SortModel sortModel : datas) {
            mCheckList.add(false);
        }
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public List<SortModel> getDataList() {
        return this.mDataList;
    }

    /**
     * This does not resize mCheckList; call resetCheckList with the same list afterwards to keep
     * the two lists the same length.
     */
    public void setDataList(List<SortModel> datas) { this.mDataList = datas;}
    public void setEditMember(boolean editMember) {
        isEditMember = editMember;
    }
    public List<Boolean> getCheckList() {
        return this.mCheckList;
    }

    /**
     * Clears every current selection, then adds one false entry for each item in result.
     */
    public void resetCheckList(List<SortModel> result) {
        mCheckList.clear();
        for (SortModel sortModel : result) {
            mCheckList.add(false);
        }
    }

    // 根据分类首字母的char值获取其第一次出现的位置，找不到返回-1
    public int getPositionForSection(int section) {
        // This is a linear scan from the top, returning the first row whose uppercased first
        // letter equals section. For example, with letters A, B, B and section 'B' (66), it
        // returns 1. If it reaches a row with null letters before any match, it returns -1
        // straight away.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getSortLetters();
            if (sortStr == null) {
                return -1;
            }

            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    // 根据ListView的当前位置获取分类的首字母的char ascii值
    public int getSectionForPosition(int position) {
        // Returns the character code of the row's first sort letter, for example 66 for "B", or 0
        // when the letters are null.
        return mDataList.get(position).getSortLetters() != null ? mDataList
                .get(position).getSortLetters().charAt(0) : 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        DepartMemberHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.colleague_layout_department_space_member_list_item, null);
            holder = new DepartMemberHolder();
            holder.mTopLine = convertView.findViewById(R.id.department_space_member_item_top_line);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.department_space_member_item_checkbox);
            holder.mHeadImage = (RoundImageView) convertView.findViewById(R.id.department_space_member_item_headimage);
            holder.mNameText = (TextView) convertView.findViewById(R.id.department_space_member_item_name);
            holder.mCatalogText = (TextView) convertView.findViewById(R.id.department_space_member_item_catalog);
            holder.mOrgText = (TextView) convertView.findViewById(R.id.department_space_member_item_org);
            holder.mDividerLine = (ImageView) convertView.findViewById(R.id.department_space_member_item_head_separate);
            holder.mBottomLine = convertView.findViewById(R.id.department_space_member_item_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (DepartMemberHolder) convertView.getTag();
        }

        final SortModel sortModel = mDataList.get(position);

        /* --- 处理头像 start --- */
        Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, sortModel.getName(), "", TAG);
        if (!TextUtils.isEmpty(sortModel.getUserPicId())) {
            // 加载用户头像
            String url = LoadImageUtils.getUserHeadPicUrl(sortModel.getUserPicId(), null);
            PicassoImageLoader.load(mContext, url, defaultDrawable, defaultDrawable, holder.mHeadImage);
        } else {
            holder.mHeadImage.setImageDrawable(defaultDrawable);
        }
        /* --- 处理头像 end --- */

        if (ColleagueUtil.newInstancesIColleagueLogic(mContext) != null) {
            // The check-box background comes from the colleague logic's function manager and is
            // only set when ColleagueUtil returns a logic instance; the instance is fetched a
            // second time for the call.
            holder.mCheckBox.setBackgroundResource(ColleagueUtil.newInstancesIColleagueLogic(mContext).getColleagueFunctionManager().getDepartmentCheckboxSelector());
        }

        // The row position is captured for the anonymous click listener below.
        final int finalPosition = position;
        /* --- 处理多选框 start --- */
        if (isEditMember) {
            // The current user's own row never shows a check box, so it cannot be selected. This
            // calls equals on getUserId, so a member's id must not be null here.
            if(sortModel.getUserId().equals(ColleagueUtil.getUserId())){
                holder.mCheckBox.setVisibility(View.GONE);
            }else{
                holder.mCheckBox.setVisibility(View.VISIBLE);
                // A new listener is set on each bind, so a recycled check box writes its state to
                // the row it now shows, not to an earlier one.
                holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox check = (CheckBox) v;
                        mCheckList.set(finalPosition, check.isChecked());
                    }
                });
                // The box is set from mCheckList so that a recycled view shows this row's
                // selection rather than the previous row's.
                holder.mCheckBox.setChecked(mCheckList.get(position));
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        /* --- 处理多选框 end --- */

        holder.mNameText.setText(sortModel.getName());
        int section = getSectionForPosition(position);

        // A row opens a group when it is the first row with its letter. For example, with letters
        // A, A, B: row 0 shows a header and no divider, row 1 has no header and gets the
        // small-margin divider, and row 2 shows a header with the wide-margin divider.
        if (position == getPositionForSection(section)) {
            holder.mTopLine.setVisibility(View.VISIBLE);
            holder.mCatalogText.setVisibility(View.VISIBLE);
            holder.mCatalogText.setText(sortModel.getSortLetters());

            // The cast requires the divider's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mDividerLine.getLayoutParams();
            params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_personalcenter_member_line_leftmargin);
            holder.mDividerLine.setLayoutParams(params);

            if(position == 0){
                holder.mDividerLine.setVisibility(View.GONE);
            }else{
                holder.mDividerLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mTopLine.setVisibility(View.GONE);
            holder.mCatalogText.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mDividerLine.getLayoutParams();
            params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_personalcenter_member_smallline_leftmargin);
            holder.mDividerLine.setLayoutParams(params);
            holder.mDividerLine.setVisibility(View.VISIBLE);
        }

        // Only the last row shows the bottom line.
        if(position + 1 == getCount()){
            holder.mBottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomLine.setVisibility(View.GONE);
        }

        // A blank org clears any text left from a recycled row.
        if (!StringUtils.isEmptyWithTrim(sortModel.getOrg())) {
            holder.mOrgText.setText(sortModel.getOrg());
        } else {
            holder.mOrgText.setText("");
        }

        return convertView;
    }

    class DepartMemberHolder {
        View mTopLine;
        CheckBox mCheckBox;
        RoundImageView mHeadImage;
        ImageView mDividerLine;
        TextView mNameText;
        TextView mCatalogText;
        TextView mOrgText;
        View mBottomLine;
    }
}
