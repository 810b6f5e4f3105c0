// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: picks through me.iwf.photopicker.PhotoPickerActivity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Only pictures can be picked (the mime type is always image). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity);
    }

    /** The picked media from the result Intent, the ones handed to selectionMedia first. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION);
        if (paths != null) {
            for (String path : paths) {
                LocalMedia media = new LocalMedia(path, 0L, false, result.size(), result.size() + 1, 1);
                result.add(media);
            }
        }
        return result;
    }
}
