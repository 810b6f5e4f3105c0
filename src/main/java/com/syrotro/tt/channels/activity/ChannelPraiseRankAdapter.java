/*
 * Shows one list of praise entries in two sections, group-company entries first and partner
 * entries after them, each section headed by its entry count. The setters supply the two lists.
 * getCount, getItem and getView turn a flat position into an index in one of them by comparing it
 * with the first list's size through isStatePraise. Rows are recycled through a ViewHolder kept as
 * the view tag. Each avatar is loaded by Picasso, or a generated default drawable is shown when no
 * picture is set.
 */
package com.syrotro.tt.channels.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.channels.R;
import com.syrotro.tt.channels.vo.PraiseVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞排行适配类，依次展示集团公司与合作伙伴两组点赞人员
 */
public class ChannelPraiseRankAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Both lists start empty rather than null, so the size and index math works before any setter
     * runs.
     */
    private List<PraiseVo> mStateGridPraiseList = new ArrayList<PraiseVo>(0);
    private List<PraiseVo> mPartnerPraiseList = new ArrayList<PraiseVo>(0);

    public ChannelPraiseRankAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // The row count is the two sizes added; 3 group entries and 2 partner entries give 5
        // positions, 0 to 2 for the first list and 3 to 4 for the second.
        int size = 0;
        if(mStateGridPraiseList!=null){
            size+=mStateGridPraiseList.size();
        }
        if(mPartnerPraiseList!=null){
            size+=mPartnerPraiseList.size();
        }
        return size;
    }
    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Positions past the first list are shifted down by its size, so with 3 group entries
        // position 4 returns partner entry 1.
        if(isStatePraise(position))
            obj = mStateGridPraiseList.get(position);
        else if(ListUtils.isNull(mStateGridPraiseList))
            obj = mPartnerPraiseList.get(position);
        else
            obj = mPartnerPraiseList.get(position-mStateGridPraiseList.size());
        return obj;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Child views are looked up only when a row is first inflated; a recycled row takes the
        // holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.channel_praise_rank_list_item, parent, false);
            vh = new ViewHolder();
            vh.footDivider = convertView.findViewById(R.id.channel_praise_rank_item_foot_divider);
            vh.praiseTitle = (TextView) convertView.findViewById(R.id.channel_praise_rank_item_title);
            vh.praiseHeadIcon = (ImageView) convertView.findViewById(R.id.channel_praise_rank_item_head_pic);
            vh.praiseUserName = (TextView) convertView.findViewById(R.id.channel_praise_rank_item_name);
            vh.praiseUserOrg = (TextView) convertView.findViewById(R.id.channel_praise_rank_item_org);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }

        PraiseVo vo = null;
        if(isStatePraise(position)){
            vo = mStateGridPraiseList.get(position);
            // Only a section's first row shows the title, which carries that section's full size;
            // a 3-entry group list gives 集团公司贡献3赞 at position 0.
            if (position == 0) {
                vh.praiseTitle.setText("集团公司贡献" + mStateGridPraiseList.size() + "赞");
                vh.praiseTitle.setVisibility(View.VISIBLE);
            } else {
                // The last row of the group section shows its foot divider; with 3 entries that is
                // position 2.
                if (position + 1 == mStateGridPraiseList.size()) {
                    vh.footDivider.setVisibility(View.VISIBLE);
                }
                vh.praiseTitle.setVisibility(View.GONE);
            }
        }
        else {
            // Partner rows are indexed by subtracting the group list size, so with 3 group entries
            // position 3 is partner index 0 and gets the partner title.
            vo = mPartnerPraiseList.get(position - mStateGridPraiseList.size());
            if (position - mStateGridPraiseList.size() == 0) {
                vh.praiseTitle.setText("合作伙伴贡献" + mPartnerPraiseList.size() + "赞");
                vh.praiseTitle.setVisibility(View.VISIBLE);
            } else {
                if (position - mStateGridPraiseList.size() + 1 == mPartnerPraiseList.size()) {
                    vh.footDivider.setVisibility(View.VISIBLE);
                }
                vh.praiseTitle.setVisibility(View.GONE);
            }
        }
        // The default drawable is built from the user name and is used as the Picasso placeholder,
        // as its error image, and directly when the entry has no picture.
        Drawable defaultIcon = HeadPicUtils.getDefaultHeadPicDrawable(mContext, vo.getUserName(), "");
        String url = null;
        if (!TextUtils.isEmpty(vo.getUserPic())) {
            url = LoadImageUtils.getUserHeadPicUrl(vo.getUserPic(), null);
            PicassoImageLoader.load(mContext, url, defaultIcon, defaultIcon, vh.praiseHeadIcon);
        } else {
            vh.praiseHeadIcon.setImageDrawable(defaultIcon);
        }
        vh.praiseUserName.setText(vo.getUserName ());
        vh.praiseUserOrg.setText(vo.getOrgFullName());

        return convertView;
    }

    /**
     * The list is replaced only when ListUtils.isNotNull accepts the argument, otherwise the
     * previous list stays; neither setter calls notifyDataSetChanged, so the caller does that
     * after setting the lists.
     */
    public void setStateGridPraiseList(List<PraiseVo> stateGridPraiseList) {
        if (ListUtils.isNotNull(stateGridPraiseList)) {
            mStateGridPraiseList = stateGridPraiseList;
        }
    }

    public void setPartnerPraiseList(List<PraiseVo> partnerPraiseList) {
        if (ListUtils.isNotNull(partnerPraiseList)) {
            mPartnerPraiseList = partnerPraiseList;
        }
    }

    /**
     * True when pos falls inside the group list, that is, when pos is smaller than its size.
     */
    private boolean isStatePraise(int pos){
        if(pos+1<=mStateGridPraiseList.size())
            return true;
        else
            return false;
    }
    
    class ViewHolder{
        private View footDivider;
        private TextView praiseTitle;
        private ImageView praiseHeadIcon;
        private TextView praiseUserName;
        private TextView praiseUserOrg;
    }
}
