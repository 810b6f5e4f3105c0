/*
 * Builds a grid of selected-member avatars in rows of four, plus a one-line glance strip of
 * avatars ending in an ellipsis. initView merges an incoming list into the static mUserlist
 * through combineUserList, which matches members by userId and appends an empty MessageContact as
 * a trailing placeholder. addPeople then lays the merged list out row by row through drawItemView.
 * Tapping a member's delete icon removes it and rebuilds the whole grid through initView, so the
 * position captured in each listener matches the latest rendering. The member list is static and
 * is shared by every instance of this control.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员选择控件
 * 
 */
public class MembersManageController extends AbstractBaseControls {
	/**
	 * Static, so every instance reads and writes the same list; after a grid is built from a
	 * non-empty list, its last entry is the placeholder.
	 */
	public static List<MessageContact> mUserlist = new ArrayList<MessageContact>();
	private Context mContext;
	private BaseChatDetailsDialog.ContactsSelectedListener mContactsSelectedListener;
	public static final int MANAGE_PEOPLE = 100;
	private static final String TAG = MembersManageController.class
			.getSimpleName();
	LayoutInflater inflater;

	public List<MessageContact> getUserList() {
		if (mUserlist == null) {
			mUserlist = new ArrayList<MessageContact>();
		}

		return mUserlist;
	}

	public MembersManageController(Context context) {
		super(context);
	}

	public MembersManageController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 求交集
	private List<MessageContact> intersection(List<MessageContact> list1,
			List<MessageContact> list2) {
		List<MessageContact> resultlist = new ArrayList<MessageContact>();
		for (int i = 0; i < list1.size(); i++) {
			for (int j = 0; j < list2.size(); j++) {
				if (list1.get(i).getUserId().equals(list2.get(j).getUserId())) {
					resultlist.add(list1.get(i));
				}
			}
		}
		return resultlist;
	}

	/**
	 * 初始化页面item
	 */
	public void initView(int layoutId, int itemLayoutId,
			List<MessageContact> list, Context context) {
		// Old rows are cleared first; if getMainView() is still null after setLayoutId, the
		// control stays empty.
		removeAllViews();
		this.mContext = context;
		this.setLayoutId(layoutId);
		this.setGravity(Gravity.CENTER);
		this.setPadding(0, 50, 0, 50);
		LinearLayout.LayoutParams lin = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lin.setMargins(10, 0, 10, 0);
		lin.gravity = Gravity.CENTER;
		if (getMainView() != null) {
			if (list != null && list.size() > 0) {
				// A non-empty shared list still ends with the placeholder from the previous merge.
				// Dropping it first leaves only one placeholder once combineUserList appends a new
				// one; for example, [A, B, placeholder] merged with [B, C] continues from [A, B].
				if (mUserlist != null && mUserlist.size() > 0) {
					mUserlist.remove(mUserlist.size() - 1);
					addPeople(list, itemLayoutId, lin);

				} else {
					addPeople(list, itemLayoutId, lin);

				}
			} else {
				// With a null or empty list only a single default-head tile is drawn, with its
				// picture and delete icon hidden, and mUserlist is left untouched.
				View defaultView = LayoutInflater.from(getContext()).inflate(
						itemLayoutId, null);
				ImageView deDefaultHeadPic = (ImageView) defaultView
						.findViewById(R.id.head_pic_default);
				ImageView deHeadPic = (ImageView) defaultView
						.findViewById(R.id.head_pic);
				ImageView deDelete = (ImageView) defaultView
						.findViewById(R.id.delete);

				deDefaultHeadPic.setVisibility(View.VISIBLE);
				deHeadPic.setVisibility(View.GONE);
				deDelete.setVisibility(View.GONE);

				LinearLayout rowBody = getNewRowBody(30);
				rowBody.addView(defaultView, lin);

				this.addView(rowBody, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}

		}
	}

	/**
	 * 添加人员
	 */
	private void addPeople(List<MessageContact> list, int itemLayoutId,
			LinearLayout.LayoutParams lin) {
		removeAllViews();
		combineUserList(list); // 在已有人的基础上 把重复的人剔除 避免重复添加
		// i moves only when an item is added, so 6 entries (5 members plus the placeholder) give
		// one row of 4 and one row of 2.
		int i = 0;
		while (i < mUserlist.size()) {
			// 外部容器行,相当于listview的item行
			LinearLayout rowBody = getNewRowBody(30);
			// 每行内最多放4个 "人员" 控件
			for (int k = 0; k < 4; k++) {
				// The k check skips slots when the whole list is shorter than four; the i check
				// leaves the last row short once the list runs out.
				if (k >= mUserlist.size() || (i >= mUserlist.size())) {
					continue;
				}
				MessageContact userSearchVo = mUserlist.get(i);
				View itemView = drawItemView(userSearchVo, itemLayoutId, i);
				rowBody.addView(itemView, lin);
				i++;

			}
			this.addView(rowBody, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}

	/**
	 * 合并人
	 * 
	 * @param list 新加入的人员
	 */
	private void combineUserList(List<MessageContact> list) {
		if (mUserlist == null) {
			mUserlist = new ArrayList<MessageContact>();
		}
		// Shared members are found by userId equality, so two different MessageContact objects
		// with the same id count as the same person.
		List<MessageContact> tempList = intersection(mUserlist, list);
		List<MessageContact> list1 = ListUtils.remove(mUserlist, tempList); // mUserlist中剔除tempList（相同的部分）
		List<MessageContact> list2 = ListUtils.remove(list, tempList);
		List<MessageContact> resultList = ListUtils.union(list1, list2);
		// mUserlist now points to the list returned by union, not the earlier object. The empty
		// MessageContact appended next is the placeholder that drawItemView recognises by its last
		// index.
		mUserlist = resultList;
		mUserlist.add(new MessageContact());

	}

	/**
	 * 外部容器行,相当于listview的item行
	 */
	private LinearLayout getNewRowBody(int paddingTop) {
		LinearLayout rowBody = new LinearLayout(getContext());
		rowBody.setOrientation(LinearLayout.HORIZONTAL);
		rowBody.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// paddingTop differs per caller: 30 for the member grid, 10 for the glance strip.
		rowBody.setPadding(0, paddingTop, 0, 10);
		rowBody.setGravity(Gravity.CENTER);
		return rowBody;
	}

	/**
	 * 描绘人员控件
	 */
	private View drawItemView(MessageContact userSearchVo, int itemLayoutId,
			final int listPosition) {
		View itemView = LayoutInflater.from(getContext()).inflate(
				itemLayoutId, null);
		ImageView defaultHeadPic = (ImageView) itemView
				.findViewById(R.id.head_pic_default);
		ImageView headPic = (ImageView) itemView.findViewById(R.id.head_pic);
		ImageView delete = (ImageView) itemView.findViewById(R.id.delete);
		// The URL is built from the user id, including for the placeholder, whose head picture
		// view is hidden below.
		String icon = LoadImageUtils.getUserHeadPicUrl(
				userSearchVo.getUserId(), "_big_head");
		PicassoImageLoader.load(mContext, icon, headPic);
		// Every index before the last is a real member with a visible delete icon; the last index
		// is the placeholder and shows only the default head picture.
		if (listPosition < mUserlist.size() - 1) {// 如果不是最后一个

			defaultHeadPic.setVisibility(View.GONE);
			headPic.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the tapped member and then the trailing placeholder; for example,
					// [A, B, C, placeholder] tapped on B becomes [A, C]. Setting the static list
					// to null makes initView skip its own placeholder removal, so the rebuild
					// starts only from the remaining members. If B was the only member, initView
					// draws just the default tile, and getUserList later recreates the list.
					mUserlist.remove(listPosition);
					mUserlist.remove(mUserlist.size() - 1);
					List<MessageContact> tempList = mUserlist;
					removeAllViews();
					mUserlist = null;
					initView(R.layout.tt_select_person_manage_controller,
							R.layout.tt_select_person_manage_item, tempList,
							mContext);
				}
			});

		} else {
			defaultHeadPic.setVisibility(View.VISIBLE);
			headPic.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);

			defaultHeadPic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		return itemView;
	}

	public void setContactsSelectedListener(BaseChatDetailsDialog.ContactsSelectedListener listener) {
		mContactsSelectedListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Log.v(TAG, "l: " + l + " t:" + t + " r:" + r + " b:" + b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.v(TAG, "widthMeasureSpec:" + widthMeasureSpec + " heightMeasureSpec:" + heightMeasureSpec);

	}

	/**
	 * 摘要视图
	 */
	public void drawGlanceView(int width, int line, List<String> userIdList) {
		// Without a main view the layout is set first; otherwise only the previous rows are
		// removed.
		if (getMainView() == null) {
			// 设置主View布局
			this.setLayoutId(R.layout.tt_select_person_manage_controller);
		} else {
			removeAllViews();
		}
		LinearLayout.LayoutParams lin = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lin.setMargins(6, 0, 6, 0);
		// Once the control has a measured width, the column count w / width replaces the line
		// argument; before layout, getWidth() is 0 and the caller's line is used. For example, w
		// 300 and width 60 give 5 columns: 4 avatars, then the ellipsis.
		int w = getWidth();
		int cols = w / width;
		Log.v(TAG, "w:" + w);
		line = cols > 0 ? cols : line;
		// A null or empty id list draws nothing after the clear.
		if (userIdList != null && userIdList.size() > 0) {
			LinearLayout rowBody = getNewRowBody(10);
			// The loop stops at line - 1 to leave the last column for the ellipsis, and draws
			// fewer avatars when fewer ids are given; the ellipsis is added in both cases.
			for (int i = 0; i < line - 1 ; i++) {
				if (i < userIdList.size()) {
					rowBody.addView(drawGlanceItemView(width, userIdList.get(i)), lin);
				}
			}
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setImageResource(R.drawable.tt_ellipsis);
			rowBody.addView(imageView);
			this.addView(rowBody, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
	}

	/**
	 * 摘要视图中的人员头像
	 */
	private View drawGlanceItemView(int width, String userId) {
		View itemView = LayoutInflater.from(getContext()).inflate(
				R.layout.tt_select_person_manage_galance_item, null);
		ImageView headPic = (ImageView) itemView.findViewById(R.id.galance_head_pic);
		headPic.setVisibility(View.VISIBLE);
		// Fixed square of width pixels, the same size drawGlanceView divides by when counting
		// columns.
		headPic.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		headPic.setMaxHeight(width);
		headPic.setMaxWidth(width);
		String icon = LoadImageUtils.getUserHeadPicUrl(
				userId, "_big_head");
		PicassoImageLoader.load(mContext, icon, headPic);
		return itemView;
	}
}
