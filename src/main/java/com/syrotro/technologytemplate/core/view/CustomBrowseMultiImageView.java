/*
 * Shows a list of image ids or local paths as swipeable full-screen pages inside a dialog, with a
 * row of dot indicators and an optional title bar showing "n/total" plus a delete button. The
 * pager adapter builds each page on demand. It gets a drawable from a GIF listener, a directly
 * decoded file or the disk cache. If none is found, it shows a progress page and starts an
 * asynchronous load. Load results reach the Handler, which calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, that rebuilds every page, so failed positions switch to a
 * failure picture. mImageIdList, mCurrImageIndex and mImageArray are shared by the pager
 * callbacks, the index bar and the public methods, and dismiss hands the list back through
 * DeleteCallBack.
 */
package com.syrotro.technologytemplate.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.imageloader.core.assist.FailReason;
import com.syrotro.mup.imageloader.core.listener.ImageLoadingListener;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.SystemUtils;
import com.syrotro.technologytemplate.core.R;
import com.syrotro.technologytemplate.core.message.file.ImageLoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义浏览多图View
 * 
 */
public class CustomBrowseMultiImageView extends Dialog implements View.OnClickListener{
	//自定义View显示图片Gif的监听器
	public interface CustomBrowseMultiImageViewGifListener {
		/**
		 * Turns a GIF file, either the local path itself or its disk-cache file, into a drawable
		 * for a page.
		 */
		Drawable getGifDrawable(File gifFile);
		/**
		 * Supplies the ImageView used for every page that already has a drawable, GIF or not.
		 */
		ImageView getImageView();
	}
	//上下文
	private Context mContext;
	//图片表示列表
	private List<String> mImageIdList = new ArrayList<String>(0);
	//下载失败图片的位置列表
	private List<Integer> mImagePositionListOfDownloadFailure = new ArrayList<Integer>(0);
	//当前图片下标
	private int mCurrImageIndex = 0;
	//图片ViewPager
	private ViewPager mViewPager;
	//当前显示图片ViewPager的适配器
	private CustomBrowseMultiImageViewPagerAdapter mPageAdapter;
	//用于接收加载完成图片后刷新ViewPager的Handler。
	private Handler mHandler;
	//图片控件数组
	private View[] mImageArray;
	//图片下标布局
	private LinearLayout mPageIndexBar;
	//关闭时回传图片列表的回调接口
	private DeleteCallBack mDeleteCallBack;
	//是否显示标题
	private boolean isTitleShow = false;
	private RelativeLayout mTitleLayout;
	private TextView mLeftBtn;
	private TextView mTitleText;
	private Button mDeleteBtn;
	/**
	 * Attached as the title delete button's click listener; removing the current image from the
	 * list is done separately by deleteImage.
	 */
	private View.OnClickListener mDelBtnClick;
	//自定义View显示图片Gif的监听器
	private CustomBrowseMultiImageViewGifListener mCustomBrowseMultiImageViewGifListener;
	//关闭时回传图片列表的回调接口
	public interface DeleteCallBack{
		void onDeleteCallback(List<String> imageIdList);
	}
	/**
	 * Uses the caller's dialog style; the title layout is never initialised here, so mTitleText
	 * stays null and no count is shown.
	 */
	public CustomBrowseMultiImageView(Context context,int style,List<String> imageIdList,int currImageIndex,CustomBrowseMultiImageViewGifListener customBrowseMultiImageViewGifListener){
		super(context,style);
		setContentView(R.layout.tt_custom_view_browse_multi_image);
		this.mContext = context;
		mImageIdList.addAll(imageIdList);
		// One slot per image, so destroyItem can find the view it must remove for a position.
		mImageArray = new View[imageIdList.size()];
		mCurrImageIndex = currImageIndex;
		this.mCustomBrowseMultiImageViewGifListener = customBrowseMultiImageViewGifListener;
		// initView must run before initPagerIndexBar, which fills the mPageIndexBar that initView
		// looks up.
		this.initHandler();
		this.initView();
		this.initPagerIndexBar();
	}
	public CustomBrowseMultiImageView(Context context,List<String> imageIdList,int currImageIndex,CustomBrowseMultiImageViewGifListener customBrowseMultiImageViewGifListener){
		super(context,R.style.tt_dialog_no_title_fullscreen);
		setContentView(R.layout.tt_custom_view_browse_multi_image);
		this.mContext = context;
		mImageIdList.addAll(imageIdList);
		mImageArray = new View[imageIdList.size()];
		mCurrImageIndex = currImageIndex;
		this.mCustomBrowseMultiImageViewGifListener = customBrowseMultiImageViewGifListener;
		this.initHandler();
		this.initView();
		this.initPagerIndexBar();
	}
	/**
	 * Full-screen constructor that can show the title bar, wire the delete button and report the
	 * final list on dismiss.
	 */
	public CustomBrowseMultiImageView(Context context,List<String> imageIdList,int currImageIndex,boolean isTitleShow,View.OnClickListener delBtnClick,DeleteCallBack deleteCallBack,CustomBrowseMultiImageViewGifListener customBrowseMultiImageViewGifListener){
		super(context,R.style.tt_dialog_no_title_fullscreen);
		setContentView(R.layout.tt_custom_view_browse_multi_image);
		this.mContext = context;
		mImageIdList.addAll(imageIdList);
		mImageArray = new View[imageIdList.size()];
		mCurrImageIndex = currImageIndex;
		this.isTitleShow = isTitleShow;
		this.mDelBtnClick = delBtnClick;
		this.mDeleteCallBack = deleteCallBack;
		this.mCustomBrowseMultiImageViewGifListener = customBrowseMultiImageViewGifListener;
		this.initHandler();
		this.initView();
		this.initTitleLayout();
		this.showTitleImageCount(mCurrImageIndex);
		// A single image gets no indicator dot; changePageIndexImageState then finds no view and
		// only updates the title.
		if(mImageIdList.size() > 1){
			this.initPagerIndexBar();
		}
	}
	/**
	 * 添加图片地址列表
	 * @param imageIdList 图片ID列表或本地图片路径列表
	 * 
	 */
	public void addImageIdList(List<String> imageIdList){
		// Null or empty input is ignored; otherwise the ids are appended while the current index
		// and recorded failure positions are kept.
		if(imageIdList == null || imageIdList.size() <=0){
			return;
		}
		mImageIdList.addAll(imageIdList);
		mImageArray = new View[mImageIdList.size()];
		mPageIndexBar.removeAllViews();
		mPageAdapter =  new CustomBrowseMultiImageViewPagerAdapter();
		mViewPager.setAdapter(mPageAdapter);
		this.initPagerIndexBar();
	}
	/**
	 * 重置图片地址列表
	 * @param imageIdList 图片ID列表或本地图片路径列表
	 * 
	 */
	public void resetImageIdList(List<String> imageIdList){
		if(imageIdList == null || imageIdList.size() <=0){
			return;
		}
		mImageIdList.clear();
		mImagePositionListOfDownloadFailure.clear();
		mImageIdList.addAll(imageIdList);
		// Detaching the adapter before mImageArray is replaced lets the old pages be removed
		// through the old array.
		mViewPager.setAdapter(null);
		mImageArray = new View[mImageIdList.size()];
		mPageIndexBar.removeAllViews();
		mPageAdapter =  new CustomBrowseMultiImageViewPagerAdapter();
		mViewPager.setAdapter(mPageAdapter);
		// A reset always starts again from the first image.
		mCurrImageIndex = 0;
		mViewPager.setCurrentItem(mCurrImageIndex);
		this.initPagerIndexBar();
	}
	/**
	 * 设置当前正显示的图片下标，不设值默认显示第一张
	 * @param index 当前图片下标
	 * 
	 */
	public void setCurrImageIndex(int index){
		// Clear the old dot before selecting the new one, because both calls also rewrite the
		// title and the last call must carry the new index.
		changePageIndexImageState(mCurrImageIndex,false);
		mCurrImageIndex = index;
		mViewPager.setCurrentItem(mCurrImageIndex);
		changePageIndexImageState(mCurrImageIndex,true);
	}
	/**
	 * 初始化Handler
	 * 
	 */
	private void initHandler(){
		// The Handler is created in the constructor, so its messages run on the thread that built
		// the dialog. Both message codes (0 for success, 1 for failure) trigger the same full page
		// rebuild.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				mPageAdapter.notifyDataSetChanged();
			}
		};
	}
	/**
	 * 初始化视图
	 * 
	 */
	private void initView(){
		mViewPager = (ViewPager) this.findViewById(R.id.browse_image_view_pager);
		//设置当前显示图片ViewPager的适配器
		mPageAdapter = new CustomBrowseMultiImageViewPagerAdapter();
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(mCurrImageIndex);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Same order as setCurrImageIndex: the old dot is reset first, so the title ends
				// on the newly selected position.
				changePageIndexImageState(mCurrImageIndex,false);
				changePageIndexImageState(position,true);
				mCurrImageIndex = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		mPageIndexBar = (LinearLayout) this.findViewById(R.id.browse_image_pager_index_bar);
	}
	/**
	 * 初始化标题布局
	 */
	private void initTitleLayout(){
		mTitleLayout = (RelativeLayout) this.findViewById(R.id.customview_multi_image_title_layout);
		// Only when the title is shown are its views looked up; otherwise mTitleText stays null
		// and showTitleImageCount does nothing.
		if(this.isTitleShow){
			mTitleLayout.setVisibility(View.VISIBLE);
			mLeftBtn = (TextView) this.findViewById(R.id.customview_multi_image_title_leftbutton);
			mLeftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CustomBrowseMultiImageView.this.dismiss();
				}
			});
			mTitleText = (TextView) this.findViewById(R.id.customview_multi_image_title_imagecount);
			mDeleteBtn = (Button) this.findViewById(R.id.customview_multi_image_title_delete_btn);
			mDeleteBtn.setOnClickListener(mDelBtnClick);
		}else{
			mTitleLayout.setVisibility(View.GONE);
		}
	}
	@SuppressWarnings("unused")
	private void setIsTitleShow(boolean isTitleShow){
		this.isTitleShow = isTitleShow;
	}
	/**
	 * 设置标题显示的图片数量
	 * @param index 当前图片下标
	 * 
	 */
	private void showTitleImageCount(int index) {
		if(mTitleText != null){
			// The count is 1-based, for example index 1 of 3 images shows "2/3".
			mTitleText.setText((index+1)+"/"+this.mImageIdList.size());
		}
	}
	/**
	 * 删除图片
	 * 
	 */
	public void deleteImage(){
		// The index is left unchanged, so after removal the following image moves into the same
		// slot and is shown next. The dots are rebuilt to match the shorter list.
		mImageIdList.remove(mCurrImageIndex);
		mPageAdapter.notifyDataSetChanged();
		mPageIndexBar.removeAllViews();
		this.initPagerIndexBar();
		if(mCurrImageIndex == 0){
			mViewPager.setCurrentItem(mCurrImageIndex);
			setCurrImageIndex(mCurrImageIndex);
		}else if(mCurrImageIndex == mImageIdList.size()-1){
			mViewPager.setCurrentItem(mCurrImageIndex);
			setCurrImageIndex(mCurrImageIndex);
		}else{
			mViewPager.setCurrentItem(mCurrImageIndex);
			setCurrImageIndex(mCurrImageIndex);
		}
		// When the last image is deleted the dialog closes, and dismiss reports the now empty
		// list.
		if(mImageIdList.size() == 0){
			this.dismiss();
		}
	}
	/**
	 * 初始化图片下标栏
	 * 
	 */
	private void initPagerIndexBar(){
		int imageLeftMargin = (int) mContext.getResources().getDimension(R.dimen.tt_common_pager_index_distance);
		for (int i = 0; i < mImageIdList.size(); i++) {
			ImageView image = new ImageView(mContext);
			image.setImageResource(R.drawable.tt_common_pager_index_pic_normal);
			// The tag "index"+i is how changePageIndexImageState later finds the dot for position
			// i.
			image.setTag("index"+i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(imageLeftMargin, 0, 0, 0);
			mPageIndexBar.addView(image, params);
		}
		// Marks the current position's dot selected and refreshes the title count after the dots
		// are built.
		changePageIndexImageState(mCurrImageIndex, true);
	}
	/**
	 * 更改图片下标栏的指示图片状态
	 * @param index 页下标
	 * @param isSelected 选中状态
	 * 
	 */
	private void changePageIndexImageState(int index, boolean isSelected) {
		showTitleImageCount(index);
		// A missing dot, such as an index beyond the bar or a bar that was never built, is
		// skipped.
		ImageView v = (ImageView) mPageIndexBar.findViewWithTag("index"+index);
		if(v != null){
			v.setImageResource(isSelected?R.drawable.tt_common_pager_index_pic_selected:R.drawable.tt_common_pager_index_pic_normal);
		}
	}
	/**
	 * 点击View关闭当前窗体
	 */
	@Override
	public void onClick(View v) {
		this.dismiss();
	}
	/**
	 * 关闭方法
	 */
	@Override
	public void dismiss() {
		// The callback receives the same list object the dialog keeps, including any deletions
		// made while it was open.
		super.dismiss();
		if(mDeleteCallBack != null){
			mDeleteCallBack.onDeleteCallback(mImageIdList);
		}
	}
	/**
	 * 获取当前图片的下标
	 * @return 图片下标
	 */
	public int getCurrImageIndex(){
		return this.mCurrImageIndex;
	}
	/**
	 * 获取图片ID列表或本地图片路径列表
	 * @return 图片ID列表或本地图片路径列表
	 */
	public List<String> getImageIdList(){
		return this.mImageIdList;
	}
	/**
	 * 获取当前显示图片的本地路径
	 * @return 图片本地路径
	 */
	public String getCurrImagePath(){
		// Returns null instead of throwing when the list is empty or the index is out of range.
		return (mImageIdList != null && mImageIdList.size() > mCurrImageIndex && mCurrImageIndex >=0)?mImageIdList.get(mCurrImageIndex):null;
	}
	/**
	 * 当前图片ViewPager的适配器
	 * 
	 */
	private class CustomBrowseMultiImageViewPagerAdapter extends
		PagerAdapter {

		@Override
		public int getCount() {
			return mImageIdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageAreaView = null;
			// A position recorded by onLoadingFailed gets a centred failure picture; tapping it
			// closes the dialog.
			if(mImagePositionListOfDownloadFailure.size() > 0 && mImagePositionListOfDownloadFailure.contains(position)){
				LinearLayout v = new LinearLayout(mContext);
				imageAreaView = v;
				ImageView imageView = new ImageView(mContext);
				imageView.setImageResource(R.drawable.tt_common_image_display_failure);
				v.setGravity(Gravity.CENTER);
				v.addView(imageView);
				v.setOnClickListener(CustomBrowseMultiImageView.this);
				mImageArray[position] = imageAreaView;
				container.addView(imageAreaView);
			}else{
				ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext.getApplicationContext());
				boolean isGif = imageLoaderManager.isGif(mImageIdList.get(position));

				Drawable drawable = null;
				// With the title shown, entries are treated as local files and decoded directly.
				// Without it, the loader's disk cache is asked for a screen-sized bitmap.
				if(isTitleShow){
					Bitmap bitmap = null;
					if(isGif){
						//gif动态加载
						File gifFile = new File(mImageIdList.get(position));
						// A GIF id that is not an existing local file is looked up in the loader's
						// disk cache instead.
						if(!gifFile.exists()){
							gifFile = imageLoaderManager.getDiskImageFile(mImageIdList.get(position));
						}
						drawable = mCustomBrowseMultiImageViewGifListener.getGifDrawable(gifFile);
					}else{
						BitmapFactory.Options options = new BitmapFactory.Options();
						// A sample size of 2 decodes at half width and half height, for example a
						// 4000x3000 file becomes 2000x1500, a quarter of the pixels.
						options.inSampleSize = 2;
						bitmap = BitmapFactory.decodeFile(mImageIdList.get(position), options);
						if (bitmap != null) {
							drawable = new BitmapDrawable(mContext.getResources(), bitmap);
						}
					}
				}else{
					if(isGif){
						//gif动态加载
						File gifFile = new File(mImageIdList.get(position));
						if(!gifFile.exists()){
							gifFile = imageLoaderManager.getDiskImageFile(mImageIdList.get(position));
						}
						drawable = mCustomBrowseMultiImageViewGifListener.getGifDrawable(gifFile);
					}else{
						if(!TextUtils.isEmpty(mImageIdList.get(position))){
							// An empty id skips the cache lookup and falls through to the loading
							// page.
							Bitmap bitmap = imageLoaderManager.getDiskCacheImagePic(mImageIdList.get(position), DisplayUtils.getScreenWidthPixels(mContext), DisplayUtils.getScreenHeightPixels(mContext));
							drawable = bitmap!=null?new BitmapDrawable(mContext.getResources(),bitmap):null;
						}
					}
				}
				//已取得图片（Gif或本地/缓存图片）时直接显示
				if(drawable != null){
					ImageView imageView = mCustomBrowseMultiImageViewGifListener.getImageView();
					// On system version 14 and above the image view is given a software layer
					// before the drawable is set.
					if(SystemUtils.getSystemVersion()>=14){
						imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
					imageView.setImageDrawable(drawable);
					imageAreaView = imageView;
					mImageArray[position] = imageAreaView;
					container.addView(imageAreaView);
				}else{
					//加载图片显示
					RelativeLayout imageLoadingLayout = new RelativeLayout(mContext);
					imageAreaView = imageLoadingLayout;
					ImageView imageDisplayView = new ImageView(mContext);
					ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleInverse);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					imageLoadingLayout.setGravity(Gravity.CENTER);
					imageLoadingLayout.addView(imageDisplayView, layoutParams);
					imageLoadingLayout.addView(progressBar, layoutParams);
					mImageArray[position] = imageAreaView;
					container.addView(imageAreaView);
					imageLoaderManager.loadImage(mImageIdList.get(position), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							for (int i = 0; i < mImageIdList.size(); i++) {
								if(imageUri.contains(mImageIdList.get(i))){
									mImagePositionListOfDownloadFailure.add(i);
									mHandler.sendEmptyMessage(1);//下载图片失败手动发送到主线程
									break;
								}
							}
						}
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							// A completed load triggers a rebuild, so instantiateItem runs again
							// for this position and can find the image through the loader's disk
							// cache.
							mHandler.sendEmptyMessage(0);//通知下载图片完成
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
			}
			return imageAreaView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is removed through mImageArray rather than the object argument, and its
			// slot is cleared.
			View imageAreaView = mImageArray[position];
			container.removeView(mImageArray[position]);
			mImageArray[position] = null;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and re-create all pages,
			// which is how load results and deletions reach the screen.
			return POSITION_NONE;
		}
	}
}
