/*
 * A LitePal DataSupport entity for a clock advertisement, holding a picture id, an image path and
 * a link; CommonDBUtils uses bannerPicId to decide whether to update an existing row or insert a
 * new one.
 */
package com.syrotro.community.model;

import org.litepal.crud.DataSupport;

public class ClockAdvertisementVo extends DataSupport{
    private String bannerPicId;

    private String imagePath;

    private String bannerLink;

    public ClockAdvertisementVo(){

    }

    /**
     * Sets only the id and path; bannerLink stays null.
     */
    public ClockAdvertisementVo(String bannerPicId,String imagePath){
        this.bannerPicId=bannerPicId;
        this.imagePath=imagePath;
    }

    public String getBannerPicId() {
        return bannerPicId;
    }

    public void setBannerPicId(String bannerPicId) {
        this.bannerPicId = bannerPicId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }
}
