/*
 * Wraps the attendance service for clock-in. One call posts the device code and a geofence request
 * to fetch clock information; the other posts a token-signed clock-in. Both return the ClockInfoVo
 * parsed by AccessServerRequest.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.model.ClockInfoVo;
import com.syrotro.mup.utils.DesUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;

import java.util.HashMap;
import java.util.Map;

public class ClockBC implements IClockBC{
    private static final String SERVICE_NAME = "attendance";

	@Override
	public ClockInfoVo getClockInfo(String deviceId, boolean isRequestGeoFence, long lastUpdateGeofenceTime,Handler handler, int handlerWhat) {
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("deviceCode", deviceId);
        // The geofence flag is sent as the string "3" when requested and "0" otherwise.
        params.put("geoFence", isRequestGeoFence ? "3":"0");
        params.put("updateTime", lastUpdateGeofenceTime);
        ClockInfoVo res = AccessServerRequest.invokeServiceByPost(SERVICE_NAME + "/queryWorkAtteInfo", params,ClockInfoVo.class);
		return res;
	}


    @Override
    public ClockInfoVo submitClock(String deviceId, long clockTime,String clockLocation,Handler handler, int handlerWhat) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("deviceCode", deviceId);
        params.put("signInTime", clockTime);
        params.put("position", clockLocation);

        String token = "";
        try {
            // The device id and the clock time are joined before DES encryption, e.g. "dev1" and
            // 1700 give "dev11700".
            token = DesUtils.encrypt(deviceId + clockTime, "YOUR_DES_KEY");
        } catch (Exception e1) {
        }

        // If encryption throws, the token keeps its initial value and the sign-in is still posted.
        params.put("token", token);

        ClockInfoVo res = AccessServerRequest.invokeServiceByPost(SERVICE_NAME + "/signIn", params, ClockInfoVo.class);

        return res;
    }

}
