/*
 * Sends form-encoded POST or query-string GET requests with Apache HttpClient and parses a 200
 * response body as a JSON object. Each call creates its own DefaultHttpClient and shuts its
 * connection manager down in finally, so the body has to be parsed before that, which both methods
 * do inside the try. Any status other than 200 is printed and yields null, as does a 200 without a
 * body. I/O and JSON errors propagate to the caller.
 */
package com.common.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpClientUtils {
	/**
	 * post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param charSet
	 *            字符编码
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws JSONException
	 */
	public static JSONObject sendPost(String url, Map<String, String> params, Charset charSet)
        throws ClientProtocolException, IOException, IllegalStateException, JSONException {
		
		// Stays null unless a 200 response with a body is parsed.
		JSONObject response = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpost = new HttpPost(url);
		
			// A null map sends the POST with no body; each entry becomes one form field encoded
			// with charSet.
			if (params != null) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (String param : params.keySet()) {
					nvps.add(new BasicNameValuePair(param, params.get(param))); // 参数
																			
				}
				// Field order follows the map's key iteration order, which is not fixed for the
				// HashMap used in main.
				httpost.setEntity(new UrlEncodedFormEntity(nvps, charSet));
			}
			HttpResponse resp = httpclient.execute(httpost);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = resp.getEntity();
				if (entity != null) {
					// The charSet given for the request also decodes the response, whatever
					// charset the server declares.
					response = new JSONObject(new JSONTokener(new InputStreamReader(entity
							.getContent(), charSet)));
				}
			} else {
				System.out.println(new StringBuilder("Response status:").append(resp.getStatusLine().getStatusCode())
						.append("; reason:").append(resp.getStatusLine().getReasonPhrase())
						.toString());
			}
		} finally {
			// closes the connection, whether or not the answer was read
			httpclient.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * get请求
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param charSet 字符编码
	 * @return
	 * @throws URISyntaxException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws JSONException
	 */
	public static JSONObject sendGet(String url, Map<String, String> params, Charset charSet)
        throws URISyntaxException, ClientProtocolException, IOException, IllegalStateException, JSONException {
		
		JSONObject response = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			URIBuilder builder = new URIBuilder(url);
			// setParameter replaces any parameter of the same name already in url, so a query
			// value in url is overridden by the map entry with that key.
			if (params != null) {
				for (String param : params.keySet()) {
					builder.setParameter(param, params.get(param)); // 参数
				}
			}
		
			URI uri = builder.build();
			HttpGet req = new HttpGet(uri);
			HttpResponse resp = httpclient.execute(req);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = resp.getEntity();
				if (entity != null) {
					response = new JSONObject(new JSONTokener(new InputStreamReader(entity.getContent(), charSet)));
				}
			} else{
				System.out.println(new StringBuilder("Response status:").append(resp.getStatusLine().getStatusCode())
						.append("; reason:").append(resp.getStatusLine().getReasonPhrase())
						.toString());
			
			}
		} finally {
			// closes the connection, whether or not the answer was read
			httpclient.getConnectionManager().shutdown();
		}
		return response;
	}

	public static void main(String args[]) throws Exception {
		// Builds three form fields and prints the status and results fields of the JSON reply;
		// getString throws JSONException if either is absent.
		String url = "http://203.0.113.10/SmsSoapGateway/blinddate/account/mo";
		// the gateway URL may be given as the first argument
		if (args.length > 0) {
			// A first argument replaces the default gateway URL.
			url = args[0];
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", "86mobile5");
		params.put("moNumber", "1321001");
		params.put("content", "szty mm");
		JSONObject response = HttpClientUtils.sendPost(url, params, Consts.UTF_8);
		if (response != null) {
			System.out.println(new StringBuilder("status:").append(response.getString("status")).toString());
			System.out.println(new StringBuilder("results:").append(response.getString("results")).toString());
		}
	}
}
