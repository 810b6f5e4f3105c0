// Stand-in for multi-image-selector's MultiImageSelector (me.nereo.multi_image_selector), which no registry serves: picks through PhotoPickerActivity; paths come back under "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    private int mMaxCount = 9;
    private boolean mSingle = false;

    private MultiImageSelector() {
    }

    /**
     * In this stub the context is ignored, and each call returns a new builder that starts at nine
     * pictures in multi mode.
     */
    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** The system picker shows no camera: kept for nothing. */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    public MultiImageSelector single() {
        mSingle = true;
        return this;
    }

    public MultiImageSelector multi() {
        mSingle = false;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, mSingle ? 1 : mMaxCount);
        intent.putExtra(PhotoPickerActivity.EXTRA_RESULT_KEY, EXTRA_RESULT);
        activity.startActivityForResult(intent, requestCode);
    }
}
