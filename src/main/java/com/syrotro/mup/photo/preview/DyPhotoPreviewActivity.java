/*
 * Full-screen pager of pictures read from the intent extras set by DyPhotoJumpUtil. onCreate
 * restores the list, flags and listeners, wires the delete button and builds a pager adapter over
 * mPicList. removePicture and updateIndex keep the list, the pages and the "n/total" label in
 * step. Tapping a picture closes the screen and a long press goes to the long-click listener.
 * Delete goes through the change listener, which removes the picture only if it calls the click
 * listener it is handed.
 */
package com.syrotro.mup.photo.preview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.R;
import com.syrotro.mup.activitymanager.BaseActivity;
import com.syrotro.mup.picasso.PicassoImageLoader;

import java.util.ArrayList;

/**
 * 图片预览：左右滑动查看多张图片，长按回调（如保存），编辑模式下可删除当前图片
 */
public class DyPhotoPreviewActivity extends BaseActivity {

	public static final String INTENT_PIC_LIST = "dy_photo_preview_pic_list";
	public static final String INTENT_INDEX = "dy_photo_preview_index";
	public static final String INTENT_IS_DELETE = "dy_photo_preview_is_delete";
	public static final String INTENT_IS_HIDE_INDEX = "dy_photo_preview_is_hide_index";
	public static final String INTENT_TYPE = "dy_photo_preview_type";
	public static final String INTENT_LONG_CLICK_LISTENER = "dy_photo_preview_long_click_listener";
	public static final String INTENT_CHANGE_LISTENER = "dy_photo_preview_change_listener";

	/**
	 * Owned by this screen; removals change it, and the adapter reads it for the page count and
	 * URLs.
	 */
	private ArrayList<String> mPicList;
	private ViewPager mViewPager;
	private TextView mIndexText;
	private boolean mIsHideIndex;
	private int mType;
	private DyLongClickListener mLongClickListener;
	private DyChangeListClickListener mChangeListener;
	private PagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mup_photo_preview);
		mPicList = getIntent().getStringArrayListExtra(INTENT_PIC_LIST);
		// A missing extra becomes an empty list, so the adapter and index code never see null.
		if (mPicList == null) {
			mPicList = new ArrayList<String>(0);
		}
		int index = getIntent().getIntExtra(INTENT_INDEX, 0);
		mIsHideIndex = getIntent().getBooleanExtra(INTENT_IS_HIDE_INDEX, false);
		mType = getIntent().getIntExtra(INTENT_TYPE, 0);
		mLongClickListener = (DyLongClickListener) getIntent().getSerializableExtra(INTENT_LONG_CLICK_LISTENER);
		mChangeListener = (DyChangeListClickListener) getIntent().getSerializableExtra(INTENT_CHANGE_LISTENER);

		mIndexText = (TextView) findViewById(R.id.mup_photo_preview_index);
		View deleteBtn = findViewById(R.id.mup_photo_preview_delete_btn);
		boolean isDelete = getIntent().getBooleanExtra(INTENT_IS_DELETE, false);
		// Hidden without a change listener, which keeps mChangeListener non-null whenever this
		// click handler can run.
		deleteBtn.setVisibility(isDelete && mChangeListener != null ? View.VISIBLE : View.GONE);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mViewPager is assigned further down in onCreate, but clicks arrive only after
				// onCreate finishes. The position is captured now, so a later confirmation removes
				// the picture shown when delete was tapped, even if the user swiped since.
				final int position = mViewPager.getCurrentItem();
				mChangeListener.onChange(DyPhotoPreviewActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removePicture(position);
					}
				}, position, mType);
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.mup_photo_preview_pager);
		mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mPicList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(DyPhotoPreviewActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				PicassoImageLoader.load(DyPhotoPreviewActivity.this, mPicList.get(position),
						R.drawable.image_preview_default_failure_image, imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (mLongClickListener != null) {
							mLongClickListener.onLongClick(DyPhotoPreviewActivity.this, position);
							// Consuming the event only when a listener exists leaves the press
							// unhandled otherwise.
							return true;
						}
						return false;
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged rebuild every page, so after a removal
				// each page and its captured position match the shortened list.
				return POSITION_NONE;
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndex();
			}
		});
		// An out-of-range index leaves the pager on page 0.
		if (index >= 0 && index < mPicList.size()) {
			mViewPager.setCurrentItem(index, false);
		}
		updateIndex();
	}

	private void removePicture(int position) {
		// Ignores a position that no longer exists, e.g. a second confirmation after the last
		// picture was already removed.
		if (position < 0 || position >= mPicList.size()) {
			return;
		}
		mPicList.remove(position);
		// Removing the only picture closes the preview instead of showing an empty pager.
		if (mPicList.isEmpty()) {
			finish();
			return;
		}
		mAdapter.notifyDataSetChanged();
		updateIndex();
	}

	private void updateIndex() {
		if (mIsHideIndex || mPicList.isEmpty()) {
			mIndexText.setVisibility(View.GONE);
		} else {
			mIndexText.setVisibility(View.VISIBLE);
			// Shown one-based: current item 0 of 3 pictures reads "1/3".
			mIndexText.setText((mViewPager.getCurrentItem() + 1) + "/" + mPicList.size());
		}
	}
}
