/*
 * Adapts the member list into ListView rows of two kinds. Entries flagged isKey are section
 * headers that show their userName as the header text. Other entries are member rows with an
 * avatar, a name highlighted by the current search, an organisation and an optional online label.
 * setList copies the given contacts into the adapter's own list and records or clears the search
 * string. setDerver picks one of two divider styles for each row from its position and its
 * neighbours.
 */
package com.syrotro.technologytemplate.message.cantact;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.ArrayList;
import java.util.List;

public class MessageCantactAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MessageContact> list;

    /**
     * Text to highlight in member names; null means no highlight.
     */
    private String searchStr;

    private Context context;

    public MessageCantactAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<MessageContact>();
    }

    /**
     * Keeps the caller's list itself, so a later setList clears and refills that same object.
     */
    public MessageCantactAdapter(Context context, List<MessageContact> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setList(List<MessageContact> list) {
        this.list.clear();
        this.list.addAll(list);
        searchStr = null;
        notifyDataSetChanged();
    }

    public void setList(List<MessageContact> list, String searchStr) {
        this.list.clear();
        this.list.addAll(list);
        this.searchStr = searchStr;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MessageContact getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches child views once per recycled row; later calls reuse the Holder
        // stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tt_message_cantact_item, null);
            Holder holder = new Holder();
            holder.ll_key = (LinearLayout) convertView.findViewById(R.id.ll_message_cantact_item_key);
            holder.ll_value = (LinearLayout) convertView.findViewById(R.id.ll_message_cantact_item_value);
            holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_message_cantact_item_header);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_message_cantact_item_name);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_message_cantact_item_job);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_message_cantact_item_company);
            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_message_cantact_item_key);
            holder.tv_item_derver = (TextView) convertView.findViewById(R.id.tv_item_derver);
            holder.tv_title_derver = (TextView) convertView.findViewById(R.id.tv_title_derver);
            holder.tv_item_status = (TextView) convertView.findViewById(R.id.tv_message_cantact_status);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        MessageContact aliVo = getItem(position);
        if (aliVo.isKey()) {
            // A clickable header row consumes the tap itself, so the list's item click listener is
            // not reached for it; member rows stay non-clickable so taps do reach it.
            convertView.setClickable(true);
            holder.ll_key.setVisibility(View.VISIBLE);
            holder.ll_value.setVisibility(View.GONE);
            holder.tv_key.setText(aliVo.getUserName());
        } else {
            convertView.setClickable(false);
            holder.ll_key.setVisibility(View.GONE);
            holder.ll_value.setVisibility(View.VISIBLE);
            // A 45dp placeholder drawn from the name serves as the avatar when there is no picture
            // id, and as placeholder and error image while a picture loads.
            int size = DisplayUtils.dip2px(context, 45);
            Drawable nameDrawable = HeadPicUtils.getDefaultHeadPicDrawable(context, aliVo.getUserName(), "", false, size, size, "" + hashCode());
            if (aliVo.getUserPicId() != null && !"".equals(aliVo.getUserPicId())) {
                PicassoImageLoader.load(context, LoadImageUtils
                                .getUserHeadPicUrl(aliVo.getUserPicId(), "_middle_head"),
                        nameDrawable, nameDrawable, holder.iv_header);
            } else {
                holder.iv_header.setImageDrawable(nameDrawable);
            }

            ForegroundColorSpan tipsColorSpan = new ForegroundColorSpan(0xff058ef1);
            if (aliVo.getUserName() != null) {
                if (searchStr != null) {
                    // Colors only the first, case-sensitive match. Example: name "Zhang Wei" with
                    // search "Wei" gives index 6 and a span over characters 6 to 9.
                    int index = aliVo.getUserName().indexOf(searchStr);
                    if (index > -1) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append(aliVo.getUserName());
                        ssb.setSpan(tipsColorSpan, index, searchStr.length() + index,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_name.setText(ssb);
                    } else {
                        holder.tv_name.setText(aliVo.getUserName());
                    }
                } else {
                    holder.tv_name.setText(aliVo.getUserName());
                }
            } else {
                holder.tv_name.setText("");
            }

            // Organisation text containing "null" in any case, such as "Null/Sales", is shown
            // blank.
            if (aliVo.getUserAllOrg() != null && !aliVo.getUserAllOrg().toLowerCase().contains("null")) {
                holder.tv_company.setText(aliVo.getUserAllOrg());
            } else {
                holder.tv_company.setText("");
            }

            if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableMemberOnlineState()) {
                holder.tv_item_status.setVisibility(View.VISIBLE);
                // Only 0 counts as offline ("[离线]"); any other value shows online ("[在线]").
                if (aliVo.getIsOnline() == 0) {
                    holder.tv_item_status.setText("[离线]");
                    holder.tv_item_status.setTextColor(context.getResources().getColor(R.color.tt_copyright_font_color));
                } else {
                    holder.tv_item_status.setText("[在线]");
                    holder.tv_item_status.setTextColor(context.getResources().getColor(R.color.mup_titlebar_bg));
                }
            } else {
                holder.tv_item_status.setVisibility(View.GONE);
            }
        }
        setDerver(position, holder);
        return convertView;
    }

    /**
     * The first row, the last row, a header row and the row just before a header get the title
     * divider; only rows between two members get the item divider. Example: for [key A, m1, m2,
     * key B, m3], row 1 gets the item divider, and rows 0, 2, 3 and 4 get the title divider.
     */
    private void setDerver(int position, Holder holder) {
        if (position == 0) {
            holder.tv_item_derver.setVisibility(View.GONE);
            holder.tv_title_derver.setVisibility(View.VISIBLE);
        } else if (position >= getCount() - 1) {
            holder.tv_item_derver.setVisibility(View.GONE);
            holder.tv_title_derver.setVisibility(View.VISIBLE);
        } else {
            MessageContact mc = getItem(position + 1);
            MessageContact mc2 = getItem(position);
            if (mc.isKey()) {
                holder.tv_item_derver.setVisibility(View.GONE);
                holder.tv_title_derver.setVisibility(View.VISIBLE);
            } else if (mc2.isKey()) {
                holder.tv_item_derver.setVisibility(View.GONE);
                holder.tv_title_derver.setVisibility(View.VISIBLE);
            } else {
                holder.tv_item_derver.setVisibility(View.VISIBLE);
                holder.tv_title_derver.setVisibility(View.GONE);
            }
        }
    }

    /**
     * View references for one row, kept in its tag so getView does not look them up again.
     */
    class Holder {
        LinearLayout ll_key;
        LinearLayout ll_value;
        ImageView iv_header;
        TextView tv_name;
        TextView tv_job;
        TextView tv_company;
        TextView tv_key;
        TextView tv_item_derver;
        TextView tv_title_derver;
        TextView tv_item_status;

    }
}
