/*
 * Implements the picker contract with PhotoPicker for picking and PhotoPreview for viewing. Paths
 * stored through setSelectedDataList go into PickerSituation.selectedPaths, and startPhonePicker
 * hands them back to the picker so a second launch shows them as already selected.
 */
package com.pm360.widget.extension;

import android.app.Activity;
import android.content.Intent;

import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;
import com.pm360.widget.custinterface.PhotoPickerInterface;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class PhotoPickerSelector implements PhotoPickerInterface {
    @Override
    public void startPhonePicker(PickerSituation pickerSituation) {

        // singleMode is not read here; only number caps the count. GIFs are listed, and preview
        // inside the picker is on.
        PhotoPicker.builder()
                .setPhotoCount(pickerSituation.number)
                .setShowCamera(pickerSituation.showCamera)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .setSelected(pickerSituation.getSelectedPaths()) //二次进入原列表回填
                .start((Activity)pickerSituation.context, REQUEST_CODE_PHONE_PICKER);

    }

    @Override
    public List<String> phoneDataHandler(Intent data) {
        // Paths come from the "SELECTED_PHOTOS" extra.
        return ((data == null) ? null : data.getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Override
    public void previewPhoto(Activity context, ArrayList<String> photos, int position) {
        // 设置cookie
        User currentUser = Global.getCurrentUser();
        // Sets the session cookie only when a current user has a session id.
        if (currentUser != null && currentUser.getSessionId() != null) {
            PhotoPreview.setCookie(currentUser.getSessionId());
        }
        PhotoPreview.builder()
                .setPhotos(photos)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(context);
    }

    @Override
    public void setSelectedDataList(ArrayList<String> dataList, PickerSituation pickerSituation) {
        // setSelectedPaths stores the caller's list itself, so later edits to that list change
        // what the next launch fills back; null is ignored.
        if(dataList != null){
            pickerSituation.setSelectedPaths(dataList);
        }
    }
}
