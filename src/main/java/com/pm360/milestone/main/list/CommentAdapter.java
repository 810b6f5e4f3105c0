/*
 * Feeds a list view with one row per comment on a single MileStone, and each row is rendered as
 * one styled line: "name: comment  time". Rows are read from mileStone.getComments() on every
 * call, so the count and text follow that list whenever the view asks again. The user name is
 * coloured, and the time is grey and shown at a smaller size.
 */
package com.pm360.milestone.main.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pm360.milestone.R;
import com.pm360.milestone.extension.model.entity.MileStone;
import com.pm360.milestone.extension.model.entity.MileStoneComment;
import com.pm360.utility.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private MileStone mileStone;
    public CommentAdapter(Context context, MileStone mileStone) {
        this.context = context;
        this.mileStone= mileStone;
    }

    @Override
    public int getCount() {
        // The count is read live from the milestone's comment list.
        return mileStone.getComments().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the comment object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        // A recycled view without a holder tag is inflated again, just like a missing one.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_layout, null, false);
            holder = new CommentViewHolder();
            holder.tv_content = (TextView) convertView.findViewById(R.id.item_tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        try {
            List<MileStoneComment> comments = mileStone.getComments();
            MileStoneComment comment = comments.get(position);
            String userName = comment.getUserName();
            String userComment = comment.getComments();
            long userCreateTime = comment.getCreateTime();
            // Formats with milliseconds and then cuts at the comma, so only "yyyy-MM-dd HH:mm:ss"
            // is left.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").format(new Date(userCreateTime));
            String creatTime = time.substring(0, time.indexOf(","));
            String content = userName + ": " + userComment + "  " + creatTime;
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan namecolorSpan = new ForegroundColorSpan(Color.parseColor("#3B92F0"));
            // The name colour runs from index 0 to the end of the user name.
            spannableString.setSpan(namecolorSpan, 0, userName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            // The time sits at the end of the line, so its colour and size spans cover the last
            // creatTime.length() characters.
            spannableString.setSpan(colorSpan, content.length() - creatTime.length(), content.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan, content.length() - creatTime.length(), content.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_content.setText(spannableString);
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return convertView;
    }

    /**
     * Cached in the row view's tag so that recycled rows skip findViewById.
     */
    static class CommentViewHolder {
        TextView tv_content;
    }
}
