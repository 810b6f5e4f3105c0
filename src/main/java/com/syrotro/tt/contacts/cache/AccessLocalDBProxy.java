/*
 * Wraps a DAO object in a dynamic proxy so that every interface call passes through invoke. invoke
 * reads the last two arguments as a Handler and an Integer message code. With no Handler, the
 * target method runs on the caller's thread and its value is returned. With a Handler, it runs on
 * a new AccessLocalDBThread, the proxy returns null, and the outcome arrives later as a Map
 * message. getProxyInstance must run before the proxy is used, because it sets the target shared
 * with the thread class.
 */
package com.syrotro.tt.contacts.cache;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class AccessLocalDBProxy implements InvocationHandler{
	private Object mTargetObject;
	
	/**
	 * <p>Title: getProxyInstance</p>
	 * <p>Description: 获取本地库操作代理对象</p>
	 * @param obj
	 * 			业务类对象
	 * @return
	 */
	public Object getProxyInstance(Object obj){
		// Shared with AccessLocalDBThread, which invokes the method on this same target; a second
		// call replaces it for every proxy made by this instance.
		this.mTargetObject = obj;
		// Only interfaces declared directly on the object's class are proxied, so callers must
		// cast to one of those.
		return Proxy.newProxyInstance(obj.getClass().getClassLoader(), obj.getClass().getInterfaces(), this);
	}
	
	/* 
	 * <p>Title: invoke</p>
	 * <p>Description: 本地库访问执行体，注意：参数是反业务方法入参列表，最后两个为返回结果回调处理Handler，
	 * 					Handler消息类型，结果的封装信息为AccessLocalDBResultVo类</p>
	 * @param proxy
	 * @param method
	 * @param args
	 * @return
	 * @throws Throwable
	 */
	public Object invoke(Object proxy, Method method, Object[] args)throws Throwable{
		AccessLocalDBThread localThread = new AccessLocalDBThread(method, args);
		Integer handlerCode = -1;
		Object obj = null;
		Object resultObj = null;
		// A call with fewer than two arguments, no arguments at all, or a last argument that is
		// not an Integer throws here and is swallowed. obj then stays null, so the call runs
		// synchronously.
		try {
			handlerCode = (Integer) args[args.length-1];
			obj = args[args.length-2];
		} catch (Exception e) {
			
		}
		
		// For example, getContactsByOrgId(orgId, null, -1) runs inline and returns the list. A
		// non-null last-but-one argument that is not a Handler runs nothing and returns null.
		if(obj == null){
			//本地库操作，不经过线程异步执行
			resultObj = method.invoke(this.mTargetObject, args);
		}else if(obj instanceof Handler){
			//有回调结果的本地库异步操作
			localThread.setHandler((Handler) obj, handlerCode);
			localThread.start();
		}
		return resultObj;
	}
	
	/**本地库访问线程**/
	class AccessLocalDBThread extends Thread{
		private Method mMethod;
		private Object[] mArgs;
		private Handler mHandler;
		private int mHandlerCode;
		
		public AccessLocalDBThread(Method method, Object[] args){
			this.mMethod = method;
			this.mArgs = args;
		}
		
		private void setHandler(Handler h, int handlerCode){
			this.mHandler = h;
			this.mHandlerCode = handlerCode;
		}
		
		/**
		 * The result map travels in msg.obj and the caller's code in msg.what; without a Handler
		 * no message is sent.
		 */
		private void resultSuccess(Map<String,Object> res){
			if(mHandler != null){
				Message msg = mHandler.obtainMessage();
				msg.obj = res;
				msg.what = mHandlerCode;
				mHandler.sendMessage(msg);
			}
		}
		
		@Override
		public void run() {
			Map<String,Object> res = new HashMap<String, Object>();
			try {
				// The full argument list, including the Handler and code, is passed to the target
				// method on this background thread.
				Object obj = mMethod.invoke(mTargetObject, mArgs);
				res.put(AccessLocalDBResultVo.ACCESS_LOCAL_DB_RESULT_CODE_KEY, AccessLocalDBResultVo.ACCESS_LOCAL_DB_OK);// 标识本地库的访问的结果代码
				res.put(AccessLocalDBResultVo.ACCESS_LOCAL_DB_RESULT_VALUE_KEY, obj);//标识本地库访问的结果值
			} catch (Exception e) {
				e.getStackTrace();
				// Any failure, including an exception the target throws wrapped by reflection,
				// yields code -1 and the fixed description instead of a value.
				res.put(AccessLocalDBResultVo.ACCESS_LOCAL_DB_RESULT_CODE_KEY, AccessLocalDBResultVo.ACCESS_LOCAL_DB_EXCEPTION);// 标识本地库的访问的结果代码
				res.put(AccessLocalDBResultVo.ACCESS_LOCAL_DB_RESULT_VALUE_KEY, AccessLocalDBResultVo.ACCESS_LOCAL_DB_EXCEPTION_DESC);//标识本地库访问的结果值
			}
			resultSuccess(res);
		}
		
		
		
	}
}
