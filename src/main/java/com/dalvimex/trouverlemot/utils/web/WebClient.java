/*
 * Sends one HTTP request with HttpURLConnection and keeps the body of a 200 answer as a string.
 * The parameters are URL-encoded into name=value pairs joined by &. For GET they go after ?, and
 * for POST they are written as the body. execute clears the previous response first, so
 * getStringResponse returns null after any failure.
 */
package com.dalvimex.trouverlemot.utils.web;

import com.dalvimex.trouverlemot.constants.Constants;
import com.dalvimex.trouverlemot.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * One call to the game's web server. execute blocks: call it off the main thread.
 */
public class WebClient {

	private final String url;
	private final ArrayList<NameValuePair> parameters;
	private String response;

	public WebClient(String url, ArrayList<NameValuePair> parameters) {
		this.url = url;
		this.parameters = parameters;
	}

	/**
	 * method is Constants.HTTP_METHOD_GET (parameters in the query) or HTTP_METHOD_POST
	 * (parameters form-encoded in the body).
	 */
	public void execute(int method) {
		response = null;
		HttpURLConnection connection = null;
		try {
			String query = encode();
			boolean post = method == Constants.HTTP_METHOD_POST;
			// A GET with no parameters uses url as it is, so no bare ? is added. Any method other
			// than POST is sent as a GET with the query in the address.
			connection = (HttpURLConnection) new URL(post || query.length() == 0 ? url
					: url + "?" + query).openConnection();
			connection.setConnectTimeout(Constants.CONNECTION_TIME_OUT);
			connection.setReadTimeout(Constants.SOCKET_TIME_OUT);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 leaves response null, as do the IO errors caught below.
			// The connection is disconnected in every case.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				response = StringUtils.inputStreamToString(connection.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private String encode() throws IOException {
		StringBuilder query = new StringBuilder();
		if (parameters != null) {
			for (NameValuePair pair : parameters) {
				// For example, the pairs (a, "x y") and (b, "1") give a=x+y&b=1, because
				// URLEncoder turns a space into +.
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return query.toString();
	}

	/**
	 * The body of the last answer, or null when the call failed.
	 */
	public String getStringResponse() {
		return response;
	}
}
