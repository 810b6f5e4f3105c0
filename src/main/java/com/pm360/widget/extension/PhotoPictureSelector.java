/*
 * Implements the picker contract with PictureSelector for picking, keeping PhotoPreview for
 * viewing. Because PictureSelector fills back LocalMedia objects rather than paths,
 * setSelectedDataList wraps each path in a LocalMedia and stores the list in selectedMedias, which
 * startPhonePicker passes back. phoneDataHandler reverses that, turning the returned LocalMedia
 * list into paths.
 */
package com.pm360.widget.extension;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;
import com.pm360.widget.custinterface.PhotoPickerInterface;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class PhotoPictureSelector implements PhotoPickerInterface {
    @Override
    public void startPhonePicker(PickerSituation pickerSituation) {

        // Opens images only in a three-column grid, with crop off and graffiti on. The isGraffiti
        // and singleMode fields are not read, so number alone limits the selection.
        PictureSelector.create((Activity)pickerSituation.context)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(pickerSituation.number)
                .isCamera(pickerSituation.showCamera)
                .isGif(true)
                .previewImage(true)
                .imageSpanCount(3)
                .hideBottomControls(false)
                .enableCrop(false)
                .enableGraffiti(true)
                .selectionMedia(pickerSituation.getSelectedMedias())//二次进入原列表回填
                .forResult(REQUEST_CODE_PHONE_PICKER);

    }

    @Override
    public List<String> phoneDataHandler(Intent data) {
        // A null Intent gives null; otherwise the list holds one path per returned LocalMedia and
        // may be empty.
        if(data == null) {
            return null;
        }
        List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
        List<String> filePathList = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            LocalMedia localMedia = mediaList.get(i);
            filePathList.add(localMedia.getPath());
        }
        return filePathList;
    }

    @Override
    public void previewPhoto(Activity context, ArrayList<String> photos, int position) {
        // 设置cookie
        User currentUser = Global.getCurrentUser();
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

        if(dataList != null){
            List<LocalMedia> localMedias = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                // Only the path comes from the caller; the other constructor arguments are fixed
                // values, and the picture type is then derived from the same path.
                LocalMedia localMedia = new LocalMedia(dataList.get(i), 0L, false, 0, 0, 1);
                String mimeType = PictureMimeType.createImageType(dataList.get(i));
                localMedia.setPictureType(mimeType);
                localMedias.add(localMedia);
            }
            // The cast holds because localMedias was created as an ArrayList; a null dataList
            // keeps the earlier selection.
            pickerSituation.setSelectedMedias((ArrayList<LocalMedia>) localMedias);
        }

    }
}
