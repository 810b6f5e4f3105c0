/*
 * Lets the user pan and pinch-zoom a photo behind a fixed crop mask, then saves the masked area as
 * the new head picture. After a 200 ms delay, mHandler reads the crop rect from
 * CustomClipImageView, decodes the image at about that size, applies its EXIF rotation and centres
 * it in the rect. onTouch edits mMatrix from a snapshot taken when the gesture starts. On confirm,
 * the window is captured, the crop rect is cut out and written as JPEG, and its path goes to
 * UPDATE_USER_HEAD_PIC.
 */
package com.syrotro.technologytemplate.message.album;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;
import com.syrotro.technologytemplate.global.TTCommandIds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends TTCoreBaseActivity implements View.OnClickListener, View.OnTouchListener {
	private static final int ACTION_MODE_NONE = 0;
	private static final int ACTION_MODE_DRAG = 1;
	private static final int ACTION_MODE_ZOOM = 2;
	public static final String INTENT_IMAGE_ALL_PATH = "imagePath";
	public static final String INTENT_SELECTED_IMAGE_CALLBACK = "selectedImageCallback";
	
	private TextView mTitle;
	private Button mReturnBtn;
	private Button mConfirmBtn;
	private CustomClipImageView mClipView;
	private ImageView mImage;
	private View mTitleBar;
	/**
	 * mMatrix is the live image transform, and mSavedMatrix is its snapshot at gesture start; each
	 * move rebuilds from the snapshot so deltas do not accumulate.
	 */
	private Matrix mMatrix = new Matrix();
	private Matrix mSavedMatrix = new Matrix();
	private PointF mStartPoint = new PointF();
	private PointF mMidPoint = new PointF();
	private Handler mHandler;
	/**
	 * Crop box size and top-left corner in clip-view coordinates; mInitImageX/Y are later reused
	 * as the image's translation.
	 */
	private int mInitImageWidth;
	private int mInitImageHeight;
	private int mInitImageX;
	private int mInitImageY;
	private int mActionMode = ACTION_MODE_NONE;
	private String mImagePath;
	/**
	 * Finger spacing when the second pointer went down; it is the denominator of the zoom scale.
	 */
	private float mOldDistance = 1f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_clip_image_main);
		mImagePath = getIntent().getStringExtra(INTENT_IMAGE_ALL_PATH);
		initHandler();
		initView();
	}
	
	private void initHandler(){
		// Runs from the delayed message so the clip view has been laid out and its size is no
		// longer zero.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mInitImageWidth = mClipView.getRectWidth();
				// The box is treated as square, with its height taken from the width even when
				// getRectHeight differs.
				mInitImageHeight = mInitImageWidth;
				mInitImageX = mClipView.getRectPositionX();
				mInitImageY = mClipView.getRectPostionY();
				
				// If decoding fails, nothing is shown and the matrix keeps no translation.
				Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(mImagePath, mInitImageWidth, mInitImageHeight);
				if(bitmap == null){
					return;
				}
				Integer degree = readPictureDegree(mImagePath);
				int rotate = 0;
				
				if(degree != null){
					rotate = degree;
					// Rotation is applied about the origin first, so the switch below must shift
					// the image back into positive space before centring.
					mMatrix.postRotate(degree);
				}
				
				mImage.setImageBitmap(bitmap);
				
				// A 90° turn about (0,0) moves the image to x in [-h, 0], hence the added height.
				// For a 400 px box at x=40 and a 300x200 bitmap: calcOffsetX(200)+200 = 40+100+200
				// = 340, so the image spans 140..340 and is centred on 240.
				switch (rotate) {
					case 90:
						mInitImageX = calcOffsetX(bitmap.getHeight()) + bitmap.getHeight();
						mInitImageY = calcOffsetY(bitmap.getWidth());
						break;
			
					case 180:
						mInitImageX = calcOffsetX(bitmap.getWidth()) + bitmap.getWidth();
						mInitImageY = calcOffsetY(bitmap.getHeight()) + bitmap.getHeight();
						break;
					case 270:
						mInitImageX = calcOffsetX(bitmap.getHeight());
						mInitImageY = calcOffsetY(bitmap.getWidth()) + bitmap.getWidth();
						break;
					default:
						mInitImageX = calcOffsetX(bitmap.getWidth());
						mInitImageY = calcOffsetY(bitmap.getHeight());
						break;
				}
				mMatrix.postTranslate(mInitImageX, mInitImageY);
				mImage.setImageMatrix(mMatrix);
			}
		}; 
	}
	
	/**
	 * Centres a length inside the box: with the box at x=40 and width 400, a 300 px length gives
	 * 40+(400-300)/2 = 90, and a 500 px length gives 40-50 = -10.
	 */
	private int calcOffsetX(int viewWidth){
		int res = mInitImageX;
		if(viewWidth < mInitImageWidth){
			res += (mInitImageWidth - viewWidth) / 2;
		}else{
			res -= (viewWidth - mInitImageWidth) / 2;
		}
		return res;
	}
	
	private int calcOffsetY(int viewHeigth){
		int res = mInitImageY;
		if(viewHeigth < mInitImageHeight){
			res += (mInitImageHeight - viewHeigth) / 2;
		}else{
			res -= (viewHeigth - mInitImageHeight) / 2;
		}
		return res;
	}
	
	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param imagePath
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	private Integer readPictureDegree(String imagePath) {
		// Falls back to 0 when the file has no readable EXIF data or the orientation is not one of
		// the three rotations.
		Integer degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
		}
		return degree;
	}
	
	private void initView(){
		mReturnBtn = (Button)findViewById(R.id.leftbutton);
		mReturnBtn.setOnClickListener(this);
		mTitle = (TextView)findViewById(R.id.titletext);
		mTitle.setVisibility(View.GONE);
		mConfirmBtn = (Button)findViewById(R.id.rightbutton);
		mConfirmBtn.setOnClickListener(this);
		mTitleBar = findViewById(R.id.clip_image_titlebar);
		mClipView = (CustomClipImageView)findViewById(R.id.clip_view);
		mImage = (ImageView)findViewById(R.id.clip_image);
		mImage.setOnTouchListener(this);
		// The delay gives layout time to finish before the handler reads the clip view's size.
		mHandler.sendEmptyMessageDelayed(0, 200);
	}
	
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView)v;
		// Masking strips the pointer index so that multi-touch actions match the cases below.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mSavedMatrix.set(mMatrix);
			mStartPoint.set(event.getX(), event.getY());
			mActionMode = ACTION_MODE_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mOldDistance = spacing(event);
			// Spacings of 10 px or less are ignored to avoid a huge scale from a tiny denominator,
			// and the mode then stays DRAG.
			if (mOldDistance > 10f) {
				mSavedMatrix.set(mMatrix);
				midPoint(mMidPoint, event);
				mActionMode = ACTION_MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		// Lifting either finger ends the gesture, so the remaining finger does not drag until a
		// new ACTION_DOWN.
		case MotionEvent.ACTION_UP:
			mActionMode = ACTION_MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mActionMode == ACTION_MODE_DRAG) {
				mMatrix.set(mSavedMatrix);
				mMatrix.postTranslate(event.getX() - mStartPoint.x, event.getY() - mStartPoint.y);
			} else if (mActionMode == ACTION_MODE_ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					mMatrix.set(mSavedMatrix);
					// Scale is relative to the starting spacing, around the starting midpoint: 100
					// px growing to 150 px gives 1.5.
					float scale = newDist / mOldDistance;
					mMatrix.postScale(scale, scale, mMidPoint.x, mMidPoint.y );
				}
			}
			break;
		default:
			break;
		}
		view.setImageMatrix(mMatrix);
		// Returning true keeps the view receiving the rest of the gesture's events.
		return true;
	}
	
	/**
	 *  get the screen shoot of current activity
	 */
	private Bitmap takeScreenShot() {
		// Captures the whole window, including the title bar and anything above the visible frame.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true); 
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.leftbutton){
			finish();
		}else if(v.getId() == R.id.rightbutton){
			handleClipImage();
			finish();
		}
	}
	
	private void handleClipImage(){
		GlobalConfigInfo gci = GlobalConfigInfo.getInstance();
		Bitmap screenShoot = takeScreenShot();
		// The clip view's rect is shifted down by the title-bar height and the visible frame's top
		// to land on the same pixels in the screenshot.
		Bitmap finalBitmap = Bitmap.createBitmap(screenShoot, mClipView.getRectPositionX(), mClipView.getRectPostionY() + mTitleBar.getHeight() + getTopBarHeight(), mInitImageWidth, mInitImageHeight);
		int qulityRate = 100;
		// Quality drops in proportion when the box is wider than the configured limit: a limit of
		// 200 and a width of 400 give 200*100/400 = 50.
		if(mInitImageWidth > gci.getImageWidthHeightLenghtPx()){
			qulityRate = gci.getImageWidthHeightLenghtPx() * 100 / mInitImageWidth;
		}
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			createHeadPath();
			File file = new File(gci.getHeaderPath(), gci.getHeadTmpFileName());
			fos = new FileOutputStream(file);
			baos = new ByteArrayOutputStream();
			// The JPEG is encoded into memory first and then written to the file in one call.
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, qulityRate, baos);
			byte[] bitmapByte = baos.toByteArray();
			fos.write(bitmapByte);
			fos.flush();
			// Command UPDATE_USER_HEAD_PIC receives the path only after the file has been written and flushed. If
			// any step fails, it is skipped silently.
			MupCommandsCenter.execute(TTCommandIds.UPDATE_USER_HEAD_PIC, file.getAbsolutePath());
		} catch (Exception e) {
		} finally{
			// Both streams are closed whatever happened, and close errors are ignored.
			if(fos != null){
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			if(baos != null){
				try {
					baos.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * 创建文件夹
	 */
	private void createHeadPath() {
		File file = new File(GlobalConfigInfo.getInstance().getHeaderPath());
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	private int getTopBarHeight(){
		Rect frame = new Rect();  
		// frame.top is where the visible area starts, below any status bar.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		return frame.top;
	}
}
