/*
 * Provides static view helpers for the contact picker. buildScrollMenu fills a top horizontal row
 * with organization entries and highlights the last one. buildBottomScrollMenu,
 * addButtonScrollItem and removeButtonScrollItem keep three things in step: the bottom strip of
 * chosen contacts, a view cache keyed by user id, and a "(n)" count label. Both rows end with
 * scrollToEnd, which posts a delayed scroll on a shared static Handler. The remaining helpers
 * manage ListView headers, load avatar and share images through Picasso, and inspect organization
 * ids.
 */
package com.syrotro.tt.selectcontacts.global;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.RegexUtils;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectContactsUtils {
	
	/**
	 * Every scrollToEnd call shares this Handler. A Handler built with no arguments binds to the
	 * looper of the thread that first loads this class, so that thread must have a looper.
	 */
	public static final Handler scrollHandler = new Handler();

	/**
	 * 构建顶部滚动菜单
	 * @param context
	 * @param scrollView
	 * @param menuList
	 * @param onClickListener
	 */
	public static void buildScrollMenu(Context context, HorizontalScrollView scrollView, List<OrgDbVo> menuList, View.OnClickListener onClickListener){

		// The row is cleared first, so repeated calls replace the entries rather than append. When
		// ListUtils.isNotNull rejects the list, the row stays empty but is still scrolled.
		LinearLayout contentLayout = (LinearLayout)scrollView.findViewById(R.id.scrollMenuContent);
		contentLayout.removeAllViews();

		if (ListUtils.isNotNull(menuList)) {
			for (int i = 0; i < menuList.size(); i++) {
				OrgDbVo item = menuList.get(i);
				String orgName = item.getOrgName();

				View child = View.inflate(context, R.layout.contacts_selectcontacts_menu_item, null);
				TextView title = (TextView)child.findViewById(R.id.contacts_selectcontacts_menu_item_title);
				ImageView arrowhead = (ImageView)child.findViewById(R.id.contacts_selectcontacts_menu_item_arrow);
				// The first entry gets no arrow and zero margins, and the last entry gets the
				// selected colour. For a list of three, entries 1 and 2 show an arrow and only
				// entry 2 is highlighted. A single entry gets both treatments.
				if(i == 0){
					arrowhead.setVisibility(View.GONE);
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					lp.setMargins(0, 0, 0, 0);
					title.setLayoutParams(lp);
				}
				if(i == menuList.size()-1){
					ColorStateList colorStateList = context.getResources().getColorStateList(R.color.contacts_selectcontacts_orgs_text_selected);
					title.setTextColor(colorStateList);
				}
				title.setText(orgName);

				// The OrgDbVo is stored as the tag, so the one shared click listener can tell
				// which organization was tapped.
				child.setTag(item);
				child.setOnClickListener(onClickListener);


				contentLayout.addView(child, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}

		// The scroll happens after every child is added, because the width read in scrollToEnd
		// must include the new entries once layout has run.
		scrollToEnd(scrollView, contentLayout);
	}


	/**
	 * Rebuilds the bottom bar of chosen contacts. scrollImageCache is cleared and refilled here,
	 * and the count shown comes from the cache size.
	 */
	public static final void buildBottomScrollMenu(Context context, HorizontalScrollView scrollBottomView, TextView total, HashMap<String, ContactsDbVo> chooiceData
			, HashMap<String, View> scrollImageCache, View.OnClickListener imageListener){
		LinearLayout scrollBottomMenuContent = (LinearLayout) scrollBottomView.findViewById(R.id.selectcontacts_bottom_content_layout);
		if(scrollBottomMenuContent.getChildCount() > 0){
			scrollBottomMenuContent.removeAllViews();
		}


		if(chooiceData != null){
			// The cache and the count are reset before refilling. Each addButtonScrollItem call
			// then rewrites the count from the cache size, so for three chosen contacts the label
			// goes (0), (1), (2), (3).
			scrollImageCache.clear();
			total.setText("(0)");
			Iterator<Map.Entry<String, ContactsDbVo>> intator = chooiceData.entrySet().iterator();
			while(intator.hasNext()){
				Map.Entry<String, ContactsDbVo> entry = intator.next();
				String key = entry.getKey();
				ContactsDbVo item = entry.getValue();

				addButtonScrollItem(context, scrollBottomView, total, scrollImageCache, item, imageListener);
			}
		}else{
			total.setText("(0)");
		}

		scrollToEnd(scrollBottomView, scrollBottomMenuContent);
	}


	public static final void addButtonScrollItem(Context context, HorizontalScrollView scrollView, TextView total, Map<String, View> scrollImageCache, ContactsDbVo item, View.OnClickListener listener){
		LinearLayout scrollMenuContent = (LinearLayout) scrollView.findViewById(R.id.selectcontacts_bottom_content_layout);
		View image = createBottomScrollItem(context, item, scrollMenuContent);
		scrollMenuContent.addView(image);

		// The label shows the cache size, not the strip's child count. The cache is keyed by user
		// id, which is also how removeButtonScrollItem finds the view again.
		scrollImageCache.put(item.getUserId(), image);
		total.setText("(" + scrollImageCache.size() + ")");

		scrollToEnd(scrollView, scrollMenuContent);

		// The contact is stored as the tag, so the click listener can read back which chosen
		// contact was tapped.
		image.setTag(item);
		image.setOnClickListener(listener);
	}


	public static final void removeButtonScrollItem(Context context, HorizontalScrollView scrollView, TextView total, Map<String, View> scrollImageCache, ContactsDbVo item){
		LinearLayout scrollMenuContent = (LinearLayout) scrollView.findViewById(R.id.selectcontacts_bottom_content_layout);

		// The view is looked up by the contact's user id, so the contact must have been added
		// through addButtonScrollItem. The count is recomputed from the cache after removal.
		View image = scrollImageCache.get(item.getUserId());
		scrollMenuContent.removeView(image);
		scrollImageCache.remove(item.getUserId());
		total.setText("(" + scrollImageCache.size() + ")");
	}

	private static final View createBottomScrollItem(Context context, ContactsDbVo item, LinearLayout parentLayout){
		// The context is cast to Activity to get its inflater, so callers must pass an Activity.
		// Passing the parent with attachToRoot false gives the item the strip's layout params
		// without attaching it; addButtonScrollItem adds it afterwards.
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.contact_listview_bottom_horizontalscrollview_item, parentLayout, false);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(item.getUserName());
		RoundImageView imageView = (RoundImageView) view.findViewById(R.id.photo);
		// The default head picture is built from the user name. It serves as both the placeholder
		// and the error image while the photo loads.
		Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(context, item.getUserName(), "");
		loadPhoto(context, item.getUserPicId(), defaultDrawable, imageView);
		return view;
	}

	/**
	 * 滚动到最后
	 * @param scrollView
	 * @param scrollViewContent
	 */
	public static final void scrollToEnd(final HorizontalScrollView scrollView, final View scrollViewContent){
		// The scroll waits 300 ms so the content has been laid out. Scrolling to the full content
		// width lands at the right end, because HorizontalScrollView.scrollTo clamps to its
		// maximum scroll range.
		scrollHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				synchronized (scrollView) {
					scrollView.scrollTo(scrollViewContent.getWidth(), 0);
				}
			}
		}, 300);
	}

	public static final void addListViewHeaderView(ListView listView, View... views){
		// Headers are added only when the list has none yet, so a second call does not duplicate
		// them. Null entries are skipped.
		if(listView.getHeaderViewsCount() <= 0) {
			for (int i = 0; i < views.length; i++) {
				if(views[i] != null){
					listView.addHeaderView(views[i]);
				}
			}
		}
	}

	public static final void removeListViewHeaderView(ListView listView, View... views){
		for (int i = 0; i < views.length; i++) {
			if(views[i] != null){
				listView.removeHeaderView(views[i]);
			}
		}
	}


	/**
	 * 加载联系人头像
	 * @param context
	 * @param imageView
	 */
	public static final void loadPhoto(Context context, String fileId, Drawable defaultDrawable, ImageView imageView){
		// For a null or empty file id, the default drawable is set directly. Otherwise the default
		// drawable is the placeholder and error image while the URL built from the id loads.
		if(!TextUtils.isEmpty(fileId)){
			String path = LoadImageUtils.getUserHeadPicUrl(fileId, null);
			PicassoImageLoader.load(context, path, defaultDrawable, defaultDrawable, imageView);
		}else{
			imageView.setImageDrawable(defaultDrawable);
		}
	}


	/**
	 * Takes the same steps as loadPhoto, with the same default drawable handling.
	 */
	public static final void loadPicPhoto(Context context, String fileId, Drawable defaultDrawable, ImageView imageView) {
		if(!TextUtils.isEmpty(fileId)){
			String path = LoadImageUtils.getUserHeadPicUrl(fileId, null);
			PicassoImageLoader.load(context, path, defaultDrawable, defaultDrawable, imageView);
		}else{
			imageView.setImageDrawable(defaultDrawable);
		}
	}

	/**
	 * 加载群组头像
	 * @param context
	 * @param imageView
	 */
	public static final void loadGroupPhoto(Context context, String fileId, ImageView imageView){
		// The path uses the "_middle_image" suffix, and no default drawable is passed to the
		// loader.
		String	path= LoadImageUtils.getUserHeadPicUrl(fileId, "_middle_image");
		PicassoImageLoader.load(context, path, imageView);
	}
	
	/**
	 * 加载分享图片
	 * @param context
	 * @param imageView
	 */
	public static final void loadSharePhoto(Context context, String fileId, ImageView imageView){
		// Builds a general image URL rather than a head-picture URL, using the "_small_image"
		// suffix.
		String	path= LoadImageUtils.getImageUrl(fileId, "_small_image");
		PicassoImageLoader.load(context, path, imageView);
	}

	public static boolean isRootOrg(String orgId){
        //判断是否为第一级根节点如行政组织
        if(RegexUtils.checkInteger(orgId)){
            // Only whole-number ids between -99 and -1 qualify. So "-1" and "-99" are roots, while
            // "-100", "0" and non-numeric ids are not.
            int orgIntId = Integer.valueOf(orgId);
            if(orgIntId < 0 && orgIntId > -100){
                return true;
            }
        }
        return false;
    }

	public static String getContactsSubClassifyId(List<OrgDbVo> orgPathList){
		String resId = "";
		if(ListUtils.isNotNull(orgPathList)){
			// The id is taken from the last element of the path. A list rejected by
			// ListUtils.isNotNull yields an empty string.
			resId = orgPathList.get(orgPathList.size()-1).getContactsSubClassifyId();
		}
		return resId;
	}
}
