/*
 * Result type for calls whose reply body is ignored.
 */
package com.pm360.utility.network.common;

import org.json.JSONObject;

public class Void implements JsonConvert {

	@Override
	public void fromJson(JSONObject jsonObject) {
		// do nothing
	}
	
}
