/*
 * Runs each request on a shared cached thread pool and posts the outcome back through a
 * main-looper Handler, so callers' onSuccess and onFailure run on the UI thread. request opens an
 * HttpURLConnection with 10-second connect and read timeouts, writes the form as UTF-8 for POST,
 * throws IOException on a non-2xx status and reads the body as UTF-8. post is the blocking form,
 * for callers that are already off the main thread.
 */
package cn.galsavo.core.common.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.galsavo.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends form requests on a worker thread and delivers each reply on the main thread. Method 1 is
 * POST, as in Volley; any other method is sent as GET with the body left off.
 */
public class MyHttpClient {

	public static final int POST = 1;

	private static final ExecutorService WORKER = Executors.newCachedThreadPool();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public MyHttpClient(Context context) {
	}

	public void postForm(final int method, final String url, final StringBuffer body, final MyHttpResponseHandler handler) {
		// A null body is sent as an empty form.
		final String form = body == null ? "" : body.toString();
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String response = request(method, url, form);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(response);
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(new VolleyError(e.getMessage()), e.getMessage());
						}
					});
				}
			}
		});
	}

	/**
	 * A blocking POST of a form body; a status outside 2xx is thrown as an IOException.
	 */
	public static String post(String url, String form) throws IOException {
		return request(POST, url, form);
	}

	private static String request(int method, String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// For GET nothing is written, and getResponseCode is what sends the request.
			if (method == POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("utf-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// Any status outside 200 to 299 becomes a failure; for example, 404 gives the message
			// HTTP 404 followed by the url.
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("utf-8");
		} finally {
			// disconnect runs even when the status check throws, so the connection is released on
			// every path.
			conn.disconnect();
		}
	}
}
