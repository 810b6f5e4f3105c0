/*
 * Shows sign-in users as list rows with a head picture, the user's name and the sign-in time, and
 * can stretch its ListView to fit every row. The list is either the caller's own list or a new
 * empty one, depending on the constructor; setDataList swaps it and addData puts a new user at the
 * top, and both then call notifyDataSetChanged. setListViewHeight builds and measures every row
 * through getView and sets the summed height on the ListView, so it has to be called again after
 * the data changes.
 */
package com.syrotro.community.function.knowledge.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.community.model.SignUserVo;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SigninUserItemAdapter extends BaseAdapter {

    private List<SignUserVo> strList;
    private LayoutInflater inflater;
    private SimpleDateFormat sdf;
    private Context context;
    private ListView listView;

    class Holder {
        ImageView ivHeader;//头像
        TextView tvName;//名字
        TextView tvPost;//职位
        TextView tvTime;//签到时间
    }

    public SigninUserItemAdapter(Context context, List<SignUserVo> strList,
                                 ListView listView) {
        this.strList = strList;
        this.context = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        this.sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
    }

    /**
     * Each row is built with a null convertView, so it is inflated fresh, then measured with two
     * zero specs, which are UNSPECIFIED, so it takes its natural height. For three rows of 60 px
     * and a divider of 2 px, the height becomes 2 × 3 + 180 = 186 px.
     */
    public void setListViewHeight() {
        int totalHeight = 0;
        int count = getCount();

        for (int i = 0; i < count; i++) {
            View listItem = getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // Reuses the layout params the ListView's parent gave it, so the parent's own type is kept.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A ListView that has no params yet gets MATCH_PARENT ones, and their height is then
        // overwritten below.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = (listView.getDividerHeight() * count) + totalHeight;

        params.height = (listView.getDividerHeight() * count) + totalHeight;
        listView.setLayoutParams(params);
    }

    public SigninUserItemAdapter(Context context, ListView listView) {
        this.strList = new ArrayList<SignUserVo>();
        this.context = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        this.sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
    }

    public void setDataList(List<SignUserVo> strList) {
        this.strList = strList;
        notifyDataSetChanged();
    }

    public void addData(SignUserVo sun) {
        // Rebuilds the list if setDataList was given null; the new user goes to index 0, so it
        // shows first.
        if (strList == null) {
            strList = new ArrayList<SignUserVo>();
        }
        strList.add(0, sun);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // strList must not be null here; only addData replaces a missing list.
        return strList.size();
    }

    @Override
    public SignUserVo getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout params from the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.signin_user_item, null);
            holder = new Holder();
            holder.ivHeader = (ImageView) convertView.findViewById(R.id.iv_header);
            holder.tvName = (TextView) convertView.findViewById(com.pm360.superepip.R.id.tv_name);
            holder.tvPost = (TextView) convertView.findViewById(R.id.tv_post);
            holder.tvTime = (TextView) convertView.findViewById(com.pm360.xcc.R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        SignUserVo suv = getItem(position);
        if (suv == null) return convertView;

        // A missing name becomes an empty string, and the default head picture is built from that
        // same value.
        String name = suv.getUserName() == null ? "" : suv.getUserName();


        Drawable headDrawable;
        headDrawable = HeadPicUtils.getDefaultHeadPicDrawable(context, name, "");

        // With a picture id, the head is loaded from its URL and the name-based default drawable
        // is handed to the loader as well; without one, the default is shown directly.
        if (suv.getUserPicId() != null) {
            PicassoImageLoader.load(context, LoadImageUtils.getUserHeadPicUrl(suv.getUserPicId(), "_middle_head"), headDrawable, headDrawable, holder.ivHeader);
        } else {
            holder.ivHeader.setImageDrawable(headDrawable);
        }

        holder.tvName.setText(name);
        if (suv.getSignDate() != null) {
            holder.tvTime.setText(sdf.format(suv.getSignDate()));
        }
        return convertView;
    }

}
