// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity), which no registry serves: one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private long duration;
    private boolean checked;
    private int position;
    private int num;
    private int mimeType;
    private String pictureType;

    public LocalMedia(String path, long duration, boolean checked, int position, int num, int mimeType) {
        this.path = path;
        this.duration = duration;
        this.checked = checked;
        this.position = position;
        this.num = num;
        this.mimeType = mimeType;
    }

    /**
     * Only the path can be read back here; PictureSelector's LocalMedia has getters for its other
     * fields.
     */
    public String getPath() {
        return path;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
