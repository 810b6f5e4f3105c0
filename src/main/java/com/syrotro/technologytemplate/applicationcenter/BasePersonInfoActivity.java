/*
 * Abstract profile screen that builds sections of rows, renders them, lets the user pick a new
 * avatar from the gallery, and hands the edited rows to a subclass for saving. onCreate builds the
 * default sections into mItems and passes them through getCustomPersonInfoPage and
 * customTableItem. showItems then renders them in map order and records each row view against its
 * data in mItemViews. On save, submit copies two-column view contents back into the data, shows a
 * progress dialog and calls submitPersonInfo. The subclass reports back through mHandler, which
 * closes the dialog and dispatches by message code.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.annotation.BCInstanceUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.view.BaseTableItem;
import com.syrotro.technologytemplate.core.view.CustomViewTableColItem;
import com.syrotro.technologytemplate.core.view.TableItemOneCols;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 个人资料页：按分段（基本资料、联系方式、个人信息）列出当前用户的资料，子类可改写各段内容并追加自定义分段；
 * 点“保存”时把界面上的内容写回各行数据，交由子类提交，提交结果由子类处理。
 */
public abstract class BasePersonInfoActivity extends TTCoreBaseActivity {

	/**
	 * Message codes handed to the subclass with mHandler so the two kinds of result can be told
	 * apart in handleMessage.
	 */
	private static final int HANDLER_SUBMIT_PERSON_INFO = 1;
	private static final int HANDLER_UPDATE_PERSON_PHOTO = 2;
	/**
	 * Request code for the gallery pick started from the avatar row; onActivityResult checks it.
	 */
	private static final int REQUEST_PICK_HEAD_IMAGE = 101;

	/**
	 * A TreeMap orders sections by TableHeadCols.compareTo, i.e. by tableOrder. Two heads with the
	 * same order count as one key, so putting the second one replaces the first section's rows.
	 */
	private Map<TableHeadCols, List<BaseTableItem>> mItems = new TreeMap<TableHeadCols, List<BaseTableItem>>();
	/** 界面行与其数据的对应，保存时从界面读回 */
	private Map<View, BaseTableItem> mItemViews = new HashMap<View, BaseTableItem>();
	private LinearLayout mContentLayout;
	/**
	 * Avatar row data. createItemView recognises it by identity to attach the gallery click, and
	 * onActivityResult writes the picked image URI into it.
	 */
	private TableItemOneCols mAvatarItem;
	/**
	 * Set only when showItems renders the avatar row, so it stays null if a subclass drops that
	 * row; onActivityResult checks for that.
	 */
	private CustomViewTableColItem mAvatarView;
	/**
	 * Shown by submit and dismissed by closeProgress when mHandler receives a message.
	 */
	private ProgressDialog mProgressDialog;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 子类以 @BCInstanceInject 声明的业务对象（如 userBC）在此注入
		BCInstanceUtils.inject(this);
		setContentView(R.layout.tt_activity_setting_page);
		Toolbar toolbar = (Toolbar) findViewById(R.id.settings_page_titlebar);
		toolbar.setTitle("个人资料");
		toolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The item has no id, and the listener below calls submit for any menu item clicked.
		toolbar.getMenu().add("保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				submit();
				return true;
			}
		});
		// The shared settings layout has a logout button, which this screen hides.
		findViewById(R.id.setting_logout).setVisibility(View.GONE);
		mContentLayout = (LinearLayout) findViewById(R.id.setting_content);

		// Created in onCreate with no looper argument, so it binds to the main thread. Subclasses
		// may post results from background threads and the handling still runs on the UI thread.
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// The dialog closes for every message, including empty ones, before the result is
				// examined.
				closeProgress();
				// 校验未通过时子类只发空消息，不带结果
				if (msg.obj == null) {
					return;
				}
				// Messages with any other code only close the dialog.
				if (msg.what == HANDLER_SUBMIT_PERSON_INFO) {
					handleSubmitPersonInfoResult((Map<String, Object>) msg.obj);
				} else if (msg.what == HANDLER_UPDATE_PERSON_PHOTO) {
					handleUpdatePersonPhotoResult((Map<String, Object>) msg.obj);
				}
			}
		};

		// Order matters. Defaults must exist before the subclass sees them, and customTableItem
		// adds its sections to the returned map before that map replaces mItems and is rendered.
		initDefaultItems();
		// The subclass receives mItems itself and may return it or a different map.
		// customTableItem then adds to whichever map is returned, and showItems follows that map's
		// iteration order.
		Map<TableHeadCols, List<BaseTableItem>> items = getCustomPersonInfoPage(mItems);
		customTableItem(items);
		mItems = items;
		showItems();
	}

	private void initDefaultItems() {
		// Default sections use orders 0, 1 and 2. In the TreeMap, an added head with one of these
		// orders replaces that default section.
		TableHeadCols basicHead = newHead("基本资料", 0);
		List<BaseTableItem> basic = new ArrayList<BaseTableItem>(2);
		mAvatarItem = new TableItemOneCols();
		mAvatarItem.setItemHeight(70);
		mAvatarItem.setItemName("头像");
		mAvatarItem.setEnableItemImage(true);
		mAvatarItem.setEnableItemRightArrow(true);
		mAvatarItem.setEnableItemSeparationLine(true);
		basic.add(mAvatarItem);
		TableItemTwoCols nameItem = newTwoCols("姓名");
		basic.add(nameItem);
		mItems.put(basicHead, basic);

		TableHeadCols contactHead = newHead("联系方式", 1);
		List<BaseTableItem> contact = new ArrayList<BaseTableItem>(1);
		// The subclass hook may change or replace the default phone row, and its return value is
		// what gets added.
		contact.add(getCustomPersonInfoPageNewContactWay(newTwoCols("手机")));
		mItems.put(contactHead, contact);

		TableHeadCols infoHead = newHead("个人信息", 2);
		List<BaseTableItem> info = new ArrayList<BaseTableItem>(2);
		info.add(newTwoCols("部门"));
		info.add(newTwoCols("岗位"));
		mItems.put(infoHead, info);
	}

	private TableHeadCols newHead(String name, int order) {
		TableHeadCols head = new TableHeadCols();
		head.setItemName(name);
		head.setItemHeight(40);
		head.setTableOrder(order);
		return head;
	}

	private TableItemTwoCols newTwoCols(String name) {
		TableItemTwoCols item = new TableItemTwoCols();
		item.setItemHeight(50);
		item.setItemName(name);
		item.setEnableItemSeparationLine(true);
		return item;
	}

	private void showItems() {
		// Rebuilds from scratch. Old views and the view-to-data map are cleared together, so
		// submit only sees rows currently on screen.
		mContentLayout.removeAllViews();
		mItemViews.clear();
		for (Map.Entry<TableHeadCols, List<BaseTableItem>> entry : mItems.entrySet()) {
			TableHeadCols head = entry.getKey();
			List<BaseTableItem> items = entry.getValue();
			// Sections with a null head, null rows or no rows are skipped entirely, header
			// included.
			if (head == null || items == null || items.isEmpty()) {
				continue;
			}
			CustomViewTableHeadItem headItem = new CustomViewTableHeadItem(this);
			headItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, head.getItemHeightPx(this)));
			headItem.setItemName(head.getItemName());
			headItem.setItemOrder(head.getTableOrder());
			if (head.isEnableItemLogoImage()) {
				headItem.setEnableItemLogoImage(true);
				// The logo drawable is loaded from the head's resource id only when its logo flag
				// is on.
				headItem.setItemLogoImage(getResources().getDrawable(head.getItemLogoImageRId()));
			}
			// A hidden head still has its rows added; only the header view is gone.
			if (!head.isVisible()) {
				headItem.setVisibility(View.GONE);
			}
			mContentLayout.addView(headItem);
			for (BaseTableItem item : items) {
				View itemView = createItemView(item);
				// Rows whose view comes back null are left out of both the layout and mItemViews,
				// so submit never copies values into them.
				if (itemView != null) {
					mItemViews.put(itemView, item);
					mContentLayout.addView(itemView);
				}
			}
		}
	}

	/**
	 * Picks a view by the row's data type. One-column rows become CustomViewTableColItem and
	 * two-column rows become CustomViewTableTwoColsItem. Any other type goes to the subclass
	 * through extendDataToCustomView, whose null result drops the row.
	 */
	private View createItemView(BaseTableItem item) {
		if (item instanceof TableItemOneCols) {
			TableItemOneCols data = (TableItemOneCols) item;
			CustomViewTableColItem view = new CustomViewTableColItem(this);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, data.getItemHeightPx(this)));
			view.setItemName(data.getItemName());
			if (data.isEnableItemImage()) {
				view.setEnableItemImage(true);
				// An error drawable object takes priority; otherwise the error image resource id
				// is used.
				if (data.getItemImageErrorDrawable() != null) {
					view.setItemImage(data.getItemImage(), data.getItemImageErrorDrawable());
				} else {
					view.setItemImage(data.getItemImage(), data.getItemImageErrorDrawableRId());
				}
			}
			if (data.isEnableItemText()) {
				view.setEnableItemText(true);
				view.setItemText(data.getItemText());
			}
			view.setEnableItemRightArrow(data.isEnableItemRightArrow());
			view.setEnableItemSeparationLine(data.isEnableItemSeparationLine());
			// Identity check: only the avatar object created in initDefaultItems gets the gallery
			// click, even if a subclass adds other image rows.
			if (data == mAvatarItem) {
				mAvatarView = view;
				view.setOnClickItemListener(new CustomViewTableColItem.OnClickItemListener() {
					@Override
					public void onClickItem(CustomViewTableColItem colItem) {
						IntentUtils.startGallery(BasePersonInfoActivity.this, REQUEST_PICK_HEAD_IMAGE);
					}
				});
			}
			return view;
		} else if (item instanceof TableItemTwoCols) {
			TableItemTwoCols data = (TableItemTwoCols) item;
			CustomViewTableTwoColsItem view = new CustomViewTableTwoColsItem(this);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, data.getItemHeightPx(this)));
			view.setItemName(data.getItemName());
			view.setItemText(data.getItemText());
			view.setEnableItemNameOnClick(data.isEnableItemNameOnClick());
			view.setEnableItemTextEditable(data.isEnableItemTextEditable());
			// The input type is applied only when set, so the view otherwise keeps its own
			// default.
			if (data.getItemTextInputType() != null) {
				view.setItemTextInputType(data.getItemTextInputType());
			}
			view.setEnableItemRemoveImage(data.isEnableItemRemoveImage());
			view.setOnClickRemoveItemListener(data.getOnClickRemoveItemListener());
			view.setEnableItemRightArrow(data.isEnableItemRightArrow());
			view.setEnableItemSeparationLine(data.isEnableItemSeparationLine());
			return view;
		}
		return extendDataToCustomView(item);
	}

	/**
	 * 把界面上的输入写回各行数据后交给子类提交
	 */
	private void submit() {
		// Copies back only pairs where both the view and the data are two-column types, taking
		// both name and text from the view. One-column rows and subclass rows keep their data as
		// it is; the avatar's new image was already written in onActivityResult.
		for (Map.Entry<View, BaseTableItem> entry : mItemViews.entrySet()) {
			if (entry.getKey() instanceof CustomViewTableTwoColsItem && entry.getValue() instanceof TableItemTwoCols) {
				TableItemTwoCols viewData = ((CustomViewTableTwoColsItem) entry.getKey()).getViewData();
				((TableItemTwoCols) entry.getValue()).setItemName(viewData.getItemName());
				((TableItemTwoCols) entry.getValue()).setItemText(viewData.getItemText());
			}
		}
		// The dialog stays up until a message reaches mHandler; only handleMessage dismisses it.
		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.tt_core_loading_hint_text));
		// Passes mItems itself, so the subclass sees the values just copied back, along with both
		// message codes to reply with.
		submitPersonInfo(mItems, mHandler, HANDLER_SUBMIT_PERSON_INFO, HANDLER_UPDATE_PERSON_PHOTO);
	}

	private void closeProgress() {
		// The isShowing check means a second message, such as a photo result after a submit
		// result, does not dismiss the dialog again.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a successful pick that carries a URI; cancelling leaves the avatar
		// unchanged.
		if (requestCode == REQUEST_PICK_HEAD_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// 新选的本地图片，提交时由子类先上传
			mAvatarItem.setItemImage(data.getData().toString());
			if (mAvatarView != null) {
				// Updates the displayed avatar in place without rebuilding the list.
				mAvatarView.setItemImage(mAvatarItem.getItemImage(), mAvatarItem.getItemImageErrorDrawable());
			}
		}
	}

	/** 在默认分段之外追加自定义分段 */
	protected abstract void customTableItem(Map<TableHeadCols, List<BaseTableItem>> map);

	/** 为子类追加的数据行生成界面 */
	protected abstract LinearLayout extendDataToCustomView(BaseTableItem item);

	/** 子类改写默认分段的内容 */
	protected abstract Map<TableHeadCols, List<BaseTableItem>> getCustomPersonInfoPage(Map<TableHeadCols, List<BaseTableItem>> defaultItems);

	/** 子类改写“联系方式”中的默认一行 */
	protected abstract TableItemTwoCols getCustomPersonInfoPageNewContactWay(TableItemTwoCols defaultItem);

	/** 提交个人资料；结束时向 parentHandler 发 parentHandlerNum（头像更新发 userPhotoHandlerNum） */
	protected abstract void submitPersonInfo(Map<TableHeadCols, List<BaseTableItem>> data, Handler parentHandler,
			int parentHandlerNum, int userPhotoHandlerNum);

	/**
	 * Runs on the UI thread with the map the subclass put in the submit message's obj. It is not
	 * called when obj is null.
	 */
	protected abstract void handleSubmitPersonInfoResult(Map<String, Object> result);

	/**
	 * Runs on the UI thread with the map from a photo-update message. It is not called when obj is
	 * null.
	 */
	protected abstract void handleUpdatePersonPhotoResult(Map<String, Object> map);
}
