/*
 * Keeps every channel loaded so far and, separately, the subset shown for the current space
 * filter. getCount, getItem and getView read only the shown subset. Adding data or changing the
 * space rebuilds that subset from the full list. The unread total and the silent set are always
 * computed over the full list. initSound marks only the channels present when it runs, so it
 * belongs after data is loaded; getView draws the silent mark from that set.
 */
package com.syrotro.community.function.channel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.widget.CircleImageView;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.dao.UserSettingDB;
import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.tt.channels.vo.SimpleChannelVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 频道列表：每行显示频道图片、名称、最新一条内容、时间与未读数，关闭了消息提醒的频道显示免打扰标记。
 * 可按空间筛选，showAll 恢复显示全部。
 */
public class ChannelAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When false, the unread badge is hidden for every row whatever the counts are.
     */
    private boolean mIsShowNoReadCount;
    /** 全部频道 */
    private List<SimpleChannelVo> mAllList = new ArrayList<SimpleChannelVo>();
    /** 当前显示的频道 */
    private List<SimpleChannelVo> mShowList = new ArrayList<SimpleChannelVo>();
    /**
     * Null means no space filter; otherwise only channels whose space id equals this value are
     * shown.
     */
    private String mSpaceId;
    /** 关闭了消息提醒的频道 id */
    private Set<String> mSilentGroupIds = new HashSet<String>();

    public ChannelAdapter(Context context, boolean isShowNoReadCount) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mIsShowNoReadCount = isShowNoReadCount;
    }

    /**
     * Appends rather than replaces, so repeated loads accumulate; clearListData comes first for a
     * reload. The filter is reapplied, but notifyDataSetChanged is not called here, so the caller
     * refreshes the view.
     */
    public void addListData(List<SimpleChannelVo> list) {
        if (list != null) {
            mAllList.addAll(list);
        }
        filter();
    }

    /**
     * Empties both lists without notifying the view; the silent set and the space filter are kept.
     */
    public void clearListData() {
        mAllList.clear();
        mShowList.clear();
    }

    /**
     * Removes by equals from both lists, so the item disappears whether or not it passed the
     * filter.
     */
    public void deleteItem(SimpleChannelVo item) {
        mAllList.remove(item);
        mShowList.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 只显示属于该空间的频道。
     */
    public void refreshDataBySpaceId(String spaceId) {
        mSpaceId = spaceId;
        filter();
        notifyDataSetChanged();
    }

    public void showAll() {
        mSpaceId = null;
        filter();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the shown list in the original order. For example, with mSpaceId "s1" only items
     * whose getSpaceId returns "s1" remain, and items with a null space id are dropped.
     */
    private void filter() {
        mShowList.clear();
        for (SimpleChannelVo item : mAllList) {
            if (mSpaceId == null || mSpaceId.equals(item.getSpaceId())) {
                mShowList.add(item);
            }
        }
    }

    /**
     * 从本地用户设置读出每个频道是否提醒消息。
     */
    public void initSound() {
        // Cleared first, so channels whose alerts were turned back on lose the silent mark.
        mSilentGroupIds.clear();
        UserSettingDB userSettingDB = UserSettingDB.getInstance(mContext);
        String userId = LoginConfig.getInstance().getUserId();
        for (SimpleChannelVo item : mAllList) {
            UserSettingVo setting = userSettingDB.query(item.getGroupId(), userId);
            // A channel with no stored setting counts as alerting; only an explicit alert-off
            // setting silences it.
            if (setting != null && !setting.getMessageAlert()) {
                mSilentGroupIds.add(item.getGroupId());
            }
        }
    }

    /**
     * 全部频道的未读数之和。
     */
    public int getDataVoMsgCount() {
        // Sums over all channels, not just the filtered ones, so the total ignores the current
        // space.
        int count = 0;
        for (SimpleChannelVo item : mAllList) {
            count += item.getNoReadCount();
        }
        return count;
    }

    @Override
    public int getCount() {
        return mShowList.size();
    }

    @Override
    public SimpleChannelVo getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.channel_list_item, parent, false);
            holder = new ViewHolder();
            holder.pic = (CircleImageView) convertView.findViewById(R.id.channel_list_item_pic);
            holder.name = (TextView) convertView.findViewById(R.id.channel_list_item_name);
            holder.title = (TextView) convertView.findViewById(R.id.channel_list_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.channel_list_item_time);
            holder.noReadCount = (TextView) convertView.findViewById(R.id.channel_list_item_noread_count);
            holder.silent = (ImageView) convertView.findViewById(R.id.channel_list_item_silent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleChannelVo item = getItem(position);
        String url = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()
                + "restful/userimage/getImage/" + item.getPicId() + "?picType=0";
        PicassoImageLoader.load(mContext, url, R.drawable.ic_launcher, holder.pic);
        holder.name.setText(item.getGroupName());
        holder.title.setText(item.getTitle());
        // A missing create time leaves the time text blank.
        holder.time.setText(item.getCreateTime() != null
                ? TimeUtils.dayConverTime(item.getCreateTime().getTime()) : "");
        // The text is capped: 150 shows "99+" and 7 shows "7"; a count of zero or below hides the
        // badge.
        if (mIsShowNoReadCount && item.getNoReadCount() > 0) {
            holder.noReadCount.setText(item.getNoReadCount() > 99 ? "99+" : String.valueOf(item.getNoReadCount()));
            holder.noReadCount.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility explicitly because a recycled row keeps the previous
            // item's state.
            holder.noReadCount.setVisibility(View.GONE);
        }
        holder.silent.setVisibility(mSilentGroupIds.contains(item.getGroupId()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView pic;
        TextView name;
        TextView title;
        TextView time;
        TextView noReadCount;
        ImageView silent;
    }
}
