/*
 * Lets a web page start a wallet recharge paid through the Alipay SDK. recharge reads "amount"
 * from its JSON argument and asks IMyChangeBC, wrapped by AccessServerProxy, for order info,
 * passing mHandler and the code 0. That reply reaches the last branch of the handler, which starts
 * PayTask.payV2 on a new thread. The payment result comes back to the same handler under
 * SDK_PAY_FLAG and ends in a toast. The handler is built in the constructor, so the payment flow
 * relies on that order.
 */
package com.syrotro.technologytemplate.message.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.message.bc.IMyChangeBC;
import com.syrotro.technologytemplate.message.bc.MyChangeBC;
import com.syrotro.technologytemplate.message.vo.PayResult;

import java.io.Serializable;
import java.util.Map;

public class MyChangePluginsJS implements Serializable, IPluginsJS {
	private static final String TAG = MyChangePluginsJS.class.getSimpleName();
	private IWebBrowser mWebBrowser;
	private Context mContext;
	private IMyChangeBC mBC;
	public MyChangePluginsJS(Context context) {
		mContext = context;
		mBC = (IMyChangeBC) (new AccessServerProxy())
				.getProxyInstance(new MyChangeBC()); 
		initHandler();
	}


	/************************************支付宝调用start***********************************************************/
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * No call in this class uses this code; the handler branch for it only logs a non-empty
	 * resultValue and otherwise shows the signing error toast.
	 */
	private static final int HANDLER_ALIPAY_HTML_TEXT = 2;
	private Handler mHandler;
	private void initHandler() {
		// The no-argument Handler constructor binds to the Looper of the thread that runs the
		// constructor, so callbacks run on that thread, and construction fails on a thread without
		// a Looper.
		mHandler = new Handler() {
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
				// This branch receives the map that the pay thread posts below.
				if (msg.what == SDK_PAY_FLAG) {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == HANDLER_ALIPAY_HTML_TEXT) {
					@SuppressWarnings("unchecked")
					Map<String, Object> result = (Map<String, Object>) msg.obj;
					if (result != null) {
						// The status value is cast and unboxed, so a reply without
						// requestStatusCode throws instead of falling through to the error toast.
						int requestStatusCode = (Integer) result.get("requestStatusCode");
						if (requestStatusCode == 0) {
							String resultValue = (String) result.get("resultValue");
							if (!TextUtils.isEmpty(resultValue)) {
								Log.i(TAG, resultValue);
								return;
							}
						}
					}
					ToastUtils.showToast(mContext, "支付宝加签错误");
				} else {
					@SuppressWarnings("unchecked")
					Map<String, Object> result = (Map<String, Object>) msg.obj;
					if (result != null) {
						int requestStatusCode = (Integer) result.get("requestStatusCode");
						if (requestStatusCode == 0) {
							String resultValue = (String) result.get("resultValue");
							if (!TextUtils.isEmpty(resultValue)) {
								if ("1".equals(JsonUtils.getString(resultValue, "code"))) {
									final String orderInfo = JsonUtils.getString(resultValue, "result");
									// payV2 blocks until payment finishes, so it runs on its own
									// thread; PayTask needs the hosting browser as an Activity, so
									// inWebBrowser must have run first.
									Runnable payRunnable = new Runnable() {
										@Override
										public void run() {

											PayTask alipay = new PayTask((Activity)mWebBrowser);
											Map<String, String> result = alipay.payV2(orderInfo, true);
											Log.i("msp", result.toString());

											Message msg = new Message();
											msg.what = SDK_PAY_FLAG;
											msg.obj = result;
											// Posting through mHandler moves the result from the
											// pay thread back to the handler's thread for the
											// toast.
											mHandler.sendMessage(msg);
										}
									};
									Thread payThread = new Thread(payRunnable);
									payThread.start();
									return;
								}
							}
						}
					}
					ToastUtils.showToast(mContext, "支付宝加签错误");
				}
			};
		};
	}
	/************************************支付宝调用end***********************************************************/


	@Override
	public void inWebBrowser(IWebBrowser iWebBrowser) {
		this.mWebBrowser = iWebBrowser;		
	}

	@Override
	public void setWebSessionId(String webSessionId) {
	}

	@Override
	public void onTearDown() {
	}

	@Override
	public void onActivityWebBrowserResult(int web_result, Intent data) {
	}

    @JavascriptInterface
    public void recharge(String param){
    	// An empty or null argument starts no request and gives the page no feedback.
    	if(!TextUtils.isEmpty(param)){
    		String amount = JsonUtils.getString(param, "amount");
    		// The 0 passed here is the code that routes the reply to the order-info branch of the
    		// handler.
    		mBC.queryAlipayOrderInfo(amount, mHandler, 0);
    	}
    }
}
