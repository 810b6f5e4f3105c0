/*
 * Opens a MsgSaveImageFileDialog for the picture string at the long-pressed position of the list
 * given at construction.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.content.Context;

import com.syrotro.mup.photo.preview.DyLongClickListener;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天图片预览中长按图片时，弹出保存该图片的对话框。
 */
public class MsgSaveImageListener implements DyLongClickListener, Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> mPicList;

    /**
     * The list is kept by reference, so later changes to it are seen by onLongClick.
     */
    public MsgSaveImageListener(List<String> picList) {
        mPicList = picList;
    }

    @Override
    public void onLongClick(Context context, int position) {
        // position must be a valid index into the list, otherwise get throws
        // IndexOutOfBoundsException.
        new MsgSaveImageFileDialog(context, mPicList.get(position)).show();
    }
}
