/*
 * Sends HTTP requests through the Apache client and turns each reply into a Response whose body is
 * already read into a ByteBuffer. Static helpers build GET and POST requests from alternating
 * name/value strings and add browser-like headers, a Referer and cookies taken from the WebView
 * cookie jar. An instance owns a thread-safe connection manager, a context holding one cookie
 * store, and the timeout parameters. execute builds a fresh client on these for each call, so
 * cookies set by replies collect in that store until syncIxrorioCookiesToWebView copies matching
 * ones to the WebView. Failures caught in execute come back as ErrorResponse values.
 */
package jp.co.ixrorio.launcher.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import jp.co.ixrorio.alphaconnectapi.DomainDetector;
import jp.co.ixrorio.alphaconnectapi.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

public class Http {
	private final static String CONTENT_ENCODING = "Content-Encoding";

	public static class Buffer extends ByteArrayOutputStream {
		public Buffer(int sizeHint) {
			super(sizeHint);
		}
		/**
		 * Wraps the stream's own array without copying: position 0 and limit size(), but array()
		 * is the whole backing array, which can be longer than the data; a 10000-byte hint and a
		 * 9000-byte body leave 1000 unused bytes.
		 */
		public ByteBuffer getByteBuffer() {
			return ByteBuffer.wrap(buf, 0, size());
		}
	}

	/**
	 * Shared by every instance and sent by addDefaultHeader; it stays null until init or
	 * setUserAgent sets it.
	 */
	private static String userAgent = null;

	/**
	 * Pools connections across threads and across the clients that execute creates, so one
	 * instance can serve ImageLoader's three workers at once.
	 */
	private final ClientConnectionManager manager;
	/**
	 * Parent of every request's context; it carries the cookie store, so cookies from one reply go
	 * out with later requests of this instance.
	 */
	private final BasicHttpContext context;
	private final BasicHttpParams clientParams;

	public static String getUserAgent() {
		return userAgent;
	}

	public static void setUserAgent(String userAgent) {
		Http.userAgent = userAgent;
	}

	/**
	 * Must run before addDefaultHeader, or userAgent is still null when the header is added. The
	 * CookieSyncManager instance is also created here before syncIxrorioCookiesToWebView uses it.
	 */
	public static void init(Context context) {
		// A throwaway WebView is created only to read its default User-Agent string, and is then
		// destroyed.
		WebView webView = new WebView(context);
		userAgent = webView.getSettings().getUserAgentString();
		webView.destroy();

		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().setAcceptCookie(true);
	}

	public Http() {
		// 15000 ms, used for both the connect timeout and the wait for data.
		this(15000);
	}

	public Http(int timeout) {
		manager = newManager();
		context = newContext();
		clientParams = newClientParams(timeout);
	}

	public CookieStore getCookieStore() {
		// The BasicCookieStore that newContext placed in the context; nothing in this class
		// replaces that attribute, so the cast holds.
		return (CookieStore)context.getAttribute(ClientContext.COOKIE_STORE);
	}

	public Response execute(HttpUriRequest request) {
		if (!DomainDetector.getInstance().isSuppressLog()) {
			Log.i("Ag1", request.getURI().toString());
			for (Header h: request.getHeaders("Cookie")) {
				Log.i("Ag1", "  " + h.toString());
			}
		}
		HttpResponse response;
		try {
			// Each request gets a new client, but it shares this instance's connection manager and
			// its cookie store; a context of its own keeps the per-request attributes apart from
			// other threads' requests.
			DefaultHttpClient client =
					new DefaultHttpClient(manager, clientParams);
			// Replaces the https scheme in the shared registry with the hostname-injecting factory
			// before the request is sent.
			workAroundReverseDnsBugInHoneycombAndEarlier(client);
			response = client.execute(request, new BasicHttpContext(context));
		} catch (Exception e) {
			// Network, timeout, redirect-loop and protocol failures end here with no HTTP
			// response, so getStatusCode reports -1.
			return new ErrorResponse(e);
		}
		int code = response.getStatusLine().getStatusCode();
		try {
			// Redirects were already followed by the client. So any code of 400 or more is an
			// error, and every code below 400, such as 200 or 304, counts as good.
			if (400 <= code) {
				// The body is read and dropped, so the connection goes back to the manager.
				readAll(response.getEntity());
				return new ErrorResponse(response);
			}
			for (Header header : response.getHeaders(CONTENT_ENCODING)) {
				// Only the exact value "gzip" triggers decompression; any other encoding is
				// returned as raw bytes.
				if (header.getValue().equals("gzip")) {
					return new GoodResponse(
						response, readGzipAll(response.getEntity()));
				}
			}
			return new GoodResponse(
				response, readAll(response.getEntity()));
		} catch (Exception e) {
			// A failure while reading or unzipping keeps the response, so the caller still sees
			// the status code.
			return new ErrorResponse(response, e);
		}
	}

	public void syncIxrorioCookiesToWebView() {
		CookieManager cm = CookieManager.getInstance();
		StringBuilder sb = new StringBuilder();
		for (Cookie c : getCookieStore().getCookies()) {
			// Copies into the WebView cookie jar only the cookies whose domain contains
			// "ixrorio.co.jp", the domain of every server this program talks to.
			if (c.getDomain().contains("ixrorio.co.jp")) {
				// For a cookie SID=abc with domain .ixrorio.co.jp and path / this yields "SID=abc;
				// domain=.ixrorio.co.jp; path=/;" and the URL ".ixrorio.co.jp/". The builder is
				// emptied after each string so it can be reused.
				String cookieStr =
						sb.append(c.getName()).append('=').append(c.getValue())
						.append("; domain=").append(c.getDomain())
						.append("; path=").append(c.getPath()).append(';')
						.toString();
				sb.setLength(0);
				String urlStr = sb.append(c.getDomain()).append(c.getPath()).toString();
				sb.setLength(0);
				cm.setCookie(urlStr, cookieStr);
			}
		}
		CookieSyncManager.getInstance().sync();
	}

	public static HttpGet get(String url) {
		return new HttpGet(url);
	}

	public static HttpGet get(String url, String charset, String... kvs)
			throws UnsupportedEncodingException {
		return new HttpGet(
			url + "?" + URLEncodedUtils.format(toNameValuePairList(kvs), charset));
	}

	public static HttpPost post(String url, String charset, String... kvs)
			throws UnsupportedEncodingException {
		HttpPost request = new HttpPost(url);
		// The pairs go out as an application/x-www-form-urlencoded body in the given charset.
		request.setEntity(
			new UrlEncodedFormEntity(toNameValuePairList(kvs), charset));
		return request;
	}

	public static <Request extends HttpUriRequest> Request addCookie(
			Request request, String url) {
		// Reads cookies for that URL from the WebView's jar, the reverse direction of
		// syncIxrorioCookiesToWebView; when none are stored, no header is added.
		String cookie = CookieManager.getInstance().getCookie(url);
		if (cookie != null) {
			request.addHeader("Cookie", cookie + ";");
		}
		return request;
	}

	public static <Request extends HttpUriRequest> Request addDefaultHeader(Request request) {
		// Host comes from the request URI. The gzip Accept-Encoding below matches execute's
		// Content-Encoding check, and User-Agent is the static value read by init.
		request.addHeader("Host", request.getURI().getHost());
		request.addHeader("Connection", "Keep-Alive");
		request.addHeader("User-Agent", userAgent);
		request.addHeader("Cache-Control", "max-age=0");
		request.addHeader("Accept", "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
		request.addHeader("Accept-Encoding", "gzip");
		request.addHeader("Accept-Language", "ja,en-US;q=0.8,en;q=0.6");
		request.addHeader("Accept-Charset", "Shift_JIS,utf-8;q=0.7,*;q=0.3");
		return request;
	}

	public static <Request extends HttpUriRequest> Request addDefaultHeader(Request request, String url) {
		return addReferer(addDefaultHeader(request), url);
	}

	public static <Request extends HttpUriRequest> Request addReferer(
			Request request, String url) {
		request.addHeader("Referer", url);
		return request;
	}

	public static List<NameValuePair> toNameValuePairList(String... kvs) {
		// Names and values alternate, so an odd count such as ("a", "1", "b") is rejected;
		// repeated names are all kept, in order.
		if (kvs.length % 2 != 0) {
			throw new IllegalArgumentException("params.length % 2 != 0");
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>(kvs.length / 2);
		for (int i = 0; i < kvs.length; i += 2) {
			String n = kvs[i], v = kvs[i + 1];
			list.add(new BasicNameValuePair(n, v));
		}
		return list;
	}

	public static ClientConnectionManager newManager() {
		HttpParams httpParams = new BasicHttpParams();
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http",
			PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https",
			SSLSocketFactory.getSocketFactory(), 443));
		// Plain sockets serve http on port 80 and SSL sockets serve https on 443; execute later
		// replaces the https entry.
		return new ThreadSafeClientConnManager(httpParams, registry);
	}

	public static BasicHttpContext newContext() {
		BasicHttpContext context = new BasicHttpContext();
		context.setAttribute(
			ClientContext.COOKIE_STORE, new BasicCookieStore());
		return context;
	}

	public static BasicHttpParams newClientParams(int timeout) {
		BasicHttpParams p = new BasicHttpParams();
		// Sets browser-compatible cookie parsing and one millisecond timeout for both connect and
		// read. Redirects are followed automatically, but a redirect back to a URL already visited
		// fails the request.
		p.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpConnectionParams.setConnectionTimeout(p, timeout);
		HttpConnectionParams.setSoTimeout(p, timeout);
		HttpClientParams.setRedirecting(p, true);
		p.setBooleanParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, false);
		return p;
	}

	public static ByteBuffer readAll(HttpEntity entity) throws IOException {
		if (entity == null) return null;
		try {
			BufferedInputStream input =
					new BufferedInputStream(entity.getContent());
			// An unknown length arrives as -1 and only sizes the first buffer, which readAll keeps
			// at 4096 bytes or more. consumeContent in finally releases the connection even when
			// reading throws.
			return readAll(input, (int)entity.getContentLength());
		} finally {
			entity.consumeContent();
		}
	}

	public static ByteBuffer readGzipAll(HttpEntity entity) throws IOException {
		if (entity == null) return null;
		try {
			// With logging suppressed, the body is unzipped while it streams, and the compressed
			// length serves only as a size hint.
			if (DomainDetector.getInstance().isSuppressLog()) {
				BufferedInputStream bis = new BufferedInputStream(
					entity.getContent(), 4096);
				return readAll(
					new GZIPInputStream(bis),
						(int) entity.getContentLength());
			} else {
				// Otherwise the compressed bytes are read whole first so both sizes can be logged:
				// 2000 compressed bytes that inflate to 8000 log as 25.0%.
				ByteBuffer gzip = readAll(entity.getContent(), 0);
				int gz = gzip.remaining();
				ByteBuffer plain = readAll(
					new GZIPInputStream(new ByteBufferInputStream(gzip), 4096),
						0);
				int pl = plain.remaining();
				Log.i("Ag1", "GZIP: "+ gz + " -> " + pl + " " + ((100.0f * gz / pl)) + "%");
				return plain;
			}
		} finally {
			entity.consumeContent();
		}
	}

	public static ByteBuffer readAll(InputStream input, int lenHint) throws IOException {
		byte buf[] = new byte[4096];
		// A hint of 20000 preallocates 20000 bytes, and a hint of 0 or -1 gives 4096. Data is
		// copied in 4096-byte chunks until end of stream, and the input is not closed here.
		Buffer buffer = new Buffer(Math.max(buf.length, lenHint));
		for (;;) {
			int len = input.read(buf, 0, buf.length);
			if (-1 == len) {
				return buffer.getByteBuffer();
			}
			buffer.write(buf, 0, len);
		}
	}

	/**
	 * Each call registers a new https scheme in the registry of the manager that every client of
	 * this instance shares, so the latest registration serves later connections.
	 */
	private void workAroundReverseDnsBugInHoneycombAndEarlier(HttpClient client) {
		SocketFactory sf = new LayeredSocketFactory() {
			SSLSocketFactory delegate = SSLSocketFactory.getSocketFactory();
			@Override
			public Socket createSocket() throws IOException {
				return delegate.createSocket();
			}
			@Override
			public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
				return delegate.connectSocket(sock, host, port, localAddress, localPort, params);
			}
			@Override
			public boolean isSecure(Socket sock) throws IllegalArgumentException {
				return delegate.isSecure(sock);
			}

			@Override
			public Socket createSocket(Socket socket, String host, int port,
					boolean autoClose) throws IOException {
				// Before SSL is layered onto the connected socket, the requested host is written
				// into the remote address's private hostName field. Later host-name queries on
				// that address then return it without a reverse DNS lookup. If the reflection
				// fails, the socket is layered unchanged.
				injectHostname(socket, host);
				return delegate.createSocket(socket, host, port, autoClose);
			}
			private void injectHostname(Socket socket, String host) {
				try {
					Field field = InetAddress.class.getDeclaredField("hostName");
					field.setAccessible(true);
					field.set(socket.getInetAddress(), host);
				} catch (Exception ignored) {
				}
			}
		};
		client.getConnectionManager().getSchemeRegistry().register(
			new Scheme("https", sf, 443));
	}

	/**
	 * Result of execute: isOk tells the two implementations apart, and getContent is null for
	 * every error.
	 */
	public interface Response {
		boolean isOk();
		HttpResponse getHttpResponse();
		int getStatusCode();
		ByteBuffer getContent();
		Exception getCause();
	}

	/**
	 * Returned for statuses below 400 once the body is read; content is null when the reply had no
	 * entity.
	 */
	public class GoodResponse implements Response {
		private final HttpResponse response;
		private final ByteBuffer content;

		public GoodResponse(HttpResponse response, ByteBuffer content) {
			this.response = response;
			this.content = content;
		}
		public boolean isOk() {
			return true;
		}
		public HttpResponse getHttpResponse() {
			return response;
		}
		public int getStatusCode() {
			return response.getStatusLine().getStatusCode();
		}
		public ByteBuffer getContent() {
			return content;
		}
		public Exception getCause() {
			return null;
		}
	}

	/**
	 * Returned for statuses of 400 or more and for caught failures; with no HTTP response, the
	 * status code is -1.
	 */
	public class ErrorResponse implements Response {
		private final HttpResponse response;
		private final Exception cause;

		public ErrorResponse(HttpResponse response) {
			this.response = response;
			this.cause = null;
		}
		public ErrorResponse(Exception cause) {
			this.response = null;
			this.cause = cause;
		}
		public ErrorResponse(HttpResponse response, Exception cause) {
			this.response = response;
			this.cause = cause;
		}
		public boolean isOk() {
			return false;
		}
		public HttpResponse getHttpResponse() {
			return response;
		}
		public int getStatusCode() {
			return response == null ? -1 : response.getStatusLine().getStatusCode();
		}
		public ByteBuffer getContent() {
			return null;
		}
		public Exception getCause() {
			return cause;
		}
	}
}
