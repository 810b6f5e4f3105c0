/*
 * Sends HTTP GET and POST requests through Apache HttpClient and returns the response body as a
 * string or as bytes. A 401 answer gets one retry after the pluggable authorizer runs. The first
 * Set-Cookie value of a 200 answer is kept per host in the static SESSION map and sent back later
 * as the Cookie header. The cached path runs dealCache, then requestData, then the private
 * getEntity. It keys data by url, method and params and sends the stored last-modified time. A 200
 * answer is stored under the scope and timeout headers, and a 304 answer returns the stored copy.
 */
package com.syrotro.technologytemplate.core.remote;

import android.net.Uri;
import android.text.TextUtils;

import com.syrotro.mup.utils.NetUtils;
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
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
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
import org.apache.log4j.Logger;

@Deprecated
public final class HttpUtil {

	/**
	 * Sends params as a form-encoded body.
	 */
	public static final int POST = 1;
	/**
	 * Appends params to the URL as a query string.
	 */
	public static final int GET = 2;
	/**
	 * Sends only the first param's value as the raw body.
	 */
	public static final int POST1OBJ = 3;

	static final String TAG = "HttpUtil";

	/**
	 * When set, a 401 leads to one authorize() call and one retry, unless isAuthorizeUrl says the
	 * request URL is itself the authorize URL.
	 */
	public static IUserAuthorize userAuthorize = null;

	public interface IUserAuthorize {

		public boolean isAuthorizeUrl(String url);

		public boolean authorize();
	}

	static final Logger Log = Logger.getLogger(TAG);

	static final Logger LOGGER = Logger.getLogger(TAG);

	private HttpUtil() {

	}

	/**
	 * Maps a host name to the cookie value from the first Set-Cookie header of a 200 response;
	 * getResponse reads it only when a netConfig is given.
	 */
	public static HashMap<String, String> SESSION = new HashMap<String, String>();

	public static void clearSession(String host) {
		try {
			URI u = new URI(host);
			if (SESSION.containsKey(u.getHost())) {
				SESSION.remove(u.getHost());
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public static String getString(String url, List<BasicNameValuePair> params, int method, INetConfig netConfig)
			throws NetIOExcepion, ServerException {
		// Non-cached path: a 204 gives a null entity, so the result is null.
		return switchEntityToString(getEntity(url, params, method, netConfig));
	}

	/**
	 * Reads the whole entity and decodes it with the Content-Type charset, or UTF-8 when none is
	 * given; a null entity gives null, and read failures become ServerException "2001".
	 */
	private static String switchEntityToString(HttpEntity entity) throws ServerException {
		String s = null;
		if (entity == null)
			return s;
		try {
			byte[] b = EntityUtils.toByteArray(entity);
			String ec = EntityUtils.getContentCharSet(entity);
			// 如果entity不包含Charset属性，返回空
			if (TextUtils.isEmpty(ec)) {
				s = new String(b, "utf-8");
			} else {
				s = new String(b, ec);
			}
		} catch (ParseException e) {
			throw new ServerException("2001");
		} catch (IOException e) {
			throw new ServerException("2001");
		}
		return s;
	}

	public static byte[] getBytes(String url, List<BasicNameValuePair> params, int method, INetConfig netConfig)
			throws NetIOExcepion, ServerException {
		HttpEntity entity = getEntity(url, params, method, netConfig);
		if (entity == null)
			return null;
		try {
			return EntityUtils.toByteArray(entity);
		} catch (IOException e) {
			throw new ServerException("2001");
		}
	}

	/**
	 * A plain GET with no params and no netConfig, so no cookie, charset or custom headers are
	 * added.
	 */
	public static byte[] getBytes(String url) throws NetIOExcepion, ServerException {
		byte[] bs = null;
		HttpEntity entity = getEntity(url, null, GET, null);
		if (entity != null) {
			try {
				bs = EntityUtils.toByteArray(entity);
			} catch (IOException e) {
				throw new ServerException("2001");
			}
		}
		return bs;
	}

	/**
	 * Returns the entity on 200 and null on 204; any other status reads the body and throws it as
	 * the NetIOExcepion message. Here a cookie is stored only if the host has none yet, while the
	 * private overload replaces it.
	 */
	public static HttpEntity getEntity(String url, List<BasicNameValuePair> params, int method, INetConfig netConfig)
			throws NetIOExcepion, ServerException {
		HttpEntity entity = null;
		HttpResponse response = getResponse(url, params, method, netConfig, null);
		if (response.getStatusLine().getStatusCode() == 401 && userAuthorize != null) {
			if (!userAuthorize.isAuthorizeUrl(url) && userAuthorize.authorize()) {
				response = getResponse(url, params, method, netConfig, null);
			}
		}
		if (response.getStatusLine().getStatusCode() == 200) {
			Header[] head = response.getHeaders("set-cookie");
			if (head != null && head.length > 0) {
				URI u = null;
				try {
					u = new URI(url);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				// Only the first Set-Cookie header is used; any later ones are ignored.
				if (u != null && !TextUtils.isEmpty(head[0].getValue())) {
					if (!SESSION.containsKey(u.getHost()))
						SESSION.put(u.getHost(), head[0].getValue());
				}

			}
			entity = response.getEntity();
		} else if (response.getStatusLine().getStatusCode() == 204) {

		} else {
			HttpEntity errorEntity = response.getEntity();
			String exception = switchEntityToString(errorEntity);
			throw new NetIOExcepion(exception);
		}
		return entity;
	}

	/**
	 * Uses addHeader, so a name already set on the request gets a second value rather than being
	 * replaced; a null or empty map adds nothing.
	 */
	private static void addHeads(HttpUriRequest request, HashMap<String, String> map) {
		if (map == null || map.size() <= 0)
			return;
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			request.addHeader(entry.getKey().toString(), entry.getValue().toString());
		}
	}

	public static String getString(String url, List<BasicNameValuePair> params, int method, INetConfig netConfig,
			int timeoutLevel, boolean forceRemote) throws NetIOExcepion, ServerException {
		// The cast holds because isByte false makes requestData produce a String.
		return (String) dealCache(url, params, method, netConfig, timeoutLevel, forceRemote, false);
	}

	public static byte[] getBytes(String url, List<BasicNameValuePair> params, int method, INetConfig netConfig,
			int timeoutLevel, boolean forceRemote) throws NetIOExcepion, ServerException {
		return (byte[]) dealCache(url, params, method, netConfig, timeoutLevel, forceRemote, true);
	}

	/**
	 * With timeoutLevel <= 0 every call goes to the network and nothing is cached. With
	 * forceRemote the network is used and the result is still cached. Otherwise a cache hit is
	 * returned without a request; on a miss while offline Cache.getAny is tried, and
	 * ClientNetWorkException is thrown if that is empty too. Example: timeoutLevel 60, forceRemote
	 * false, key present gives the stored value.
	 */
	public static Object dealCache(String url, List<BasicNameValuePair> params, int method, INetConfig netConfig,
			int timeoutLevel, boolean forceRemote, boolean isByte) throws NetIOExcepion, ServerException {
		Object availableCacheData;
		String cacheKey = convertCacheKey(url, params, method);
		if (timeoutLevel > 0) {
			if (forceRemote) {
				availableCacheData = requestData(url, params, method, netConfig, timeoutLevel, isByte, cacheKey);
			} else {
				// 如果没有网络，则读取本地保存的缓存数据
				availableCacheData = CacheFactory.getCache().get(cacheKey);
				if (availableCacheData == null) {
					if (!NetUtils.checkNet(TTCoreConfigInfo.getInstance().getApplicationContext())) {
						availableCacheData = ((Cache) CacheFactory.getCache()).getAny(cacheKey);
						// 如果缓存不存在，则弹出异常
						if (availableCacheData == null) {
							throw new ClientNetWorkException("网络异常");
						}
					} else {
						availableCacheData = requestData(url, params, method, netConfig, timeoutLevel, isByte, cacheKey);
					}
				}
			}
		} else {
			availableCacheData = requestData(url, params, method, netConfig, timeoutLevel, isByte, cacheKey);
		}

		return availableCacheData;
	}

	/**
	 * Sends the stored Last-Modified time so the server can answer 304; then the entity is null
	 * and the stored cached data is returned without touching the cache.
	 */
	private static Object requestData(String url, List<BasicNameValuePair> params, int method, INetConfig netConfig,
			int timeoutLevel, boolean isByte, String cacheKey) {
		CacheModel cm = ((Cache) CacheFactory.getCache()).getCacheModel(cacheKey);
		Date lastModifiedDate = null;
		if (cm != null) {
			lastModifiedDate = cm.getLastmodifiedDateTime();
		}
		// On 204 the returned map holds only "entity" as null, so result stays null below.
		Map<String, Object> map = getEntity(url, params, method, netConfig, lastModifiedDate);
		try {
			Object entity = map.get("entity");
			Object result = null;
			if (entity != null) {
				if (isByte) {
					result = EntityUtils.toByteArray((HttpEntity) map.get("entity"));
				} else {
					result = switchEntityToString((HttpEntity) map.get("entity"));
				}
				// Caching only when timeoutLevel > 0 keeps the uncached dealCache branch from
				// writing.
				if (timeoutLevel > 0) {
					updateLocalCache(timeoutLevel, cacheKey, map, result);
				}
			} else if (cm != null && map.containsKey("timeout")) {
				// 304 未修改：使用本地保存的缓存数据
				result = ((Cache) CacheFactory.getCache()).getAny(cacheKey);
			}

			return result;
		} catch (ParseException e) {
			throw e;
		} catch (IOException e) {
			// Read failures are wrapped unchecked because this method declares no checked
			// exceptions.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Chooses the cache lifetime. Server scope and timeout win when both are > 0. Otherwise
	 * session scope with timeoutLevel is used, and as a last case session scope with no timeout
	 * when a last-modified date exists. Example: headers scope=2, timeout=300 store (2, 300); no
	 * headers and timeoutLevel 60 store (SCOPE_SESSION, 60).
	 */
	private static void updateLocalCache(int timeoutLevel, String cacheKey, Map<String, Object> map, Object value) {
		Date lastModifiedDate = (Date) map.get("lastModifiedDate");
		// The unboxing is fine here because callers only pass maps from the 200 branch, which
		// always puts scope and timeout.
		int serverScope = (Integer) map.get("scope");
		int serverTimeout = (Integer) map.get("timeout");
		// 本地保存服务端返回的值
		if (serverScope > 0 && serverTimeout > 0) {
			((Cache) CacheFactory.getCache()).set(cacheKey, value, serverScope, serverTimeout, lastModifiedDate,
					new Date());
		} else if (timeoutLevel > 0) {
			((Cache) CacheFactory.getCache()).set(cacheKey, value, ICache.SCOPE_SESSION, timeoutLevel, lastModifiedDate, new Date());
		} else if (lastModifiedDate != null) {
			((Cache) CacheFactory.getCache()).set(cacheKey, value, ICache.SCOPE_SESSION, ICache.TIMEOUT_NONE, lastModifiedDate, new Date());
		}
	}

	public static byte[] getBytes(String url, int timeoutLevel, boolean forceRemote) throws NetIOExcepion,
			ServerException {
		// Sends a POST with no params, so any query in the URL becomes the body.
		return getBytes(url, null, POST, null, timeoutLevel, forceRemote);
	}

	/**
	 * Returns a map with keys entity, lastModifiedDate, scope and timeout. Status 200 fills all
	 * four; 304 fills them with a null entity; 204 puts only a null entity. Any other status
	 * throws.
	 */
	private static Map<String, Object> getEntity(String url, List<BasicNameValuePair> params, int method,
			INetConfig netConfig, Date lastModifiedDate) throws NetIOExcepion, ServerException {
		Map<String, Object> result = new HashMap<String, Object>();
		HttpResponse response = getResponse(url, params, method, netConfig, lastModifiedDate);
		if (response.getStatusLine().getStatusCode() == 401 && userAuthorize != null) {
			if (!userAuthorize.isAuthorizeUrl(url) && userAuthorize.authorize()) {
				response = getResponse(url, params, method, netConfig, lastModifiedDate);
			}
		}
		if (response.getStatusLine().getStatusCode() == 200) {
			Header[] head = response.getHeaders("set-cookie");
			if (head != null && head.length > 0) {
				URI u = null;
				try {
					u = new URI(url);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				if (u != null && !TextUtils.isEmpty(head[0].getValue())) {
					// Unlike the public getEntity, a newer cookie replaces the stored one for the
					// host.
					if (!SESSION.containsKey(u.getHost())) {
						SESSION.put(u.getHost(), head[0].getValue());
					} else {
						SESSION.remove(u.getHost());
						SESSION.put(u.getHost(), head[0].getValue());
					}
				}

			}

			long lasttime = -1;
			Header lastModifiedTime = response.getFirstHeader("Last-Modified");
			if (lastModifiedTime != null) {
				// Last-Modified here is a numeric epoch-millisecond string, not an HTTP date; a
				// value in any other form leaves no last-modified time.
				try {
					lasttime = Long.valueOf(lastModifiedTime.getValue());
				} catch (NumberFormatException e) {
					lasttime = -1;
				}
			}

			// -1 marks a missing header, so updateLocalCache's > 0 test falls back to
			// timeoutLevel.
			int scope = -1;
			Header scopeHeader = response.getFirstHeader("scope");
			if (scopeHeader != null) {
				scope = Integer.valueOf(scopeHeader.getValue());
			}

			int timeout = -1;
			Header timeoutHeader = response.getFirstHeader("timeout");
			if (timeoutHeader != null) {
				timeout = Integer.valueOf(timeoutHeader.getValue());
			}

			result.put("entity", response.getEntity());
			// Values <= 0, such as a missing header or "0", give a null date.
			result.put("lastModifiedDate", lasttime > 0 ? new Date(lasttime) : null);
			result.put("scope", scope);
			result.put("timeout", timeout);

		} else if (response.getStatusLine().getStatusCode() == 304) {
			long lasttime = -1;
			Header lastModifiedTime = response.getFirstHeader("Last-Modified");
			if (lastModifiedTime != null) {
				lasttime = Long.valueOf(lastModifiedTime.getValue());
			}
			int scope = -1;
			Header scopeHeader = response.getFirstHeader("scope");
			if (scopeHeader != null) {
				scope = Integer.valueOf(scopeHeader.getValue());
			}
			int timeout = -1;
			Header timeoutHeader = response.getFirstHeader("timeout");
			if (timeoutHeader != null) {
				timeout = Integer.valueOf(timeoutHeader.getValue());
			}
			result.put("entity", null);
			result.put("lastModifiedDate", lasttime > 0 ? new Date(lasttime) : null);
			result.put("scope", scope);
			result.put("timeout", timeout);
		} else if (response.getStatusLine().getStatusCode() == 204) {
			// HTTP Status 204 (No Content) 在实际处理中捕获并忽略
			result.put("entity", null);
		} else {
			String exception = switchEntityToString(response.getEntity());
			// A body of exactly "600" means content validation failed; any other body becomes the
			// ServerException message.
			if (exception.equals("600")) {
				throw new ContentValidateFailException();
			} else {
				throw new ServerException(exception);
			}
		}

		return result;
	}

	/**
	 * Builds a new client for each call, picks the request type from method, adds headers and
	 * executes. Transport failures are mapped to client exceptions.
	 */
	public static HttpResponse getResponse(String url, List<BasicNameValuePair> params, int method,
			INetConfig netConfig, Date lastModifiedDate) throws NetIOExcepion {

		HttpClient client = null;
		if (url.startsWith("https")) {
			// Passing null always makes initHttpsClient build a fresh client.
			client = initHttpsClient(client);
		} else {
			client = new DefaultHttpClient();
		}

		// 连接超时时间设置
		client.getParams().setParameter("http.connection.timeout",
				TTCoreConfigInfo.netConnectionTimeOut); // 连接超时
		// These per-client values override the timeouts set in initHttpsClient, so reads use
		// netReadTimeOut.
		client.getParams().setParameter("http.socket.timeout", TTCoreConfigInfo.netReadTimeOut); // 数据返回超时

		// 根据method的类型开始对应类型的网络请求操作
		HttpUriRequest request = null;
		switch (method) {
			case POST :
			case POST1OBJ :
				request = new HttpPost(url);
				if (lastModifiedDate != null) {
					request.setHeader("Last-Modified", String.valueOf(lastModifiedDate.getTime()));
				}
				if (params == null || params.isEmpty()) {
					// 增加解析 RESTfull 风格的参数
					int index = url.indexOf("?");
					if (index > 0) {
						String body = url.substring(index);
						try {
							((HttpPost) request).setEntity(new StringEntity(body, "UTF-8"));
						} catch (java.nio.charset.UnsupportedCharsetException e) {
							throw new NetIOExcepion(NetIOConstant.NETERROR, e);
						}
					}
				} else {
					try {
						// 未传入netConfig时默认使用UTF-8编码
						String enc = "UTF-8";
						// netConfig's encoding replaces the UTF-8 default for the body only; the
						// Content-Type header below still says UTF-8.
						if (netConfig != null) {
							enc = netConfig.getHttpEncoded();
						}
						if (method == POST) {
							UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params, enc);
							((HttpPost) request).setEntity(urlEncodedFormEntity);
						} else if (method == POST1OBJ) {
							// Only the first pair's value is sent, for example a prepared JSON
							// string; other pairs are ignored.
							StringEntity urlEncodedFormEntity = new StringEntity(params.get(0).getValue(), enc);
							((HttpPost) request).setEntity(urlEncodedFormEntity);
						}

					} catch (UnsupportedEncodingException e) {
						throw new NetIOExcepion(NetIOConstant.NETERROR, e);
					}
				}
				break;
			case GET :
				StringBuilder sb = new StringBuilder(url);
				if (params != null && !params.isEmpty()) {
					sb.append('?');
					for (BasicNameValuePair pair : params) {
						// Names and values are URL encoded as UTF-8. Example: a=1,b=2 gives
						// "url?a=1&b=2" after the trailing '&' is removed.
						sb.append(Uri.encode(pair.getName())).append('=').append(Uri.encode(pair.getValue())).append('&');
					}
					// Removes the trailing '&' left by the loop.
					sb.deleteCharAt(sb.length() - 1);
				}
				request = new HttpGet(sb.toString());
				if (lastModifiedDate != null) {
					request.setHeader("Last-Modified", String.valueOf(lastModifiedDate.getTime()));
				}
				break;
			default :
				break;
		}

		// Without a netConfig no charset, Content-Type, Cookie or custom headers are sent. Only
		// POST gets the form type; GET and POST1OBJ are labelled JSON.
		if (netConfig != null) {
			request.setHeader("charset", netConfig.getHttpEncoded());
			if (method == POST)
				request.setHeader("Content-Type", "application/x-www-form-urlencoded" + "; charset=UTF-8");
			else
				request.setHeader("Content-Type", "application/json" + "; charset=UTF-8");
			boolean isAddHead = false;
			if (SESSION.containsKey(request.getURI().getHost())
					&& !TextUtils.isEmpty(SESSION.get(request.getURI().getHost()))) {
				request.setHeader("Cookie", SESSION.get(request.getURI().getHost()));
				isAddHead = true;
			}

			// The JSESSIONID cookie from netConfig is the fallback when SESSION has no non-empty
			// value for this host.
			if (!isAddHead)
				request.setHeader("Cookie", "JSESSIONID=" + netConfig.getSessionId());
			if (netConfig.userGZIP()) {
				request.setHeader("Accept-Encoding", "gzip, deflate");
			}
			addHeads(request, netConfig.getHttpHeader());
		}
		// Added for every request, with or without a netConfig.
		request.addHeader("Accept-Language", "zh-cn");

		// The catch order matters: the first three exceptions are IOException subclasses and must
		// come before the general IOException catch to keep their own mapping.
		try {
			return client.execute(request);
		} catch (ConnectTimeoutException e) {
			throw new ClientTimeoutException(e);
		} catch (HttpHostConnectException e) {
			throw new ClientConnectException(e);
		} catch (ClientProtocolException e) {
			throw new ClientRequestException(e);
		} catch (IOException e) {
			throw new ClientRequestException(e);
		}
	}

	/**
	 * Returns a non-null client unchanged. Otherwise it builds one with HTTP/1.1, UTF-8, and the
	 * connect timeout for both connect and socket. It registers http on 80 and https on 443
	 * through SSLSocketFactoryImp with strict hostname checks, over a thread-safe connection
	 * manager. Any setup failure falls back to a default client with the same params.
	 */
	public static synchronized HttpClient initHttpsClient(HttpClient client) {
		if (client == null) {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,TTCoreConfigInfo.netConnectionTimeOut);
			HttpConnectionParams.setSoTimeout(httpParameters,TTCoreConfigInfo.netConnectionTimeOut);
			
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// A KeyStore must be loaded before use; load(null, null) initialises it with no
				// entries.
				trustStore.load(null, null);
				SSLSocketFactory sf = new SSLSocketFactoryImp(trustStore);
				sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				// 设置http httpParameters的版本、格式等
				HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
				// 设置http schemeregistry.
				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				registry.register(new Scheme("https", sf, 443));

				// 使用httpparameters类和schemeregistry类来创建一个ClientConnectionManager
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, registry);
				client = new DefaultHttpClient(ccm, httpParameters);

			} catch (Exception e) {
				e.printStackTrace();

				client = new DefaultHttpClient(httpParameters);
			}
		}
		return client;
	}

	/**
	 * Builds the cache key from url, method code and each param name and value in list order, so
	 * the same params in another order give a different key.
	 */
	public static String convertCacheKey(String url, List<BasicNameValuePair> params, int method) {
		String res = "[" + url + "][" + method + "]";
		if (params != null) {
			for (BasicNameValuePair bnvp : params) {
				res += ("[" + bnvp.getName() + "][" + bnvp.getValue() + "]");
			}
		}
		return res;
	}

	/**
	 * Creates TLS sockets from its own SSLContext, which uses the platform's default trust
	 * managers (init with a null KeyStore). The truststore argument only feeds the superclass
	 * constructor.
	 */
	public static class SSLSocketFactoryImp extends SSLSocketFactory {
		/**
		 * Field initialisers run before the constructor body, so sslContext exists when init is
		 * called.
		 */
		final SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryImp(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// 使用系统默认的证书校验
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);

			sslContext.init(null, tmf.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
				UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			// Throws when the certificate does not match host, so a mismatched socket is never
			// returned.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected socket from the same TLS context.
			return sslContext.getSocketFactory().createSocket();
		}
	}

}
