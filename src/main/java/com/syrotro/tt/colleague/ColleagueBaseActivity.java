/*
 * Base for the colleague screens. It keeps one progress dialog at a time, starts an image crop
 * sized to fit the header background, and routes activity results. A camera result is cropped from
 * mHeadImageUri, and only when that field was set before the camera was launched. A gallery result
 * is cropped from the returned data URI. Both paths go through startCrop, which stores a new
 * temporary target in mHeadImageCroppedUri. @-user results go to ColleagueUtil together with
 * whatever input fields the subclass assigned.
 */
package com.syrotro.tt.colleague;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrotro.mup.utils.ImageFileUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.CustomInputAtView;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

public abstract class ColleagueBaseActivity extends TTCoreBaseActivity {
  protected static final int SELECTEDDATA = 291;
  protected static final int INTENT_REQUEST_CAMERA = 101;
  protected static final int INTENT_REQUEST_GALLERY = 102;
  protected static final int INTENT_REQUEST_CROP = 103;
  protected static final int INTENT_REQUEST_AT_USER = 104;
  
  protected Uri mHeadImageUri;
  protected Uri mHeadImageCroppedUri;

  protected ImageView mHeaderViewBg;
  
  protected EditText mInputEdit;
  protected CustomInputAtView mInputAtView;
  
  private ProgressDialog mProgressDialog;
  
  /**
   * Any dialog still showing is dismissed before a new one is created, so the field never loses
   * track of an open spinner. Calling closeProgressDialog when no dialog is open does nothing.
   */
  protected void openProgressDialog(String message){
    if(mProgressDialog != null){
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
    mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, message, null);
  }
  
  protected void closeProgressDialog(){
    if(mProgressDialog != null){
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }
  
  /**
   * The crop output matches the header background's current size when that view is set. Otherwise
   * it uses the display width and the colleague_share_headerbg_height dimension as the height.
   */
  protected void startCrop(Uri uri) {
    int outputX;
    int outputY;
    if (mHeaderViewBg != null) {
      outputX = mHeaderViewBg.getWidth();
      outputY = mHeaderViewBg.getHeight();
    } else {
      WindowManager wm = (WindowManager) getApplication().getSystemService(
          Context.WINDOW_SERVICE);
      outputX = wm.getDefaultDisplay().getWidth();
      outputY = this.getResources().getDimensionPixelSize(
          R.dimen.colleague_share_headerbg_height);
    }
    // A new temporary URI is saved in the field before the crop starts, so the cropped image can
    // be found there when INTENT_REQUEST_CROP returns.
    mHeadImageCroppedUri = ImageFileUtils.getImageTempFileUri(this, null);
    IntentUtils.startCrop(this, uri, outputX, outputY, outputX, outputY, false,
        mHeadImageCroppedUri, INTENT_REQUEST_CROP);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // INTENT_REQUEST_CROP has no case here and falls to default, which does nothing.
    switch (requestCode) {
      case INTENT_REQUEST_CAMERA:
        if (resultCode == Activity.RESULT_OK && mHeadImageUri != null) {
          // 拍照成功
          startCrop(mHeadImageUri);
        }
        break;
      case INTENT_REQUEST_GALLERY:
        if (resultCode == Activity.RESULT_OK && data != null) {
          // 选图成功
          startCrop(data.getData());
        }
        break;
      // Unlike camera and gallery, both @-user cases pass data on without checking resultCode or
      // whether data is null.
      case INTENT_REQUEST_AT_USER:
          ColleagueUtil.handleSpaceAtUserCallback(this, data, mInputAtView, mInputEdit);
          break;

      case SELECTEDDATA: // 选择@人
        ColleagueUtil.handleSelectAtManBack(this,data,mInputAtView);
        break;
      default:
        break;
    }
  }
}
