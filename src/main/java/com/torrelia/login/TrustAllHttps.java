/*
 * Opens an HTTPS connection to a URL and gives it a socket factory from a new TLS context. Passing
 * null key and trust managers to init makes that context use the platform's default managers.
 */
package com.torrelia.login;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class TrustAllHttps {

	public static HttpsURLConnection openTrustAllConnection(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException {

			// A URL whose connection is not HTTPS, such as plain http, fails this cast with
			// ClassCastException.
			HttpsURLConnection conn = (HttpsURLConnection)new URL(url).openConnection();
			// default trust managers and hostname verification
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			conn.setSSLSocketFactory(sslContext.getSocketFactory());
			return conn;

	}
}
