/*
 * A blocking HTTP helper built on HttpURLConnection. doPost sends the body, accepts only status
 * 200 and reads the whole reply into memory.
 */
package com.telteren.bubble.android.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	public static final String TAG = "HttpUtils";

	/** Posts body as UTF-8 JSON to url and returns the response body; throws on any failure. */
	public static String doPost(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// There is a 10-second limit on connecting and on each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, throws with the code and URL.
			if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " from " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4 KiB at a time until the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) result.write(buffer, 0, n);
			in.close();
			return result.toString("UTF-8");
		} finally {
			// Runs even when the write, the status check or the read throws.
			conn.disconnect();
		}
	}
}
