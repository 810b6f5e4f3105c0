/*
 * Sends HTTP GET and POST requests through Apache HttpClient, with a response cache and
 * session-cookie handling in front. getResultString and getResultByteArray go through
 * handleRequest, which decides between connectivity errors, cached data and a network call.
 * requestData then calls getEntity, which calls getResponse to send the request, reads the status,
 * cookie and cache headers, and hands the body back to be decoded and stored by updateLocalCache.
 * Two static fields are shared by every call: sSessionContainer replays a host's cookie on later
 * requests, and sUserAuthorize, when set, gets one chance to authorize after a 401. Failures
 * surface as NetworkException carrying ResultConst codes.
 */
package com.syrotro.technologytemplate.core.remote;

import android.text.TextUtils;

import com.syrotro.mup.utils.NetUtils;
import com.syrotro.mup.utils.TrafficStatsUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.newcache.Cache;
import com.syrotro.technologytemplate.core.newcache.CacheFactory;
import com.syrotro.technologytemplate.core.newcache.CacheModel;
import com.syrotro.technologytemplate.core.newcache.ICache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求工具类
 *
 */
public final class HttpRequestUtils {

    /**
     * Not instantiable; every member is static.
     */
    private HttpRequestUtils(){

    }

    /**用户认证接口*/
    public interface IUserAuthorize {
        /**
         * 判断是否是认证请求
         */
        boolean isAuthorizeUrl(String url);

        /**
         * 请求授权
         */
        boolean authorize();

        /**
         * 带Integer返回值的授权
         *
         * @return
         */
        Integer authorizeWithResultCode();
    }

    /**
     * When non-null, getEntity asks it to authorize after a 401 response and then retries the
     * request once.
     */
    public static IUserAuthorize sUserAuthorize = null;
    /**
     * Maps a host name to the raw value of the first set-cookie header from a 200 response on that
     * host. getEntity writes it, getResponse sends it back as the Cookie header, and getSession
     * and clearSession read and remove entries.
     */
    public static HashMap<String, String> sSessionContainer = new HashMap<String, String>();

    /**@deprecated
     * 设置用户权限认证接口
     * @param userAuthorize 用户权限认证接口
     */
    @Deprecated
    public static void setUserAuthorize(IUserAuthorize userAuthorize) {
        sUserAuthorize = userAuthorize;
    }

    /**
     * Removes the stored cookie for the URL's host. A URL that cannot be parsed is only printed
     * and leaves the map untouched.
     */
    public static void clearSession(String weburl) {
        try {
            URI uri = new URI(weburl);
            if (sSessionContainer.containsKey(uri.getHost())) {
                sSessionContainer.remove(uri.getHost());
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cookie stored for the URL's host, or null when there is none or the URL cannot
     * be parsed.
     */
    public static String getSession(String weburl) {
        String cookie = null;
        try {
            URI uri = new URI(weburl);
            cookie = sSessionContainer.get(uri.getHost());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return cookie;
    }

    /**
     * A null entity becomes an empty string. Otherwise all bytes are read and decoded with the
     * charset named in the entity's Content-Type, or with UTF-8 when none is given.
     */
    private static String httpEntityToString(HttpEntity entity) throws IOException {
        if (entity == null) {
            return "";
        } else {
            byte[] bytes = EntityUtils.toByteArray(entity);
            // 获取HTTP请求得到的文本串的编码类型
            String ec = EntityUtils.getContentCharSet(entity);
            if (TextUtils.isEmpty(ec)) {
                return new String(bytes, "utf-8");
            } else {
                return new String(bytes, ec);
            }
        }
    }

    /**
     * 发送请求，解析响应头和实体
     *
     * @param weburl
     * @param list
     * @param requestMode
     * @param netConfig
     * @param lastmodifiedDate
     * @return
     */
    private static Map<String, Object> getEntity(String weburl, List<BasicNameValuePair> list, RequestMode requestMode, INetConfig netConfig, Date lastmodifiedDate) {
        // Returns a map with the keys lastModifiedDate, scope, timeout and entity for a 200
        // response, and only entity, set to null, for a 204. Every other status throws, and each
        // branch records the traffic after the call.
        Map<String, Object> map = new HashMap<String, Object>();
        //返回一个response对象
        HttpResponse response = getResponse(weburl, list, requestMode, netConfig, lastmodifiedDate);
        //从状态行中获取状态码
        int statusCode = response.getStatusLine().getStatusCode();
        //授权重新请求
        if (statusCode == HttpStatus.SC_UNAUTHORIZED && sUserAuthorize != null) {
            //不是来源于授权
            if (!sUserAuthorize.isAuthorizeUrl(weburl)) {
                //登陆重新请求，授权失败则不再请求
                if (sUserAuthorize.authorize()) {
                    // Retries exactly once after a successful authorize. No authorize call is made
                    // when the URL is itself an authorize URL. A second 401 falls into the 401
                    // branch below and throws.
                    response = getResponse(weburl, list, requestMode, netConfig, lastmodifiedDate);
                    statusCode = response.getStatusLine().getStatusCode();
                }
            }
        }
        /*请求成功*/
        if (statusCode == HttpStatus.SC_OK) {
            // Closes the traffic measurement started by changeBeforeFlow in handleRequest. Each
            // status branch makes this call.
            TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_HTTP);
            //获取sessionId
            Header[] head = response.getHeaders("set-cookie");
            // Only the first set-cookie header is kept, and its whole value, attributes included,
            // is stored under the URL's host. If the URL cannot be parsed, uri stays null and
            // nothing is stored.
            if (head != null && head.length > 0) {
                URI uri = null;
                try {
                    uri = new URI(weburl);
                } catch (URISyntaxException e) {

                }
                String sessionValue = head[0].getValue();

                if (uri != null && !TextUtils.isEmpty(sessionValue)) {
                    String sessionKey = uri.getHost();
                    sSessionContainer.put(sessionKey, sessionValue);
                }
            }


            //获取服务器的修改时间
            long lasttime = -1;
            Header lastModifiedTime = response.getFirstHeader("Last-Modified");
            if (lastModifiedTime != null) {
                // The header is read as epoch milliseconds, matching what getResponse sends; a
                // value in any other form leaves no last-modified time.
                try {
                    lasttime = Long.valueOf(lastModifiedTime.getValue());
                } catch (NumberFormatException e) {
                    lasttime = -1;
                }
            }
            // A missing, non-numeric, zero or negative value gives null, so updateLocalCache
            // receives no last-modified date.
            map.put("lastModifiedDate", lasttime > 0 ? new Date(lasttime) : null);

            //获取数据缓存策略
            int scope = -1, timeout = -1;
            Header scopeHeader = response.getFirstHeader("scope");
            if (scopeHeader != null) {
                scope = Integer.valueOf(scopeHeader.getValue());
            }
            // -1 marks a scope the server did not send. updateLocalCache uses the server's values
            // only when both scope and timeout are positive.
            map.put("scope", scope);

            //获取数据缓存时效
            Header timeoutHeader = response.getFirstHeader("timeout");
            if (timeoutHeader != null) {
                timeout = Integer.valueOf(timeoutHeader.getValue());
            }
            // -1 marks a timeout the server did not send, just as it does for scope.
            map.put("timeout", timeout);

            //设置实体
            map.put("entity", response.getEntity());

        } else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
            //未登录授权
            TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_HTTP);
            // Reached when no authorizer is set, when the URL is an authorize URL, when authorize
            // returns false, or when the retry still answers 401.
            throw new NetworkException(ResultConst.RESULT_ERROR_UNAUTHORIZED_EXCEPTION, "未登录授权", null);
        } else if (statusCode == HttpStatus.SC_NO_CONTENT) {
            TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_HTTP);
            // A 204 gives a null entity, so requestData returns null and stores nothing in the
            // cache.
            map.put("entity", null);
        } else {
            //请求错误
            TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_HTTP);
            // The code is the status plus 1000; for example 404 gives code 1404. Because the int
            // sum is computed before the string is joined, the message reads "1404Http请求返回错误".
            throw new NetworkException(statusCode + 1000, statusCode + 1000 + "Http请求返回错误", null);
        }
        return map;
    }

    /**
     * Uses addHeader, which appends a value rather than replacing it. A name already set earlier,
     * such as Content-Type, is therefore sent twice.
     */
    private static void addHeads(HttpUriRequest request, HashMap<String, String> heads) {
        if (heads != null && heads.size() > 0) {
            Iterator<Map.Entry<String, String>> iter = heads.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                request.addHeader(entry.getKey().toString(), entry.getValue().toString());
            }
        }
    }

    /**
     * Encodes the text as UTF-8 form data; for example "a b&c" becomes "a+b%26c". A null input
     * stays null, and StringBuilder.append then writes it as "null".
     */
    private static String encodeParam(String s) {
        try {
            return s == null ? null : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new NetworkException(ResultConst.RESULT_ERROR_DATA_CHARSET_EXCEPTION, "数据的字符编码错误", e);
        }
    }

    /**
     * 获取http请求返回的结果
     *
     * @param requestURL    请求地址
     * @param requestParams 请求参数
     * @param requestMode   请求方式
     * @param netConfig     网络请求配置信息
     * @param cacheMode     缓存策略
     * @param isForceRequest 是否强制网络请求
     * @return
     */
    public static String getResultString(String requestURL, List<BasicNameValuePair> requestParams, RequestMode requestMode, INetConfig netConfig, CacheMode cacheMode, boolean isForceRequest) {
        // Runs handleRequest in text mode, so a network result is the decoded body, or null when
        // the server answers 204.
        return (String) handleRequest(requestURL, requestParams, requestMode, netConfig, cacheMode, isForceRequest, false);
    }

    /***
     * 获取http请求返回的二进制流
     *
     * @param requestURL    请求地址
     * @param requestParams 请求参数
     * @param requestMode   请求方式
     * @param netConfig     网络请求配置信息
     * @param cacheMode     缓存策略
     * @param isForceRequest 是否强制网络请求
     * @return
     */
    public static byte[] getResultByteArray(String requestURL, List<BasicNameValuePair> requestParams, RequestMode requestMode, INetConfig netConfig, CacheMode cacheMode, boolean isForceRequest) {
        // Runs handleRequest in byte mode, so a network result is the raw body bytes with no
        // charset decoding.
        return (byte[]) handleRequest(requestURL, requestParams, requestMode, netConfig, cacheMode, isForceRequest, true);
    }

    /**
     * HTTP请求
     * @param requestURL
     * @param requestParams
     * @param requestMode
     * @param netConfig
     * @param cacheMode
     * @param isForceRequest
     * @param isReturnByteArray
     * @return
     */
    private static Object handleRequest(String requestURL, List<BasicNameValuePair> requestParams, RequestMode requestMode, INetConfig netConfig, CacheMode cacheMode, boolean isForceRequest, boolean isReturnByteArray) {
        // Decision order: with no cache, or a forced request, being offline throws at once. With a
        // cache mode and no force, a hit from get returns without any network call. If get misses
        // while offline, getAny is tried, and the method throws if that also finds nothing.
        // Otherwise the traffic measurement starts and requestData goes to the network. A forced
        // request still computes cacheKey, so its response is stored.
        Object result = null;
        //无网络异常
        if ((cacheMode == CacheMode.CACHE_NO || isForceRequest)
                && !NetUtils.isNetworkConnected(TTCoreConfigInfo.getInstance().getApplicationContext())) {
            // Requests that skip the cache fail at once while offline; the others fall back to
            // cached data below.
            throw new NetworkException(ResultConst.RESULT_ERROR_CONNECT_EXCEPTION,
                    "网络连接不可用，请稍后重试", null);
        }
        String cacheKey = null;
        // cacheKey stays null for CACHE_NO, which makes requestData skip the last-modified lookup.
        if (cacheMode != CacheMode.CACHE_NO) {
            //根据请求生成CacheKey
            cacheKey = getCacheKey(requestURL, requestParams, requestMode);
            //如果使用强制网络请求数据则不会走这一段获取缓存逻辑
            if (!isForceRequest) {
                result = CacheFactory.getCache().get(cacheKey);
                //非强制请求，如果缓存有直接返回缓存数据
                if (result != null) {
                    return result;
                } else if (!NetUtils.isNetworkConnected(TTCoreConfigInfo.getInstance().getApplicationContext())) {//再次判断网络，无网络时取任意缓存
                    // Offline fallback through Cache.getAny. It is reached only after get missed
                    // for the same key.
                    result = ((Cache) CacheFactory.getCache()).getAny(cacheKey);
                    if (result != null) {
                        return result;
                    } else {
                        throw new NetworkException(ResultConst.RESULT_ERROR_CONNECT_EXCEPTION,
                                "网络连接不可用，请稍后重试", null);
                    }
                }
            }
        }
        //网络流量统计
        TrafficStatsUtils.getInstance().changeBeforeFlow(TrafficStatsUtils.FLOW_TYPE_HTTP);
        //网络请求
        result = requestData(requestURL, requestParams, requestMode, netConfig, cacheMode, isReturnByteArray,cacheKey);
        // Returns null when the server answered 204.
        return result;
    }

    /**
     * 请求URL+请求方式+请求参数 唯一标识一个请求，缓存
     * @param requestURL
     * @param requestParams
     * @param requestMode
     * @return
     */
    private static String getCacheKey(String requestURL, List<BasicNameValuePair> requestParams, RequestMode requestMode) {
        // Builds a key from each part wrapped in brackets. For a URL u, a mode value m and the
        // parameters a=1, b=2, the key is "[u][m][a][1][b][2]". Parameter order matters, so the
        // same parameters in another order give a different key.
        StringBuilder res = new StringBuilder("[" + requestURL + "]");
        res.append("[").append(requestMode.getValue()).append("]");
        if (requestParams != null) {
            for (BasicNameValuePair param : requestParams) {
                res.append("[").append(param.getName()).append("]").append("[").append(param.getValue()).append("]");
            }
        }
        //缓存key
        return res.toString();
    }


    /**
     * 请求网络数据
     * @param requestURL
     * @param requestParams
     * @param requestMode
     * @param netConfig
     * @param cacheMode
     * @param isReturnByteArray
     * @param cacheKey
     * @return
     */
    private static Object requestData(String requestURL, List<BasicNameValuePair> requestParams, RequestMode requestMode, INetConfig netConfig, CacheMode cacheMode, boolean isReturnByteArray,String cacheKey) {
        // Sends the last-modified time of any cached entry for this key, fetches the response
        // through getEntity, and turns the entity into bytes or text. The result is cached only
        // when the cache mode's value is positive.
        Object result = null;
        //获取http底层请求的结果
        Date lastmodifiedDate = null;
        /*缓存时间*/
        //存在缓存，则在头部添加缓存的最后修改时间
        if (cacheKey != null) {
            // The stored entry's last-modified time is sent so the server can compare it with its
            // own data.
            CacheModel cm = ((Cache) CacheFactory.getCache()).getCacheModel(cacheKey);
            if (cm != null) {
                lastmodifiedDate = cm.getLastmodifiedDateTime();
            }
        }
        //请求返回结果
        Map<String, Object> map = getEntity(requestURL, requestParams, requestMode, netConfig, lastmodifiedDate);
        //请求返回的数据
        Object resEntity = map.get("entity");
        try {
            // A null entity, from a 204 or from a 200 without a body, skips both conversion and
            // caching and returns null.
            if (resEntity != null) {
                if (isReturnByteArray) {
                    result = EntityUtils.toByteArray((HttpEntity) resEntity);
                } else {
                    // Text decoding here uses httpEntityToString's UTF-8 fallback.
                    result = httpEntityToString((HttpEntity) resEntity);
                }
                //缓存数据
                if (cacheMode.getValue() > 0) {
                    // The cache mode's value is passed on as the fallback timeout used when the
                    // server gives no scope and timeout of its own.
                    updateLocalCache(cacheMode.getValue(), cacheKey, map, result);
                }
            }
        } catch (ParseException e) {
            // Conversion failures are wrapped in NetworkException with a parse code here and a
            // conversion code for IOException below.
            throw new NetworkException(ResultConst.RESULT_ERROR_DATA_PARSE_EXCEPTION, "结果数据解析文本串错误", e);
        } catch (IOException e) {
            throw new NetworkException(ResultConst.RESULT_ERROR_DATA_CONVERT_EXCEPTION, "结果数据转换错误", e);
        }
        return result;
    }

    /**
     * 添加缓存
     * @param cacheMode
     * @param cacheKey
     * @param map
     * @param value
     */
    private static void updateLocalCache(int cacheMode, String cacheKey, Map<String, Object> map,
                                         Object value) {
        //服务器返回的最后修改时间
        Date lastmodifiedDate = (Date) map.get("lastModifiedDate");
        //服务器配置的缓存数据的策略
        int serverScope = (Integer) map.get("scope");
        //服务器缓存时效
        int serverTimeout = (Integer) map.get("timeout");
        // Takes the first rule that matches. When the server sent both scope and timeout as
        // positive numbers, those are used; for example scope=2 and timeout=60 give set(key,
        // value, 2, 60, …). Otherwise a positive cacheMode is used as the timeout with session
        // scope. Otherwise a known last-modified date stores the entry with session scope and no
        // timeout. The scope and timeout entries are always present here, because only the 200
        // branch of getEntity yields a non-null entity and it puts both.
        if (serverScope > 0 && serverTimeout > 0) {
            ((Cache) CacheFactory.getCache()).set(cacheKey, value, serverScope,
                    serverTimeout, lastmodifiedDate, new Date());
        } else if (cacheMode > 0) {
            ((Cache) CacheFactory.getCache()).set(cacheKey, value, ICache.SCOPE_SESSION,
                    cacheMode, lastmodifiedDate, new Date());
        } else if (lastmodifiedDate != null) {
            ((Cache) CacheFactory.getCache()).set(cacheKey, value, ICache.SCOPE_SESSION,
                    ICache.TIMEOUT_NONE, lastmodifiedDate, new Date());
        }
    }

    /**
     * A new client is built on each call. Only URLs starting with lowercase "https" get the TLS
     * client from getHttpsClient; every other URL gets a plain DefaultHttpClient.
     */
    public static HttpResponse getResponse(String requestURL, List<BasicNameValuePair> requestParams, RequestMode requestMode, INetConfig netConfig, Date lastModifiedDate) {
        HttpClient client = null;
        HttpUriRequest request = null;
        if (requestURL.startsWith("https")) {
            client = getHttpsClient();
        } else {
            client = new DefaultHttpClient();
        }

        //设置HTTP客户端连接和读取超时
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TTCoreConfigInfo.netConnectionTimeOut);
        // Connect and read timeouts come from TTCoreConfigInfo's static fields, in milliseconds as
        // HttpConnectionParams expects.
        HttpConnectionParams.setSoTimeout(client.getParams(), TTCoreConfigInfo.netReadTimeOut);

        // GET sends its parameters in the query string. For example, a="x y" and b="1" append
        // "?a=x+y&b=1", with '&' between pairs but none after the last.
        if (requestMode == RequestMode.HTTP_GET) {
            StringBuilder url = new StringBuilder(requestURL);
            // Names and values are URL encoded as UTF-8 before they are appended.
            if (requestParams != null && requestParams.size() > 0) {
                url.append('?');
                for (int i = 0; i < requestParams.size(); i++) {
                    BasicNameValuePair param = requestParams.get(i);
                    url.append(encodeParam(param.getName())).append('=').append(encodeParam(param.getValue()));
                    if (i != requestParams.size() - 1) {
                        url.append('&');
                    }
                }
            }
            request = new HttpGet(url.toString());
        } else {
            // Every non-GET mode is sent as a POST. HTTP_POST sends a UTF-8 form body.
            // HTTP_POST_OBJ sends the first parameter's value as a raw string body and ignores the
            // other parameters. With no parameters, the POST has no body.
            request = new HttpPost(requestURL);
            try {
                if (requestParams != null && requestParams.size() > 0) {
                    if (requestMode == RequestMode.HTTP_POST) {
                        ((HttpPost) request).setEntity(new UrlEncodedFormEntity(
                                requestParams, "UTF-8"));
                    } else if (requestMode == RequestMode.HTTP_POST_OBJ) {
                        ((HttpPost) request).setEntity(new StringEntity(
                                requestParams.get(0).getValue(), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new NetworkException(ResultConst.RESULT_ERROR_DATA_CHARSET_EXCEPTION, "数据的字符编码错误", e);
            }
        }
        if (lastModifiedDate != null) {
            // The cached time goes out as epoch milliseconds in a Last-Modified request header,
            // the same form getEntity parses from the response.
            request.setHeader("Last-Modified", String.valueOf(lastModifiedDate.getTime()));
        }

        // Charset, Content-Type, the session cookie, gzip and the configured headers are set only
        // when a netConfig is given.
        if (netConfig != null) {
            // 设置报文的头信息
            request.setHeader("charset", "UTF-8");
            // Only HTTP_POST is labelled as form data; GET and HTTP_POST_OBJ are labelled as JSON.
            if (requestMode == RequestMode.HTTP_POST) {
                request.setHeader("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
            } else {
                request.setHeader("Content-Type",
                        "application/json; charset=UTF-8");
            }

            // The lookup uses the host of the final request URI, the same key getEntity stores
            // under. Any port, path or scheme on that host therefore shares one cookie.
            String sessionKey = request.getURI().getHost();
            if (sSessionContainer.containsKey(sessionKey)) {
                String sessionId = sSessionContainer.get(sessionKey);
                if (!TextUtils.isEmpty(sessionId)) {
                    request.setHeader("Cookie", sessionId);
                }
            }

            // Compressed responses are only requested here, driven by the config's userGZIP flag.
            if (netConfig.userGZIP()) {
                // 压缩传输
                request.setHeader("Accept-Encoding", "gzip, deflate");
            }

            // The configured headers are added last and append to any header of the same name set
            // above.
            addHeads(request, netConfig.getHttpHeader());
        }

        // 设置头部信息
        request.addHeader("Accept-Language", "zh-cn");
        // These two headers are added to every request, with or without a netConfig.
        request.addHeader("Accept", "application/json, text/javascript, */*");
        HttpResponse response = null;
        try {
            // Runs synchronously. Connect and read timeouts are IOExceptions in HttpClient, so
            // they surface here under the request IOException code.
            response = client.execute(request);
        } catch (ClientProtocolException e) {
            //捕捉http请求的异常
            throw new NetworkException(ResultConst.RESULT_ERROR_HTTP_PROTOCOL_EXCEPTION, "访问服务Http协议错误（in case of an http protocol error ）", e);
        } catch (IOException e) {
            throw new NetworkException(ResultConst.RESULT_ERROR_HTTP_REQUEST_IOEXCEPTION, "调用底层Http请求时异常（in case of a problem or the connection was aborted）", e);
        }
        return response;
    }

    /**
     * 获取https的连接
     *
     * @return
     */
    private static HttpClient getHttpsClient() {
        // Builds a client whose https scheme uses SSLSocketFactoryImp with strict hostname
        // checking, registers http on port 80 and https on port 443, and pools connections through
        // ThreadSafeClientConnManager. Any exception is printed, and a DefaultHttpClient with the
        // same params and the default scheme setup is returned instead.
        HttpClient res = null;
        HttpParams params = new BasicHttpParams();
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // Loading with null creates an empty key store; a KeyStore has to be loaded before it
            // can be used.
            keyStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactoryImp(keyStore);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);
            res = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            e.printStackTrace();
            res = new DefaultHttpClient(params);
        }
        return res;
    }

    /**
     * https请求的证书验证实体
     */
    public static class SSLSocketFactoryImp extends SSLSocketFactory {

        /**
         * Created when the instance is built, before the constructor body runs.
         * NoSuchAlgorithmException from getInstance is covered by the constructor's throws clause.
         */
        final SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryImp(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            // The superclass receives the empty trust store, but sockets are created from
            // sslContext. Initialising it with null arguments makes it use the platform's default
            // key managers, trust managers and random source.
            super(truststore);
            // 使用系统默认的证书信任管理
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected TLS socket. No hostname check happens here.
            return sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an already connected socket, then checks the host with the verifier
            // set on this factory, strict in getHttpsClient. A mismatch makes verify throw an
            // IOException before the socket is returned.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }
    }

}
