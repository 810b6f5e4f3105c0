/*
 * Declares two Alipay string queries: order info from a money string and HTML text from JSON.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

public interface IMyChangeBC {

	public String queryAlipayOrderInfo(String money, Handler handler, int HandlerCode);

	public String queryAlipayHtmlText(String json, Handler handler, int HandlerCode);

}
