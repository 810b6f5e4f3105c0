/*
 * Reads the common success flag and error message from a server JSON reply.
 */
package com.pm360.utility.network.common;

import org.json.JSONObject;

public class ResponseResult implements JsonConvert {
	
	private boolean isSuccess;
	private String messge;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean success) {
		isSuccess = success;
	}

	public String getMessge() {
		return messge;
	}

	public void setMessge(String messge) {
		this.messge = messge;
	}

	@Override
    public String toString() {
        return "ResponseResult{" +
                "isSuccess='" + isSuccess + '\'' +
                ", messge='" + messge + '\'' +
                '}';
    }
	
	@Override
	public void fromJson(JSONObject jsonObject) {
		// Only the string "1" counts as success; a missing field gives "" and so failure. On
		// success messge is left as it was, and on failure a missing "msg" gives "".
		if(jsonObject.optString("isSuccess").equals("1")){
			isSuccess = true;
		}else{
			isSuccess = false;
			messge = jsonObject.optString("msg");
		}
		
	}
	
	
	
}
