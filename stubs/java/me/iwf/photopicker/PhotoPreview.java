// Stand-in for PhotoPicker's PhotoPreview (me.iwf.photopicker), which no registry serves: shows the photos in PhotoPagerActivity.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPreview {

    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT_ITEM = "current_item";

    private static String sCookie;

    /** Sent with every picture that the preview loads over HTTP. */
    public static void setCookie(String cookie) {
        sCookie = cookie;
    }

    static String getCookie() {
        return sCookie;
    }

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private ArrayList<String> mPhotos;
        private int mCurrentItem;

        /** File paths or http(s) addresses. */
        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            mPhotos = photos;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            mCurrentItem = currentItem;
            return this;
        }

        /** The preview has no delete button. */
        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(EXTRA_PHOTOS, mPhotos);
            intent.putExtra(EXTRA_CURRENT_ITEM, mCurrentItem);
            // Started without a result, unlike the library, which starts the preview for a result.
            activity.startActivity(intent);
        }
    }
}
