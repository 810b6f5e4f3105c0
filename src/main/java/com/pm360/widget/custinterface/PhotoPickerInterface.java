/*
 * Defines a pluggable contract for launching a gallery picker, turning its result Intent into file
 * paths, previewing photos and filling a previous selection back in. PickerSituation carries the
 * picker options and the earlier selection from the caller to whichever implementation is in use.
 * A caller stores the earlier picks with setSelectedDataList before calling startPhonePicker, so
 * an implementation that reads them can restore them. The picker result comes back to the activity
 * in context under REQUEST_CODE_PHONE_PICKER, and that Intent goes to phoneDataHandler.
 */
package com.pm360.widget.custinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public interface PhotoPickerInterface {


    /**
     * Every shown implementation starts its picker with this code, so onActivityResult should
     * match it before passing the Intent to phoneDataHandler.
     */
    int REQUEST_CODE_PHONE_PICKER = 1000;

    void startPhonePicker(PickerSituation pickerSituation);

    /**
     * Shown implementations return null when data is null.
     */
    List<String> phoneDataHandler(Intent data);

    void previewPhoto(Activity context, ArrayList<String> photos, int position);

    void setSelectedDataList(ArrayList<String> dataList, PickerSituation pickerSituation);

    /**
     * context must be an Activity, because every shown startPhonePicker casts it to one.
     */
    class PickerSituation {

        public Context context;
        public int number;
        public boolean singleMode;
        public boolean showCamera; //是否显示原相机拍照（不开启添加照片）
        public boolean isGraffiti; //是否可编辑
        /**
         * Read by PhotoPickerSelector; starts empty rather than null, so it is null only if a
         * caller sets null.
         */
        public ArrayList<String> selectedPaths = new ArrayList<>(); //从picture-gif选择返回path
        /**
         * Read by PhotoPictureSelector, which fills it from plain paths in setSelectedDataList.
         */
        public ArrayList<LocalMedia> selectedMedias = new ArrayList<>(); //从picture-gif选择器第二次进入时需要回填

        /**
         * isGraffiti defaults to false here.
         */
        public PickerSituation(Context context, int number, boolean singleMode, boolean showCamera) {
            this.context = context;
            this.number = number;
            this.singleMode = singleMode;
            this.showCamera = showCamera;
            this.isGraffiti = false;
        }
        public PickerSituation(Context context, int number, boolean singleMode, boolean showCamera, boolean isGraffiti) {
            this.context = context;
            this.number = number;
            this.singleMode = singleMode;
            this.showCamera = showCamera;
            this.isGraffiti = isGraffiti;
        }

        public boolean isGraffiti() {
            return isGraffiti;
        }

        public void setGraffiti(boolean graffiti) {
            isGraffiti = graffiti;
        }

        public ArrayList<String> getSelectedPaths() {
            return selectedPaths;
        }

        public void setSelectedPaths(ArrayList<String> selectedPaths) {
            this.selectedPaths = selectedPaths;
        }

        public ArrayList<LocalMedia> getSelectedMedias() {
            return selectedMedias;
        }

        public void setSelectedMedias(ArrayList<LocalMedia> selectedMedias) {
            this.selectedMedias = selectedMedias;
        }
    }

}
