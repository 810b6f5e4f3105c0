/*
 * Binds channel topic items to recycled list rows, showing a picture sized from a given width,
 * title, description, author, read count, dates, praise state and a comment summary. getView
 * reuses one ViewHolder per inflated row and wires click listeners that open the praise ranking or
 * comment screens, or send a praise request. Each praise request gets a fresh integer key that
 * maps to the tapped row's praise layout and item. The remote call replies to this adapter's
 * handler with that key as Message.what, and the handler updates the praise views from the reply.
 * Data comes from the constructor, setData or addDataEnd, and recycleResource drops pending
 * replies.
 */
package com.syrotro.community.function.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.syrotro.community.CommunityApplication;
import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.channels.activity.ChannelCommentMainActivity;
import com.syrotro.tt.channels.activity.ChannelPraiseRankActivity;
import com.syrotro.tt.channels.bc.ChannelBC;
import com.syrotro.tt.channels.bc.IChannelBC;
import com.syrotro.tt.channels.utils.PraiseUtil;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelTopicAdapter extends BaseAdapter
{
    private Context mContext;
    private List<ChannelItemVo> mChannelTopicList = new ArrayList<ChannelItemVo>();
    private LayoutInflater mInflater;
    /**
     * Stays 0 when the adapter is built without a width, and getView then leaves the image's
     * layout params untouched.
     */
    private int screenWidth;
    private int topicItemPicMargin;
    private int imageWidth;         // 图片宽
    private int imageHeight;        // 图片高
    /**
     * Static, so every new adapter's initHandler replaces it; each instance keeps its own handler
     * in mPraiseHandler.
     */
    private static Handler mHandler;
    private IChannelBC channelBC;
    // 点赞请求的 key 对应的点赞布局，key 作为 Message.what 回传
    private SparseArray<LinearLayout> mChannelTopicItemPraiseLayoutMap;
    // 点赞请求的 key 对应的条目数据
    private SparseArray<ChannelItemVo> mPraiseItemMap = new SparseArray<ChannelItemVo>();
    // The handler created by this adapter, so its praise replies resolve against its own map.
    private Handler mPraiseHandler;
    /**
     * Last key handed out to a praise request; it is pre-incremented, so the first key is 0, keys
     * are never reused and map entries are never removed.
     */
    private int mapKey = -1;
    private static final int INVALID_VALUE = -1;
    /**
     * Base image address; getView appends the picture id and a query string to it.
     */
    private String imageUrl;

    public ChannelTopicAdapter(Context context)
    {
        this(context, 0);
    }

    public ChannelTopicAdapter(Context context, int width)
    {
        this(context, null, width);
    }

    /**
     * The other two constructors delegate here, passing a null list and a width of 0 by default.
     */
    public ChannelTopicAdapter(Context context, List<ChannelItemVo> channelList, int width)
    {
        mChannelTopicItemPraiseLayoutMap = new SparseArray<LinearLayout>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not seen, unlike setData.
        if (ListUtils.isNotNull(channelList))
        {
            mChannelTopicList.addAll(channelList);
        }
        // A width of 0 skips all sizing, leaving imageWidth and imageHeight at 0.
        if (width != 0)
        {
            screenWidth = width;
            int layoutMargin = mContext.getResources().getDimensionPixelSize(
                    R.dimen.topic_item_layout_margin);
            topicItemPicMargin = mContext.getResources().getDimensionPixelSize(
                    R.dimen.topic_item_pic_margin);
            // The picture spans the width minus both outer margins and both picture margins, e.g.
            // width 1080 with margins 20 and 10 gives 1080 - 40 - 20 = 1020.
            imageWidth = screenWidth - layoutMargin * 2 - topicItemPicMargin * 2;
            // Height keeps a 5:9 ratio with integer division, e.g. 1020 * 5 / 9 = 5100 / 9 = 566.
            imageHeight = imageWidth * 5 / 9;
        }
        imageUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()
                + "restful/userimage/getImage/";
        // The handler has to exist before any praise tap, because setItemListener passes
        // mPraiseHandler to the remote call.
        initHandler();
    }

    private void initHandler()
    {
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // replies are handled on that thread.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int key = msg.what;
                // Keys issued by setItemListener start at 0, so only a message whose what is -1 is
                // ignored here.
                if (key != INVALID_VALUE)
                {
                    LinearLayout layout = mChannelTopicItemPraiseLayoutMap.get(key);
                    // A key this adapter never issued finds no layout, and the reply is dropped.
                    if (layout != null)
                    {
                        Map<String, Object> result = (Map<String, Object>) msg.obj;
                        // A null result keeps the code at 0 and falls to the else branch, where
                        // handlePraiseData only makes the count clickable again.
                        int requestStatusCode = 0;
                        if (result != null)
                        {
                            requestStatusCode = (Integer) result.get("requestStatusCode");
                        }
                        // On a failed request the server's resultValue text is toasted, or an
                        // empty string when it is absent.
                        if (result != null && requestStatusCode != 0)
                        {
                            Object strObj = result.get("resultValue");
                            String failedTxt = "";
                            if (strObj != null)
                            {
                                failedTxt = (String) strObj;
                            }
                            ToastUtils.showToast(mContext, failedTxt);
                        }
                        else
                        {
                            // The row may have been rebound to another item since the tap, so the
                            // tapped item is set as the tag for handlePraiseData and the row's
                            // current item is put back afterwards.
                            ChannelItemVo current = (ChannelItemVo) layout.getTag();
                            ChannelItemVo tapped = mPraiseItemMap.get(key);
                            layout.setTag(tapped);
                            ChannelTopicAdapter.this.handlePraiseData(result, layout);
                            layout.setTag(current);
                            // If the row now shows another item, its praise views just received
                            // the tapped item's state, so the list is redrawn to rebind every row
                            // from its own item.
                            if (current != tapped)
                            {
                                ChannelTopicAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }
        };
        mPraiseHandler = mHandler;
    }

    /**
     * A reply value of "1" marks the tagged item as not praised and "0" as praised; any other
     * number leaves the views as they are.
     */
    private void handlePraiseData(Map<String, Object> result, LinearLayout layout)
    {
        TextView mPraiseCount = (TextView) layout.findViewById(R.id.channel_topic_item_praise_count);
        TextView mPraiseText = (TextView) layout.findViewById(R.id.channel_topic_item_praise_name_text);
        String resultValue;
        if (result != null)
        {
            int requestStatusCode = (Integer) result.get("requestStatusCode");
            if (requestStatusCode == 0)
            {
                resultValue = (String) result.get("resultValue");
                int value = Integer.parseInt(resultValue);

                if (value == 1)
                {
                    ChannelItemVo vo = (ChannelItemVo) layout.getTag();
                    PraiseUtil.setNotPraised(vo, mPraiseCount, mPraiseText);
                }
                else if (value == 0)
                {
                    ChannelItemVo vo = (ChannelItemVo) layout.getTag();
                    PraiseUtil.setPraised(vo, mPraiseCount, mPraiseText);
                }
            }
        }
        // Every path that gets here makes the count clickable again, undoing the disable done when
        // it was tapped.
        mPraiseCount = (TextView) layout.findViewById(R.id.channel_topic_item_praise_count);
        mPraiseCount.setClickable(true);

    }

    /**
     * Only the reference is stored and no redraw is triggered, so the caller must call
     * notifyDataSetChanged; a null list gives a count of 0.
     */
    public void setData(List<ChannelItemVo> channelList)
    {
        this.mChannelTopicList = channelList;
    }

    @Override
    public int getCount()
    {
        return mChannelTopicList != null ? mChannelTopicList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return ListUtils.isNotNull(mChannelTopicList) ? mChannelTopicList.get(position) : null;
    }

    /**
     * One holder per inflated row, stored as the row view's tag so recycled rows skip the view
     * lookups.
     */
    private class ViewHolder
    {
        private ImageView itemImage;         // 图片
        private ProgressBar loadingBar;      // 进度条
        private TextView itemTitle;          // 标题
        private TextView itemDesc;           // 描述
        private TextView itemDate;           // 时间
        private TextView itemCreateUserName; // 作者
        private TextView itemReadCount;      // 阅读数目
        private TextView itemTime;           // 发布时间
        private LinearLayout itemPraiseLinear;
        private TextView itemPraiseCount;
        private TextView itemPraiseNameText;
        private TextView itemCommentCount;   // 评论数目
        private RelativeLayout itemCommentRela; // 评论内容
        private TextView itemCommentName;       // 评论名字
        private TextView itemCommentContent;     // 评论内容
    }

    /**
     * Runs only when a row is inflated; recycled rows reuse the views found here.
     */
    private void initView(ViewHolder holder, View convertView)
    {
        holder.itemImage = (ImageView) convertView
                .findViewById(R.id.channel_topic_item_image);
        holder.loadingBar = (ProgressBar) convertView
                .findViewById(R.id.channel_item_progress);
        holder.itemTitle = (TextView) convertView
                .findViewById(R.id.channel_topic_item_title);
        holder.itemDesc = (TextView) convertView
                .findViewById(R.id.channel_topic_item_desc);
        holder.itemDate = (TextView) convertView
                .findViewById(R.id.channel_topic_item_date);
        holder.itemCreateUserName = (TextView) convertView
                .findViewById(R.id.channel_topic_item_create_username);
        holder.itemReadCount = (TextView) convertView
                .findViewById(R.id.channel_topic_item_read_count);
        holder.itemTime = (TextView) convertView
                .findViewById(R.id.channel_topic_item_time);
        holder.itemPraiseLinear = (LinearLayout) convertView
                .findViewById(R.id.channel_topic_item_praise_linear);
        holder.itemPraiseCount = (TextView) convertView
                .findViewById(R.id.channel_topic_item_praise_count);
        holder.itemPraiseNameText = (TextView) convertView
                .findViewById(R.id.channel_topic_item_praise_name_text);
        holder.itemCommentCount = (TextView) convertView
                .findViewById(R.id.channel_topic_item_comment);
        holder.itemCommentRela = (RelativeLayout) convertView
                .findViewById(R.id.channel_topic_item_last_comment_rela);
        holder.itemCommentName = (TextView) convertView
                .findViewById(R.id.channel_topic_item_comment_name);
        holder.itemCommentContent = (TextView) convertView
                .findViewById(R.id.channel_topic_item_comment_content);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // Inflated with the parent for layout params but not attached, as an adapter row must
            // be.
            convertView = mInflater.inflate(R.layout.channel_item_list_item, parent,
                    false);
            holder = new ViewHolder();
            initView(holder, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelItemVo channel = mChannelTopicList.get(position);
        // For a picture id of 42 the address is the image base plus "42?picType=1".
        String picUrl = imageUrl + channel.getPicId() + "?picType=1";
        final ProgressBar progressBar = holder.loadingBar;
        // The progress bar is hidden only after a successful load; on error it stays as it was.
        PicassoImageLoader.load(mContext, picUrl, com.pm360.register.R.drawable.ic_launcher,
                holder.itemImage, new Callback()
                {

                    @Override
                    public void onSuccess()
                    {
                        progressBar
                                .setVisibility(ProgressBar.GONE);

                    }

                    @Override
                    public void onError()
                    {
                    }
                });
        // Fixed size and margins apply only when the adapter was built with a nonzero width.
        if (screenWidth != 0 && imageHeight != 0)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth,
                    imageHeight);
            params.setMargins(topicItemPicMargin, topicItemPicMargin, topicItemPicMargin,
                    topicItemPicMargin);
            holder.itemImage.setLayoutParams(params);
        }
        holder.itemTitle.setText(channel.getTitle());
        // A null or empty description hides the text view instead of leaving a blank line.
        if (channel.getDescription() != null && channel.getDescription().length() > 0)
        {
            holder.itemDesc.setText(channel.getDescription());
            holder.itemDesc.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.itemDesc.setVisibility(View.GONE);
        }
        holder.itemCreateUserName.setText(channel.getCreateUserName());

        holder.itemReadCount.setText("阅读  " + channel.getReadCount());
        // Both date views are set only when the item has a creation time.
        if (channel.getCreateTime() != null)
        {
            holder.itemDate.setText(TimeUtils.formateDate(channel.getCreateTime(),
                    TimeUtils.FormatTimeType.CMonth));
            holder.itemTime.setText(TimeUtils.dayConverTime(channel.getCreateTime()));
        }

        // setPraiseText tags the praise layout with this item, which the handler later reads as
        // the row's current item.
        this.setPraiseText(holder, channel);
        this.setCommentCount(holder, channel);
        this.setItemListener(holder, channel);
        return convertView;
    }

    /**
     * Called lazily on the first praise tap, wrapping the channel business class in a proxy from
     * AccessServerProxy.
     */
    private void initBC()
    {
        AccessServerProxy proxy = new AccessServerProxy();
        channelBC = (IChannelBC) proxy.getProxyInstance(new ChannelBC());
    }

    /**
     * Listeners are replaced on every bind, so each one captures the holder and the item the row
     * shows at that moment.
     */
    private void setItemListener(final ViewHolder holder, final ChannelItemVo channel)
    {
        holder.itemPraiseCount.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ChannelTopicAdapter.this.channelBC == null)
                {
                    ChannelTopicAdapter.this.initBC();
                }
                // The key is incremented first, so the layout and the item are stored under the
                // same new key that is sent with the request.
                mChannelTopicItemPraiseLayoutMap.put(++mapKey, holder.itemPraiseLinear);
                mPraiseItemMap.put(mapKey, channel);
                channelBC.setChannelItemPraise(channel.getTopicItiemId(), mPraiseHandler, mapKey);
                // Blocks repeated taps until the reply reaches handlePraiseData, which makes the
                // count clickable again.
                holder.itemPraiseCount.setClickable(false);
            }

        });
        // Opens the praise ranking for this topic.
        holder.itemPraiseNameText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, ChannelPraiseRankActivity.class);
                intent.putExtra("TOPIC_ID", channel.getTopicItiemId());
                mContext.startActivity(intent);
            }
        });
        // Opens the comment screen for this topic without showing the topic name and without
        // opening the comment editor.
        holder.itemCommentCount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, ChannelCommentMainActivity.class);
                intent.putExtra("topicItemName", channel.getTitle());
                intent.putExtra("topicItemId", channel.getTopicItiemId());
                intent.putExtra("groupId", channel.getGroupId());
                intent.putExtra("isNeedTopicNameDisplay", false);
                intent.putExtra("isNeedOpenCommentEdit", false);
                mContext.startActivity(intent);
            }
        });

        // Tapping the latest comment opens the same screen but leaves the isNeedOpenCommentEdit
        // extra unset.
        holder.itemCommentRela.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, ChannelCommentMainActivity.class);
                intent.putExtra("topicItemName", channel.getTitle());
                intent.putExtra("topicItemId", channel.getTopicItiemId());
                intent.putExtra("groupId", channel.getGroupId());
                intent.putExtra("isNeedTopicNameDisplay", false);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The latest comment is shown only when it exists and both its author name and its content are
     * non-empty; otherwise its area is hidden.
     */
    private void setLastestCommentContent(ViewHolder holder, ChannelItemVo channel)
    {
        ChannelItemCommentVo vo = channel.getLatetestCommentContent();
        if (vo == null || (vo.getCommentUserName() == null || vo.getCommentUserName().length() <= 0)
                || (vo.getContent() == null || vo.getContent().length() <= 0))
        {
            holder.itemCommentRela.setVisibility(View.GONE);
            return;
        }
        holder.itemCommentRela.setVisibility(View.VISIBLE);
        holder.itemCommentName.setText(vo.getCommentUserName() + ": ");
        // Expression codes in the comment text are turned into face images by ExpressionFaceUtils.
        holder.itemCommentContent.setText(ExpressionFaceUtils.textToFace(
                vo.getContent(), 64, 64, CommunityApplication.getContext()));
    }

    /**
     * Counts above 99 show "99+", e.g. 150 gives "99+" and 42 gives "42"; a count of 0 or less
     * clears the text and hides the latest comment.
     */
    private void setCommentCount(ViewHolder holder, ChannelItemVo channel)
    {

        if (channel.getCommentCount() > 0)
        {
            String commentCount = "";
            if (channel.getCommentCount() > 99)
            {
                commentCount = "99+";
            }
            else
            {
                commentCount = String.valueOf(channel.getCommentCount());
            }
            holder.itemCommentCount.setText(commentCount);
            setLastestCommentContent(holder, channel);
        }
        else
        {
            holder.itemCommentCount.setText("");
            holder.itemCommentRela.setVisibility(View.GONE);
        }
    }

    /**
     * The tag must be set on every bind so a recycled row's praise layout always points at the
     * item it currently shows.
     */
    private void setPraiseText(ViewHolder holder, ChannelItemVo channel)
    {
        holder.itemPraiseLinear.setTag(channel);
        PraiseUtil.showPraiseText(channel, holder.itemPraiseCount, holder.itemPraiseNameText);
    }

    /**
     * Duplicates are detected with the list's contains, i.e. by equals, and the list is redrawn
     * only when an item was actually added.
     */
    public void addDataEnd(ChannelItemVo channelItemVo)
    {
        if (!this.mChannelTopicList.contains(channelItemVo))
        {
            mChannelTopicList.add(channelItemVo);
            this.notifyDataSetChanged();
        }

    }

    /**
     * Drops every pending praise reply on the shared handler, including replies meant for other
     * adapter instances, and on this adapter's own handler.
     */
    public void recycleResource()
    {
        // When this is the most recently built adapter both fields hold the same handler, and the
        // second call finds nothing left to drop.
        if (ChannelTopicAdapter.mHandler != null)
        {
            ChannelTopicAdapter.mHandler.removeCallbacksAndMessages(null);
        }
        if (mPraiseHandler != null)
        {
            mPraiseHandler.removeCallbacksAndMessages(null);
        }
    }
}
