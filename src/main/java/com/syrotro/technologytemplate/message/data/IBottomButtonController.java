package com.syrotro.technologytemplate.message.data;

/**
 * 底部button的按钮的监听器
 */
public interface IBottomButtonController {
    /**
     * 处理图片选择
     */
    public void handlePhoto(int maxSize);

    /**
     * 处理附件
     */
    public void openAttachFile();

    /**
     * 处理拍照
     */
    public void handleCameraPhoto();

}
