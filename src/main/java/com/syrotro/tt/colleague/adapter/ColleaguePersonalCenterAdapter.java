/*
 * Backs a list of one person's shares, where each row shows a date label, the share's text with
 * expression faces converted, its images and at most one attachment or outside link. When isMe is
 * true, row 0 is an add-share header and every data row maps to mDataList at position - 1;
 * otherwise rows map one to one. getView drives the rendering: it picks the row kind, decides
 * through isNeedShowTime whether a date label and the larger top margin appear, then hands off to
 * setImageList, showAttachLayout or showOutShareLayout. The list is shared with callers through
 * the data methods, and views are recycled through CommentHolder, so every branch must reset any
 * view state that an earlier row may have changed.
 */
package com.syrotro.tt.colleague.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.picasso.PicassoImageLoader;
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

public class ColleaguePersonalCenterAdapter extends BaseAdapter {
    
    /**
     * Used for inflation, resources, image loading and navigation.
     */
    private Activity mContext;
    private List<ShareNewVo> mDataList;
    /**
     * When true, position 0 is the add-share header and the row count is the data size plus one.
     */
    private boolean isMe;
    /**
     * Only read by getCount when the list is null or empty, to keep one placeholder row on screen.
     */
    private boolean isShowFirstItem;
    /**
     * Not used for rendering; only passed to the share-creation screen opened from the header.
     */
    private boolean isColleagueShare;
    
    /**
     * Stays null unless the Fragment constructor was used; the header click handler checks it to
     * pick the navigation overload.
     */
    private Fragment fragment;
    
    /**
     * fragment.getActivity() is read here once, so the fragment must already be attached to an
     * activity when the adapter is built.
     */
    public ColleaguePersonalCenterAdapter(Fragment fragment, List<ShareNewVo> shareNewList, boolean isMe, boolean isColleagueShare, boolean isShowFirstItem) {
        this(fragment.getActivity(), shareNewList, isMe, isColleagueShare, isShowFirstItem);
        this.fragment = fragment;
    }
    
    public ColleaguePersonalCenterAdapter(Activity context, List<ShareNewVo> shareNewList, boolean isMe, boolean isColleagueShare, boolean isShowFirstItem) {
        this.mContext = context;
        this.mDataList = shareNewList;
        this.isMe = isMe;
        this.isColleagueShare = isColleagueShare;
        this.isShowFirstItem = isShowFirstItem;
    }

    /**
     * When the current list is null or empty, the incoming list becomes the backing list by
     * reference; otherwise its items are appended and a null or empty argument is ignored. It does
     * not call notifyDataSetChanged, so callers must do that to refresh the view.
     */
    public void addDataList(List<ShareNewVo> shareNewList){
        if(ListUtils.isNull(mDataList)){
            mDataList = shareNewList;
        }else if(ListUtils.isNotNull(shareNewList)){
            mDataList.addAll(shareNewList);
        }
    }
    
    /**
     * Replaces the backing reference without notifying the view; the caller's list is then mutated
     * in place by addDataList and removeShareItem.
     */
    public void setDataList(List<ShareNewVo> shareNewList){
        mDataList = shareNewList;
    }
    
    public List<ShareNewVo> getDataList(){
        return mDataList;
    }
    
    /**
     * Keeps every item whose topic id differs from shareId, so duplicates of that id are all
     * removed. The clear-and-addAll step changes the existing list object in place, so a caller
     * holding the same list sees the change, then the view is refreshed.
     */
    public void removeShareItem(String shareId){
        List<ShareNewVo> result = new ArrayList<ShareNewVo>();
        for(ShareNewVo item : mDataList){
            if(!item.getShareTopicid().equals(shareId)){
                result.add(item);
            }
        }
        mDataList.clear();
        mDataList.addAll(result);
        this.notifyDataSetChanged();
    }
    
    /**
     * Returns the create time of the last item, or null when ListUtils reports the list as null or
     * empty.
     */
    public Date getLastDate(){
        return ListUtils.isNull(mDataList) ? null : mDataList.get(mDataList.size()-1).getCreateTime();
    }
    
    /**
     * Used for the non-isMe layout, where position equals the data index. A row shows a date label
     * only if it is the first row or its day differs from the previous item's day; for example,
     * two items created on the same calendar day at positions 3 and 4 give a label only at 3. The
     * position 1 with isMe branch cannot be reached from getView's non-isMe path.
     */
    private boolean isNeedShowTime(int position, Date oldDate) {
        boolean isNeed = true;
        if(position == 0){//第一个肯定是要需要显示的
           
        }else if(position == 1 && isMe){
            isNeed = !TimeUtils.isToday(oldDate.getTime());
        }else{
            Date newDate = mDataList.get(position - 1).getCreateTime();
            
            if(TimeUtils.isSameDayForCalender(oldDate, newDate)){
                isNeed = false;
            }
        }
        return isNeed;
    }
    
    /**
     * Variant for rows that may sit under the header. With isMe, position 1 is the first data row,
     * and it gets a label unless the item is from today, since the header already shows the today
     * label. Later rows compare with the item at position - 2, the previous data item after
     * removing the header offset. Without isMe, it behaves like the two-argument version.
     */
    private boolean isNeedShowTime(int position, Date oldDate, boolean isMe) {
        boolean isNeed = true;
        if(position == 0){//第一个肯定是要需要显示的
           
        }else if(position == 1 && isMe){
            isNeed = !TimeUtils.isToday(oldDate.getTime());
        }else{
            Date newDate;
            if(isMe){
                newDate = mDataList.get(position - 2).getCreateTime();
            }else{
                newDate = mDataList.get(position - 1).getCreateTime();
            }
            
            if(TimeUtils.isSameDayForCalender(oldDate, newDate)){
                isNeed = false;
            }
        }
        return isNeed;
    }
    
    /**
     * Examples: isMe with 3 items gives 4 rows; a null or empty list gives 1 row if
     * isShowFirstItem, else 0.
     */
    @Override
    public int getCount() {
        return ListUtils.isNull(mDataList) ? (isShowFirstItem?1:0) : (isMe?mDataList.size()+1:mDataList.size());
    }

    @Override
    public Object getItem(int position) {
        // Indexes mDataList directly with the row position, with no header offset applied.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            // Row views are inflated once and then reused; the holder is stored as the view's tag
            // so later calls skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.colleague_layout_personal_center_list_item, null);
            holder = new CommentHolder();
            holder.mGlobalLayout = (LinearLayout)convertView.findViewById(R.id.colleague_personal_center_global_layout);
            // Records the margin from the XML layout, so rows that need no date label can restore
            // it after a recycled view was given the larger date margin.
            holder.mDefaultTopMargin = ((LinearLayout.LayoutParams)holder.mGlobalLayout.getLayoutParams()).topMargin;
            holder.mAddShareLayout = (LinearLayout)convertView.findViewById(R.id.colleague_personal_center_add_share_layout);
            holder.mMonthTime = (TextView) convertView.findViewById(R.id.colleague_personal_center_item_time_month);
            holder.mDayTime = (TextView) convertView.findViewById(R.id.colleague_personal_center_item_time_day);
            holder.mContentText = (TextView) convertView.findViewById(R.id.colleague_personal_center_item_content_text);
            holder.mSingleImage = (ImageView) convertView.findViewById(R.id.colleague_personal_center_item_single_imageview);
            holder.mImageGridView = (NoScrollGridView) convertView.findViewById(R.id.colleague_personal_center_item_gridview);
            holder.mImageCountText = (TextView) convertView.findViewById(R.id.colleague_personal_center_item_imagecount_text);
            holder.mLineView = convertView.findViewById(R.id.colleague_personal_center_item_line);
            holder.mShareLinkLayout = (LinearLayout)convertView.findViewById(R.id.colleague_share_item_share_link_layout);
            holder.mShareLinkIcon = (ImageView)convertView.findViewById(R.id.colleague_share_item_share_link_icon);
            holder.mShareLinkName = (TextView)convertView.findViewById(R.id.colleague_share_item_share_link_name);
            holder.mAttachLayout = (LinearLayout)convertView.findViewById(R.id.colleague_personal_center_item_attachlayout);
            holder.mAttachImage = (ImageView)convertView.findViewById(R.id.colleague_personal_center_item_attachimage);
            holder.mAttachName = (TextView)convertView.findViewById(R.id.colleague_personal_center_item_attachname);
            holder.mAttachSize = (TextView)convertView.findViewById(R.id.colleague_personal_center_item_attachsize);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        
        ShareNewVo item = null;
        
        // Reset first because the header row hides the divider, and a recycled header view would
        // otherwise carry that state into a data row.
        holder.mLineView.setVisibility(View.VISIBLE);
        if(isMe){
            if(position == 0){
                // The header shows the today label in the day view and clears the month view.
                holder.mDayTime.setText(mContext.getString(R.string.colleague_share_today_text));
                holder.mMonthTime.setText("");
                
                holder.mAddShareLayout.setVisibility(View.VISIBLE);
                holder.mAddShareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through the Fragment when one was supplied, otherwise through the
                        // Activity.
                        if(fragment != null){
                            ColleagueJumpUtils.createColleagueCircleTextShare(fragment, isColleagueShare, null, null, 0);
                        }else{
                            ColleagueJumpUtils.createColleagueCircleTextShare(mContext, isColleagueShare, null, null, 0);
                        }
                    }
                });
                
                // The header has no share content, so all content views are hidden; item stays
                // null, which the attachment and link checks below rely on.
                holder.mContentText.setVisibility(View.GONE);
                holder.mSingleImage.setVisibility(View.GONE);
                holder.mImageGridView.setVisibility(View.GONE);
                holder.mImageCountText.setVisibility(View.GONE);
                
                holder.mLineView.setVisibility(View.GONE);
            }else{
                holder.mAddShareLayout.setVisibility(View.GONE);
                // Shift back by one because row 0 is the header.
                item = mDataList.get(position - 1);
                if(isNeedShowTime(position, item.getCreateTime(), isMe)){
                    // A row with a date label gets the larger top margin from resources, which
                    // separates day groups.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.mGlobalLayout.getLayoutParams();
                    lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_personalcenter_global_topmargin);
                    holder.mGlobalLayout.setLayoutParams(lp);
                    String dayText = TimeUtils.dayConverTimeForPersonalCenter(item.getCreateTime().getTime());
                    // The yesterday text is shown as a whole in the day view. Any other text is
                    // split on the day-text string: the first piece goes to the day view and the
                    // second to the month view with one leading zero removed, so a second piece of
                    // "08" shows as "8".
                    if(dayText.equals(mContext.getString(R.string.colleague_share_yesterday_text))){
                        holder.mDayTime.setText(dayText);
                        holder.mMonthTime.setText("");
                    }else{
                        String[] dayItems = dayText.split(mContext.getString(R.string.colleague_share_day_text));
                        holder.mDayTime.setText(dayItems[0]);
                        String dayStr = dayItems[1];
                        if(dayStr.startsWith("0")){
                            dayStr = dayStr.substring(1);
                        }
                        holder.mMonthTime.setText(dayStr);
                    }
                }else{
                    // Rows in the same day as the previous one get the original margin back and
                    // empty labels, clearing whatever a recycled view showed.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.mGlobalLayout.getLayoutParams();
                    lp.topMargin = holder.mDefaultTopMargin;
                    holder.mGlobalLayout.setLayoutParams(lp);
                    holder.mMonthTime.setText("");
                    holder.mDayTime.setText("");
                }
                
                if(TextUtils.isEmpty(item.getShareInfo())){
                    holder.mContentText.setVisibility(View.GONE);
                }else{
                    holder.mContentText.setVisibility(View.VISIBLE);
                    // textToFace turns expression codes in the share text into face images before
                    // display.
                    holder.mContentText.setText(ExpressionFaceUtils.textToFace(item.getShareInfo(), mContext.getApplication()));
                }
                
                setImageList(holder, item);
            }
        }else{
            holder.mAddShareLayout.setVisibility(View.GONE);
            // With no data and no header, a row can only come from isShowFirstItem, and that row
            // is returned with its content views hidden.
            if (ListUtils.isNull(mDataList)) {
                holder.mMonthTime.setText("");
                holder.mDayTime.setText("");
                holder.mContentText.setVisibility(View.GONE);
                holder.mSingleImage.setVisibility(View.GONE);
                holder.mImageGridView.setVisibility(View.GONE);
                holder.mImageCountText.setVisibility(View.GONE);
                holder.mAttachLayout.setVisibility(View.GONE);
                holder.mShareLinkLayout.setVisibility(View.GONE);
                return convertView;
            }
            // Without the header, position is the data index directly.
            item = mDataList.get(position);
            if(isNeedShowTime(position, item.getCreateTime())){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.mGlobalLayout.getLayoutParams();
                lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_personalcenter_global_topmargin);
                holder.mGlobalLayout.setLayoutParams(lp);
                String dayText = TimeUtils.dayConverTimeForPersonalCenter(item.getCreateTime().getTime());
                if(dayText.equals(mContext.getString(R.string.colleague_share_yesterday_text))){
                    holder.mDayTime.setText(dayText);
                    holder.mMonthTime.setText("");
                }else if(dayText.equals(mContext.getString(R.string.colleague_share_today_text))){
                    holder.mDayTime.setText(dayText);
                    holder.mMonthTime.setText("");
                }else{
                    String[] dayItems = dayText.split(mContext.getString(R.string.colleague_share_day_text));
                    holder.mDayTime.setText(dayItems[0]);
                    String dayStr = dayItems[1];
                    if(dayStr.startsWith("0")){
                        dayStr = dayStr.substring(1);
                    }
                    holder.mMonthTime.setText(dayStr);
                }
            }else{
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.mGlobalLayout.getLayoutParams();
                lp.topMargin = holder.mDefaultTopMargin;
                holder.mGlobalLayout.setLayoutParams(lp);
                holder.mMonthTime.setText("");
                holder.mDayTime.setText("");
            }
            
            if(TextUtils.isEmpty(item.getShareInfo())){
                holder.mContentText.setVisibility(View.GONE);
            }else{
                holder.mContentText.setVisibility(View.VISIBLE);
                holder.mContentText.setText(ExpressionFaceUtils.textToFace(item.getShareInfo(), mContext.getApplication()));
            }
            
            setImageList(holder, item);
        }
        
        // Copied into a final local so the anonymous listener can capture it; a click on any grid
        // image opens the detail screen for the whole share, not the single image.
        final ShareNewVo finalItem = item;
        holder.mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ColleagueJumpUtils.goToColleagueDetail(mContext, finalItem.getShareTopicid(), true, "", finalItem.getContextId());
            }
        });

        // Both sections are hidden first so a recycled row never keeps a previous item's
        // attachment or link. An attachment takes precedence, only the first one is shown, and the
        // outside link is used only when there are no attachments.
        holder.mAttachLayout.setVisibility(View.GONE);
        holder.mShareLinkLayout.setVisibility(View.GONE);
        if(item != null && ListUtils.isNotNull(item.getAttachs())){
        	showAttachLayout(holder, item.getAttachs().get(0));
        }else if(item != null && item.getOutShareUrl() != null){
        	showOutShareLayout(holder, item.getOutShareUrl(), item.getOutShareTitle(), item.getOutSharePicId());
        }
        
        return convertView;
    }
    
    /**
     * Cancels any pending Picasso load on the reused icon view first, so an image requested for an
     * earlier row cannot arrive later and replace this row's icon.
     */
    private void showOutShareLayout(CommentHolder holder, final String outShareUrl, final String outShareTitle, final String outSharePicId) {
    	PicassoImageLoader.cancel(mContext, holder.mShareLinkIcon);
    	
    	holder.mShareLinkName.setText(outShareTitle);
    	// With a picture id, the URL is built from it and loaded with the link icon as both
    	// placeholder and error image; without one, the link icon is set directly.
    	if(!TextUtils.isEmpty(outSharePicId)){
    		String path = LoadImageUtils.getImageUrl(outSharePicId, null);
        	PicassoImageLoader.load(mContext, path,
        			Integer.valueOf(R.drawable.colleague_item_link_icon),
        			R.drawable.colleague_item_link_icon, 
        			holder.mShareLinkIcon);
    	}else{
    		holder.mShareLinkIcon.setImageResource(R.drawable.colleague_item_link_icon);
    	}
    	
    	holder.mShareLinkLayout.setVisibility(View.VISIBLE);
    }

	/**
	 * Picks the grid layout from the image count: a null or empty list hides everything, one image
	 * gets an aspect-ratio-sized single column, two images get a small-width two-column grid, and
	 * three or more get a big-width three-column grid. mSingleImage is hidden in every case, so
	 * all images go through the grid adapter.
	 */
	private void setImageList(CommentHolder holder, ShareNewVo item) {
        if(item.getTopicBlob() != null){
            if(item.getTopicBlob().size() == 0){
                holder.mImageGridView.setVisibility(View.GONE);
                holder.mSingleImage.setVisibility(View.GONE);
                holder.mImageCountText.setVisibility(View.GONE);
            }else if(item.getTopicBlob().size() == 1){
                ColleagueAttachsVo singleAttachVo = item.getTopicBlob().get(0);
                holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(),true));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.mImageGridView.getLayoutParams();
                // The longer side is pinned to the column-width dimension and the other side is
                // scaled by the ratio. For a 400×200 picture and a 100 px column width, the height
                // is 100 and the width is 100 × 2 = 200; for 200×400, the width is 100 and the
                // height is 200.
                if(singleAttachVo.getPicWidth() > singleAttachVo.getPicLong()){
                    lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
                    lp.width = (int)(lp.height*((float)singleAttachVo.getPicWidth()/singleAttachVo.getPicLong()));
                }else{
                    lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
                    lp.height = (int)(lp.width*((float)singleAttachVo.getPicLong()/singleAttachVo.getPicWidth()));
                }
                holder.mImageGridView.setLayoutParams(lp);
                holder.mImageGridView.setNumColumns(1);
                holder.mImageGridView.setVisibility(View.VISIBLE);
                holder.mSingleImage.setVisibility(View.GONE);
                holder.mImageCountText.setVisibility(View.GONE);
            }else if(item.getTopicBlob().size() == 2){
                holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(),true));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.mImageGridView.getLayoutParams();
                lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
                lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
                holder.mImageGridView.setLayoutParams(lp);
                holder.mImageGridView.setNumColumns(2);
                holder.mImageGridView.setVisibility(View.VISIBLE);
                holder.mSingleImage.setVisibility(View.GONE);
                holder.mImageCountText.setVisibility(View.GONE);
            }else{
                holder.mImageGridView.setAdapter(new ColleagueGridImageAdapter(mContext, item.getTopicBlob(), true));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.mImageGridView.getLayoutParams();
                lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
                lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
                holder.mImageGridView.setLayoutParams(lp);
                holder.mImageGridView.setNumColumns(3);
                holder.mImageGridView.setVisibility(View.VISIBLE);
                holder.mSingleImage.setVisibility(View.GONE);
                // The grid has three columns, so with more than three images the count text shows
                // the total; for example, 5 images pass "5" into the format string.
                if(item.getTopicBlob().size()>3){
                    holder.mImageCountText.setVisibility(View.VISIBLE);
                    holder.mImageCountText.setText(mContext.getResources().getString(R.string.colleague_personal_center_imagelist_count, "" + item.getTopicBlob().size()));
                }else{
                    holder.mImageCountText.setVisibility(View.GONE);
                }
            }
        }else{
            holder.mImageGridView.setVisibility(View.GONE);
            holder.mSingleImage.setVisibility(View.GONE);
            holder.mImageCountText.setVisibility(View.GONE);
        }
    }
    
    /**
     * The extension is the text after the last dot, so "report.v2.pdf" gives "pdf" and a name with
     * no dot uses the whole name; it selects the icon background. With an empty name nothing is
     * set and the layout stays hidden, as getView left it.
     */
    private void showAttachLayout(CommentHolder holder, ColleagueAttachsVo attachVo) {
    	if(!TextUtils.isEmpty(attachVo.getAttachsName())){
			holder.mAttachName.setText(attachVo.getAttachsName());
			String[] str = attachVo.getAttachsName().split("\\.");
			String fileType = str[str.length - 1];
			holder.mAttachImage.setBackgroundResource(ColleagueUtil.getAttachmentImageRes(fileType));
			// If size formatting throws, the error is printed and the size view keeps whatever
			// text it held before, possibly from a recycled row.
			try {
				holder.mAttachSize.setText(ColleagueUtil.formatFileSize(attachVo.getAttachsLength()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.mAttachLayout.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * View holder cached in each row's tag. mDefaultTopMargin is read once at inflation and serves
     * as the baseline margin for rows without a date label.
     */
    class CommentHolder {
        LinearLayout mGlobalLayout;
        int mDefaultTopMargin;
        LinearLayout mAddShareLayout;
        TextView mMonthTime;
        TextView mDayTime;
        TextView mContentText;
        ImageView mSingleImage;
        NoScrollGridView mImageGridView;
        TextView mImageCountText;
        View mLineView;
        
        LinearLayout mShareLinkLayout;
        ImageView mShareLinkIcon;
        TextView mShareLinkName;
        
        LinearLayout mAttachLayout;
        ImageView mAttachImage;
        TextView mAttachName;
        TextView mAttachSize;
    }
}
