/*
 * Lists the display operations AttachmentItemView offers: clearing, progress bar control, the
 * option area's icon, text and click listener, state text, toasts, activity launch, and icon, name
 * and size setters. Code holding this interface can drive the row without touching its widgets.
 */
package com.syrotro.tt.attachment.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 附件item界面接口
 */

public interface IAttachmentItemView {
    public void destroyView();
    public void cancelDownloadProgressShow();
    public void setOptionsClickListener(View.OnClickListener listener);
    public void showOptionIcon(int resId);
    public void showOptionText(String text);
    public void showStateText(String text);
    public void setSeperatorVisibility(int visibility);
    public void startActivity(Intent intent);
    public void showToast(String msg);
    public void showProgressBar(int max, int progress);
    public void showProgressBar(int progress);
    public void setProgress(int progress);
    public void setMax(int max);
    public void removeViews();
    public void setAttachmentIcon(Drawable drawable);
    public void setAttachmentName(String text);
    public void setAttachmentSize(String text);
}
