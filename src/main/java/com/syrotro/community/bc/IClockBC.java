package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.model.ClockInfoVo;

/**
 * Clock-in calls. In ClockBC both calls post to the attendance service and return the result
 * directly.
 */
public interface IClockBC {
	/**
	 * 向服务器发送请求，获取打卡相关信息
	 */
	ClockInfoVo getClockInfo(String deviceId, boolean isRequestGeoFence, long lastUpdateGeofenceTime,Handler handler, int handlerWhat);
	


    /**
     * 打卡请求
     * @param deviceNo
     * @param time
     * @param location
     * @param handler
     * @param handlerWhat
     * @return
     */
    ClockInfoVo submitClock(String deviceNo, long time, String location,Handler handler, int handlerWhat);

}
