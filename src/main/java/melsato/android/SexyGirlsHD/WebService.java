/*
 * Sends GET requests to one fixed base URL and returns each response body as UTF-8 text, opening
 * and shutting down a fresh HTTP client on every call.
 */
package melsato.android.SexyGirlsHD;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WebService {
	private String url;

	public WebService(String url) {
		this.url = url;
	}

	/**
	 * GETs url + method with the params URL-encoded as the query and answers the body, or null
	 * when the request fails.
	 */
	public String webGet(String method, Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// The first pair gets "?" and later ones "&". Only values are encoded, so {stype:
				// "a b"} gives "?stype=a+b". Pair order follows the map's iteration order, and a
				// null value makes URLEncoder throw an uncaught NullPointerException.
				query.append(query.length() == 0 ? "?" : "&").append(param.getKey()).append("=")
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpResponse response = httpclient.execute(new HttpGet(url + method + query));
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			Log.e("WebService", url + method, e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
}
