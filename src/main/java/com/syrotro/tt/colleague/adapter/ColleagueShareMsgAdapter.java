/*
 * Lists share-message history entries, where each ShareHistoryVo is a praise, comment or reply on
 * a share. Pages are added through addDataList, and getLastDate returns the time of the last entry
 * held. getView recycles rows through CommentHolder and fills them in order: avatar and name, then
 * the action area chosen by message type, the time, and finally a preview of the shared item,
 * which is an image, a link icon or text depending on the share type.
 */
package com.syrotro.tt.colleague.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.model.ShareHistoryVo;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.Date;
import java.util.List;

public class ColleagueShareMsgAdapter extends BaseAdapter {
    private static final String TAG = ColleagueShareMsgAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater inflater;
    private List<ShareHistoryVo> mDataList;

    public ColleagueShareMsgAdapter(Context context, List<ShareHistoryVo> shareHistoryVoList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mDataList = shareHistoryVoList;
    }

    /**
     * If ListUtils.isNull reports the current list, the passed list itself becomes the backing
     * list, so later appends go into the caller's list object. Otherwise a non-empty page is
     * appended at the end, and an empty or null page is ignored.
     */
    public void addDataList(List<ShareHistoryVo> shareHistoryVoList) {
        if (ListUtils.isNull(mDataList)) {
            mDataList = shareHistoryVoList;
        } else if (ListUtils.isNotNull(shareHistoryVoList)) {
            mDataList.addAll(shareHistoryVoList);
        }
    }

    public List<ShareHistoryVo> getDataList() {
        return this.mDataList;
    }

    public Date getLastDate() {
        // Because pages are appended at the tail, this is the time of the last entry of the most
        // recently added page.
        return ListUtils.isNull(mDataList) ? null : mDataList.get(mDataList.size()-1).getTime();
    }
    public int getCount() {
        return ListUtils.isNotNull(mDataList) ? mDataList.size() : 0;
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;
        if (convertView == null) {
            // The layout is inflated without a parent view.
            convertView = inflater.inflate(R.layout.colleague_layout_share_msg_list_item, null);
            holder = new CommentHolder();
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // These lookups run on every call, including recycled rows, because they sit after the
        // if/else rather than inside the creation branch.
        holder.mHeadImage = (ImageView) convertView.findViewById(R.id.colleague_share_msg_list_item_headimage);
        holder.mUserText = (TextView) convertView.findViewById(R.id.colleague_share_list_item_name);
        holder.mPraiseIcon = (ImageView) convertView.findViewById(R.id.colleague_share_msg_list_item_praise_icon);
        holder.mReplyLayout = (LinearLayout) convertView.findViewById(R.id.colleague_share_list_item_reply_layout);
        holder.mReplyUsername = (TextView) convertView.findViewById(R.id.colleague_share_list_item_reply_username);
        holder.mCommentContent = (TextView) convertView.findViewById(R.id.colleague_share_list_item_comment_content);
        holder.mTimeText = (TextView) convertView.findViewById(R.id.colleague_share_list_item_comment_time);
        holder.mShareImage = (ImageView) convertView.findViewById(R.id.colleague_share_msg_list_item_share_image);
        holder.mShareText = (TextView) convertView.findViewById(R.id.colleague_share_msg_list_item_share_text);
        /* --- 组装数据 --- */
        ShareHistoryVo shareHistoryVo = (ShareHistoryVo) getItem(position);
        // 用户头像
        Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, shareHistoryVo.getUserName(), "", TAG);
        // url stays null when there is no picture id, and the TextUtils check below then falls
        // through to the default avatar.
        String url = null;
        if (!TextUtils.isEmpty(shareHistoryVo.getUserPicId())) {
            // 加载用户头像
            url = LoadImageUtils.getUserHeadPicUrl(shareHistoryVo.getUserPicId(), null);
        }
        if (!TextUtils.isEmpty(url)) {
            PicassoImageLoader.load(mContext, url, defaultDrawable, defaultDrawable, holder.mHeadImage);
        } else {
            holder.mHeadImage.setImageDrawable(defaultDrawable);
        }

        holder.mUserText.setText(shareHistoryVo.getUserName());

        // 判断点赞or评论or回复，分别来显示
        if (shareHistoryVo.getMesageType() == 3) { // 点赞
            holder.mPraiseIcon.setVisibility(View.VISIBLE);
            holder.mCommentContent.setVisibility(View.GONE);
            holder.mReplyLayout.setVisibility(View.GONE);
        } else if (shareHistoryVo.getMesageType() == 1) { // 评论
            holder.mPraiseIcon.setVisibility(View.GONE);
            // Status 1 replaces the comment body with the deleted-comment string resource instead
            // of the reply content.
            if (shareHistoryVo.getMessageStatus() == 1) {
                holder.mCommentContent.setText(mContext.getResources().getString(R.string.colleague_share_msg_commentdel_tips));
            } else {
                // Emoticon codes in the reply content are turned into face images by
                // ExpressionFaceUtils.
                holder.mCommentContent.setText(ExpressionFaceUtils.textToFace(shareHistoryVo.getReplyContent(), 64, 64, mContext));
            }
            holder.mCommentContent.setVisibility(View.VISIBLE);
            holder.mReplyLayout.setVisibility(View.GONE);
        } else { // 回复
            holder.mPraiseIcon.setVisibility(View.GONE);
            if (shareHistoryVo.getMessageStatus() == 1) {
                holder.mCommentContent.setText(mContext.getResources().getString(R.string.colleague_share_msg_commentdel_tips));
                holder.mCommentContent.setVisibility(View.VISIBLE);
            } else {
                holder.mCommentContent.setText(ExpressionFaceUtils.textToFace(shareHistoryVo.getReplyContent(), 64, 64, mContext));
                holder.mCommentContent.setVisibility(View.VISIBLE);
                holder.mReplyUsername.setText(shareHistoryVo.getReplyUserName());
                // The reply-to label is hidden when the replied user is the current user. This
                // calls equals on getReplyUserId, so that id must not be null here.
                if (shareHistoryVo.getReplyUserId().equals(ColleagueUtil.getUserId())) {
                    holder.mReplyLayout.setVisibility(View.GONE);
                } else {
                    holder.mReplyLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // 显示时间
        if (shareHistoryVo.getTime() != null) {
            // The Date is passed as epoch milliseconds for TimeUtils to format.
            holder.mTimeText.setText(TimeUtils.dayConverTimeForShareMsg(shareHistoryVo.getTime().getTime()));
        }

        // 判断消息类型，是否有图片还是显示文本
        boolean isTxtStatus = false;
        // Share types 3, 6, 7 and 8 show the first shared picture, types 2 and 9 show a link icon,
        // and every other type shows the share's text with faces.
        switch (shareHistoryVo.getType()) {
            case 3:
            case 6:
            case 7:
            case 8:
                // The first picture is used only when the picture list passes ListUtils.isNotNull
                // and its first entry is non-empty. Otherwise a generic attachment image is shown.
                if (ListUtils.isNotNull(shareHistoryVo.getSharePic()) && !TextUtils.isEmpty(shareHistoryVo.getSharePic().get(0))) {
                    // The "_small_image" suffix is handed to ColleagueUtil.getImageUrl together
                    // with the picture id.
                    String imgUrl = ColleagueUtil.getImageUrl(mContext, shareHistoryVo.getSharePic().get(0), "_small_image");
                    PicassoImageLoader.load(mContext, imgUrl, holder.mShareImage);
                } else {
                    holder.mShareImage.setImageResource(R.drawable.attachment_pic_attachment);
                }
                break;
            case 2:
            case 9:
                holder.mShareImage.setImageResource(R.drawable.colleague_item_link_icon);
                break;
            default:
                isTxtStatus = true;
                holder.mShareText.setText(ExpressionFaceUtils.textToFace(shareHistoryVo.getContent(), mContext));
                break;
        }
        // Exactly one of the text and image previews is visible, so a recycled row never shows
        // both.
        holder.mShareText.setVisibility(isTxtStatus ? View.VISIBLE : View.GONE);
        holder.mShareImage.setVisibility(isTxtStatus ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * Caches the row's child views. It is stored as the row's tag and is recovered when the row is
     * recycled.
     */
    class CommentHolder {
        ImageView mHeadImage;
        TextView mUserText;
        ImageView mPraiseIcon;
        LinearLayout mReplyLayout;
        TextView mReplyUsername;
        TextView mCommentContent;
        TextView mTimeText;
        ImageView mShareImage;
        TextView mShareText;
    }

}
