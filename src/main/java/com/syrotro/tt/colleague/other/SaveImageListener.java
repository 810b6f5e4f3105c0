package com.syrotro.tt.colleague.other;

import android.content.Context;

import com.syrotro.mup.photo.preview.DyLongClickListener;
import com.syrotro.tt.colleague.widget.SaveImageFileDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 同事圈图片预览中长按图片时，弹出保存该图片的对话框。
 */
public class SaveImageListener implements DyLongClickListener, Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> mPicList;

    public SaveImageListener(List<String> picList) {
        mPicList = picList;
    }

    @Override
    public void onLongClick(Context context, int position) {
        new SaveImageFileDialog(context, mPicList.get(position)).show();
    }
}
