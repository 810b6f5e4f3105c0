/*
 * Full-screen dialog that previews one image file, lets the user pan and pinch-zoom it, and
 * toggles whether it is selected and whether the original is sent. onCreate calls initView, which
 * decodes a bitmap sized to the screen below the title bar, then fits and centres it through
 * mMatrix. Touches on the image go to onTouch, which rebuilds mMatrix from a snapshot taken at
 * touch-down, then clamps and re-centres it in resetImageViewScale. The select button and the
 * original checkbox update mCurSelectNum, the send label and the shared data model, and report
 * through OnItemChooiseChangeListener. dismiss recycles the bitmap.
 */
package com.syrotro.mup.image.imagebrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.util.FloatMath;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.mup.utils.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonSimpleImagePreviewDialog extends AppCompatDialog implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Gesture state kept in mTouchMode: no gesture, one-finger pan, or two-finger zoom.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_DRAG = 1;
	private static final int TOUCH_ZOOM = 2;
	/**
	 * Upper bound on the matrix's x scale during a pinch; a step that passes it is undone.
	 */
	private static final float MAX_SCALE = 4f;
	private Context mContext;
	private CommonSimpleImagePreviewDataModel mData;
	private Bitmap mImageBitmap;
	private ImageView mImage;
	private Toolbar mToolbar;
	private MenuItem mRightBtn;
	private TextView mTVFinish;
	private int mScreenWidth;
	private int mScreenHeight;
	
	/**
	 * Set in initView as the smaller of the width and content-height ratios; a pinch below it
	 * snaps back to it.
	 */
	private float mInitImageScale;// 图片初始的缩放比例
	
	private Matrix mMatrix = new Matrix();
	/**
	 * Snapshot taken at touch-down or second-finger-down; each move rebuilds from it, so offsets
	 * and ratios are measured from the gesture's start and do not accumulate.
	 */
	private Matrix mSavedMatrix = new Matrix();
	private PointF mStart = new PointF();
	private PointF mMid = new PointF();
	private int mTouchMode = TOUCH_NONE;
	/**
	 * Finger spacing when the pinch began; the zoom ratio is the current spacing divided by it.
	 */
	private float mOldDist = 1f;
	/**
	 * Screen height minus the title-bar height, used as the visible height for decoding, fitting
	 * and vertical centring.
	 */
	private int mContentHeight;
	
	private TextView mOrginalSize;
	private CheckBox mOriginalCheckbox;
	private OnItemChooiseChangeListener mOnItemChooiseChangeListener;
	/**
	 * Caller-supplied count of chosen images; each toggle raises or lowers it by one, and it is
	 * compared with mMaxSelectNum.
	 */
	private int mCurSelectNum;
	private int mMaxSelectNum;
	private boolean mIsSelected;
	private List<String> mSelectList = new ArrayList<String>();

	public CommonSimpleImagePreviewDialog(Context context,
			CommonSimpleImagePreviewDataModel data, int curSelectCount, int maxSelectCount,
			List<String> selectList) {
		// Only stores state; views are looked up in onCreate, so updateTitleText must not be
		// called before the dialog is created.
		super(context, R.style.iamge_dialog_no_titlebar);
		mContext = context;
		mData = data;
		mCurSelectNum = curSelectCount;
		mMaxSelectNum = maxSelectCount;
		mIsSelected = mData.isSelectedImage();
		// Kept as given; mCurSelectNum, not its size, decides whether the maximum is reached.
		mSelectList = selectList;
	}
	
	public CommonSimpleImagePreviewDialog(Context context,
			CommonSimpleImagePreviewDataModel data, int curSelectCount, int maxSelectCount) {
		this(context, data, curSelectCount, maxSelectCount, new ArrayList<String>(0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_simple_image_preview_layout);
		initView();
	}
	
	private void initTitleBar() {
		mToolbar = (Toolbar) findViewById(R.id.imagepreview_titlebar);
		
		// mToolbar must be assigned first because updateTitleText writes through it.
		updateTitleText(mContext.getString(R.string.mup_imagebrowser_preview_titlebar_title_text));
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal); // 设置左侧返回图标
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// 设置右侧图片按钮
		mToolbar.inflateMenu(R.menu.mup_imagebrowser_preview_toolbar); // 在ToolBar中加载menu布局文件 
		// The first item of the inflated menu serves as the select button; updateTopRightImage
		// switches its icon later.
		mRightBtn = mToolbar.getMenu().getItem(0); // 得到menu对象并更改图标
		mRightBtn.setIcon(R.drawable.mup_imagebrowser_preview_noselected); 
		mRightBtn.setEnabled(true);
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override 
			public boolean onMenuItemClick(MenuItem item) { 
				int id = item.getItemId(); 
				if (id == R.id.mup_imagebrowser_preview_titlebar_right) {
					// Selecting is refused once mMaxSelectNum images are chosen, but
					// deselecting an image already marked selected is always allowed.
					if (!mData.isSelectedImage() && mCurSelectNum >= mMaxSelectNum) {
						Toast.makeText(getContext(), "您最多只能选择" + mMaxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
					} else {
						// The flag is flipped first, and updateImageWhenSelected then moves the
						// count by one in the new direction.
						mIsSelected = !mIsSelected;
						
						updateImageWhenSelected();
					}
				}
				
				// Returns true for every item, so the click counts as handled even when only the
				// Toast is shown.
				return true; 
			} 
		}); 
	}
	
	public void updateTitleText(String newTitleText) {
		mToolbar.setTitle(newTitleText);
	}
	
	private void initView() {
		// The checkbox below is wired up even when this row is not made visible.
		if (mData.isEnableOrginalImage()) {
			findViewById(R.id.tt_common_image_preview_orginal_layout).setVisibility(View.VISIBLE);
		}
		
		if (mData.getOnItemChooiseChangeListener() != null) {
			setOnItemChooiseChangeListener(mData.getOnItemChooiseChangeListener());
		}
		mOrginalSize = (TextView)findViewById(R.id.tt_common_image_preview_orginal_label);
		mOriginalCheckbox = (CheckBox)findViewById(R.id.tt_common_image_preview_orginal_checkbox);
		mOriginalCheckbox.setChecked(mData.isOrginalImage());
		mOriginalCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ticking the original on an unselected image also selects it, so the same limit
				// applies; the box is reset to the model's value to undo the tick the click
				// already made.
				if (!mData.isSelectedImage() && mCurSelectNum >= mMaxSelectNum) {
					Toast.makeText(getContext(), "您最多只能选择" + mMaxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
					mOriginalCheckbox.setChecked(mData.isOrginalImage());
				} else {
					// The model, not the checkbox, holds the state; it is flipped, and the size
					// label follows through chooiseState.
					mData.setOrginalImage(!mData.isOrginalImage());;
					chooiseState(mData.isOrginalImage());
					
					// 改变原图的同时，选中当前图片
					if (mData.isOrginalImage() && !mData.isSelectedImage()) {
						// Only ticking selects; unticking the original never deselects.
						// updateImageWhenSelected writes the selected flag into the model either
						// way.
						if (mData.getOnItemSelectedListener() != null) {
							mData.setSelectedImage(mData.isOrginalImage());
						}
						
						mIsSelected = mData.isOrginalImage();
						updateImageWhenSelected();
					}
				}
			}
		});
		
		if (mData.isEnableSelectedImage()) {
			findViewById(R.id.tt_common_image_preview_selected_layout).setVisibility(View.VISIBLE);
		}
		
		initTitleBar();
		mImage = (ImageView) findViewById(R.id.tt_common_simple_image_preview_image);
		mImage.setOnTouchListener(this);
		
		// 初始化、计算图片缩放比例，然后进行缩放
		mScreenWidth = DisplayUtils.getScreenWidthPixels(mContext);
		mScreenHeight = DisplayUtils.getScreenHeightPixels(mContext);
		int titlebarHeightPX = mContext.getResources().getDimensionPixelSize(R.dimen.mup_imagebrowser_titlebar_height);
		// Example: a 1920 px screen with a 144 px title bar leaves 1776 px for the image.
		mContentHeight = mScreenHeight - titlebarHeightPX;
		
		int imageDegree = BitmapUtils.readPictureDegree(mData.getImagePath());
		try {
			// When readPictureDegree reports a non-zero angle, the sampled bitmap is rotated by it
			// before display.
			if (imageDegree != 0) {
				Bitmap oldBitmap = BitmapUtils.decodeSampledBitmapFromFile(mData.getImagePath(), mScreenWidth, mContentHeight);
				mImageBitmap = BitmapUtils.rotaingImageView(imageDegree, oldBitmap);
			} else {
				mImageBitmap = BitmapUtils.decodeSampledBitmapFromFile(mData.getImagePath(), mScreenWidth, mContentHeight);
			}
		} catch (OutOfMemoryError e) {
			// On running out of memory, a failure placeholder from resources is shown instead,
			// sampled to the same bounds.
			if (mImageBitmap != null) {
				mImageBitmap.recycle();
				mImageBitmap = null;
			}
			System.gc();
			mImageBitmap = BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.image_preview_default_failure_image, mScreenWidth, mContentHeight);
		}
		if (mImageBitmap != null) {
			mImage.setImageBitmap(mImageBitmap);
			// Example: a 2160x1776 bitmap in 1080x1776 gives min(0.5, 1.0) = 0.5; ratios of 1 or
			// more skip the scale, so small images are not enlarged.
			mInitImageScale = Math.min((float) mScreenWidth / mImageBitmap.getWidth(), (float) mContentHeight / mImageBitmap.getHeight());
			if (mInitImageScale < 1.0d) {
				mMatrix.postScale(mInitImageScale, mInitImageScale); // 将图片适应屏幕缩放
			}
			// Centring comes after scaling because it measures the bitmap bounds as mapped through
			// the matrix.
			centerImage(true, true);
			mImage.setImageMatrix(mMatrix);
		}
		
		// Set up also when no bitmap was decoded, as updateImageWhenSelected uses it later.
		mTVFinish = (TextView) findViewById(R.id.tt_common_image_preview_selected_label);
		mTVFinish.setText(getSendText());
		mTVFinish.setOnClickListener(this);
		
		updateTopRightImage();
	}
	
	private void updateImageWhenSelected() {
		// Example: with 2 of 9 chosen, selecting makes 3 and deselecting makes 1.
		mCurSelectNum = mIsSelected ? mCurSelectNum + 1 : mCurSelectNum - 1; 
		mTVFinish.setText(getSendText());
		
		updateTopRightImage();
		
		// The model and the listener see the new state only after the label and the icon have been
		// updated.
		mData.setSelectedImage(mIsSelected);
		
		if (mOnItemChooiseChangeListener != null) {
			mOnItemChooiseChangeListener.onCheckedChanged(mData.getImagePath(), mData.isOrginalImage(), mData.isSelectedImage());
		}
	}

	private String getSendText() {
        // Example: 3 of 9 gives 发送(3/9); at zero or below the count is left out.
        return mCurSelectNum > 0 ? String.format("发送(%d/%d)", mCurSelectNum, mMaxSelectNum) : "发送";
	}
	
	// 更新右上角图片（是否已选择）
	private void updateTopRightImage(){
		mRightBtn.setIcon(mIsSelected ? R.drawable.mup_imagebrowser_preview_selected : R.drawable.mup_imagebrowser_preview_noselected); 
	}
	
	private void chooiseState(boolean isChecked) {
		if (isChecked) {
			File file = new File(mData.getImagePath());
			// Whole kilobytes by integer division: a 2,500,000-byte file shows 2441K.
			mOrginalSize.setText("原图(" + file.length()/ 1024 +"K)");
		} else {
			mOrginalSize.setText("原图");
		}
	}
	
	/**
	 * 对图片的位置进行调整
	 */
	private void centerImage(boolean horizontal, boolean vertical) {
		// Nothing to measure when decoding failed.
		if (mImageBitmap == null) {
			return;
		}
		Matrix m = new Matrix();
		m.set(mMatrix);
		// Mapping the bitmap bounds through the current matrix gives the on-screen rectangle after
		// scaling and translation.
		RectF rect = new RectF(0, 0, mImageBitmap.getWidth(), mImageBitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// On each axis, a smaller image is centred and a larger one is only moved to close a
			// gap at one edge. Example: height 888 in 1776 with top 0 gives deltaY = 444.
			if (height < mContentHeight) {
				deltaY = (mContentHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < mContentHeight) {
				deltaY = mContentHeight - rect.bottom;
			}
		}
		
		// 水平方向：图片较窄时居中，否则消除左右空隙
		if (horizontal) {
			if (width < mScreenWidth) {
				deltaX = (mScreenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < mScreenWidth) {
				deltaX = mScreenWidth - rect.right;
			}
		}

		mMatrix.postTranslate(deltaX, deltaY);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tt_common_image_preview_selected_label) {
			// Without a send listener the click does nothing and the dialog stays open.
			if (mData.getOnSendBtnClickListener() != null) {
				mData.getOnSendBtnClickListener().onClick();
				
				dismiss();
			}
		} 
	}

	@Override
	public void dismiss() {
		// Recycled on every close, including back navigation and send.
		if (mImageBitmap != null) {
			mImageBitmap.recycle();
			mImageBitmap = null;
		}
		System.gc();
		super.dismiss();
	}

	/**
	 * 处理手势操作
	 * 
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;
		// Masking strips the pointer-index bits, so second-finger down and up events match the
		// cases below.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			// Each later MOVE translates this snapshot by the total offset from mStart.
			mSavedMatrix.set(mMatrix);
			mStart.set(event.getX(), event.getY());
			mTouchMode = TOUCH_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mOldDist = spacing(event);
			// 如果两点距离大于5，则判定为多点模式
			if (mOldDist > 5f) {
				mSavedMatrix.set(mMatrix);
				midPoint(mMid, event);
				mTouchMode = TOUCH_ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; a finger still down does not resume dragging
			// until a new DOWN.
			mTouchMode = TOUCH_NONE;
			break;
		case MotionEvent.ACTION_MOVE:

			if (mTouchMode == TOUCH_DRAG) { // 图片拖动事件
				mMatrix.set(mSavedMatrix);
				if(imageView.getLeft()>-392)
					mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
																																						
			} else if (mTouchMode == TOUCH_ZOOM) { // 图片放大事件
				float newDist = spacing(event);
				if (newDist > 5f) {
					mMatrix.set(mSavedMatrix);
					// Example: fingers 200 px apart at the start and 300 px now give 1.5, applied
					// about mMid.
					float scale = newDist / mOldDist;
					mMatrix.postScale(scale, scale, mMid.x, mMid.y); // 缩放比例
				}
			}
			break;
		}

		imageView.setImageMatrix(mMatrix);

		resetImageViewScale();

		// Always consumes the event so the ImageView keeps getting the MOVE and UP events of the
		// gesture.
		return true;
	}

	/**
	 * Distance between the first two pointers; called only in the zoom path, where two are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Midpoint of the first two pointers, written into the given point.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * 重新设置图片位置，及图片缩放大小
	 */
	private void resetImageViewScale() {
		float[] values = new float[9];
		// Read before any clamp below, so both checks test the pinch result itself.
		mMatrix.getValues(values);
		
		if (mTouchMode == TOUCH_ZOOM) {
			// Below the fit scale, the matrix becomes exactly that scale with no translation, and
			// centerImage then places it. Example: fit 0.5 and a pinch to 0.3 snaps to 0.5.
			if (values[Matrix.MSCALE_X] < mInitImageScale) {
				mMatrix.setScale(mInitImageScale, mInitImageScale);
			}
			
			if (values[Matrix.MSCALE_X] > MAX_SCALE) { //图片放大的倍数
				// Past the maximum, the whole step is dropped by restoring the matrix from when
				// the second finger went down.
				mMatrix.set(mSavedMatrix); //还原
			}
		}
		
		// Runs after every touch event, drags included, so each pan or pinch is followed by the
		// edge and centring correction.
		centerImage(true, true);
	}
	
	/**
	 * initView overrides an earlier call here when the data model carries its own listener.
	 */
	public void setOnItemChooiseChangeListener(OnItemChooiseChangeListener mOnItemChooiseChangeListener) {
		this.mOnItemChooiseChangeListener = mOnItemChooiseChangeListener;
	}

	/**
	 * 发送按钮事件监听
	 */
	public interface OnSendBtnClickListener {
		void onClick();
	}
	
	/**
	 * 图片选择事件监听
	 */
	public interface OnItemSelectedListener {
		boolean onSelected();
	}
	
	/**
	 * 图片选择监听
	 */
	public interface OnItemChooiseChangeListener {
		/**
		 * Called after each selection toggle with the path and the model's flags as they now
		 * stand; unticking the original alone does not call it.
		 */
		void onCheckedChanged(String curImagePath, boolean isOrginalImage, boolean isSelectedImage);
	}
	
}
