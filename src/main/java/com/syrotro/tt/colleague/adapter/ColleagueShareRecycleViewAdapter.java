/*
 * Turns a list of ShareNewVo posts into RecyclerView rows, with an optional single header view
 * placed before the data at adapter position 0. onBindViewHolder converts the adapter position to
 * a data index and fills the author, text, image grid, attachment or external link, time, delete
 * button, vote, praises, comments and any forwarded post. Taps are sent either to
 * ColleagueJumpUtils for navigation or to the ColleagueOperatorCallBack and CommentCallBack that
 * the caller supplies. The constructor also writes a static download prefix and folder into
 * AttachmentPresenter. Both callbacks must be set before rows can be tapped, because the handlers
 * call them without a null check.
 */
package com.syrotro.tt.colleague.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DeviceUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.ChatWinTextView;
import com.syrotro.mup.widgets.ScrollListView;
import com.syrotro.mup.widgets.span.NoUnderlineSpan;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.attachment.presenter.AttachmentPresenter;
import com.syrotro.tt.attachment.view.AttachmentItemView;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.controller.ColleagueOperatorCallBack;
import com.syrotro.tt.colleague.model.ColleagueAttachsVo;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.model.NewTopicVo;
import com.syrotro.tt.colleague.model.PraiseVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;
import com.syrotro.tt.colleague.vote.ShareVoteItem;
import com.syrotro.tt.colleague.vote.ShareVoteLoader;
import com.syrotro.tt.colleague.widget.AttachForwardView;
import com.syrotro.tt.colleague.widget.ColleagueForwardContentView;
import com.syrotro.tt.colleague.widget.ColleagueShareOperateDialog;
import com.syrotro.tt.colleague.widget.DelConfirmDialog;
import com.syrotro.tt.colleague.widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Supports two row kinds. Kind 0 is the caller's header view, used only when one is passed in.
 * Kind 1 is a row inflated from colleague_layout_share_list_item for each ShareNewVo, and
 * onBindViewHolder rebuilds it completely on every bind.
 */
public class ColleagueShareRecycleViewAdapter extends RecyclerView.Adapter<ColleagueShareRecycleViewAdapter.KnowledgeShareHolder> {

    /**
     * Passed to HeadPicUtils as its tag argument when the default avatar drawable is built.
     */
    private static final String TAG = ColleagueShareRecycleViewAdapter.class.getSimpleName();

    /**
     * One holder class serves both row kinds. When it wraps the header view, every view field
     * stays null and only the two ShareVoteItem objects exist, so onBindViewHolder must return
     * before it touches any field of a header holder.
     */
    class KnowledgeShareHolder extends RecyclerView.ViewHolder {

        ImageView mHeadImage;//头像
        TextView mNameText;//名称
        ChatWinTextView mContentText;//内容
        TextView mGlobalBtn;//全文
        ImageView mSingleImage;//单张图片
        NoScrollGridView mImageGridView;//多张图片
        TextView mTimeText;//时间
        TextView mDelBtn;//删除按钮
        TextView mFromText;//分享来源（如：公司空间）
        ImageView mOperateBtn;//操作按钮
        ImageView mArrowIconImage;//三角icon
        LinearLayout mPariseLayout;//点赞布局
        TextView mPariseText;//点赞名
        LinearLayout mCommentLayout;//评论布局
        ScrollListView mCommentListView;//评论列表
        LinearLayout mCommentGlobalLayout;//评论全文按钮
        LinearLayout mShareLinkLayout;//外链布局
        ImageView mShareLinkIcon;//外链图标
        TextView mShareLinkName;//外链名称
        /**
         * Created per holder. The constructor fills its view fields, and the whole object is then
         * handed to ShareVoteLoader.loadVote on each bind.
         */
        ShareVoteItem mShareVoteItem=new ShareVoteItem();//投票
        AttachmentItemView mAttachmentItemView;//附件布局
        ColleagueForwardContentView mColleagueForwardContentView;//转发
        NoScrollGridView mNSGForwardImages;//转发多个图片
        AttachForwardView mAIForward;//转发单个附件
        LinearLayout mLLForward;//转发整个布局
        LinearLayout mLLForwardLinkView;//转发外链布局
        ImageView mForwardShareLinkIcon;//转发外链图标
        TextView mForwardShareLinkName;//转发外链名称
        ShareVoteItem mForwardShareVote=new ShareVoteItem();//转发投票

        public KnowledgeShareHolder(View convertView) {
            super(convertView);
            // This is an identity check against the single header instance held by the adapter.
            // The header layout is not searched for the list-item ids.
            if (convertView != mHeaderView) {
                mHeadImage = (ImageView) convertView.findViewById(R.id.colleague_share_list_item_headImage);
                mNameText = (TextView) convertView.findViewById(R.id.colleague_share_list_item_name);
                mContentText = (ChatWinTextView) convertView.findViewById(R.id.colleague_share_list_item_content_text);
                mGlobalBtn = (TextView) convertView.findViewById(R.id.colleague_share_list_item_global_btn);
                mSingleImage = (ImageView) convertView.findViewById(R.id.colleague_share_list_item_single_imageview);
                mImageGridView = (NoScrollGridView) convertView.findViewById(R.id.colleague_share_list_item_gridview);
                mTimeText = (TextView) convertView.findViewById(R.id.colleague_share_list_item_time);
                mDelBtn = (TextView) convertView.findViewById(R.id.colleague_share_list_item_deletebtn);
                mFromText = (TextView) convertView.findViewById(R.id.colleague_share_list_item_from);
                mOperateBtn = (ImageView) convertView.findViewById(R.id.colleague_share_list_item_operate_btn);
                mArrowIconImage = (ImageView) convertView.findViewById(R.id.colleague_share_item_arrowtitle_icon);
                mPariseLayout = (LinearLayout) convertView.findViewById(R.id.colleague_share_item_praise_result_layout);
                mPariseText = (TextView) convertView.findViewById(R.id.colleague_share_item_praise_result_textview);
                mCommentLayout = (LinearLayout) convertView.findViewById(R.id.colleague_share_item_comment_result_layout);
                mCommentListView = (ScrollListView) convertView.findViewById(R.id.colleague_share_item_comment_listview);
                mCommentGlobalLayout = (LinearLayout) convertView.findViewById(R.id.colleague_share_item_comment_global_layout);
                mShareLinkLayout = (LinearLayout) convertView.findViewById(R.id.colleague_share_item_share_link_layout);
                mShareLinkIcon = (ImageView) convertView.findViewById(R.id.colleague_share_item_share_link_icon);
                mShareLinkName = (TextView) convertView.findViewById(R.id.colleague_share_item_share_link_name);
                // The vote views go into the ShareVoteItem rather than into holder fields, so the
                // loader can update them without knowing about the holder.
                mShareVoteItem.mLLVote= (RelativeLayout) convertView.findViewById(R.id.colleague_share_item_share_vote_layout);
                mShareVoteItem.mTVVoteName = (TextView) convertView.findViewById(R.id.colleague_share_item_share_vote_name);
                mShareVoteItem.mTVVoteOptions= (TextView) convertView.findViewById(R.id.colleague_share_item_share_vote_options);
                mAttachmentItemView = (AttachmentItemView) convertView.findViewById(R.id.colleague_share_list_item_attachment);
                mColleagueForwardContentView = (ColleagueForwardContentView) convertView.findViewById(R.id.colleagueForwardContentView);
                mNSGForwardImages = (NoScrollGridView) convertView.findViewById(R.id.forward_colleague_share_list_item_gridview);
                mAIForward = (AttachForwardView) convertView.findViewById(R.id.forward_colleague_share_list_item_attachment);
                mLLForward = (LinearLayout) convertView.findViewById(R.id.ll_forward);
                mLLForwardLinkView = (LinearLayout) convertView.findViewById(R.id.colleague_forward_share_item_share_link_layout);
                mForwardShareLinkIcon = (ImageView) convertView.findViewById(R.id.colleague_forward_share_item_share_link_icon);
                mForwardShareLinkName = (TextView) convertView.findViewById(R.id.colleague_forward_share_item_share_link_name);
                mForwardShareVote.mLLVote=(RelativeLayout)convertView.findViewById(R.id.colleague_forward_share_item_share_vote_layout);
                mForwardShareVote.mTVVoteName=(TextView)convertView.findViewById(R.id.colleague_forward_share_item_share_vote_name);
                mForwardShareVote.mTVVoteOptions=(TextView)convertView.findViewById(R.id.colleague_forward_share_item_share_vote_options);
            }
        }
    }

    /**
     * Returned by getItemViewType only for position 0, and only when a header exists.
     */
    private final int ITEM_TYPE_HEADER = 0;//头部

    /**
     * Returned for every position that holds a ShareNewVo.
     */
    private final int ITEM_TYPE_NORMAL = 1;//正常的ITEM

    /**
     * Set once in the constructor from whether a header was given. When true, every data index is
     * shifted down by one against the adapter position.
     */
    private boolean isNeedHeaderView = false;//是否需要头部

    /**
     * Single header instance. onCreateViewHolder wraps it directly instead of inflating a new
     * view.
     */
    private View mHeaderView = null;//头部

    /**
     * Holds the caller's list by reference, not a copy. It may be null, and getItemCount then
     * reports only the header, if there is one.
     */
    private List<ShareNewVo> mDataList = null;

    private Activity mContext = null;

    /**
     * Static, so each new adapter overwrites the value for all instances before handing it to
     * AttachmentPresenter.
     */
    private static String downloadPreffix;

    /**
     * Static attachment download directory. It is recreated if missing and pushed to
     * AttachmentPresenter by every constructor.
     */
    private static File mLocalFilePath;

    /**
     * Shared by the post-delete and comment-delete flows. Each click replaces it with a new
     * dialog, and the confirm handler dismisses whichever dialog the field holds at that moment.
     */
    private DelConfirmDialog mDelDialog;

    /**
     * Rebuilt on every tap of the operate button. The three handlers dismiss it through this
     * field.
     */
    private ColleagueShareOperateDialog mColleagueShareOperateDialog;

    /**
     * Receives the delete, collection, comment and praise requests, each keyed by the post's share
     * topic id. It is called without a null check.
     */
    private ColleagueOperatorCallBack mColleagueOpreateCallBack;

    private CommentCallBack mCommentCallBack;

    /**
     * Sent to the detail screen from the full-text button and from the forwarded-post views. The
     * comment-overflow button uses the post's own space id instead.
     */
    private String spaceId;

    /**
     * Passed through unchanged to ColleagueJumpUtils.goToColleagueDetail on every path that opens
     * the detail screen.
     */
    private boolean isColleagueShare;

    /**
     * onCommentCallBack fires when the user taps a comment written by someone else.
     * onDeleteCommentCallBack fires after the user confirms deleting their own comment.
     */
    public static interface CommentCallBack {

        void onCommentCallBack(CommentVo comment);

        void onDeleteCommentCallBack(CommentVo commentVo);
    }

    /**
     * Applied to the content text by initContentListener to strip underlines from links.
     */
    private NoUnderlineSpan noUnderlineSpan;//去除链接下划线

    /**
     * A null header means no header row, so adapter positions match data indices one-to-one.
     */
    public ColleagueShareRecycleViewAdapter(Activity context, List<ShareNewVo> dataList) {
        this(context, dataList, null);
    }

    public ColleagueShareRecycleViewAdapter(Activity context, List<ShareNewVo> dataList, View header) {
        mContext = context;
        mDataList = dataList;
        mHeaderView = header;
        // Equivalent to mHeaderView != null. It decides the position offset and the extra count of
        // one.
        isNeedHeaderView = mHeaderView == null ? false : true;
        // Both initializers write static state shared with AttachmentPresenter, so creating any
        // adapter resets it for all of them.
        initDownloadPreffix();
        initDownloadFolder();
        noUnderlineSpan = new NoUnderlineSpan();
    }

    private void initDownloadPreffix() {
        // The prefix is the configured image server URL followed by a fixed REST path. The id of
        // the image to fetch is appended to it later.
        downloadPreffix = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl() + "restful/userimage/getImage/";
        AttachmentPresenter.setDownloadPreffix(downloadPreffix);
    }

    /**
     * 初始化附件下载文件夹
     */
    private void initDownloadFolder() {
        // Builds the directory tree when it is missing, so AttachmentPresenter receives a folder
        // that exists at this point.
        mLocalFilePath = new File(ColleagueUtil.getIsmartPath());
        if (!mLocalFilePath.exists()) {
            mLocalFilePath.mkdirs();
        }
        AttachmentPresenter.setDownloadFolder(mLocalFilePath);
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    /**
     * When ListUtils.isNull is true for the current list, the incoming list replaces it by
     * reference. Otherwise a non-empty incoming list is appended to the existing one. No notify
     * call is made here, so the caller has to refresh the RecyclerView.
     */
    public void addDataList(List<ShareNewVo> shareNewList) {
        if (ListUtils.isNull(mDataList)) {
            mDataList = shareNewList;
        } else {
            if (ListUtils.isNotNull(shareNewList)) {
                mDataList.addAll(shareNewList);
            }
        }
    }

    /**
     * 获取最后一条数据的时间
     */
    public Date getLastDate() {
        // Returns the creation time of the last post in the current list, or null when
        // ListUtils.isNull is true for the list.
        return ListUtils.isNull(mDataList) ? null : mDataList.get(mDataList.size() - 1).getCreateTime();
    }

    /**
     * 操作回调
     */
    public void setColleagueOpreateCallBack(ColleagueOperatorCallBack mColleagueOpreateCallBack) {
        this.mColleagueOpreateCallBack = mColleagueOpreateCallBack;
    }

    public void setCommentCallBack(CommentCallBack mCommentCallBack) {
        this.mCommentCallBack = mCommentCallBack;
    }

    public void setIsColleagueShare(boolean isColleagueShare) {
        this.isColleagueShare = isColleagueShare;
    }

    /**
     * Controls only whether the source label is visible. Its text is still set on every bind.
     */
    private boolean isNeedShowFromText;

    /**
     * Takes effect on the next bind of each row.
     */
    public void setNeedShowFromText(boolean needShowFromText) {
        this.isNeedShowFromText = needShowFromText;
    }

    @Override
    public KnowledgeShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KnowledgeShareHolder holder;
        // Both conditions are needed: a header view type with no header view falls through and a
        // normal row is inflated instead.
        if (viewType == ITEM_TYPE_HEADER && mHeaderView != null) {
            holder = new KnowledgeShareHolder(mHeaderView);
        } else {
            // attachToRoot is false because the RecyclerView attaches the row itself. The parent
            // is still passed so the layout params come from it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.colleague_layout_share_list_item, parent, false);
            holder = new KnowledgeShareHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(KnowledgeShareHolder holder, int position) {
        // Header rows have no data to bind.
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            return;
        }
        final KnowledgeShareHolder finalHolder = holder;
        // With a header, adapter position 3 maps to data index 2. Without a header, position 3
        // maps to index 3.
        final int realPos = isNeedHeaderView ? position - 1 : position;
        final ShareNewVo item = mDataList.get(realPos);
        //头像
        if (item.isAnonymous() && !item.getCreateUserId().equals(ColleagueUtil.getUserId())) {
            holder.mHeadImage.setImageResource(R.drawable.colleague_anonymous_user_head_icon);
            holder.mHeadImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(mContext, R.string.colleague_str_use_anonymous_hint);
                }
            });
        } else {
            // The default drawable is built first, because it serves both as the placeholder and
            // as the error image when a picture URL exists.
            Drawable defaultHeadPic = HeadPicUtils.getDefaultHeadPicDrawable(this.mContext, item.getCreateUserName(), "", TAG);
            String headPicUrl = null;
            // headPicUrl stays null when there is no picture id, which sends control to the plain
            // default drawable below.
            if (!TextUtils.isEmpty(item.getCreateUserPicId())) {
                headPicUrl = LoadImageUtils.getUserHeadPicUrl(item.getCreateUserPicId(), null);
            }
            if (!TextUtils.isEmpty(headPicUrl)) {
                PicassoImageLoader.load(mContext, headPicUrl, defaultHeadPic, defaultHeadPic, holder.mHeadImage);
            } else {
                holder.mHeadImage.setImageDrawable(defaultHeadPic);
            }
            holder.mHeadImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logic object is fetched once for the null check and again for the call,
                    // so a null result just makes the tap do nothing.
                    if (ColleagueUtil.newInstancesIColleagueLogic(mContext) != null) {
                        ColleagueUtil.newInstancesIColleagueLogic(mContext).gotoContactsDetail(mContext, item.getCreateUserId());
                    }
                }
            });
        }

        //名称
        String nameString = item.getCreateUserName();
        // The real user name is set even for anonymous posts. Only the click behavior below
        // follows the anonymous rule.
        holder.mNameText.setText(nameString);
        // Same rule as the avatar: another user's anonymous post shows a toast, and any other post
        // opens the author's contact details.
        if (item.isAnonymous() && !item.getCreateUserId().equals(ColleagueUtil.getUserId())) {
            holder.mNameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(mContext, R.string.colleague_str_use_anonymous_hint);
                }
            });
        } else {
            holder.mNameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ColleagueUtil.newInstancesIColleagueLogic(mContext) != null) {
                        ColleagueUtil.newInstancesIColleagueLogic(mContext).gotoContactsDetail(mContext, item.getCreateUserId());
                    }
                }
            });
        }

        //内容
        if (TextUtils.isEmpty(item.getShareInfo())) {
            // Clearing the text matters even though the view is hidden, because the full-text
            // check below measures this view's layout.
            holder.mContentText.setText("");
            holder.mContentText.setVisibility(View.GONE);
        } else {
            // ExpressionFaceUtils turns the raw share text into a Spanned, which is then set on
            // the view.
            holder.mContentText.setText(setContent(item.getShareInfo()));
            holder.mContentText.setVisibility(View.VISIBLE);
            holder.mContentText.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ColleagueJumpUtils.showCopyDialog(mContext, item.getShareInfo());
                    return true;
                }
            });
            // When the text contains a link, link spans get the link color. Otherwise they use the
            // normal content color.
            if (ColleagueUtil.isContainLinkString(item.getShareInfo())) {
                holder.mContentText.setLinkTextColor(mContext.getResources().getColor(R.color.colleague_text_link));
            } else {
                holder.mContentText.setLinkTextColor(mContext.getResources().getColor(R.color.colleague_contacts_mainpage_content_text));
            }
        }

        // Registered on every bind, even when the content view is hidden, so the recycled view
        // always has the current handler.
        holder.mContentText.setOnClickStartBrowser(new ChatWinTextView.OnClickStartBrowser() {
            @Override
            public void startBrowser(Context context, String url) {
                ColleagueJumpUtils.startBrowser(context, url);
            }
        });

        // Runs after the text has been set, so the topic handling operates on the
        // already-formatted content.
        if (ListUtils.isNotNull(item.getHashTagVos())) {
            ColleagueUtil.handleTopicContent(holder.mContentText, item);
        }
        //全文按钮
        finalHolder.mGlobalBtn.setVisibility(View.GONE);
        ViewTreeObserver vto = finalHolder.mContentText.getViewTreeObserver();
        // The text has no Layout until it is measured. Deferring the check to the next pre-draw
        // pass lets it read the real line count.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Layout l = finalHolder.mContentText.getLayout();
                if (l != null) {
                    int lines = l.getLineCount();
                    if (lines > 0) {//内容被省略或超过6行时显示全文按钮
                        // The button shows when the last line is ellipsized or when there are more
                        // than 6 lines. For example, 8 lines shows it, and 4 lines with no
                        // ellipsis hides it.
                        if (l.getEllipsisCount(lines - 1) > 0 || lines > 6) {
                            finalHolder.mGlobalBtn.setVisibility(View.VISIBLE);
                            finalHolder.mGlobalBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ColleagueJumpUtils.goToColleagueDetail(
                                            mContext,
                                            item.getShareTopicid(),
                                            isColleagueShare,
                                            spaceId,
                                            item.getContextId());
                                }
                            });
                        } else {
                            finalHolder.mGlobalBtn.setVisibility(View.GONE);
                        }
                    } else {
                        finalHolder.mGlobalBtn.setVisibility(View.GONE);
                    }
                } else {
                    finalHolder.mGlobalBtn.setVisibility(View.GONE);
                }
                // The listener removes itself so the check runs once per bind. Returning true lets
                // the frame draw.
                finalHolder.mContentText.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // Chooses the image layout by count. 0 hides both views and 1 uses the single view. 2
        // gives 2 columns at small width by column height, and 3 gives 3 columns at big width. 4
        // gives a small square of 2 columns, 5 or 6 give 3 columns at big width by small height,
        // and 7 or more give a big square of 3 columns.
        if (item.getTopicBlob() != null) {
            if (item.getTopicBlob().size() == 0) {
                holder.mImageGridView.setVisibility(View.GONE);
                holder.mSingleImage.setVisibility(View.GONE);
            } else if (item.getTopicBlob().size() == 1) {
                holder.mImageGridView.setVisibility(View.GONE);
                holder.mSingleImage.setVisibility(View.VISIBLE);
                // Asks ColleagueUtil for the URL of the "_small_image" variant of the first
                // attachment.
                String signImageUrl = ColleagueUtil.getImageUrl(mContext, item.getTopicBlob().get(0).getAttachsId(), "_small_image");
                PicassoImageLoader.load(mContext, signImageUrl, holder.mSingleImage);
                holder.mSingleImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview gets a one-element list and start index 0.
                        List<String> singleImageList = new ArrayList<String>();
                        singleImageList.add(item.getTopicBlob().get(0).getAttachsId());
                        ColleagueJumpUtils.goToPhotoPreview(mContext, v, singleImageList, 0, true);
                    }
                });
            } else if (item.getTopicBlob().size() == 2) {
                holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(), false));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImageGridView.getLayoutParams();
                lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
                lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
                holder.mImageGridView.setLayoutParams(lp);
                holder.mImageGridView.setNumColumns(2);
                holder.mImageGridView.setVisibility(View.VISIBLE);
                holder.mSingleImage.setVisibility(View.GONE);
            } else if (item.getTopicBlob().size() == 3) {
                holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(), false));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImageGridView.getLayoutParams();
                lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
                lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
                holder.mImageGridView.setLayoutParams(lp);
                holder.mImageGridView.setNumColumns(3);
                holder.mImageGridView.setVisibility(View.VISIBLE);
                holder.mSingleImage.setVisibility(View.GONE);
            } else if (item.getTopicBlob().size() == 4) {
                holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(), false));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImageGridView.getLayoutParams();
                lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
                lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
                holder.mImageGridView.setLayoutParams(lp);
                holder.mImageGridView.setNumColumns(2);
                holder.mImageGridView.setVisibility(View.VISIBLE);
                holder.mSingleImage.setVisibility(View.GONE);
            } else if (item.getTopicBlob().size() == 5 || item.getTopicBlob().size() == 6) {
                holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(), false));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImageGridView.getLayoutParams();
                lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
                lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
                holder.mImageGridView.setLayoutParams(lp);
                holder.mImageGridView.setNumColumns(3);
                holder.mImageGridView.setVisibility(View.VISIBLE);
                holder.mSingleImage.setVisibility(View.GONE);
            } else {
                holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(), false));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImageGridView.getLayoutParams();
                lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
                lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
                holder.mImageGridView.setLayoutParams(lp);
                holder.mImageGridView.setNumColumns(3);
                holder.mImageGridView.setVisibility(View.VISIBLE);
                holder.mSingleImage.setVisibility(View.GONE);
            }

            // Set whenever the list is non-null. The tapped grid position is the start index into
            // the full list of attachment ids.
            holder.mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ColleagueJumpUtils.goToPhotoPreview(mContext, view, ColleagueUtil.attachsToStringList(item.getTopicBlob()), position, true);
                }
            });
        } else {
            // A null image list hides both image views, just as an empty list does.
            holder.mImageGridView.setVisibility(View.GONE);
            holder.mSingleImage.setVisibility(View.GONE);
        }

        //附件布局
        if (ListUtils.isNotNull(item.getAttachs())) {
            // showAttachLayout returns without changing the attachment view when that first entry
            // is null or has an empty name.
            showAttachLayout(holder, item.getAttachs().get(0));
            holder.mShareLinkLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(item.getOutShareUrl())) {
            showOutShareLayout(holder, item.getOutShareUrl(), item.getOutShareTitle(), item.getOutSharePicId());
            // The link layout has already been made visible inside showOutShareLayout, so only the
            // attachment view needs hiding here.
            holder.mAttachmentItemView.setVisibility(View.GONE);
        } else {
            holder.mShareLinkLayout.setVisibility(View.GONE);
            holder.mAttachmentItemView.setVisibility(View.GONE);
        }

        //时间
        holder.mTimeText.setText(TimeUtils.dayConverTimeForColleagueShare(item.getCreateTime().getTime()));

        //是否是自己删除按钮
        if (item.getCreateUserId().equals(ColleagueUtil.getUserId())) {
            holder.mDelBtn.setVisibility(View.VISIBLE);
            holder.mDelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap. Confirming passes the post's share topic
                    // id to deleteCallBack and then dismisses the dialog.
                    mDelDialog = new DelConfirmDialog(mContext,
                            mContext.getResources().getString(R.string.colleague_document_deldialog_deltitle),
                            mContext.getResources().getString(R.string.colleague_document_deldialog_btn),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mColleagueOpreateCallBack.deleteCallBack(item.getShareTopicid());
                                    mDelDialog.dismiss();
                                }
                            }
                            , 0);
                    // Touching outside the dialog dismisses it without deleting anything.
                    mDelDialog.setCanceledOnTouchOutside(true);
                    if (!mDelDialog.isShowing()) {
                        mDelDialog.show();
                    }
                }
            });
        } else {
            holder.mDelBtn.setVisibility(View.GONE);
        }

        //操作按钮
        holder.mOperateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the button's on-screen pixel position at tap time, not at bind time, so
                // the dialog lines up with the button after scrolling.
                int[] location = new int[2];
                finalHolder.mOperateBtn.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // The y value is shifted down by 2 pixels before showColleagueShareOperateDialog
                // turns it into window offsets.
                showColleagueShareOperateDialog(item, x, y + 2);
            }
        });

        //投票
        if (!TextUtils.isEmpty(item.getContextId())&&item.getShareType() == NewTopicVo.SHARE_TYPE_VOTE) {
            ShareVoteLoader.getInstance().loadVote(item.getContextId(),holder.mShareVoteItem,position);
            holder.mShareVoteItem.mLLVote.setVisibility(View.VISIBLE);
            holder.mShareVoteItem.mLLVote.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColleagueJumpUtils.openVote(mContext, item.getContextId());
                }
            });
        } else {
            // Hiding it here matters because recycled rows may have shown a vote before.
            holder.mShareVoteItem.mLLVote.setVisibility(View.GONE);
        }
        //点赞
        if (ListUtils.isNull(item.getCommentVoList()) && ListUtils.isNull(item.getPraiseVoList())) {
            holder.mArrowIconImage.setVisibility(View.GONE);
            holder.mPariseLayout.setVisibility(View.GONE);
            holder.mCommentLayout.setVisibility(View.GONE);
            holder.mCommentGlobalLayout.setVisibility(View.GONE);
        } else {
            holder.mArrowIconImage.setVisibility(View.VISIBLE);
            if (ListUtils.isNull(item.getPraiseVoList())) {
                holder.mPariseLayout.setVisibility(View.GONE);
            } else {
                List<PraiseVo> praiseList = item.getPraiseVoList();
                // Joins user names with a full-width comma and no trailing separator. For example,
                // A, B and C become "A，B，C".
                StringBuilder praiseVoSb = new StringBuilder();
                for (int i = 0; i < praiseList.size(); i++) {
                    praiseVoSb.append(praiseList.get(i).getUserName());
                    if (i < praiseList.size() - 1) {
                        praiseVoSb.append("，");
                    }
                }
                holder.mPariseText.setText(praiseVoSb.toString());
                holder.mPariseLayout.setVisibility(View.VISIBLE);
            }
            //评论
            if (ListUtils.isNull(item.getCommentVoList())) {
                holder.mCommentLayout.setVisibility(View.GONE);
                holder.mCommentGlobalLayout.setVisibility(View.GONE);
            } else {
                final List<CommentVo> commentVoList = item.getCommentVoList();
                // More than 6 comments shows the button that opens the full detail screen. With
                // exactly 6, it stays hidden.
                if (commentVoList.size() > 6) {
                    holder.mCommentGlobalLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.mCommentGlobalLayout.setVisibility(View.GONE);
                }
                holder.mCommentGlobalLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColleagueJumpUtils.goToColleagueDetail(mContext, item.getShareTopicid(), isColleagueShare, item.getSpaceId(), item.getContextId());
                    }
                });
                holder.mCommentListView.setItemsCanFocus(true);
                // A new comment adapter is created on every bind from the post's current comment
                // list.
                holder.mCommentListView.setAdapter(new ColleagueShareCommentAdapter(mContext, commentVoList, false));
                holder.mCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping another user's comment starts a reply through CommentCallBack.
                        // Taps on the user's own comments do nothing.
                        CommentVo clickVo = commentVoList.get(position);
                        if (!clickVo.getCommentUserId().equals(ColleagueUtil.getUserId())) {
                            mCommentCallBack.onCommentCallBack(clickVo);
                        }
                    }
                });
                holder.mCommentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        final CommentVo longClickVo = commentVoList.get(position);
                        // A long press on another user's comment offers copying its content. A
                        // long press on the user's own comment asks to confirm deletion.
                        if (!longClickVo.getCommentUserId().equals(ColleagueUtil.getUserId())) {
                            ColleagueJumpUtils.showCopyDialog(mContext, longClickVo.getCommentContent());
                        } else {
                            mDelDialog = new DelConfirmDialog(mContext,
                                    mContext.getResources().getString(R.string.colleague_document_deldialog_deltitle),
                                    mContext.getResources().getString(R.string.colleague_document_deldialog_btn),
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The ownership check is repeated when the user
                                            // confirms, so the delete callback fires only for
                                            // comments whose author id matches the current user.
                                            if (longClickVo.getCommentUserId().equals(ColleagueUtil.getUserId())) {
                                                mCommentCallBack.onDeleteCommentCallBack(longClickVo);
                                            }
                                            mDelDialog.dismiss();
                                        }
                                    }
                                    , 0);
                            mDelDialog.setCanceledOnTouchOutside(true);
                            if (!mDelDialog.isShowing()) {
                                mDelDialog.show();
                            }
                        }
                        // Returning true consumes the long press, so no item click follows it.
                        return true;
                    }
                });
                holder.mCommentListView.setVisibility(View.VISIBLE);
                holder.mCommentLayout.setVisibility(View.VISIBLE);
            }
        }
        // A forwarded block needs both a non-null forward share and a share type equal to 99.
        if (item.getForwardShare() != null && item.getShareType() == 99) {
            showForwardItem(holder, item,position);
        } else {
            holder.mLLForward.setVisibility(View.GONE);
        }
        //from
        holder.mFromText.setVisibility(isNeedShowFromText ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(item.getSpaceName())) {
            holder.mFromText.setText(Html.fromHtml(ColleagueUtil.getSpaceFromText(item.getSpaceName())));
        } else {
            holder.mFromText.setText("");
        }
    }

    /**
     * Fills the forwarded-post area from item.getForwardShare(). Text, image grid, attachment or
     * link, and vote are each shown or hidden here. Tapping the block or its text opens the
     * forwarded post's detail screen.
     */
    private void showForwardItem(KnowledgeShareHolder holder, final ShareNewVo item, int position) {
        final ShareNewVo forward = item.getForwardShare();
        holder.mLLForward.setVisibility(View.VISIBLE);
        holder.mLLForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the forwarded post's topic and context ids, combined with the adapter's
                // space id.
                ColleagueJumpUtils.goToColleagueDetail(mContext, forward.getShareTopicid(), isColleagueShare, spaceId, forward.getContextId());
            }
        });
        holder.mColleagueForwardContentView.showText(forward.getCreateUserName(), forward.getShareInfo());
        holder.mColleagueForwardContentView.setOnClickUserNameListener(new ColleagueForwardContentView.OnClickUserNameListener() {
            @Override
            public void onClick(String userName) {
                if (ColleagueUtil.newInstancesIColleagueLogic(mContext) != null) {
                    ColleagueUtil.newInstancesIColleagueLogic(mContext).gotoContactsDetail(mContext, forward.getCreateUserId());
                }
            }
        });
        holder.mColleagueForwardContentView.setOnClickContentListener(new ColleagueForwardContentView.OnClickContentListener() {
            @Override
            public void onClick() {
                ColleagueJumpUtils.goToColleagueDetail(mContext, forward.getShareTopicid(), isColleagueShare, spaceId, forward.getContextId());
            }
        });
        if (ListUtils.isNotNull(forward.getTopicBlob())) {
            // Trims the forwarded post's image list in the model itself to the first 3 entries
            // using a subList view. For example, 5 images leave 3, and later binds see only those
            // 3.
            if(item.getForwardShare().getTopicBlob().size()>3){
                item.getForwardShare().setTopicBlob(item.getForwardShare().getTopicBlob().subList(0,3));
            }
            holder.mNSGForwardImages.setAdapter(new ColleagueGridImageAdapter(mContext, forward.getTopicBlob(), false));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImageGridView.getLayoutParams();
            // Sized at big width by one column height with three columns, enough for the at most
            // three images kept above.
            lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
            lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
            holder.mNSGForwardImages.setLayoutParams(lp);
            holder.mNSGForwardImages.setNumColumns(3);
            holder.mNSGForwardImages.setVisibility(View.VISIBLE);
        } else {
            holder.mNSGForwardImages.setVisibility(View.GONE);
        }
        if (ListUtils.isNotNull(forward.getAttachs())) {
            // Only a non-null first attachment with a name is shown, and it also hides the image
            // grid. The link view is hidden whenever the attachment list is non-empty.
            if (forward.getAttachs().get(0) != null&& !TextUtils.isEmpty(forward.getAttachs().get(0).getAttachsName())){
                holder.mNSGForwardImages.setVisibility(View.GONE);
                holder.mAIForward.setVisibility(View.VISIBLE);
                holder.mAIForward.setData(ColleagueUtil.parseToCommonAttachment(forward.getAttachs().get(0)));
            }

            holder.mLLForwardLinkView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(forward.getOutShareUrl())) {
            showOutShareForwardLayout(holder, forward.getOutShareUrl(), forward.getOutShareTitle(), forward.getOutSharePicId());
            holder.mAIForward.setVisibility(View.GONE);
        } else {
            holder.mLLForwardLinkView.setVisibility(View.GONE);
            holder.mAIForward.setVisibility(View.GONE);
        }

        // Same conditions as the main vote, using the forward's context id with the holder's
        // separate forward vote views and the same adapter position.
        if (!TextUtils.isEmpty(forward.getContextId())&&forward.getShareType()==NewTopicVo.SHARE_TYPE_VOTE) {
            ShareVoteLoader.getInstance().loadVote(forward.getContextId(),holder.mForwardShareVote,position);
            holder.mForwardShareVote.mLLVote.setVisibility(View.VISIBLE);
            holder.mForwardShareVote.mLLVote.setClickable(false);
            holder.mForwardShareVote.mLLVote.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColleagueJumpUtils.openVote(mContext,forward.getContextId());
                }
            });
        } else {
            holder.mForwardShareVote.mLLVote.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // For example, a header plus 10 posts gives 11, a header with a null list gives 1, and no
        // header with a null list gives 0.
        return isNeedHeaderView ? (mDataList != null ? mDataList.size() + 1 : 1) : (mDataList != null ? mDataList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when a header was supplied.
        return (isNeedHeaderView && position == 0) ? ITEM_TYPE_HEADER : ITEM_TYPE_NORMAL;
    }

    /**
     * Replaces the list by reference without notifying, so the caller must refresh the
     * RecyclerView.
     */
    public void setDataList(List<ShareNewVo> dataList) {
        this.mDataList = dataList;
    }

    /**
     * 操作dialog
     */
    private void showColleagueShareOperateDialog(final ShareNewVo item, int x, int y) {
        // The three handlers forward the share topic id to the collection, comment and praise
        // callbacks in that order, and each one dismisses the dialog. The post's current
        // collection and praise marks are passed so the dialog can reflect them.
        mColleagueShareOperateDialog = new ColleagueShareOperateDialog(mContext, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mColleagueOpreateCallBack.collectionCallBack(item.getShareTopicid());
                mColleagueShareOperateDialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mColleagueOpreateCallBack.commentCallBack(item.getShareTopicid());
                mColleagueShareOperateDialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mColleagueOpreateCallBack.praiseCallBack(item.getShareTopicid());
                mColleagueShareOperateDialog.dismiss();
            }
        }, item.isCollectionMark(), item.isPraiseMark());
        Window win = mColleagueShareOperateDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // TOP|LEFT gravity makes params.x and params.y offsets from the window's top-left corner
        // rather than from its center.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The pixel position is converted to dip, fixed dip offsets are subtracted, and the result
        // is converted back to pixels, so the dialog is placed to the left of and above the button
        // in density-independent units.
        int dimenx = DisplayUtils.px2dip(mContext, x);
        int dimeny = DisplayUtils.px2dip(mContext, y);
        params.x = DisplayUtils.dip2px(mContext, dimenx - 246);
        params.y = DisplayUtils.dip2px(mContext, dimeny - 34);
        win.setAttributes(params);
        mColleagueShareOperateDialog.setCanceledOnTouchOutside(true);
        if (mColleagueShareOperateDialog != null && !mColleagueShareOperateDialog.isShowing()) {
            mColleagueShareOperateDialog.show();
        }
    }

    /**
     * 设置外链布局
     */
    private void showOutShareLayout(KnowledgeShareHolder holder, final String outShareUrl, String outShareTitle, String outSharePicId) {
        // Cancels any pending load for this icon view, so an image requested for a previously
        // bound post cannot arrive after the new icon is set.
        PicassoImageLoader.cancel(mContext, holder.mShareLinkIcon);
        holder.mShareLinkName.setText(outShareTitle);
        if (!TextUtils.isEmpty(outSharePicId)) {
            String path = LoadImageUtils.getImageUrl(outSharePicId, null);
            PicassoImageLoader.load(mContext, path, R.drawable.colleague_share_link_icon, R.drawable.colleague_share_link_icon, holder.mShareLinkIcon);
        } else {
            holder.mShareLinkIcon.setImageResource(R.drawable.colleague_share_link_icon);
        }
        holder.mShareLinkLayout.setVisibility(View.VISIBLE);
        if (outShareUrl.startsWith("addGroup://")) {
            holder.mShareLinkLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String groupTopicId = outShareUrl.substring("addGroup://".length());
                    ColleagueUtil.joinGroup(mContext, groupTopicId);
                }
            });
        } else {
            holder.mShareLinkLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(outShareUrl);
                }
            });
        }
    }

    private void showOutShareForwardLayout(KnowledgeShareHolder holder, final String outShareUrl, String outShareTitle, String outSharePicId) {
        PicassoImageLoader.cancel(mContext, holder.mForwardShareLinkIcon);
        holder.mForwardShareLinkName.setText(outShareTitle);
        if (!TextUtils.isEmpty(outSharePicId)) {
            String path = LoadImageUtils.getImageUrl(outSharePicId, null);
            PicassoImageLoader.load(mContext, path, R.drawable.colleague_share_link_icon, R.drawable.colleague_share_link_icon, holder.mForwardShareLinkIcon);
        } else {
            holder.mForwardShareLinkIcon.setImageResource(R.drawable.colleague_share_link_icon);
        }
        holder.mLLForwardLinkView.setVisibility(View.VISIBLE);
        holder.mLLForwardLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(outShareUrl);
            }
        });
    }

    /**
     * 设置附件布局layout
     */
    private void showAttachLayout(KnowledgeShareHolder holder, ColleagueAttachsVo attachVo) {
        // A null attachment, or one without a name, leaves the attachment view exactly as it was.
        if (attachVo == null || TextUtils.isEmpty(attachVo.getAttachsName())) {
            return;
        }
        holder.mAttachmentItemView.setVisibility(View.VISIBLE);
        // ColleagueUtil converts the colleague attachment model into the type that
        // AttachmentItemView.setData expects.
        holder.mAttachmentItemView.setData(ColleagueUtil.parseToCommonAttachment(attachVo));
    }



    /**
     * Formats emoticon markup in the share text into a Spanned, using the application context.
     */
    private Spanned setContent(String content) {
        return ExpressionFaceUtils.formatContent(content, mContext.getApplication());
    }


    /**
     * 初始化动态监听下划线
     */
    private void initContentListener(KnowledgeShareHolder holder, ShareNewVo item) {
        // Paint.setFlags replaces the whole flag set. Plain text gets anti-aliasing, kerning and,
        // from API 19, embedded-bitmap flags. Link text on API 19 or higher gets only the
        // embedded-bitmap flag, and on older versions its flags are left unchanged.
        if (!ColleagueUtil.isLinkString(item.getShareInfo())) {
            if (DeviceUtils.getAndroidSDKVersion() >= 19) {
                holder.mContentText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
            } else {
                holder.mContentText.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
            }
        } else {
            if (DeviceUtils.getAndroidSDKVersion() >= 19) {
                holder.mContentText.getPaint().setFlags(Paint.EMBEDDED_BITMAP_TEXT_FLAG);
            }
        }
        // After the paint is set up, the shared NoUnderlineSpan removes underlines from the text
        // view's links.
        noUnderlineSpan.setLinkDeleteUnderLine(holder.mContentText);
    }

    /**
     * Protected, so a subclass can override how both link layouts open a URL. By default it
     * delegates to ColleagueJumpUtils.startBrowser.
     */
    protected void openLink(String url) {
        ColleagueJumpUtils.startBrowser(mContext,url);
    }

    /**
     * Releases resources held by the ShareVoteLoader instance from getInstance, which every vote
     * bind uses.
     */
    public void recycleResource() {
       ShareVoteLoader.getInstance().recycleResources();
    }
}
