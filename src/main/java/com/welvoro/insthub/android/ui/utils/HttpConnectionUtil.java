/*
 * Appends each bundle entry to the URL as an encoded query parameter, sends the request with
 * HttpURLConnection and reads the whole body into a UTF-8 string.
 */
package com.welvoro.insthub.android.ui.utils;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpConnectionUtil {

	/**
	 * Sends the request with the bundle's entries as URL-encoded query parameters and returns the
	 * response body; a non-2xx reply throws IOException.
	 */
	public static String openUrl(String url, String method, Bundle params) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		char sep = url.contains("?") ? '&' : '?';
		for (String key : params.keySet()) {
			sb.append(sep).append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			sep = '&';
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		try {
			conn.setRequestMethod(method);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int n;
			while ((n = in.read(buff)) != -1) {
				out.write(buff, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs in finally, so the connection is released when reading throws too.
			conn.disconnect();
		}
	}
}
