/*
 * Holds one process-wide Netroid request queue, plus an image loader and two file downloaders that
 * share it, and turns each RequestBuilder into a queued string request. init must run once before
 * doRequest, displayImage, addFileDownload or cancel, because those read the static fields it
 * fills; a second call throws. doRequest asks getRequest for a request subclass that carries the
 * session cookie and a retry policy, then queues it. On success the listener converts the body to
 * the builder's generic type, either as JsonConvert objects, lists of them, or wrapper values
 * through getResult and getResultList. Failures go through handleNetroidError.
 */
package com.pm360.utility.network.netroid.core;

import android.content.Context;
import android.widget.ImageView;

import com.pm360.utility.common.Global;
import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.netroid.common.NetroidConst;
import com.pm360.utility.network.netroid.request.ObjectJsonRequest;
import com.pm360.utility.network.netroid.request.ObjectParamsJsonRequest;
import com.pm360.utility.network.netroid.request.ObjectRequest;
import com.pm360.utility.network.netroid.request.ParamRequest;
import com.pm360.utility.network.netroid.request.ParamsJsonRequest;
import com.pm360.utility.network.netroid.request.UploadRequest;
import com.pm360.utility.utils.GenericityUtil;
import com.pm360.utility.utils.LogUtil;
import com.vincestyling.netroid.DefaultRetryPolicy;
import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.Network;
import com.vincestyling.netroid.Request;
import com.vincestyling.netroid.RequestQueue;
import com.vincestyling.netroid.cache.DiskCache;
import com.vincestyling.netroid.request.FileDownloadRequest;
import com.vincestyling.netroid.request.StringRequest;
import com.vincestyling.netroid.stack.HurlStack;
import com.vincestyling.netroid.toolbox.FileDownloader;
import com.vincestyling.netroid.toolbox.ImageLoader;
import com.vincestyling.netroid.widget.NetworkImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Netroid Framework .
 */
public class Netroid {

    /**
     * Stays null until init assigns it, and being non-null is what makes a second init throw.
     */
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    private static FileDownloader mFileDownloader;
    /**
     * Built in init next to mFileDownloader, but its requests send Accept-Encoding identity
     * instead of the session cookie, and no public method here hands it out.
     */
    private static FileDownloader mGzipFileDownloader;

    private Netroid() {
        // no instance;
    }

    /**
     * The four caught exceptions can come from building the SSL socket factory; each one is only
     * printed, and init then returns normally without starting the queue.
     */
    public static void init(Context ctx) {
        if (mRequestQueue != null) {
            throw new IllegalStateException("initialized");
        }

        Network network;
        try {

            // 提供SSL支持的network。
            network = new MyBasicNetwork(new HurlStack(NetroidConst.USER_AGENT, new SSLSocketFactoryImp()), NetroidConst.UTF_8);

            // configurations
            mRequestQueue = new RequestQueue(network, 4, new DiskCache(new File(ctx.getCacheDir(), NetroidConst.HTTP_DISK_CACHE_DIR_NAME), NetroidConst.HTTP_DISK_CACHE_SIZE));
            mImageLoader = new SelfImageLoader(mRequestQueue, ctx.getAssets());

            // The second argument, 1, is the parallel task count passed to FileDownloader.
            mFileDownloader = new FileDownloader(mRequestQueue, 1) {

                @Override
                public FileDownloadRequest buildRequest(File storeFilePath, String url) {
                    return new FileDownloadRequest(storeFilePath, url) {
                        // The cookie is looked up when the request is prepared, not in
                        // buildRequest, so it uses whatever session is current at that point.
                        public void prepare() {
                            if (Global.getCurrentUser() != null && Global.getCurrentUser().getSessionId() != null) {
                                addHeader("Cookie", Global.getCurrentUser().getSessionId());
                            }
                            // Calling super after adding the header keeps the base class's own
                            // preparation of the download.
                            super.prepare();
                        }
                    };
                }
                ;
            };
            mGzipFileDownloader = new FileDownloader(mRequestQueue, 1) {

                @Override
                public FileDownloadRequest buildRequest(File storeFilePath, String url) {
                    return new FileDownloadRequest(storeFilePath, url) {
                        public void prepare() {
                            // 禁用压缩
                            addHeader("Accept-Encoding", "identity");
                            super.prepare();
                        }
                    };
                }
                ;
            };

            // start the request dispatch
            mRequestQueue.start();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener's type field is resolved once per call from the builder's runtime class, so the
     * builder's class must expose a generic argument that GenericityUtil can read.
     */
    public static <T> void doRequest(final RequestBuilder<T> builder) {

        LogUtil.e("url=" + builder.getUrlPath());

        Listener<String> listener = new Listener<String>() {

            // A ParameterizedType such as List<Foo> selects the JSON-array branch; anything else
            // is cast to a Class and treated as a single value.
            Type type = GenericityUtil.getGenericType(builder.getClass());

            @SuppressWarnings({"unchecked"})
            @Override
            public void onSuccess(String response) {
                LogUtil.e("response = " + response);

                // Only the four caught exception types become onError(-1, message); other runtime
                // exceptions thrown here are not caught in this method.
                try {
                    if (response != null && !response.isEmpty()) {
                        //  If the type is ParameterizedType instance
                        if (ParameterizedType.class.isInstance(type)) {
                            // For List<Foo>, clazz is Foo, the element type.
                            Class<?> clazz = (Class<?>) GenericityUtil.getParameterizedGenericType(type);
                            JSONArray jsonArray = new JSONArray(response);
                            //  If the class type is JsonConvert instance
                            try {
                                // Wrapper targets such as Integer or Long have no public no-arg
                                // constructor, so they throw NoSuchMethodException here and reach
                                // getResultList in the catch.
                                clazz.getConstructor();
                                // One throwaway instance is made only to test the type; each array
                                // element then gets its own fresh instance, filled by fromJson.
                                if (JsonConvert.class.isInstance(clazz.newInstance())) {
                                    List<JsonConvert> result = new ArrayList<JsonConvert>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JsonConvert instance = (JsonConvert) clazz.newInstance();
                                        // optJSONObject returns null for an element that is not a
                                        // JSON object, so fromJson receives null in that case.
                                        instance.fromJson(jsonArray.optJSONObject(i));
                                        result.add(instance);
                                    }
                                    builder.getActionListener().onSuccess((T) result);
                                } else {
                                    // Reached by classes that have a no-arg constructor but are
                                    // not JsonConvert, such as String; a class getResultList does
                                    // not handle yields an empty list.
                                    builder.getActionListener().onSuccess((T) getResultList(jsonArray, clazz));
                                }
                            } catch (NoSuchMethodException e) {
                                LogUtil.e("NoSuchMethodException: 没有无参构造方法");
                                builder.getActionListener().onSuccess((T) getResultList(jsonArray, clazz));
                            }

                        } else {
                            //  Normal result

                            Class<?> clazz = (Class<?>) type;
                            //  If the class type is JsonConvert instance
                            try {
                                // String has a public no-arg constructor, so it passes this check,
                                // fails the JsonConvert test and ends in getResult through the
                                // else branch; Integer and the other wrappers go through the
                                // catch.
                                clazz.getConstructor();
                                if (JsonConvert.class.isInstance(clazz.newInstance())) {
                                    // Here the body must be a JSON object; a top-level array or
                                    // plain text raises JSONException, which is reported as
                                    // onError(-1, message).
                                    Object instance = clazz.newInstance();
                                    ((JsonConvert) instance).fromJson(new JSONObject(response));
                                    builder.getActionListener().onSuccess((T) instance);
                                } else {
                                    builder.getActionListener().onSuccess((T) getResult(response, clazz));
                                }
                            } catch (NoSuchMethodException e) {
                                LogUtil.e("NoSuchMethodException: 没有无参构造方法");
                                // Example: body 42 with target Integer arrives here and is
                                // delivered as Integer 42.
                                builder.getActionListener().onSuccess((T) getResult(response, clazz));
                            }
                        }
                    } else {
                        //  返回數據爲空

                        if (ParameterizedType.class.isInstance(type)) {
                            // An empty body still gives any List target an empty ArrayList rather
                            // than null.
                            List<JsonConvert> result = new ArrayList<JsonConvert>();
                            builder.getActionListener().onSuccess((T) result);
                        } else {
                            builder.getActionListener().onSuccess((T) null);
                        }
                    }

                } catch (InstantiationException e) {
                    e.printStackTrace();
                    // Parse failures use status -1, the same code handleNetroidError reports when
                    // there is no HTTP response.
                    builder.getActionListener().onError(-1, e.getMessage());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    builder.getActionListener().onError(-1, e.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                    builder.getActionListener().onError(-1, e.getMessage());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    builder.getActionListener().onError(-1, e.getMessage());
                }
            }

            @Override
            public void onError(NetroidError error) {
                // HTTP and transport failures are turned into a status code and a message before
                // they reach the builder's listener.
                handleNetroidError(error, builder);
            }
        };

        StringRequest request = getRequest(builder, listener);
        // The tag is the key that cancel(obj) later matches to drop this request.
        request.setTag(builder.getTag());
        // mRequestQueue is only set by init, so this line needs init to have run first.
        mRequestQueue.add(request);
    }

    public static void addRequest(Object object, Listener<String> listener) {
    }

    /**
     * Types not matched here give null. Float targets are parsed as Float, so the value handed
     * back is a Float.
     */
    private static Object getResult(String str, Class<?> clazz) {
        // isInstance also matches supertypes, so an Object or Number target satisfies the Integer
        // test first and goes through Integer.parseInt.
        Object obj = null;
        // Parse errors on a non-numeric body throw NumberFormatException, which the catch in
        // onSuccess reports to the listener as an error.
        if (clazz.isInstance(new Integer(0))) {
            // Example: "42" gives Integer 42, while "42.5" throws NumberFormatException.
            obj = Integer.parseInt(str);
        } else if (clazz.isInstance(new String())) {
            obj = str;
        } else if (clazz.isInstance(new Double(0))) {
            obj = Double.parseDouble(str);
        } else if (clazz.isInstance(new Float(0))) {
            obj = Float.parseFloat(str);
        } else if (clazz.isInstance(new Boolean(false))) {
            // parseBoolean does not throw: it gives true only for a case-insensitive "true" and
            // false for anything else.
            obj = Boolean.parseBoolean(str);
        } else if (clazz.isInstance(new Long(0))) {
            obj = Long.parseLong(str);
        }
        return obj;
    }

    /**
     * Uses the lenient opt getters, so an element that cannot be converted becomes a default value
     * instead of throwing; for example, [1,"x",3] read as Integer gives [1,0,3]. A class matching
     * none of the tests returns an empty list.
     */
    private static List<?> getResultList(JSONArray jsonArray, Class<?> clazz) {
        List<Object> objs = new ArrayList<Object>();
        if (clazz.isInstance(new Integer(0))) {
            for (int i = 0; i < jsonArray.length(); i++) {
                objs.add(jsonArray.optInt(i));
            }
        } else if (clazz.isInstance(new String())) {
            for (int i = 0; i < jsonArray.length(); i++) {
                objs.add(jsonArray.optString(i));
            }
        } else if (clazz.isInstance(new Double(0)) || clazz.isInstance(new Float(0))) {
            for (int i = 0; i < jsonArray.length(); i++) {
                objs.add(jsonArray.optDouble(i));
            }
        } else if (clazz.isInstance(new Boolean(false))) {
            for (int i = 0; i < jsonArray.length(); i++) {
                objs.add(jsonArray.optBoolean(i));
            }
        } else if (clazz.isInstance(new Long(0))) {
            for (int i = 0; i < jsonArray.length(); i++) {
                objs.add(jsonArray.optLong(i));
            }
        }
        return objs;
    }

    /**
     * The checks run in a fixed order: isJSONParams, then the method, then the file list, then
     * params, then object params. So a non-null file list on a JSON POST wins over any params, and
     * getParams wins over getObjectParams.
     */
    @SuppressWarnings("rawtypes")
    private static StringRequest getRequest(RequestBuilder builder, Listener<String> listener) {

        StringRequest request;
        if (builder.isJSONParams()) { //  Request with json params
            if (builder.getMethod() == Request.Method.POST) { //  Request with json params of POST method
                if (builder.getFilePathList() != null) { //  Upload Request
                    request = new UploadRequest(builder.getUrlPath(), builder.getObjectParams(), builder.getFilePathList(), listener);
                } else {
                    if (builder.getParams() != null) { //  Request with json params
                        request = new ParamsJsonRequest(builder.getMethod(), builder.getUrlPath(), builder.getParams(), listener);
                    } else {
                        if (builder.getObjectParams() != null) { //  Request with json object params
                            request = new ObjectParamsJsonRequest(builder.getMethod(), builder.getUrlPath(), builder.getObjectParams(), listener);
                        } else { //  Request with no params
                            // Reached only when both getParams and getObjectParams are null; the
                            // value passed is getParamsObject, which may also be null.
                            request = new ObjectJsonRequest(builder.getMethod(), builder.getUrlPath(), builder.getParamsObject(), listener);
                        }
                    }
                }
            } else {
                // Every non-POST JSON request uses ParamsJsonRequest, even when getParams is null.
                request = new ParamsJsonRequest(builder.getMethod(), builder.getUrlPath(), builder.getParams(), listener);
            }
        } else {
            if (builder.getParamsObject() != null) { //  Request with object param
                // Non-JSON requests pick ParamRequest when getParamsObject is set and
                // ObjectRequest, built from getParams, otherwise.
                request = new ParamRequest(builder.getMethod(), builder.getUrlPath(), builder.getParamsObject(), listener);
            } else { //  Request with no param
                request = new ObjectRequest(builder.getMethod(), builder.getUrlPath(), builder.getParams(), listener);
            }
        }

        // WebApp Common Request Object, such as Session Cookie.
        if (Global.getCurrentUser() != null && Global.getCurrentUser().getSessionId() != null) {
            request.addHeader("Cookie", Global.getCurrentUser().getSessionId());
        }

        // Set Timeout Time and DefaultRetryCount
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1));

        // The request returned already has the cookie, when a session exists, and a policy of a
        // 20000 ms timeout with one retry and backoff multiplier 1.
        return request;

    }

    /**
     * statusCode stays -1 whenever networkResponse is null, and then the message becomes the
     * timeout text whatever the underlying cause.
     */
    private static void handleNetroidError(NetroidError error, RequestBuilder<?> builder) {
        String errorMessage = null;
        int statusCode = -1;
        try {
            if (error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
                if (error.networkResponse.data != null) {
                    // The body is decoded with the response's own charset; an unknown charset
                    // throws UnsupportedEncodingException, and in that case the listener gets no
                    // callback. Example: a 500 with a JSON body gives onError(500, that body
                    // text).
                    String data = new String(error.networkResponse.data, error.networkResponse.charset);
                    errorMessage = data;
                } else {
                    errorMessage = error.getMessage();
                }
            } else {
                errorMessage = error.getMessage();
            }

            if (statusCode == -1) { // Request Timeout
                errorMessage = "请求超时";
            }
            LogUtil.e("statusCode=" + statusCode + "; errorMessage=" + errorMessage);
            builder.getActionListener().onError(statusCode, errorMessage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * The view's width and height are read at call time, so they are 0 before layout; passing 0, 0
     * to get means no maximum size is applied.
     */
    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                imageView, imageView.getWidth(), imageView.getHeight());
        mImageLoader.get(url, listener, 0, 0);
    }

    public static void displayImage(String url, NetworkImageView imageView) {
        // NetworkImageView starts and cancels its own loading through the shared loader.
        imageView.setImageUrl(url, mImageLoader);
    }

    /**
     * Uses the downloader that sends the session cookie; the returned controller manages the
     * queued task.
     */
    public static FileDownloader.DownloadController addFileDownload(String storeFilePath, String url, Listener<Void> listener) {
        return mFileDownloader.add(storeFilePath, url, listener);
    }

    /**
     * Cancels every request in the queue whose tag matches obj, such as the tag doRequest sets
     * from the builder.
     */
    public static void cancel(Object obj) {
        mRequestQueue.cancelAll(obj);
    }
}
