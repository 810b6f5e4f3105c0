/*
 * Builds and updates the horizontal scroll strips of a contact picker: a top path of organisations
 * and a bottom strip of chosen people with an "(n)" count. It also holds helpers for ListView
 * headers and avatar loading. Both strip builders clear their LinearLayout and rebuild it. Each
 * bottom add or remove keeps the caller's userId-to-view map in step with the strip, and the count
 * shown is always that map's size. Every strip change schedules scrollToEnd on one shared static
 * Handler, and avatars load through Picasso with a fallback drawable.
 */
package com.syrotro.tt.contacts.global;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactUIUtil {
	/**
	 * Created when the class loads, so it is bound to that thread's Looper; every delayed scroll
	 * is posted here.
	 */
	public static final Handler scrollHandler = new Handler();
	public static HashMap<String, ContactsDbVo> chooiceData = null;
	public static HashMap<String, View> scrollImageCache;
	private static ContactsDbVo pop_itemvalue;
	private static Context pop_context;
	private static long searchCount;
	/**
	 * Child 0 of scrollMenuContent is kept as a fixed lead item, and one item per OrgDbVo is
	 * appended in list order. With three orgs, the layout ends with four children. Each child is
	 * tagged with its OrgDbVo so the click listener knows which level was tapped.
	 */
	public static final void buildScrollMenu(Context context,HorizontalScrollView scrollView,
			List<OrgDbVo> menuList,View.OnClickListener onClickListener){
		//清空scrollView-linear,保留第一个div
		LinearLayout contentLayout = (LinearLayout)scrollView.findViewById(R.id.scrollMenuContent);
		// Guarded so a layout that holds only the lead item, or nothing, is left untouched.
		if(contentLayout.getChildCount() > 1){
			contentLayout.removeViews(1, contentLayout.getChildCount() - 1);
		}
		for(int i=0;i<menuList.size();i++){
			OrgDbVo item = menuList.get(i);
			String orgId = item.getOrgId();
			String orgName = item.getOrgName();
			View child = View.inflate(context,R.layout.contacts_selectcontacts_menu_item, null);
			TextView title = (TextView)child.findViewById(R.id.contacts_selectcontacts_menu_item_title);
			ImageView arrowhead = (ImageView)child.findViewById(R.id.contacts_selectcontacts_menu_item_arrow);
			// With a one-entry list, this item is both first and last, so both the no-arrow and
			// the colour changes apply to it.
			if(i==0){
				arrowhead.setVisibility(View.GONE);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 0, 0, 0);
				title.setLayoutParams(lp);
			}
			if(i == menuList.size()-1){//修改最后一个文本颜色
				ColorStateList colorStateList =context.getResources().getColorStateList(R.color.contact_text_level2_color);
				title.setTextColor(colorStateList);
			}
			title.setText(orgName);
			child.setTag(item);
			child.setOnClickListener(onClickListener);
			contentLayout.addView(child,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		}
		scrollToEnd(scrollView,contentLayout);
	}

	/**
	 * Items are added in the HashMap's iteration order, not in the order people were chosen. Each
	 * addButtonScrollItem call also fills scrollImageCache and refreshes the count.
	 */
	public static final void buildBottomScrollMenu(Context context,HorizontalScrollView scrollBottomView,TextView total,
			HashMap<String, ContactsDbVo> chooiceData,HashMap<String,View> scrollImageCache,
			View.OnClickListener imageListener){
		//清空
		LinearLayout scrollBottomMenuContent = (LinearLayout)scrollBottomView.findViewById(R.id.scrollBottomMenuContent);
		if(scrollBottomMenuContent.getChildCount() > 0){
			scrollBottomMenuContent.removeAllViews();
		}
		if(chooiceData != null){
			Iterator<Map.Entry<String, ContactsDbVo>> iterator = chooiceData.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, ContactsDbVo> entry = iterator.next();
				String key = entry.getKey();
				ContactsDbVo item = entry.getValue();
				addButtonScrollItem(context, scrollBottomView, total, scrollImageCache, item, imageListener);
			}
		}else{
			// No add call runs when the data is null, so the count is set here directly. With an
			// empty non-null map, the total text is not changed.
			total.setText("(0)");
		}
		scrollToEnd(scrollBottomView,scrollBottomMenuContent);
	}

	public static final void addButtonScrollItem(Context context,HorizontalScrollView scrollView,TextView total,
			HashMap<String,View> scrollImageCache,ContactsDbVo item,
			View.OnClickListener listener){
		LinearLayout scrollMenuContent = (LinearLayout)scrollView.findViewById(R.id.scrollBottomMenuContent);
		View view = createBottomScrollItem(context, item,scrollMenuContent);
		scrollMenuContent.addView(view);
		// Keyed by userId so removeButtonScrollItem can find this view again.
		scrollImageCache.put(item.getUserId(),view);
		// Example: after the second put, the map holds two entries and the text reads "(2)".
		total.setText("("+ scrollImageCache.size() +")");
		scrollToEnd(scrollView,scrollMenuContent);
		//事件绑定
		view.setTag(item);
		view.setOnClickListener(listener);
	}

	/**
	 * Finds the view by userId, then removes it from both the layout and the map. The count drops
	 * to the new map size, and no scroll is scheduled.
	 */
	public static final void removeButtonScrollItem(Context context,HorizontalScrollView scrollView,TextView total,
			HashMap<String,View> scrollImageCache, ContactsDbVo item){
		LinearLayout scrollMenuContent = (LinearLayout)scrollView.findViewById(R.id.scrollBottomMenuContent);
		View image = scrollImageCache.get(item.getUserId());
		scrollMenuContent.removeView(image);
		scrollImageCache.remove(item.getUserId());
		total.setText("("+ scrollImageCache.size() +")");
	}

	private static final View createBottomScrollItem(Context context,ContactsDbVo item,LinearLayout layout) {
		// The context must be an Activity for this cast. The item is inflated against the layout
		// for its params but not attached, because the caller adds it.
		View view = ((Activity) context)
		.getLayoutInflater().inflate(
				R.layout.contact_listview_bottom_horizontalscrollview_item,
				layout, false);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(item.getUserName());

		RoundImageView imageView = (RoundImageView)view.findViewById(R.id.photo);

		//设置头像
		Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(context,item.getUserName(),"");
		loadPhoto(context,item.getUserPicId(),defaultDrawable,imageView);

		return view;
	}
	/**
	 * The 300 ms delay gives the layout time to measure new children before getWidth is read.
	 * Scrolling to the full content width brings the strip to its right end.
	 */
	public static final void scrollToEnd(final HorizontalScrollView scrollView, final View scrollViewContent){
		scrollHandler.postDelayed(
				new Runnable(){
					public void run(){
						synchronized(scrollView){
							scrollView.scrollTo(scrollViewContent.getWidth(), 0);
						}
					}
				}	, 300);
	}
	
	public static final void addListViewHeaderView(ListView listView,View ...views){
		// Headers are added only when the list has none, so repeated calls do not stack them. If
		// any header already exists, none of the given views are added.
		if(listView.getHeaderViewsCount() <= 0){
			for(int i=0,count=views.length;i<count;i++){
				View view = views[i];
				if(view != null){
					listView.addHeaderView(view);
				}
			}
		}
	}
	
	/**
	 * Each non-null view is removed without checking whether it was ever added.
	 */
	public static final void removeListViewHeaderView(ListView listView,View ...views){
		for(int i=0,count=views.length;i<count;i++){
			View view = views[i];
			if(view != null){
				listView.removeHeaderView(view);
			}
		}
	}
	/**
	 * With a non-empty photoId, a head-picture URL with no suffix is built and loaded with the
	 * default as placeholder and error image. A null or empty id shows the default at once.
	 */
	public static final void loadPhoto(Context context,String photoId,Drawable defaultDrawable,ImageView imageView){
		if (!TextUtils.isEmpty(photoId)) {
			String path = LoadImageUtils.getUserHeadPicUrl(photoId, null);
			PicassoImageLoader.load(context,path,defaultDrawable,defaultDrawable,imageView);
		}else{
			imageView.setImageDrawable(defaultDrawable );
		}
	}
	/**
	 * Takes the same steps as loadPhoto.
	 */
	public static final void loadPicPhoto(Context context,String photoId,Drawable defaultDrawable,ImageView imageView){
		if (!TextUtils.isEmpty(photoId)) {
			String path = LoadImageUtils.getUserHeadPicUrl(photoId, null);
			PicassoImageLoader.load(context,path,defaultDrawable,defaultDrawable,imageView);
		}else{
			imageView.setImageDrawable(defaultDrawable );
		}
	}
	public static final void loadGroupPhoto(Context context,String photoId,ImageView imageView){
		// Uses the "_middle_image" suffix and gives Picasso no placeholder.
		String path = LoadImageUtils.getUserHeadPicUrl(photoId, "_middle_image");
		PicassoImageLoader.load(context,path,imageView);
	}
	
	public static final void loadGroupPhoto(Context context,String photoId,int placeId,ImageView imageView){
		String path = LoadImageUtils.getUserHeadPicUrl(photoId, "_middle_image");
		// The placeId resource serves both as placeholder and as error image.
		PicassoImageLoader.load(context,path,placeId,placeId,imageView);
	}
	
	public static final void loadSharePhoto(Context context,String photoId,ImageView imageView){
		// Builds a general image URL, not a head-picture URL, with the "_small_image" suffix.
		String path = LoadImageUtils.getImageUrl(photoId, "_small_image");
		PicassoImageLoader.load(context,path,imageView);
	}

	/**
	 * Static, so one value is shared by every caller in the process.
	 */
	public static long getSearchCount() {
		return searchCount;
	}

	public static void setSearchCount(long searchCount) {
		ContactUIUtil.searchCount = searchCount;
	}
}
