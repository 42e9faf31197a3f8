/*
 * Downloads an image over HTTP with the Apache client and decodes it into an Android Bitmap in one
 * call, keeping no state between calls.
 */
package melsato.android.SexyGirlsHD;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Common {
   /**
    * Returns null when the URL is malformed or the request fails. BufferedHttpEntity reads the
    * whole body into memory before decoding.
    */
   public Bitmap getBitmap(String imageurl)
   {
		// Starts as null so that every caught failure falls through to the return with null.
		Bitmap mBitmap = null;
		HttpGet httpRequest = null;
		
		try {
			URL url = new URL(imageurl);
			try {
				httpRequest = new HttpGet(url.toURI());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			// Each call builds its own client, so calls share no connections or cookies.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient
			.execute(httpRequest);
			
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream instream = bufHttpEntity.getContent();
			// BitmapFactory.decodeStream answers null when the bytes are not a decodable image, so
			// a reachable URL can still give null.
			mBitmap = BitmapFactory.decodeStream(instream);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mBitmap;
   }
}
