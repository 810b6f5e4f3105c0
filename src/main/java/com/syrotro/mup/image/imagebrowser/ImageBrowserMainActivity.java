/*
 * Lets the user pick up to a maximum number of images from the device's media store, or take one
 * photo, and returns the chosen paths to the caller in the result intent. onCreate reads the
 * extras, builds the views and starts a background thread that queries the media store, filling
 * mAllImages and mFolderList. That thread then posts a message to mHandler, which closes the
 * progress dialog, shows the "all images" folder in the grid and builds the folder popup.
 * Selection toggles from the grid checkbox and from the preview dialog both go through
 * handleSelectImageItem. sendImages, or a successful camera capture, puts the selection on the
 * launching intent as the result and finishes.
 */
package com.syrotro.mup.image.imagebrowser;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syrotro.mup.activitymanager.BaseActivity;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.ImageFileUtils;
import com.syrotro.mup.utils.ImageUriUtils;
import com.syrotro.mup.utils.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * <p>@Description:图片浏览界面页面</p>
 */
public class ImageBrowserMainActivity extends BaseActivity implements ImageFolderPopupWindowForListView.OnItemClickImageFolderSelectedListener, View.OnClickListener{
	
	/**是否选中原图*/
	public static final String INTENT_CHOOISE_ORGINAL_REQUEST= "chooise_orginal";
	/**最大可选图片数*/
	public static final String INTENT_MAX_IMAGE_SELECTED_COUNT_REQUEST = "max_image_selected_count";
	/**选择的图片，string集合 返回的intent中用于接收返回结果的key*/
	public static final String INTENT_SELECTED_IMAGES_RESULT = "selected_images";
	/**有camera的调用图*/
	public static final String INTENT_IS_WITH_CAMERA = "_isWithCamera";
	/**选择的图片，itim集合 返回的intent中用于接收返回结果的key*/
	public static final String INTENT_SELECTED_IMAGES_ITEM_RESULT = "selected_images_item";
	/**跳转到ImageBrowserMainActivity的返回码*/
	public static final int INTENT_SELECTED_IMAGE_OR_CAMERA_RESULT = 1002;
	
	/**已扫描完图片文件夹*/
	private static final int HANDLER_SCAN_IMAGEFOLDER_COMPLEMENT = 1001;
	
	/**打开相机的返回码*/
	private static final int INTENT_REQUEST_CAMERA = 1003;
	/**进度显示*/
	private ProgressDialog mProgressDialog;
	
	/**最多可选择的图片数*/
	private int mMaxImageSelectedCount;
	
	private Toolbar mToolbar;
	//图片文件夹列表
	private List<ImageFolderModel> mFolderList = new ArrayList<ImageFolderModel>(1);
	//所有图片
	private List<ImageItemModel> mAllImages = new ArrayList<ImageItemModel>(1);
	private GridView mGridView;
	//顶部当前文件夹
	private TextView mCurrentFolder;
	//顶部当前文件夹下图片数
	private TextView mCurrentFolderImageCount;
	//选中的条目总数
	private TextView mRightBtn;
	
	private ImageBrowserAdapter mImageAdapter;
	
	//文件夹列表
	private HashSet<String> mImageFolderSet = new HashSet<String>();
	
	//存放拍照的uri
	private Uri mCameraImageUri = null;
	
	//当前选中的ImageFolderModel
	private ImageFolderModel mCurrentSelectedFolder;
	
	//选中的文件夹列表Popupwindows
	private ImageFolderPopupWindowForListView mFolderListPopupWindow;
	
	//进行消息处理（扫描完成等操作）
	private Handler mHandler;
	
	//是否选中原图
	private boolean isChooiseOrginal = false;
	//是否有camera的调入图片方式
	private boolean mIsWithCamera = true; 
	
	
	/**
	 * 初始化Intent
	 * @param context
	 * @param maxSelectedCount
	 * @return
	 */
    public static Intent getActivityIntent(Context context, int maxSelectedCount) {
    	// The camera tile is shown by default.
    	return getActivityIntent(context, maxSelectedCount, true);
    }
	
    /**
     * The original-image flag (INTENT_CHOOISE_ORGINAL_REQUEST) is not set here; a caller that
     * wants it must add the extra itself, otherwise it reads as false.
     */
    public static Intent getActivityIntent(Context context, int maxSelectedCount, boolean isWithCamera) {
    	Intent intent = new Intent(context, ImageBrowserMainActivity.class);
    	intent.putExtra(INTENT_MAX_IMAGE_SELECTED_COUNT_REQUEST, maxSelectedCount);
    	intent.putExtra(INTENT_IS_WITH_CAMERA, isWithCamera);
    	return intent;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters. ImageLoader is configured before any adapter loads thumbnails. The extras
		// are read before loadImages, which uses mIsWithCamera. The handler exists before the scan
		// thread can post to it. A missing max count defaults to 9.
		setContentView(R.layout.mup_imagebrowser_main);
		
		//初始化
		init();
		//初始化参数
		mMaxImageSelectedCount = getIntent().getIntExtra(INTENT_MAX_IMAGE_SELECTED_COUNT_REQUEST, 9);
		mIsWithCamera = getIntent().getBooleanExtra(INTENT_IS_WITH_CAMERA, true);
		isChooiseOrginal = getIntent().getBooleanExtra(INTENT_CHOOISE_ORGINAL_REQUEST, false);
		//初始化布局
		initView();
		//初始化handler
		initHandler();
		//加载图片
		loadImages();
		//打开进度条
		openProgressDialog("图片加载中...");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog if the activity is destroyed while the scan is still running.
		closeProgressDialog();
	}
	
	/**
	 * 显示进度条
	 * @param msg
	 */
	private void openProgressDialog(String msg){
		// Any earlier dialog is dismissed first, so only one is ever showing.
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(ImageBrowserMainActivity.this, msg, null);
	}
	
	/**
	 * 关闭进度条
	 */
	private void closeProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	//----------------------------------------------------------------
	//初始化
	//----------------------------------------------------------------
	/**
	 * 初始化ImageLoader
	 */
	private void init(){
		// Configures the global ImageLoader singleton with two worker threads below normal
		// priority. LIFO order means the most recently requested thumbnails, the ones just
		// scrolled into view, load first. The disk cache holds 50 MB under MD5 file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        .denyCacheImageMultipleSizesInMemory()
		        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		        .threadPoolSize(2)
		        .diskCacheSize(50 * 1024 * 1024)
		        .tasksProcessingOrder(QueueProcessingType.LIFO)
		        .build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 布局元素初始化
	 */
	private void initView(){
		//titlebar
		initTitlebar();
		//gridview
		mGridView = (GridView)findViewById(R.id.mup_imagebrowser_main_gridView);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, final View view, int pos,
					long arg3) {
				// The item can be the camera placeholder, which is only recognised at position 0
				// by its name.
				final ImageItemModel imageItem = (ImageItemModel) mImageAdapter
						.getItem(pos);
				//如果点击的是拍照的图标
				if(pos==0 && "image_photograph".equals(imageItem
						.getImageName())){
					startCamera();
				}else{
					// In the root folder the item name is already a full path; in other folders it
					// is a bare file name that gets joined to the folder path.
					final String imageNameAllPath = getImagePath(imageItem
							.getImageName());
					final CommonSimpleImagePreviewDataModel data = new CommonSimpleImagePreviewDataModel();
					data.setImagePath(imageNameAllPath);
					data.setEnableOrginalImage(isChooiseOrginal);
					// The adapter's selected record for this path, if one exists, seeds the
					// preview's original-image flag.
					ImageItemModel iim = mImageAdapter
							.selectImageItemModel(imageNameAllPath);
					if (iim != null) {
						data.setOrginalImage(iim.isOriginal());
					}
					data.setOnItemChooiseChangeListener(new CommonSimpleImagePreviewDialog.OnItemChooiseChangeListener() {
						
						// Keeps the grid item, the adapter's selected path list and its selected
						// item list in step with the toggles made inside the preview. A path is
						// added only when it is missing and selected, and removed only when it is
						// present and unselected, so repeated callbacks add no duplicates.
						@Override
						public void onCheckedChanged(String imagePath,
								boolean isOriginal, boolean isSelected) {
							//更新数据适配器中选择图片数据
							List<String> selectedList = mImageAdapter.getSelectedImageList();
							//选中作为原图
							imageItem.setOriginal(isOriginal);
							//选中
							imageItem.setSelected(isSelected);
							//更新list数据
							if(!selectedList.contains(imagePath) && isSelected){
								mImageAdapter.addToSelectedImageList(imagePath);
							}else if(selectedList.contains(imagePath) && !isSelected){
								mImageAdapter.removeFromSelectedImageList(imagePath);
							}
							//更新数据
							int index = selectedList.indexOf(imagePath);
			            	// Treats the selected item list as index-aligned with the selected
			            	// path list, and updates the record at the same position as the path.
			            	if(index >-1){
			            		ImageItemModel iim = mImageAdapter.getSelectedItemList().get(index);
			            		// If there is no record at that index, a new model is inserted
			            		// there so the two lists keep the same positions.
			            		if(iim == null){
			            			iim = new ImageItemModel(imagePath);
			            			mImageAdapter.getSelectedItemList().add(index,iim);
			            		}
			            		iim.setOriginal(isOriginal);
			            		iim.setSelected(isSelected);
			            	}
			            	//更新数据
			            	mImageAdapter.notifyDataSetChanged();
			            	//更新标题栏
			            	notifyTopRightTextShow();
						}
					});
					data.setEnableSelectedImage(true);
					data.setOrginalImage(imageItem.isOriginal());
					data.setSelectedImage(imageItem.isSelected());
					// The preview's select toggle runs the same logic as the grid checkbox,
					// including the maximum-count check. The boolean it returns tells the dialog
					// whether the toggle was accepted.
					data.setOnItemSelectedListener(new CommonSimpleImagePreviewDialog.OnItemSelectedListener() {
						
						@Override
						public boolean onSelected() {
							return handleSelectImageItem(view,imageItem);
						}
					});
					// Sending from the preview returns the current selection as the result and
					// closes the browser.
					data.setOnSendBtnClickListener(new CommonSimpleImagePreviewDialog.OnSendBtnClickListener() {
						
						@Override
						public void onClick() {
							//点击发送
							sendImages();
							//回退到原始界面
							finish();
						}
					});
					// The dialog is given the current count, the maximum and the selected path
					// list so it can show and enforce the limit on its own.
					CommonSimpleImagePreviewDialog dialog = new CommonSimpleImagePreviewDialog(ImageBrowserMainActivity.this, data, 
							getCurSelectImageSize(),mMaxImageSelectedCount,mImageAdapter.getSelectedImageList());
					dialog.show();
				}
			}
		});
		//当前目录名称
		mCurrentFolder = (TextView)findViewById(R.id.mup_imagebrowser_main_folder_name);
		// Tapping the folder name opens the folder popup through onClick.
		mCurrentFolder.setOnClickListener(ImageBrowserMainActivity.this);
		//当前目录下图片数
		mCurrentFolderImageCount = (TextView)findViewById(R.id.mup_imagebrowser_main_image_count);
	}
	
	/**
	 * 初始化Titlebar
	 */
	private void initTitlebar(){
		mToolbar = (Toolbar) findViewById(R.id.mup_imagebrowser_titlebar);
		//设置标题栏标题
		mToolbar.setTitle(getString(R.string.mup_imagebrowser_titlebar_title_text));
		setSupportActionBar(mToolbar);
		//设置标题栏返回图标
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		// Leaving by the back arrow sets no result, so the caller receives RESULT_CANCELED.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭现在界面
				finish();
			}
		});
		//右上角的标签
		mRightBtn = (TextView)findViewById(R.id.mup_imagebrowser_send_btn);
		// The send button stays disabled until something is selected; notifyTopRightTextShow turns
		// it on and off.
		mRightBtn.setEnabled(false);
		//处理点击事件
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sendImages();
			}
		});
	}
	
	/**根据选中图片，设置标题标签*/
	private void notifyTopRightTextShow(){
		// For example, with 3 selected and a maximum of 9 the label is formatted with "3" and "9"
		// and the button is enabled. With 0 selected it shows the plain label and is disabled.
		boolean isGreaterThan = mImageAdapter.getSelectedItemList().size() > 0 ? true : false;
		mRightBtn.setEnabled(isGreaterThan);
		mRightBtn.setText(isGreaterThan ? getResources().getString(R.string.mup_imagebrowser_titlebar_right_text_format,"" + mImageAdapter.getSelectedItemList().size() , "" + mMaxImageSelectedCount)  
				: getString(R.string.mup_imagebrowser_titlebar_right_text));  
	}
	
	/**根据选中图片计算*/
	private int getCurSelectImageSize(){
		// Null-guarded, so a missing list counts as 0.
		return mImageAdapter.getSelectedItemList() == null ? 0 : mImageAdapter.getSelectedItemList().size();
	}
	
	//----------------------------------------------------------------
	//图库浏览
	//----------------------------------------------------------------
	/**
	 * 发送camera请求
	 */
	private void startCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The target URI is kept in a field because onActivityResult needs it to find the file.
		// EXTRA_OUTPUT makes the camera write the full-size image there.
		mCameraImageUri = ImageFileUtils.getImageTempFileUri(this, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
		startActivityForResult(intent, INTENT_REQUEST_CAMERA);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture does nothing, and the user stays in the browser.
		if(INTENT_REQUEST_CAMERA == requestCode && resultCode == RESULT_OK){
			if(mCameraImageUri != null){
				ArrayList<String> resList = new ArrayList<String>(1);
				ArrayList<ImageItemModel> resIim = new ArrayList<ImageItemModel>();
				// The captured photo is returned as a single-entry list under the same two keys
				// sendImages uses, put on the launching intent.
				String path = ImageUriUtils.getPath(this,mCameraImageUri);
				ImageItemModel iim = new ImageItemModel();
				iim.setImagePath(path);
				resList.add(path);
				resIim.add(iim);
				//result返回结果
				Intent intent = getIntent();
				intent.putStringArrayListExtra(INTENT_SELECTED_IMAGES_RESULT, resList);
				intent.putExtra(INTENT_SELECTED_IMAGES_ITEM_RESULT, resIim);
				setResult(RESULT_OK,intent);
				finish();
			}
		}
	}
	
	
	/**
	 * 初始化处理对象
	 */
	private void initHandler(){
		// Created on the main thread with no explicit Looper, so handleMessage runs on the UI
		// thread, where views may be touched.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Runs once the scan finishes. Entry 0 is always the root folder, so the grid
				// opens in "all images" mode.
				if(HANDLER_SCAN_IMAGEFOLDER_COMPLEMENT == msg.what){
					//关闭进度条
					closeProgressDialog();
					//设置默认当前文件夹
					mCurrentSelectedFolder = mFolderList.get(0);
					//展示图片
					browserAllImages();		
					//初始化选择目录展示列表
					initFolderListPopupWindow();
				}
			}
		};
	}
	
	/**
	 * 加载图片
	 */
	private void loadImages(){
		//加入照相按钮
		if(mIsWithCamera){
			// The camera placeholder goes in first so it becomes grid position 0.
			mAllImages.add(new ImageItemModel("image_photograph",false));
		}
		//加入文件夹列表第一个
		mFolderList.add(new ImageFolderModel("/所有图片",true));
		// The scan runs off the UI thread. The UI reads mAllImages and mFolderList only after the
		// completion message arrives.
		new Thread(new Runnable(){ 
			@Override
			public void run() {
				//查询媒体库中的图片
				ContentResolver contentResolver = getContentResolver();
				// Queries for gif, jpg, png and jpeg rows, newest modified first.
				Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		                null,  MediaStore.Images.Media.MIME_TYPE + "=? or "
		                + MediaStore.Images.Media.MIME_TYPE + "=? or "
		                + MediaStore.Images.Media.MIME_TYPE + "=? or "
		                + MediaStore.Images.Media.MIME_TYPE + "=?",
		                new  String[]{"image/gif" ,"image/jpg", "image/png", "image/jpeg"},
		                MediaStore.Images.Media.DATE_MODIFIED +" DESC");
				// Each row's path goes into the all-images list even when no folder entry is made
				// for it.
				while(cursor.moveToNext()){
					//未选中的图片
					String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					
					mAllImages.add(new ImageItemModel(imagePath,false));
					
					//文件目录
					File imageParentPath = new File(imagePath).getParentFile();
					
					// Without an existing parent directory no folder entry can be built, so the
					// row only counts toward "all images".
					if(imageParentPath == null || !imageParentPath.exists()){
						continue;
					}
					
					//拼装path
					String folderPath = imageParentPath.getAbsolutePath();
					// Only the first image seen in a directory, which is the newest given the
					// sort, creates its folder entry and becomes its cover through addImage.
					if(mImageFolderSet.contains(folderPath)){
						continue;
					}else{
						mImageFolderSet.add(folderPath);
					}
					
					//创建文件夹信息
					ImageFolderModel imageFloder = new ImageFolderModel(folderPath);
					imageFloder.addImage(imagePath);
					int count = 0;																	
					// The folder count comes from listing the directory with a case-sensitive
					// .jpg/.png/.jpeg suffix filter, not from media store rows. Gif files, or
					// files ending in ".JPG", are not counted.
					String[] imageParentPaths = imageParentPath.list(
						new FilenameFilter() {
							
							@Override
							public boolean accept(File dir, String filename) {
								if(filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")){
									return true;
								}
								return false;
							}
						});
					List<?extends Object> imagePathList = null;
					// list() returns null when the directory cannot be read, which gives a count
					// of 0.
					if(imageParentPaths == null || imageParentPaths.length == 0){
						imagePathList = new ArrayList<String>();
					}else{
						imagePathList = Arrays.asList(imageParentPaths);
					}
					count = imagePathList.size();
					imageFloder.setCount(count);
					mFolderList.add(imageFloder);
				}
				//所有图片数目加入第一个文件夹
				int cameraCount = mIsWithCamera ? 1 : 0;
				// The root count leaves out the camera placeholder. With the camera on and 120
				// rows, mAllImages holds 121 and the count is 120.
				mFolderList.get(0).setCount(mAllImages.size()-cameraCount);	
				// The root cover is the newest image, at index cameraCount. An empty string is
				// used when no images were found.
				if(mAllImages.size() > cameraCount){
					mFolderList.get(0).addImage(mAllImages.get(cameraCount).getImageName());	
				}else{
					mFolderList.get(0).addImage("");
				}
				//当前浏览文件夹
				mFolderList.get(0).setSelected(true);
				cursor.close();
				//清空数据
				mImageFolderSet = null;
				//通知加载完成
				mHandler.sendEmptyMessage(HANDLER_SCAN_IMAGEFOLDER_COMPLEMENT);
			}
		}).start();
	}
	
	/**
	 * 设置gridview浏览所有照片模式
	 */
	private void browserAllImages(){
		// The adapter starts on all images with a null folder path, which matches root mode in
		// getImagePath.
		mImageAdapter = new ImageBrowserAdapter(this, mAllImages, null);
		mImageAdapter.setOnItemSelectListener(new ImageBrowserAdapter.OnItemSelectListener() {
			
			@Override
			public void onItemSelect(View view, int pos) {
				// This handles a tap on a grid item's checkbox.
				final ImageItemModel imageItem = (ImageItemModel) mImageAdapter.getItem(pos);
				handleSelectImageItem(view, imageItem);
			}
		});
		mGridView.setAdapter(mImageAdapter);
		mCurrentFolder.setText(mCurrentSelectedFolder.getName());
		mCurrentFolderImageCount.setText(mCurrentSelectedFolder.getCount() + "张");
	}
	
	/**
	 * 处理选择图片的效果
	 * @param imageItem
	 * @return Returns true if the event was handled, false otherwise.
	 */
	protected boolean handleSelectImageItem(View view,final ImageItemModel imageItem){
		//参数选择
		String imageNameAllPath = getImagePath(imageItem.getImageName() );
		List<String> selectedImageList = mImageAdapter.getSelectedImageList();
		// Depends on the item layout: a RelativeLayout with the thumbnail at child 0 and a
		// FrameLayout at child 2 that holds the flag image. Changing that layout breaks these
		// casts.
		ImageView imageViewItem =(ImageView)((RelativeLayout)view).getChildAt(0);
		ImageView imageViewItemSelected =(ImageView)  
		((FrameLayout)((RelativeLayout)view).getChildAt(2)).getChildAt(0);
		//之前选择
		if(selectedImageList.contains(imageNameAllPath)){
			// On deselect, the dimming filter is cleared and the flag is reset.
			mImageAdapter.removeFromSelectedImageList(imageNameAllPath);
			imageViewItem.setColorFilter(null);
			//选中flag显示非选中状态
			imageItem.setSelected(false);
			//选中flag显示非选中状态
			imageViewItemSelected.setImageResource(R.drawable.mup_imagebrowser_unselected_flag_pic);
			notifyTopRightTextShow();
		}else{
			// Once the limit is reached, for example 9 selected with a maximum of 9, a toast is
			// shown and false is returned, so the preview leaves the item unselected.
			int selectCount = selectedImageList.size();
			//判断选择上图
			if(selectCount == mMaxImageSelectedCount){
				Toast.makeText(this, "您最多只能选择"+mMaxImageSelectedCount+"张图片",Toast.LENGTH_SHORT).show();
				return false;
			}
			mImageAdapter.addToSelectedImageList(imageNameAllPath);
			// A semi-transparent black filter dims the selected thumbnail.
			imageViewItem.setColorFilter(Color.parseColor("#77000000"));
			//选中flag显示选中状态
			imageItem.setSelected(true);
			//选中flag显示选中状态
			imageViewItemSelected.setImageResource(R.drawable.mup_imagebrowser_selected_flag_pic);
			notifyTopRightTextShow();
		}
		return true;
	}
	
	/**
	 * In root mode the name is returned unchanged. In a folder, a folder "/dir" and name "a.jpg"
	 * give "/dir/a.jpg".
	 */
	private String getImagePath(String imageName){
		String imageNameAllPath;
		//参数选择
		if(mCurrentSelectedFolder.isRoot()){
			imageNameAllPath = imageName; 
		}else{
			imageNameAllPath = mCurrentSelectedFolder.getPath()+"/"+imageName;
		}
		return imageNameAllPath;
	}
	
	//----------------------------------------------------------------
	// 目录选择PopupWindow
	//----------------------------------------------------------------
	/**
	 * 初始化目录选择项
	 */
	private void initFolderListPopupWindow(){
		// Full width and 70% of the screen height. It is built on mFolderList, so the selected
		// flags on those models drive its checkmarks.
		mFolderListPopupWindow = new ImageFolderPopupWindowForListView(this, ViewGroup.LayoutParams.MATCH_PARENT, (int)(DisplayUtils.getScreenHeightPixels(this)*0.7),mFolderList);
		mFolderListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Sets the window back to fully opaque when the popup closes.
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);	
			}
		});
		mFolderListPopupWindow.setOnItemClickImageFolderSelectedListener(this);
	}
	
	@Override
	public void onItemClickImageFolderSelected(
			ImageFolderModel selectedFolder) {
		//设置被选择的目录
		selectedFolder.setSelected(true);
		mCurrentSelectedFolder = selectedFolder;
		
		// Restores mAllImages, which already starts with the camera tile when it is enabled.
		if(selectedFolder.isRoot()){
			//所有图片
			mImageAdapter.setFloderPath(null);
			mImageAdapter.removeAllImageList();
			mImageAdapter.addToImageList(mAllImages);
		}else{
			//设置当前显示的文件路径名
			mImageAdapter.setFloderPath(selectedFolder.getPath());
			//图片名称集合
			String[] imageNames = new File(selectedFolder.getPath()).list(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String filename) {
					if(filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")){
						return true;
					}
					return false;
				}
			});
			//目录无法读取时按空列表处理
			List<String> images = imageNames == null ? new ArrayList<String>() : Arrays.asList(imageNames);
			//使得最近的显示在最前面，需要逆序集合
			Collections.reverse(images);
			//重新填充数据源
			mImageAdapter.removeAllImageList();
			// In folder mode the grid holds bare file names from a fresh listing of the directory.
			// The camera tile is added back first so the position 0 check still finds it.
			if(mIsWithCamera){
				mImageAdapter.addToImage(new ImageItemModel("image_photograph",false));
			}
			if(images!=null && images.size()>0){
				for(String imageName : images){
					mImageAdapter.addToImage(new ImageItemModel(imageName,false));
				}
			}
		}
		//当前文件夹名称
		mCurrentFolder.setText(selectedFolder.getName());
		// The count shown is the one stored during the scan, not the size of the fresh listing.
		mCurrentFolderImageCount.setText((selectedFolder.getCount()) + "张");
		//通知刷新
		mImageAdapter.notifyDataSetChanged();
		//当前Popupwindow关闭
		mFolderListPopupWindow.dismiss();
	}
	
	/**发送结果*/
	private void sendImages(){
		// With nothing selected this is a no-op, and the activity stays open.
		if(mImageAdapter == null || mImageAdapter.getSelectedImageList().size()<1){
			return;
		}
		//result返回结果
		Intent intent = getIntent();
		// Returns both the path list and the item list, with their flags, on the launching intent.
		intent.putStringArrayListExtra(INTENT_SELECTED_IMAGES_RESULT, mImageAdapter.getSelectedImageList());
		intent.putExtra(INTENT_SELECTED_IMAGES_ITEM_RESULT, mImageAdapter.getSelectedItemList());
		setResult(RESULT_OK,intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Only the folder name view is routed here.
		if(viewId == R.id.mup_imagebrowser_main_folder_name){
			//图片目录处理相关
			mFolderListPopupWindow.showAsDropDown(v);
		}	
	}

}
