// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib), which no registry serves: the pick settings; the system picker uses the count and the earlier selection.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

public class PictureSelectionModel {

    private final Activity mActivity;
    private int mMaxSelectNum = 9;
    private final ArrayList<String> mSelected = new ArrayList<String>();

    PictureSelectionModel(Activity activity) {
        mActivity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Ignored here, as are the preview, grid, crop and graffiti settings that follow;
     * PictureSelector's own model stores each of these for its picker screen.
     */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel enableGraffiti(boolean enableGraffiti) {
        return this;
    }

    /** Media picked before: they are handed back first. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        mSelected.clear();
        if (selectionMedia != null) {
            for (LocalMedia media : selectionMedia) {
                mSelected.add(media.getPath());
            }
        }
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(mActivity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, mMaxSelectNum);
        intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, mSelected);
        intent.putExtra(PhotoPickerActivity.EXTRA_RESULT_KEY, PictureSelector.EXTRA_RESULT_SELECTION);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
