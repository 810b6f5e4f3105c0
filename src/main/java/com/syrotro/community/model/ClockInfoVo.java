/*
 * Plain holder of clock-in data: a current time, a clockable flag, lists of clock times, geofences
 * and advertisement images, a sign code, a message and an authorization code. Unlike AttendanceVo
 * it is not Serializable, and it has only plain getters and setters, with no checks.
 */
package com.syrotro.community.model;

import java.util.List;

public class ClockInfoVo {
    /**
     * A primitive, so it reads 0 until set; the boolean field below likewise reads false.
     */
    private long currentTime;

    private boolean isClockable;

    private List<ClockTimeVo> clockTimeList;

    private List<GeoFenceVo> geoFenceList;

    /**
     * All three lists are null until set, and each getter returns the stored reference rather than
     * a copy.
     */
    private List<ClockAdvertisementVo> advertisementImageList;

    /**
     * The sign state and authorization are int codes; this class gives their values no meaning and
     * does no range check.
     */
    private int isSign;
    
    private String message;
    
    private int authorization;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public boolean isClockable() {
        return isClockable;
    }

    public void setClockable(boolean clockable) {
        isClockable = clockable;
    }

    public List<ClockTimeVo> getClockTimeList() {
        return clockTimeList;
    }

    public void setClockTimeList(List<ClockTimeVo> clockTimeList) {
        this.clockTimeList = clockTimeList;
    }

    public List<GeoFenceVo> getGeoFenceList() {
        return geoFenceList;
    }

    public void setGeoFenceList(List<GeoFenceVo> geoFenceList) {
        this.geoFenceList = geoFenceList;
    }

    public List<ClockAdvertisementVo> getAdvertisementImageList() {
        return advertisementImageList;
    }

    public void setAdvertisementImageList(List<ClockAdvertisementVo> advertisementImageList) {
        this.advertisementImageList = advertisementImageList;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getAuthorization() {
		return authorization;
	}

	public void setAuthorization(int authorization) {
		this.authorization = authorization;
	}
}
