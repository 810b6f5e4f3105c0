/*
 * Lets page script call static Java methods by name. register scans a class once and stores its
 * public static methods that take (WebView, JSONObject, MUPJSCallback) in a static map shared by
 * every WebView. callJava reads a URI-shaped string and calls the matching method: the host names
 * the class, the port becomes the callback id, the path gives the method and the query holds JSON
 * arguments. A class must be registered before JS calls reach it.
 */
package com.syrotro.mup.webbrowser.jsinterface;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class MUPJSBridge {

    private static final String TAG = MUPJSBridge.class.getSimpleName();

    //用于注入给中间桥件JS的Java类映射表
    private static Map<String, HashMap<String, Method>> sInjectedClassMap = new HashMap<String, HashMap<String, Method>>();

    /**
     * 注册需要暴露给JS桥件的Java类
     * @param className java注入类的名称
     * @param injectedClass java注入类，被注入的方法必须使用public static修饰
     */
    public static void register(String className, Class<?> injectedClass){
        // The first registration wins. Registering the same name again is ignored, so call
        // unRegister first to replace a class.
        if (!sInjectedClassMap.containsKey(className)){
            sInjectedClassMap.put(className, getInjectedClassMethod(injectedClass));
        }
    }

    public static void unRegister(String className){
        if (sInjectedClassMap.containsKey(className)){
            sInjectedClassMap.remove(className);
        }
    }

    public static void unRegisterAll(){
        sInjectedClassMap.clear();
    }

    /**
     * getDeclaredMethods covers only methods declared on this class, not inherited ones.
     */
    private static HashMap<String, Method> getInjectedClassMethod(Class injectedClass) {
        //从字节码获取反射获取方法
        HashMap<String, Method> map = new HashMap<String, Method>();
        Method[] methods = injectedClass.getDeclaredMethods();
        for (Method method : methods) {
            // The modifiers must be exactly public and static. Adding synchronized or final makes
            // a method skip this test.
            if (method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) {
                String sign = getJavaMethodSign(method);
                // Only one parameter list qualifies, so each name maps to at most one method and
                // overloads never collide.
                if (sign != null) {
                    map.put(sign, method);
                }
            }
        }
        return map;
    }

    //方法参数须依次为WebView、JSONObject、MUPJSCallback，否则返回null
    private static String getJavaMethodSign(Method method) {
        String methodName = method.getName();
        Class<?>[] argsTypes = method.getParameterTypes();
        // The types are compared with !=, so a subclass of JSONObject or of WebView does not
        // match.
        if (argsTypes == null || argsTypes.length != 3
                || argsTypes[0] != WebView.class
                || argsTypes[1] != JSONObject.class
                || argsTypes[2] != MUPJSCallback.class) {
            Log.i(TAG, "#method(" + methodName
                    + ") must use webview to be first parameter and 3 parameters"
                    + "(types are WebView/JSONObject/MUPJSCallback), " + "will be pass");
            methodName = null;
        }
        return methodName;
    }

    /**
     * JS调用Java注册方法
     * @param webView 用于加载业务JS桥件的WebView
     * @param jsParams js调用参数
     * @return 始终为null
     */
    public static String callJava(WebView webView, String jsParams) {
        // The prefix check is on the raw string and is case-sensitive.
        if (!TextUtils.isEmpty(jsParams) && jsParams.startsWith("MUPJSBridge")) {
            Uri uri = Uri.parse(jsParams);
            String jsClassName = uri.getHost();
            // If the string has no port, getPort returns -1 and the callback id becomes "-1".
            String jsPort = uri.getPort() + "";
            // Every slash is removed, so a path like "/get/info" becomes "getInfo".
            String jsMethodName = uri.getPath().replace("/", "");
            String jsParamData = uri.getQuery();

            // 从映射表中获得用于执行业务的Java方法
            if (sInjectedClassMap.containsKey(jsClassName)) {
                HashMap<String, Method> methodMap = sInjectedClassMap.get(jsClassName);
                if (methodMap != null && methodMap.size() > 0) {
                    if (methodMap.containsKey(jsMethodName)) {
                        Method method = methodMap.get(jsMethodName);
                        if (method != null) {
                            try {
                                method.invoke(null, webView, JSON.parseObject(jsParamData), new MUPJSCallback(webView, jsPort));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // This returns null on every path, whether a method ran or not.
        return null;
    }
}
