/*
 * Binds each comment on a share's detail page to a row with an avatar, a sender line, a time stamp
 * and a content view. getView chooses the avatar and its tap behaviour from the anonymity check,
 * then setCommentContent builds the sender line. That line holds a tappable sender name, an
 * optional reply prefix and name, a colon and the tagged, face-converted body, all appended into
 * the name TextView. initContentListener then sets the content view's paint flags and click
 * handling according to whether the comment text is a link. addDataList and getLastDate let
 * callers grow the list and read the time of its last comment.
 */
package com.syrotro.tt.colleague.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DeviceUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.ChatWinTextView;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ColleagueShareDetailCommentAdapter extends BaseAdapter {

	
	
	private Context mContext;
	private List<CommentVo> mCommentVoList;
	private boolean isColleagueDetail=false;//判断是否从同事圈主页跳转
	private static final String TAG = ColleagueShareDetailCommentAdapter.class.getSimpleName();
	public ColleagueShareDetailCommentAdapter(Context context, List<CommentVo> dataList,boolean isColleagueDetail) {
		this.mContext = context;
		mCommentVoList=dataList;
		this.isColleagueDetail=isColleagueDetail;
	}

	public void setDataList(List<CommentVo> dataList){
		this.mCommentVoList = dataList;
	}

	public List<CommentVo> getDataList(){
		return mCommentVoList;
	}

	/**
	 * If ListUtils.isNull reports the current list, the given list itself becomes the backing
	 * list, so later appends write into the caller's list; otherwise it is appended in place.
	 * Neither path refreshes the view.
	 */
	public void addDataList(List<CommentVo> list){
		if(ListUtils.isNull(mCommentVoList)){
			mCommentVoList = list;
		}else if(ListUtils.isNotNull(mCommentVoList)){
			mCommentVoList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		// In detail mode all comments are rows; otherwise min(size, 6), e.g. 9 comments give 6
		// rows. getLastDate still reads the last element of the full list, not the last shown row.
		int count=6;
		if(isColleagueDetail){
			count=mCommentVoList.size();
		}else{
			count=mCommentVoList.size()>6?6:mCommentVoList.size();
		}
		return count;
	}

	public Date getLastDate(){
		// Returns null when ListUtils.isNull reports the list; otherwise the comment time of the
		// final element in list order.
		return ListUtils.isNull(mCommentVoList)?null:mCommentVoList.get(mCommentVoList.size()-1).getCommentTime();
	}

	@Override
	public Object getItem(int position) {
		return mCommentVoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.colleague_layout_share_detail_comment_list_item, null);
			holder = new CommentHolder();
			holder.mHeadImage = (ImageView) convertView.findViewById(R.id.colleague_share_detail_comment_headimage);
			holder.mSenderName = (TextView) convertView.findViewById(R.id.colleague_share_detail_comment_sender);
			holder.mReplyLayout = (LinearLayout) convertView.findViewById(R.id.colleague_share_detail_comment_replylayout);
			holder.mReplyName = (TextView) convertView.findViewById(R.id.colleague_share_detail_comment_replyuser);
			holder.mReplyContent = (ChatWinTextView) convertView.findViewById(R.id.colleague_share_detail_comment_content);
			holder.mTimeText = (TextView) convertView.findViewById(R.id.colleague_share_detail_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		final CommentVo item = mCommentVoList.get(position);
		
		// A row is treated as anonymous only when the comment is flagged anonymous and its author
		// is not the current user, so users still see their own avatar. getCommentUserId must be
		// non-null for anonymous comments. Such rows show the anonymous icon and a hint toast
		// instead of opening a profile.
		if(item.isAnonymous()&&!item.getCommentUserId().equals(ColleagueUtil.getUserId())){//发表匿名评论
			holder.mHeadImage.setImageResource(R.drawable.colleague_anonymous_user_head_icon);
			holder.mHeadImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtils.showToast(mContext, R.string.colleague_str_use_anonymous_hint);
				}
			});
 
			// The name's click listener is never cleared for non-anonymous rows.
			holder.mSenderName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtils.showToast(mContext, R.string.colleague_str_use_anonymous_hint); 
				}
			});
		}else{
			// Pixel size for the fallback head drawable: twice the dimension plus one, e.g. 20px
			// gives 41px.
			int iconWHInDp = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_parise_head_icon)*2+1;
			Drawable defaultDrawbale = HeadPicUtils.getDefaultHeadPicDrawable(mContext, item.getCommentUserName(), "", false, iconWHInDp, iconWHInDp, TAG);
			// With a picture id, Picasso loads the head URL and shows the default drawable while
			// loading and on failure; without one, the default is shown directly.
			if(!TextUtils.isEmpty(item.getCommentUserPicId())){
				String path = LoadImageUtils.getUserHeadPicUrl(item.getCommentUserPicId(), null);
				PicassoImageLoader.load(mContext, path, defaultDrawbale, defaultDrawbale, holder.mHeadImage);
			}else{
				holder.mHeadImage.setImageDrawable(defaultDrawbale);
			}
			// The Activity cast requires the adapter's context to be an Activity.
			holder.mHeadImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ColleagueUtil.newInstancesIColleagueLogic(mContext) != null){
						ColleagueUtil.newInstancesIColleagueLogic(mContext).gotoContactsDetail((Activity)mContext, item.getCommentUserId());
					}
				}
			});
		}
		

		
		//名字
		holder.mSenderName.setText(item.getCommentUserName());

		//设置评论内容样式
		setCommentContent(holder, position, convertView, parent);
		//时间
		holder.mTimeText.setText(TimeUtils.dayConverTimeForShareDetail(item.getCommentTime().getTime()));
		// Must run after the content is set; on non-link rows it changes paint flags and clears
		// the click listener from a recycled link row.
		initContentListener(holder, item);
		return convertView;
	}

	
	/**
	 * The comment body is appended to mSenderName; mReplyContent only receives the paint and click
	 * setup from initContentListener.
	 */
	class CommentHolder {
		 ImageView mHeadImage;
		 TextView mSenderName;
		 LinearLayout mReplyLayout;
		 TextView mReplyName;
		 ChatWinTextView mReplyContent;
		 TextView mTimeText;
	}
	
	/**
	 * Forwards a tap to the ListView's OnItemClickListener with the captured row view and
	 * position, passing id 0; other AdapterView types and a missing listener are ignored.
	 */
	class OnTextClickListener extends ClickableSpan {
		private AdapterView adapterView;
		private View view;
		private int position;
		
		void setView(AdapterView parent, View convertView, int posistion){
			this.adapterView = parent;
			this.view = convertView;
			this.position = posistion;
		}
		   @Override  
		    public void onClick(View v) { 
			   if(adapterView instanceof ListView){
					ListView listView = (ListView)adapterView;
					AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
					if(listener != null ){
						listener.onItemClick(adapterView, view, position, 0);
					}
				}
		    }  
		   
		   @Override 
		   public void updateDrawState(TextPaint ds) {
		    	super.updateDrawState(ds);
		    	ds.setColor(mContext.getResources().getColor(R.color.colleague_comment_pl_content_color));
		    	ds.setUnderlineText(false);
		 }
		 }
	
	private String showAtUserNameContent(String content, List<String> atUserNameList) {
		StringBuffer sb=new StringBuffer();
		String colorPreffix="<font color=#5480AE>";
        String colorSuffix="</font>";
        String s=null;
		if (atUserNameList == null) {  
	            s=content; 
	        } else { 
	        	for(int i=0;i<atUserNameList.size();i++){
	        		String name=atUserNameList.get(i);
	        		if(content.contains(atUserNameList.get(i))){
	        			content=content.replace("@"+name, colorPreffix+"@"+name+colorSuffix);
	        			content=content.replace("@"+name, colorPreffix+"@"+name+colorSuffix);
	        		}
	        	}
	        	sb.append(content);
	        	s=sb.toString(); 
    	   }
		return s;
	}
	    /**
	     * Only link text gets the underline flag, so underlining shows only for links.
	     */
	    private void initContentListener(CommentHolder holder,final CommentVo item){
	        // For non-links, the listener is removed and clicking is turned off, undoing a
	        // recycled link row. setFlags replaces the whole flag set, so each branch lists every
	        // flag it keeps, and the API 19 check decides whether EMBEDDED_BITMAP_TEXT_FLAG is
	        // included.
	        if(!ColleagueUtil.isLinkString(item.getCommentContent())){
	            holder.mReplyContent.setOnClickListener(null);
	            holder.mReplyContent.setClickable(false);
	            if(DeviceUtils.getAndroidSDKVersion()>=19) {
	                holder.mReplyContent.getPaint().setFlags(Paint.EMBEDDED_BITMAP_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	            }else {
	                holder.mReplyContent.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
	            }
	        }else{
	            //设置下划线
	            if(DeviceUtils.getAndroidSDKVersion()>=19) {
	                holder.mReplyContent.getPaint().setFlags(Paint.EMBEDDED_BITMAP_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG);
	            }else {
	                holder.mReplyContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);///下划线
	            }
	            // A tap treats the whole comment text as the URL.
	            holder.mReplyContent.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    String url = item.getCommentContent();
	                    //没有协议头时补上http://
	                    if(!url.startsWith("http://")&&!url.startsWith("https://")){
	                        url = "http://"+url;
	                    }
	                    openLink(url);
	                }
	            });
	            // ChatWinTextView's own browser callback goes to ColleagueJumpUtils.startBrowser,
	            // whereas taps handled by the listener above go through openLink to
	            // startOutBrowserUrl.
	            holder.mReplyContent.setOnClickStartBrowser(new ChatWinTextView.OnClickStartBrowser() {
	                @Override
	                public void startBrowser(Context context, String url) {
	                    ColleagueJumpUtils.startBrowser(context,url);
	                }
	            });
	        }
	    }

	    /**
	     * A subclass can override this to change where content link taps go; by default the URL
	     * opens through startOutBrowserUrl with the adapter's context.
	     */
	    protected void openLink(String url){
            ColleagueJumpUtils.startOutBrowserUrl(mContext,url);
	    }
	
    private void setCommentContent(CommentHolder holder,int position,View convertView, ViewGroup parent){
    	// Re-reads the item by position. setText resets mSenderName with the clickable name, and
    	// every later part is appended, so the order of the appends is the order on screen.
    	final CommentVo item = mCommentVoList.get(position);
    	/**
		 * 用户名称以及@到的用户，显示蓝色
		 * 点击用户名称进入联系人详情
		 */
		String name = item.getCommentUserName();
		holder.mSenderName.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder senderNameSSB = new SpannableStringBuilder(name);
		senderNameSSB.setSpan(new ClickableSpan() {

            @Override  
            public void onClick(View widget) {
            	if(!item.isAnonymous()){
            		((TextView)widget).setHighlightColor(mContext.getResources().getColor(R.color.colleague_comment_pl_content_color));
             		if(ColleagueUtil.newInstancesIColleagueLogic(mContext) != null){
            			ColleagueUtil.newInstancesIColleagueLogic(mContext).gotoContactsDetail((Activity)mContext, item.getCommentUserId());
            		}
            		((TextView)widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            	}
            }  
            
            @Override
            public void updateDrawState(TextPaint ds) {
            	super.updateDrawState(ds);
            	ds.setColor(mContext.getResources().getColor(R.color.colleague_normal_blue_color));
            	ds.setUnderlineText(false);
		    }
        }, 0, name.length(), 0); 
		holder.mSenderName.setText(senderNameSSB);
		
		//名字
		if(!StringUtils.isEmptyWithTrim(item.getReplyUserId())){
			SpannableString spanString = new SpannableString(mContext.getString(R.string.colleague_share_comment_reply_text));
			ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colleague_comment_pl_content_color));
			// Only the first two characters of the reply text resource are coloured; that string
			// must be at least two characters long or setSpan throws.
			spanString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.mSenderName.append(spanString);
			if(!TextUtils.isEmpty(item.getReplyUserName())){
				SpannableStringBuilder replyNameSSB = new SpannableStringBuilder(item.getReplyUserName());
				// Here the reply name opens contact details for the reply user id, guarded by the
				// same null check as the sender name.
				replyNameSSB.setSpan(new ClickableSpan() {

		            @Override  
		            public void onClick(View widget) {
		            	((TextView)widget).setHighlightColor(mContext.getResources().getColor(R.color.colleague_comment_pl_content_color));
	            		if(ColleagueUtil.newInstancesIColleagueLogic(mContext) != null){
			            	ColleagueUtil.newInstancesIColleagueLogic(mContext).gotoContactsDetail((Activity)mContext, item.getReplyUserId());
	            		}
		            	((TextView)widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
		            }  
		            
		            @Override
		            public void updateDrawState(TextPaint ds) {
		            	super.updateDrawState(ds);
		            	ds.setColor(mContext.getResources().getColor(R.color.colleague_normal_blue_color));
		            	ds.setUnderlineText(false);
				    }
		        }, 0, item.getReplyUserName().length(), 0); 
				holder.mSenderName.append(replyNameSSB);
			}
		}
		holder.mSenderName.append("：");
		// Splits the comma-separated mention string once and caches the list on the item, e.g.
		// "Li,Wang" becomes ["Li", "Wang"], so later binds skip the split.
		if(ListUtils.isNull(item.getAtUserList())&&!TextUtils.isEmpty(item.getAtUserListStr())){
			String[] strs = item.getAtUserListStr().split(",");
			List<String> list = new ArrayList<String>();
			Collections.addAll(list, strs);
			item.setAtUserList(list);
		}
		//评论表情和@人
		String content=showAtUserNameContent(item.getCommentContent(), item.getAtUserList());


		Spanned spanned = ExpressionFaceUtils.textToFace(content, 52, 52, mContext);
		// Only inside an AdapterView does the body get the forwarding span. It is bound to this
		// row's convertView and position, so a tap anywhere in the body reaches the list's item
		// listener as a row tap.
		if(parent instanceof AdapterView){
			//设置富文本点击
			Spannable word = new SpannableStringBuilder(spanned);
			OnTextClickListener atUserClickableSpan = new OnTextClickListener();
			word.setSpan(atUserClickableSpan, 0, spanned.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			atUserClickableSpan.setView((AdapterView)parent, convertView, position);
			holder.mSenderName.append(word);
		}else{
			holder.mSenderName.append(spanned);
		}
		
    }
}
