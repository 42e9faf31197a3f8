/*
 * Blocking client helpers for a remote PHP service. startUrlCheck sends an account and password as
 * a GET request and reads a JSON reply. The other methods fill a parameter map and pass it to
 * WebService.webGet, returning its reply text. In getPaperlist, getChecklist and getCheckup the
 * script path is appended to the host, while setViews and getMenulist take a complete URL.
 */
package melsato.android.SexyGirlsHD;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class UrlConnect extends Activity {

	SharedPreferences settings;
	
	// Encodes a query parameter value; null is kept as the text "null"
	private static String encodeParam(String value) {
		try {
			// The catch returns the unencoded text; UTF-8 is a charset every Java platform must
			// support.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	public String startUrlCheck(String eturl, String etaccount, String etpassword) {
		HttpClient myclient = new DefaultHttpClient();
		StringBuilder sb = new StringBuilder();
		// Account and password are URL-encoded so that characters such as & or space cannot split
		// the query string.
		HttpGet myget = new HttpGet ("http://"+eturl+"/android/recheckuser.php?account=" + encodeParam(etaccount)
				+ "&password=" + encodeParam(etpassword));
		// The logged line masks the password and is not the exact URL requested.
		Log.v("ff","http://"+eturl+"/Android/checkuser.php?account=" + etaccount
				+ "&password=***");
		String p_number ="";
		try {
			HttpResponse httpResponse = myclient.execute(myget);
			// The body is joined line by line without separators and then parsed as one JSON
			// object.
			BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
	        String line = br.readLine();
	        while (line != null) {
	            sb.append(line);
	            line = br.readLine();
	            }
	        JSONObject jsonObject = new JSONObject(sb.toString());	        
	        // getString throws if bkstatus or p_number is missing, and the catch turns that into
	        // an empty result.
	        String _bkstatus = jsonObject.getString("bkstatus");
	        p_number = jsonObject.getString("p_number");
	        // Only a bkstatus of "1" keeps p_number; any other status, such as "0", returns the
	        // empty string.
	        if (_bkstatus.equals("1")){
	        	// login accepted: keep p_number
	        }else
	        {	
	        
	        p_number = "";
	        
	        }
	        
        } catch (Exception ex)
        {
           Log.v("url response","false");
           ex.printStackTrace();
           // Network, read and JSON failures also give the empty string, the same value as a
           // rejected login.
           p_number = "";
           
        } finally {
           // Runs on every path, so the client's connections are released whether or not the
           // request succeeded.
           myclient.getConnectionManager().shutdown();
        }
        
        return p_number;
	}
	/***调用登录**************************************************/
	
	public String getPaperlist(String wwwurlstr,String p_number,String othertext,String isok,int start,int numcount) {
		String url = "http://" +wwwurlstr +"/android/repaperlist.php" ;
		WebService ws = new WebService(url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("p_number", p_number); 
		params.put("othertext", othertext); 
		params.put("isok", isok); 
		params.put("start", Integer.toString(start)); 
		// start and numcount are turned into decimal text because the map holds only strings.
		params.put("numcount", Integer.toString(numcount)); 
		String re = ws.webGet("", params);		
		return re;
	}
	/********取成绩单********************************************************************************************************************************/
	public void setViews(String wwwurlstr,String id) {
		// wwwurlstr is used unchanged as the endpoint, and the reply of webGet is discarded.
		WebService ws = new WebService(wwwurlstr);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id); 
		ws.webGet("", params);		
	}
	/********增加阅读次数********************************************************************************************************************************/
	
	public String getMenulist(String wwwurlstr,String stype,int start,int numcount) {
		// As in setViews, wwwurlstr must already be the full endpoint URL.
		WebService ws = new WebService(wwwurlstr);
		Map<String, String> params = new HashMap<String, String>();
		params.put("start", Integer.toString(start)); 
		params.put("numcount", Integer.toString(numcount)); 
		params.put("stype", stype);
		String re = ws.webGet("", params);		
		return re;
	}
	/********取目录********************************************************************************************************************************/	
	public String getChecklist(String wwwurlstr,String f_id) {
		String url = "http://" +wwwurlstr +"/android/rechecklist.php" ;
		WebService ws = new WebService(url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("f_id", f_id); 
		String re = ws.webGet("", params);		
		return re;
	}
	/********取考察评语********************************************************************************************************************************/	
	public String getCheckup(String wwwurlstr,String f_id,String b_id,String isok,String check_text,String p_number) {
		String url = "http://" +wwwurlstr +"/android/recheckup.php" ;
		WebService ws = new WebService(url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("f_id", f_id); 
		params.put("b_id", b_id); 
		// The value of isok is sent under the key is_ok.
		params.put("is_ok", isok); 
		params.put("check_text", check_text); 
		params.put("p_number", p_number); 
		String re = ws.webGet("", params);		
		return re;
	}
	/********自己报名********************************************************************************************************************************/	
}
