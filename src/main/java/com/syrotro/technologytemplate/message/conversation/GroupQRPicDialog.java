/*
 * Shows a group's QR card in a modeless dialog: the group name, a formatted member count, a QR
 * image generated from the group's code string, and the group's small avatar. The constructor
 * inflates the layout, finds the views and sizes the main panel before onCreate runs, so initData
 * in onCreate finds its views ready. Touching outside the dialog closes it.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.dialog.DialogType;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.scanning.ScanningUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.vo.GroupQRPicVo;

public class GroupQRPicDialog extends Dialog {

	private Context mContext;

	private ImageView mIvGroupHeadIcon;
	private TextView mTvGroupName;
	private TextView mTvGroupMembersCount;
	private ImageView mIvQRCode;
	private LinearLayout mMainLayout;

	private GroupQRPicVo mGroupQRPicVo;

	/**
	 * context must be an Activity, since initView casts it to one to read the screen width.
	 */
	public GroupQRPicDialog(Context context, GroupQRPicVo groupQRPicVo) {
		super(context, DialogType.DIALOG_MODELESS.getDialogTypeCode());
		mContext = context;
		mGroupQRPicVo = groupQRPicVo;
		initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * With a null value object every view keeps its layout default. The QR code is rendered square
	 * at the dimension size, and a null bitmap leaves the image view untouched; the avatar URL is
	 * built from the picture id with a small-image suffix, and the default group icon fills both
	 * fallback arguments.
	 */
	private void initData() {
		if(mGroupQRPicVo != null) {
			mTvGroupName.setText(mGroupQRPicVo.getGroupName());
			mTvGroupMembersCount.setText(String.format(mContext.getString(R.string.tt_message_dialog_group_qrcode_members_count_format), mGroupQRPicVo.getGroupMembersCount()));
			int reqWidthHeight = mContext.getResources().getDimensionPixelSize(R.dimen.tt_message_group_qrcode_pic_width_height);
			Bitmap bitmap = ScanningUtils.createQRCode(mGroupQRPicVo.getGroupQRCode(), reqWidthHeight, reqWidthHeight);
			if(bitmap != null) {
				mIvQRCode.setImageBitmap(bitmap);
			}
			PicassoImageLoader.load(mContext,LoadImageUtils.getImageUrl(mGroupQRPicVo.getGroupPicId(),
					"_small_image"), Integer.valueOf(R.drawable.tt_message_group_head_icon_default),
					R.drawable.tt_message_group_head_icon_default, mIvGroupHeadIcon);
		}
	}

	private void initView() {

		setContentView(R.layout.tt_message_dialog_group_qr_code);
		mIvGroupHeadIcon = (ImageView) findViewById(R.id.dialog_group_head_pic);
		mTvGroupName = (TextView) findViewById(R.id.dialog_group_name);
		mTvGroupMembersCount = (TextView) findViewById(R.id.dialog_group_members_count);
		mIvQRCode = (ImageView) findViewById(R.id.dialog_group_qr_code_pic);
		mMainLayout = (LinearLayout) findViewById(R.id.dialog_group_main_layout);

		// Dialog width is the screen width less the side margin twice, e.g. 1080 - 2 × 40 = 1000
		// px; the height is a fixed dimension.
		int dialogWidth = DisplayUtils.getScreenWidthPixels((Activity)mContext) -
				mContext.getResources().getDimensionPixelSize(R.dimen.tt_message_group_qrcode_dialog_width_margin) * 2;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth,
				mContext.getResources().getDimensionPixelSize(R.dimen.tt_message_group_qrcode_dialog_height));
		mMainLayout.setLayoutParams(params);

		setCanceledOnTouchOutside(true);
	}
}
