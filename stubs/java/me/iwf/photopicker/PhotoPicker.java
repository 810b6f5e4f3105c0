// Stand-in for PhotoPicker's PhotoPicker (me.iwf.photopicker), which no registry serves: picks through PhotoPickerActivity; paths come back under "SELECTED_PHOTOS".
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /** The system picker shows no camera, gif filter or preview: those settings are kept for nothing. */
    public static class PhotoPickerBuilder {
        private int mPhotoCount = 9;
        private ArrayList<String> mSelected;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPhotoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /** Paths picked before: they are handed back first. */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            mSelected = selected;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, mPhotoCount);
            intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, mSelected);
            intent.putExtra(PhotoPickerActivity.EXTRA_RESULT_KEY, KEY_SELECTED_PHOTOS);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
