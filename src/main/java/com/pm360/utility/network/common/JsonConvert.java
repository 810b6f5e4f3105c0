/*
 * Lets a model type fill its own fields from a JSONObject.
 */
package com.pm360.utility.network.common;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConvert {
	
	public void fromJson(JSONObject jsonObject) throws JSONException;
	
}
