/*
 * Turns interface calls into asynchronous calls on a target object. getProxyInstance wraps the
 * target in a JDK dynamic proxy, and invoke starts a new thread for each call. On that thread,
 * HttpCallThread runs the real method and puts either its return value or an error code and
 * message into a map. The map reaches the caller as a Message whose what field is the caller's
 * code, sent through an Android Handler or an AccessServerResultBackCall. Each proxied method
 * takes the callback object as its second-to-last argument and an Integer code as its last.
 */
package com.syrotro.technologytemplate.core.remote;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * 描述：接口访问代理类
 * </p>
 *
 */
public class AccessServerProxy implements InvocationHandler {
	/**
	 * Each HttpCallThread reads this field when it runs. Calling getProxyInstance again on the
	 * same instance therefore sends later calls made on earlier proxies to the new target.
	 */
	private Object mTargetObject;

	/**
	 * 获取目标对象的代理实例
	 * 
	 * @param targetObject
	 * @return
	 */
	public Object getProxyInstance(Object targetObject) {
		mTargetObject = targetObject;
		// The proxy implements only the interfaces declared directly by the target's class,
		// because getInterfaces does not return those declared by its superclasses.
		return Proxy.newProxyInstance(targetObject.getClass().getClassLoader(),
				targetObject.getClass().getInterfaces(), this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		HttpCallThread httpCallThread = new HttpCallThread(method, args);
		// The callback is second to last and the code is last. The full args array, including
		// these two, is later passed unchanged to the target method.
		Integer handlerCode = (Integer) args[args.length - 1];
		Object handlerObject = args[args.length - 2];
		if (handlerObject != null) {
			if (handlerObject instanceof Handler) {
				httpCallThread.setHandler((Handler) handlerObject, handlerCode);
			} else if (handlerObject instanceof AccessServerResultBackCall) {
				httpCallThread.setAccessServerResultBackCall(
						(AccessServerResultBackCall) handlerObject, handlerCode);
			}
		}
		new Thread(httpCallThread).start();
		// The caller gets no result from this call; the result arrives later through the message.
		return null;
	}

	class HttpCallThread implements Runnable {
		private Method mMethod;
		private Object[] mArgs;
		private Handler mHandler;
		private AccessServerResultBackCall mAccessServerResultBackCall;
		private int mHandlerCode;

		public HttpCallThread(Method method, Object[] args) {
			mMethod = method;
			mArgs = args;
		}

		void setHandler(Handler handler, int handlerCode) {
			mHandler = handler;
			mHandlerCode = handlerCode;
		}

		void setAccessServerResultBackCall(
				AccessServerResultBackCall accessServerResultBackCall,
				int handlerCode) {
			mAccessServerResultBackCall = accessServerResultBackCall;
			mHandlerCode = handlerCode;
		}

		/**
		 * Runs after failures as well as successes, and requestStatusCode in the map tells which.
		 * A Handler receives the message on its own looper thread, but the back call's
		 * handleMessage runs at once on this worker thread.
		 */
		void resultSuccess(Map<String, Object> res) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = res;
				msg.what = mHandlerCode;
				mHandler.sendMessage(msg);
			}
			if (mAccessServerResultBackCall != null) {
				Message msg = mAccessServerResultBackCall.obtainMessage();
				msg.obj = res;
				msg.what = mHandlerCode;
				mAccessServerResultBackCall.sendMessage(msg);
			}
		}

		@Override
		public void run() {
			Object dataObject = null;
			Map<String, Object> res = new HashMap<String, Object>();
			try {
				dataObject = this.mMethod.invoke(mTargetObject, mArgs);
				res.put("requestStatusCode", ResultConst.RESULT_OK);
				res.put("resultValue", dataObject);
			} catch (NetworkException e) {
				res.put("requestStatusCode", e.getCode());
				res.put("resultValue", e.getMessage());
			} catch (InvocationTargetException e) {
				// Method.invoke wraps anything the target throws. A NetworkException from the
				// target is unwrapped here so that its own code and message are kept.
				Throwable throwable = e.getCause();
				if (throwable != null && throwable instanceof NetworkException) {
					NetworkException ne = (NetworkException) throwable;
					res.put("requestStatusCode", ne.getCode());
					res.put("resultValue", ne.getMessage());
				} else {
					res.put("requestStatusCode", ResultConst.RESULT_ERROR_CALL_REQUEST_METHOD_INVOCATIONTARGET_EXCEPTION);
					res.put("resultValue", "调用Http请求方法异常("
							+ mMethod.getName() + ")");
				}
			} catch (IllegalAccessException e) {
				res.put("requestStatusCode", ResultConst.RESULT_ERROR_CALL_REQUEST_METHOD_ILLEGALACCESS_EXCEPTION);
				res.put("resultValue", "调用Http请求方法异常("
						+ mMethod.getName() + ")");
			} catch (IllegalArgumentException e) {
				res.put("requestStatusCode", ResultConst.RESULT_ERROR_CALL_REQUEST_METHOD_ILLEGALARGUMENT_EXCEPTION);
				res.put("resultValue", "调用Http请求方法异常("
						+ mMethod.getName() + ")");
			} catch (Exception e) {
				res.put("requestStatusCode", ResultConst.RESULT_ERROR_CALL_REQUEST_METHOD_EXCEPTION);
				res.put("resultValue", "调用Http请求方法异常("
						+ mMethod.getName() + ")" + e.getMessage());
			}
			resultSuccess(res);
		}
	}
}
