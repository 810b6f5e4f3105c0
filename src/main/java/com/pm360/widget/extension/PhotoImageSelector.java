/*
 * Implements the picker contract with MultiImageSelector for picking and PhotoPreview for viewing.
 * The result paths are read from the returned Intent. setSelectedDataList stores paths in
 * PickerSituation, but startPhonePicker here does not pass them to the picker, so earlier picks
 * are not shown as selected.
 */
package com.pm360.widget.extension;

import android.app.Activity;
import android.content.Intent;

import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;
import com.pm360.widget.custinterface.PhotoPickerInterface;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;
import me.nereo.multi_image_selector.MultiImageSelector;

public class PhotoImageSelector implements PhotoPickerInterface {
    @Override
    public void startPhonePicker(PickerSituation pickerSituation) {

        MultiImageSelector msg = MultiImageSelector.create(pickerSituation.context);
        msg.showCamera(pickerSituation.showCamera);  // 是否显示摄像头
        msg.count(pickerSituation.number);  // 最多选择数量
        // singleMode switches to single choice; otherwise multi choice with at most number items.
        if (pickerSituation.singleMode) { // 单选
            msg.single();
        } else { // 多选
            msg.multi();
        }
        msg.start((Activity)pickerSituation.context, REQUEST_CODE_PHONE_PICKER);
    }

    @Override
    public List<String> phoneDataHandler(Intent data) {
        // Paths come from the "select_result" extra.
        return ((data == null) ? null : data.getStringArrayListExtra("select_result"));
    }

    @Override
    public void previewPhoto(Activity context, ArrayList<String> photos, int position) {
        // 设置cookie
        User currentUser = Global.getCurrentUser();
        // The session id is set as a cookie only when a user with a session exists, so preview
        // image requests can carry it.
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
        // A null list leaves the earlier selection as it was.
        if(dataList != null){
            pickerSituation.setSelectedPaths(dataList);
        }
    }
}
