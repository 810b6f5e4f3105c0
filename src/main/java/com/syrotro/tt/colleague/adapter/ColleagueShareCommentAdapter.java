/*
 * Builds one list row per comment, putting the whole row into a single TextView. The row holds a
 * tappable blue sender name, an optional reply prefix with a tappable reply-target name, and a
 * full-width colon. It ends with the comment body, whose @-mentions are wrapped in font tags
 * before ExpressionFaceUtils.textToFace converts it. getView reads the backing list directly, and
 * setDataList only swaps the reference without notifying, so the caller must refresh the list view
 * itself. When the parent is an AdapterView, the body carries a span that forwards taps to the
 * ListView's item click listener for that row.
 */
package com.syrotro.tt.colleague.adapter;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColleagueShareCommentAdapter extends BaseAdapter {

	
	private Context mContext;
	private List<CommentVo> mCommentVoList;
	private boolean isColleagueDetail=false;//判断是否从同事圈主页跳转
	public ColleagueShareCommentAdapter(Context context, List<CommentVo> dataList,boolean isColleagueDetail) {
		this.mContext = context;
		mCommentVoList=dataList;
		this.isColleagueDetail=isColleagueDetail;
	}

	public void setDataList(List<CommentVo> dataList){
		this.mCommentVoList = dataList;
	}

	@Override
	public int getCount() {
		// In detail mode every comment becomes a row; otherwise the count is min(size, 6), e.g. 10
		// comments give 6 rows and 4 give 4. The initial 6 is always overwritten, and the list
		// must be non-null.
		int count=6;
		if(isColleagueDetail){
			count=mCommentVoList.size();
		}else{
			count=mCommentVoList.size()>6?6:mCommentVoList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mCommentVoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the row click forwarded from the body also passes 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		// The looked-up views are cached in a CommentHolder tag so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.colleague_layout_share_comment_list_item, null);
			holder = new CommentHolder();
			holder.mSenderName = (TextView) convertView.findViewById(R.id.colleague_comment_list_item_sender);
			holder.mReplyLayout = (LinearLayout) convertView.findViewById(R.id.colleague_comment_list_reply_layout);
			holder.mReplyName = (TextView) convertView.findViewById(R.id.colleague_comment_list_reply_user);
			holder.mReplyContent = (TextView) convertView.findViewById(R.id.colleague_comment_list_send_content);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		final CommentVo item = mCommentVoList.get(position);
	
		/**
		 * 用户名称以及@到的用户，显示蓝色
		 * 点击用户名称进入联系人详情
		 */
		String name = item.getCommentUserName();
		// Without a LinkMovementMethod the ClickableSpans appended to this TextView would not
		// receive taps.
		holder.mSenderName.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder senderNameSSB = new SpannableStringBuilder(name);
		// The span covers the whole name, and taps on anonymous comments do nothing. The highlight
		// colour is set before navigating and reset to transparent afterwards, so the pressed
		// highlight does not linger.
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
		// setText restarts the row and every later part is appended, so a recycled row never keeps
		// the previous comment's text.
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
				replyNameSSB.setSpan(new ClickableSpan() {

		            @Override  
		            public void onClick(View widget) {
		            	((TextView)widget).setHighlightColor(mContext.getResources().getColor(R.color.colleague_comment_pl_content_color));
		            	// Unlike the sender name, the reply name opens the colleague person centre
		            	// and stays tappable on anonymous comments.
		            	ColleagueJumpUtils.goToColleaguePersonCenter((Activity)mContext, item.getReplyUserId(), true);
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
		// Splits the comma-separated mention string once and stores the list on the item, so later
		// binds reuse it; e.g. "Li,Wang" becomes ["Li", "Wang"].
		if(ListUtils.isNull(item.getAtUserList())&&!TextUtils.isEmpty(item.getAtUserListStr())){
			String[] strs = item.getAtUserListStr().split(",");
			List<String> list = new ArrayList<String>();
			Collections.addAll(list, strs);
			item.setAtUserList(list);
		}
		//评论表情和@人
		String content=showAtUserNameContent(item.getCommentContent(), item.getAtUserList());

		Spanned spanned  = ExpressionFaceUtils.textToFace(content, 52, 52, mContext);
		if(parent instanceof AdapterView){
			//设置富文本点击
			Spannable word = new SpannableStringBuilder(spanned);
			// The span covers the whole body, so tapping anywhere in it acts like tapping the row
			// at this position.
			OnTextClickListener atUserClickableSpan = new OnTextClickListener();
			word.setSpan(atUserClickableSpan, 0, spanned.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			atUserClickableSpan.setView((AdapterView)parent, convertView, position);
			holder.mSenderName.append(word);
		}else{
			holder.mSenderName.append(spanned);
		}
		
		
		return convertView;
	}

	
	class CommentHolder {
		TextView mSenderName;
		LinearLayout mReplyLayout;
		TextView mReplyName;
		TextView mReplyContent;
	}
	
	/**
	 * Redirects a tap to the ListView's OnItemClickListener with the view and position captured by
	 * setView, and does nothing for other AdapterView types or when no listener is set.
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
		String colorPreffix="</font><font color=#5480AE>";
        String colorSuffix="</font><font color=#000000>";
        String s=null;
		if (atUserNameList == null) {  
	            s=content; 
	        } else { 
	        	for(int i=0;i<atUserNameList.size();i++){
	        		String name="@"+atUserNameList.get(i);
	        		if(content.contains(name)){
	        			content=content.replace(name, colorPreffix+name+colorSuffix);
	        		}
	        	}
	        	sb.append(content);
	        	s=sb.toString(); 
    	   }
		return s;
	}

}
