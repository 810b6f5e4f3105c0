/*
 * Requests payment order data for an amount from the alipay service path. One method posts it to
 * prepayMobile, the other to prepayWap, and each returns the reply string unparsed.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;

import java.util.HashMap;
import java.util.Map;

public class MyChangeBC implements IMyChangeBC{

	private static final String SERVICE_PATH = "alipay";

	@Override
	public String queryAlipayOrderInfo(String amount, Handler handler,
			int MessageLeadWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The amount is passed on as the caller's string, with no formatting or checks here.
		params.put("amount", amount);
		return AccessServerRequest.invokeService(SERVICE_PATH + "/prepayMobile",params,RequestMode.HTTP_POST);
	}

	@Override
	public String queryAlipayHtmlText(String amount, Handler handler,
			int MessageLeadWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("amount", amount);
		return AccessServerRequest.invokeService(SERVICE_PATH + "/prepayWap",params,RequestMode.HTTP_POST);
	}
}
