/*
 * Binds a list of MessageContact rows into avatar items, each with a name, a head picture, a
 * manager badge and an optional delete icon. getCount decides how many positions exist and adds
 * one extra slot when both edit mode and the task flag are set. getView renders positions inside
 * the list as members and any position past it as an add-members button. Edit mode, the star flag
 * and the member-detail flag together pick which branch of showImageDelete binds the delete icon.
 * The adapter keeps the caller's list by reference, so deletions made here change that same list.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MemberManageAdapater extends BaseAdapter {
	private final String TAG = MemberManageAdapater.class.getSimpleName();
	/**
	 * Same object the caller passed in or handed to refresh; delete clicks remove from it
	 * directly, and getUserList returns it.
	 */
	List<MessageContact> userList;
	LayoutInflater layoutInflater;
	Context mContext;
	/**
	 * Toggled through setIsEdit; while true, member rows show a delete icon that removes that
	 * member on click.
	 */
	private boolean isEdit = false;
	private int mUserType;
	private BaseChatDetailsDialog.ContactsSelectedListener mContactsSelectedListener;
	private boolean isFromTask;
	private String groupCreaterId = "";
	// 创建群组出用
	private String createGroupId;
	/**
	 * Chooses showWithStar over showWithoutStar; in the star branch, managers who are not being
	 * edited get the administrator drawable bound to their delete icon.
	 */
	private boolean isShowStar;
	private int groupType;
	private boolean isMemberDetail = false;
	private int loadTimes = 0;

	public MemberManageAdapater(Context context, List<MessageContact> users,
			boolean isMemberDetail, boolean isShowStar) {
		userList = users;
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.isMemberDetail = isMemberDetail;
		this.isShowStar = isShowStar;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and a new holder filled on every call, so each holder belongs only
		// to the view returned here.
		ViewHolder holder = new ViewHolder();
		View view = layoutInflater.inflate(
				R.layout.tt_conversation_selected_person_item, null);
		holder.imageItemImageView = (ImageView) view
				.findViewById(R.id.image_item);
		holder.imageItemDeleteImageView = (ImageView) view
				.findViewById(R.id.image_item_delete);
		holder.nameTextView = (TextView) view
				.findViewById(R.id.conversation_selected_person_item_name);
		holder.imageGroupMamagerView = (ImageView) view
				.findViewById(R.id.image_group_mamager);


		// 显示火星图片
		final MessageContact mc = position < userList.size() ? getItem(position) : null;
		if (mc != null && mc.getIsManager() == 1) {
			holder.imageGroupMamagerView.setVisibility(View.VISIBLE);
		} else {
			holder.imageGroupMamagerView.setVisibility(View.GONE);
		}

		// 拼装item
		if (position >= userList.size() || loadTimes >= userList.size()) {
			Log.i(TAG, "添加 图片按钮");
			holder.imageItemDeleteImageView.setVisibility(View.GONE);
			holder.imageItemImageView.setImageDrawable(null);
			holder.imageItemImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.tt_btn_add_members));
			holder.imageItemImageView.setVisibility(View.VISIBLE);
			holder.nameTextView.setText("");
			holder.imageItemImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
		} else {
			// 用户列表,显示user的头像
			MessageContact userSearchVo = userList.get(position);
			// The fallback head picture is built at 48dp square from the user name. It is used
			// when there is no picture id, and as Picasso's placeholder and error image otherwise.
			int size = DisplayUtils.dip2px(mContext, 48);
			Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext,
					userSearchVo.getUserName(), "", false, size, size);
			holder.nameTextView.setText(userSearchVo.getUserName());
			holder.imageItemImageView.setVisibility(View.VISIBLE);
			holder.imageItemImageView.setClickable(false);
			// A null or empty picture id skips the network load entirely.
			if(userSearchVo.getUserPicId() == null || "".equals(userSearchVo.getUserPicId())){
				holder.imageItemImageView.setImageDrawable(defaultDrawable);
			}else{
				String picId = LoadImageUtils.getUserHeadPicUrl(userSearchVo.getUserPicId(),
						"_middle_head");
				PicassoImageLoader.load(mContext, picId, 
						defaultDrawable, defaultDrawable, holder.imageItemImageView);
			}
			// The delete icon starts hidden here and again in showImageDelete; only the edit-mode
			// branches make it visible.
			holder.imageItemDeleteImageView.setVisibility(View.GONE);
			showImageDelete(userSearchVo, position, holder);
		}

		return view;
	}

	private void showImageDelete(final MessageContact userSearchVo,
			final int position, ViewHolder holder) {
		holder.imageItemDeleteImageView.setVisibility(View.GONE);
		if (!isShowStar) {// 不显示火星图片
			showWithoutStar(position, userSearchVo, holder);
		} else {// 显示火星图片
			showWithStar(position, userSearchVo, holder);
		}
	}

	private void showWithStar(final int position,
			final MessageContact userSearchVo, ViewHolder holder) {
		// Outside edit mode only managers get a clickable delete view, but it stays GONE, so the
		// administrator drawable set here is not displayed.
		if (!isEdit) {
			if (userSearchVo.getIsManager() == 1) {
				holder.imageItemDeleteImageView.setVisibility(View.GONE);
				holder.imageItemDeleteImageView.setImageDrawable(mContext
						.getResources().getDrawable(
								R.drawable.tt_conversation_administrator));
				holder.imageItemDeleteImageView.setClickable(true);
				if (!isMemberDetail) {// 成员列表详情操作
					showMemberDetail(holder, userSearchVo);
				}

			} else {
				holder.imageItemDeleteImageView.setVisibility(View.GONE);
				holder.imageItemDeleteImageView.setClickable(false);
			}

		} else {
			holder.imageItemDeleteImageView.setVisibility(View.VISIBLE);
			holder.imageItemDeleteImageView.setImageDrawable(mContext
					.getResources().getDrawable(
							R.drawable.tt_conversation_selected_person_delete));
			holder.imageItemDeleteImageView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Removes only the first contact whose userId matches the tapped row.
							// The break right after remove ends iteration before the iterator can
							// touch the modified list, and notifyDataSetChanged then redraws the
							// shorter list.
							for (Iterator<MessageContact> iterator = userList
									.iterator(); iterator.hasNext();) {
								MessageContact messageContact = iterator.next();
								if (messageContact.getUserId().equals(
										userSearchVo.getUserId())) {
									userList.remove(messageContact);
									break;
								}
							}
							notifyDataSetChanged();
						}
					});

		}
		// Runs for managers and non-managers alike whenever member-detail mode is off, binding the
		// avatar click listener after the delete icon is set up.
		if (!isMemberDetail) {// 成员列表详情操作
			showMemberDetail(holder, userSearchVo);
		}

	}

	private void showWithoutStar(final int position,
			final MessageContact userSearchVo, ViewHolder holder) {
		// Same removal flow as the star branch; without edit mode the delete icon is simply
		// hidden.
		if (isEdit) {
			holder.imageItemDeleteImageView.setVisibility(View.VISIBLE);
			
			holder.imageItemDeleteImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.tt_conversation_selected_person_delete));
			holder.imageItemDeleteImageView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							for (Iterator<MessageContact> iterator = userList
									.iterator(); iterator.hasNext();) {
								MessageContact messageContact = iterator.next();
								if (messageContact.getUserId().equals(
										userSearchVo.getUserId())) {
									userList.remove(messageContact);
									break;
								}
							}
							notifyDataSetChanged();
						}
					});
		} else {
			holder.imageItemDeleteImageView.setVisibility(View.GONE);
		}

	}

	/**
	 * 群成员列表点击事件
	 * @param holder 需要绑定事件的Holder；
	 * @param messageContact 用户VO
	 */
	private void showMemberDetail(ViewHolder holder,
			final MessageContact messageContact) {
		holder.imageItemImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	public void setContactsSelectedListener(BaseChatDetailsDialog.ContactsSelectedListener listener) {
		mContactsSelectedListener = listener;
	}

	public List<MessageContact> getUserList() {
		return userList;
	}

	public void setIsFromTask(boolean isFromTask) {
		this.isFromTask = isFromTask;
	}

	/**
	 * Pass isRefresh false to change the flag without a redraw; the new mode then shows on the
	 * next notifyDataSetChanged, for example from refresh or a delete.
	 */
	public void setIsEdit(boolean isEdit, boolean isRefresh) {
		this.isEdit = isEdit;
		if (isRefresh) {
			this.notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		// A null list is replaced by an empty one here, so getView and getItem called after
		// getCount work on a non-null list.
		if (userList == null) {
			userList = new ArrayList<MessageContact>();
		}
		// The extra slot exists only when both flags are set; otherwise the count equals the
		// number of contacts and no add button is drawn.
		if (isEdit && isFromTask) {
			return userList.size() + 1;
		} else {
			return userList.size();
		}
	}
	
	private void reSortList(){

		if (!TextUtils.isEmpty(groupCreaterId)) {
			for (int i = 0; i < userList.size(); i++) {
				if (userList.get(i).getUserId().equals(groupCreaterId)) {
					// 与0位置互换
					Collections.swap(userList, 0, i);
				}
			}
		}
	}
	
	@Override
	public MessageContact getItem(int position) {
		// List.get throws IndexOutOfBoundsException for the extra add-button position, which is
		// why getView checks the range before calling this.
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * 刷新数据
	 * @param userListNew 需要刷新的用户数据
	 */
	public void refresh(List<MessageContact> userListNew) {
		// A null argument is ignored and the current list kept; otherwise the new list is held by
		// reference and every row redrawn.
		if (userListNew != null) {
			this.userList=userListNew;
			this.notifyDataSetChanged();
		}
	}

	class ViewHolder {
		ImageView imageItemImageView;
		ImageView imageItemDeleteImageView;
		TextView nameTextView;
		ImageView imageGroupMamagerView;
	}

	public void setUserType(int userType) {
		this.mUserType = userType;
	}
}
