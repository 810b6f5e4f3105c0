/*
 * Shows an about screen as a dialog: onCreate inflates the layout, initView sets up the toolbar
 * and finds the version text and QR image, and initData then fills them. The toolbar back icon
 * dismisses the dialog, and its right menu item opens a share intent. A null mData is allowed: it
 * hides the share item and skips the QR code.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.scanning.ScanningUtils;
import com.syrotro.mup.utils.AppUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.model.CustomAboutPageVo;

/**
 * 
 * 关于页面
 */
public class CommonAboutDialog extends Dialog{
	private Context mContext;
	private Toolbar mToolbar;
	private CustomAboutPageVo mData;
	
	private TextView mAppVersionInfo;
	private ImageView mQRCode;
	
	public CommonAboutDialog(Context context, CustomAboutPageVo data) {
		super(context, R.style.tt_dialog_no_title);
		mContext = context;
		mData = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_about_page);
		initView();
		initData();
	}

	private void initView() {
		initTitleBar();
		mAppVersionInfo = (TextView) findViewById(R.id.dialog_about_logo_text);
		mQRCode = (ImageView) findViewById(R.id.dialog_about_qrcode_image);
	}
	
	private void initTitleBar(){
		mToolbar = (Toolbar) findViewById(R.id.about_page_titlebar);
		mToolbar.setTitle(mContext.getString(R.string.tt_about_title_text));
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mToolbar.inflateMenu(R.menu.tt_about_page_toolbar);
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int id = item.getItemId();
				if (R.id.about_titlebar_right == id) {
					// The share title and content come from string resources, and every menu item
					// click returns true, so each click counts as handled.
					IntentUtils.share(mContext, null, mContext.getString(R.string.tt_app_share_dialog_title), "", mContext.getString(R.string.tt_app_share_content));
				}
				return true;
			}

		});
		// The share item is shown only when mData is non-null and does not ask to hide sharing, so
		// a null mData hides it.
		mToolbar.findViewById(R.id.about_titlebar_right).setVisibility((null != mData && !mData.isHideShareFunction()) ? View.VISIBLE:View.GONE);
	}
	
	private void initData(){
		//版本信息
		String versionInfoFormat = String.format(mContext.getString(R.string.tt_about_versioninfo_format), AppUtils.getShortAppVersionName(mContext));
		// The version line is the format resource filled with the short version name; if the
		// result is empty, the layout's own text is kept.
		if (!TextUtils.isEmpty(versionInfoFormat)) {
			mAppVersionInfo.setText(versionInfoFormat);
		}
		//二维码
		String url = null != mData ? mData.getAppDownloadUrl() : null;
		// Without a download URL no QR code is made, and the image view keeps what the layout
		// gives it.
		if (!TextUtils.isEmpty(url)) {
			// The QR bitmap is square, with both sides 270 dp turned into pixels for this screen.
			int size = DisplayUtils.dip2px(mContext, 270);
			Bitmap qrCodeBitmap =  ScanningUtils.createQRCode(url, size, size);
			// createQRCode can return null, and then the image view is left unchanged.
			if(qrCodeBitmap != null){
				mQRCode.setImageBitmap(qrCodeBitmap);
			}
		} 
	}
	
}
