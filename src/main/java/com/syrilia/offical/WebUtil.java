/*
 * Sends a POST with no body and reads the whole reply as UTF-8 text, using one timeout for both
 * connecting and reading.
 */
package com.syrilia.offical;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebUtil {
	// 以POST请求url，返回应答的文本
	public static String postData(String url, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		// The timeout is in milliseconds, and 0 means wait without limit.
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Loops until end of stream, and finally closes the connection even when reading
			// throws.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
