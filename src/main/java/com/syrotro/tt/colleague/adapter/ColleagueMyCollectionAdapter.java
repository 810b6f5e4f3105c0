/*
 * Feeds a list of shared posts. Each row shows the creator's head picture, name, operation date,
 * text, up to three image thumbnails and the first file attachment. The list grows through
 * addDataList and shrinks through deleteCollectionItem, which drops rows whose topic id matches
 * the id stored earlier with setDelShareId, so that setter has to run first. Image rows are laid
 * out by attachment count: rows with several images delegate to ColleagueGridImageAdapter capped
 * at three pictures, and a tap on any grid cell passes the post's ids to
 * ColleagueJumpUtils.goToColleagueDetail.
 */
package com.syrotro.tt.colleague.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.model.ColleagueAttachsVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;
import com.syrotro.tt.colleague.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ColleagueMyCollectionAdapter extends BaseAdapter{
	/**
	 * Tag handed to HeadPicUtils when the default head drawable is built.
	 */
	private static final String TAG = ColleagueMyCollectionAdapter.class.getSimpleName();
	private Context mContext;
	private List<ShareNewVo> mDataList;
	private String mDelShareId;
	
	public ColleagueMyCollectionAdapter(Context context, List<ShareNewVo> shareNewList){
		mContext = context;
		mDataList = shareNewList;
	}
	
	public void addDataList(List<ShareNewVo> shareNewList){
		// When the current list is null or empty, the incoming list replaces it, so later appends
		// go into the caller's list; otherwise a non-empty incoming list is appended.
		if(ListUtils.isNull(mDataList)){
			mDataList = shareNewList;
		}else if(ListUtils.isNotNull(shareNewList)){
			mDataList.addAll(shareNewList);
		}
	}
	
	/** 删除收藏的item*/
	public void deleteCollectionItem(){
		List<ShareNewVo> result = new ArrayList<ShareNewVo>();
		// Each row's topic id must be non-null, since equals is called on it; a null stored delete
		// id keeps every row.
		for (ShareNewVo item : mDataList) {
			if (!item.getShareTopicid().equals(getDelShareId())) {
				result.add(item);
			}
		}
		// The kept rows are copied back into the same list object instead of replacing it, so any
		// other holder of that list sees the removal as well.
		mDataList.clear();
		mDataList.addAll(result);
		notifyDataSetChanged();
	}
	
	public void setDataList(List<ShareNewVo> shareNewList){
		mDataList = shareNewList;
	}
	
	public List<ShareNewVo> getDataList(){
		return mDataList;
	}
	
	public Date getLastDate(){
		// Returns the last row's operation date, or null when ListUtils.isNull reports the list
		// absent.
		return ListUtils.isNull(mDataList) ? null : mDataList.get(mDataList.size() - 1).getOperationDate();
	}
	
	@Override
	public int getCount() {
		return ListUtils.isNull(mDataList) ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public String getDelShareId() {
		return mDelShareId;
	}

	public void setDelShareId(String mDelShareId) {
		this.mDelShareId = mDelShareId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.colleague_layout_collection_list_item, null);
			holder = new CommentHolder();
			holder.mHeadImage = (ImageView) convertView.findViewById(R.id.colleague_my_collection_item_headimage);
			holder.mUserName = (TextView) convertView.findViewById(R.id.colleague_my_collection_item_username);
			holder.mTimeText = (TextView) convertView.findViewById(R.id.colleague_my_collection_item_time);
			holder.mContentText = (TextView) convertView.findViewById(R.id.colleague_my_collection_item_content);
			holder.mSingleImage = (ImageView) convertView.findViewById(R.id.colleague_my_collection_item_single_imageview);
			holder.mImageGridView = (NoScrollGridView) convertView.findViewById(R.id.colleague_my_collection_item_gridview);
			holder.mImageCountText = (TextView) convertView.findViewById(R.id.colleague_my_collection_item_imagecount_text);
			holder.mAttachLayout = (RelativeLayout) convertView.findViewById(R.id.colleague_my_collection_item_attachlayout);
			holder.mAttachImage = (ImageView) convertView.findViewById(R.id.colleague_my_collection_item_attachimage);
			holder.mAttachName = (TextView) convertView.findViewById(R.id.colleague_my_collection_item_attachname);
			holder.mAttachSize = (TextView) convertView.findViewById(R.id.colleague_my_collection_item_attachsize);
			convertView.setTag(holder);
		}else{
			holder = (CommentHolder) convertView.getTag();
		}
		ShareNewVo item = mDataList.get(position);
		// Final copy that the anonymous click listener below captures.
		final ShareNewVo finalItem = item;
		// The drawable built from the creator's name is the placeholder and error image when a
		// head picture id exists, and is set directly when none does.
		Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, item.getCreateUserName(), "", TAG);
		if(!TextUtils.isEmpty(item.getCreateUserPicId())){
			String path = LoadImageUtils.getUserHeadPicUrl(item.getCreateUserPicId(), null); 
			PicassoImageLoader.load(mContext,path ,defaultDrawable, defaultDrawable, holder.mHeadImage);
		}else{
			holder.mHeadImage.setImageDrawable(defaultDrawable);
		}
		holder.mUserName.setText(item.getCreateUserName());
		if(item.getOperationDate() != null){
			holder.mTimeText.setText(TimeUtils.dayConverTimeForMyDocument(item.getOperationDate().getTime()));
		}
		// A show status of 1 replaces the post text with a fixed string resource.
		if (item.getShowStatus() == 1) {//说说删除
			holder.mContentText.setText(mContext.getResources().getString(R.string.colleague_personal_center_deleteshare_content));			
		} else {
			holder.mContentText.setText(item.getShareInfo());
		}
		// The count is hidden first so that a recycled row does not keep a count from an earlier
		// post; only the branch for three or more pictures shows it again.
		holder.mImageCountText.setVisibility(View.GONE);
		if(item.getTopicBlob() != null){//分享的说说图片的附件
			if(item.getTopicBlob().size() == 0){
				holder.mImageGridView.setVisibility(View.GONE);
				holder.mSingleImage.setVisibility(View.GONE);
			}else if(item.getTopicBlob().size() == 1){
				holder.mImageGridView.setVisibility(View.GONE);
				holder.mSingleImage.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mSingleImage.getLayoutParams();
				ColleagueAttachsVo singleAttachVo = item.getTopicBlob().get(0);
				// For example, a 400 by 200 picture with a 100-pixel column width gets height 100
				// and width 100*400/200 = 200, and a 200 by 400 picture gets width 100 and height
				// 200, so the shorter side matches the column width.
				if (singleAttachVo.getPicWidth() > singleAttachVo.getPicLong()) {
					lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
					lp.width = (int) (lp.height * ((float) singleAttachVo.getPicWidth() / (float) singleAttachVo.getPicLong()));
				} else {
					lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
					lp.height = (int) (lp.width * ((float) singleAttachVo.getPicLong() / (float) singleAttachVo.getPicWidth()));					
				}
				holder.mSingleImage.setLayoutParams(lp);
				PicassoImageLoader.load(mContext, ColleagueUtil.getImageUrl(mContext, item.getTopicBlob().get(0).getAttachsId(), "_small_image"), holder.mSingleImage);
			} else if (item.getTopicBlob().size() == 2){
				// Two pictures use a two-column grid of the small width, one column tall.
				holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(),true));//图片的gridview
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImageGridView.getLayoutParams();
				lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
				lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
				holder.mImageGridView.setLayoutParams(lp);
				holder.mImageGridView.setNumColumns(2);
				holder.mImageGridView.setVisibility(View.VISIBLE);
				holder.mSingleImage.setVisibility(View.GONE);
			} else {
				holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(),true));//图片的gridview
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImageGridView.getLayoutParams();
				lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
				lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
				holder.mImageGridView.setLayoutParams(lp);
				holder.mImageGridView.setNumColumns(3);
				holder.mImageGridView.setVisibility(View.VISIBLE);
				holder.mSingleImage.setVisibility(View.GONE);
				// For example, seven pictures show the first three thumbnails, since the grid
				// adapter is capped, plus a count text formatted with "7".
				if (item.getTopicBlob().size() > 3) {//大于三个图片时显示图片总数
					holder.mImageCountText.setVisibility(View.VISIBLE);
					holder.mImageCountText.setText(mContext.getResources().getString(R.string.colleague_personal_center_imagelist_count, item.getTopicBlob().size() + ""));
				} else {
					holder.mImageCountText.setVisibility(View.GONE);
				}
			}
		}else{
			holder.mImageGridView.setVisibility(View.GONE);
			holder.mSingleImage.setVisibility(View.GONE);
		}
		// The listener is set on every row, including rows whose grid is hidden; it ignores the
		// clicked position and passes the whole post's topic id and context id.
		holder.mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ColleagueJumpUtils.goToColleagueDetail(mContext, finalItem.getShareTopicid(), true, "", finalItem.getContextId());
			}});
		// Only the first attachment in the list is shown.
		if(ListUtils.isNotNull(item.getAttachs())){
			showAttachLayout(holder, item.getAttachs().get(0));
		}else{
			holder.mAttachLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/** 显示附件Layout布局*/
	private void showAttachLayout(CommentHolder holder, ColleagueAttachsVo attachVo){
		if(attachVo != null && !TextUtils.isEmpty(attachVo.getAttachsName())){
			holder.mAttachName.setText(attachVo.getAttachsName());
			// The file type is the text after the last dot, so "report.final.pdf" gives "pdf", and
			// a name without dots yields the whole name.
			String[] nameParts = attachVo.getAttachsName().split("\\.");
			String fileType = nameParts[nameParts.length - 1];
			holder.mAttachImage.setBackgroundResource(ColleagueUtil.getAttachmentImageRes(fileType));
			// If size formatting throws, the trace is printed and the size text keeps its previous
			// content, while the layout still becomes visible.
			try {
				holder.mAttachSize.setText(ColleagueUtil.formatFileSize(attachVo.getAttachsLength()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.mAttachLayout.setVisibility(View.VISIBLE);
		}
	}

	class CommentHolder {
		ImageView mHeadImage;//头像图片
		TextView mUserName;//用户名
		TextView mTimeText;//时间
		TextView mContentText;//内容
		ImageView mSingleImage;//只有一个时单独显示的图片
		GridView mImageGridView;//多个图片时
		TextView mImageCountText;//图片数量
		RelativeLayout mAttachLayout;//说说附件的布局,默认的是不显示的
		ImageView mAttachImage;//图标
		TextView mAttachName;//附件名称
		TextView mAttachSize;//附件文件大小
	}
	
}
