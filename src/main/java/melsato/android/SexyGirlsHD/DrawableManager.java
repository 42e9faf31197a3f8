/*
 * Caches drawables by URL so that an address is downloaded and decoded once while it stays in a
 * static map shared by all instances. fetchDrawable returns the cached drawable or a newly loaded
 * one, while prefetchDrawable only fills the cache.
 */
package melsato.android.SexyGirlsHD;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DrawableManager {
	/**
	 * Static, so every DrawableManager sees the same entries; nothing in this class removes them,
	 * so the map grows with each new URL.
	 */
	static final Map<String, Drawable> drawableMap = new HashMap<String, Drawable>();

	public Drawable fetchDrawable(String urlString) {
		Drawable drawable = null;
		if (drawableMap.containsKey(urlString)) {
			drawable = drawableMap.get(urlString);
		} else {
			Log.e(this.getClass().getSimpleName(), "image url:" + urlString);
			Common common = new Common();
			drawable = new BitmapDrawable(common.getBitmap(urlString));
			drawableMap.put(urlString, drawable);
		}
		return drawable;

	}
	
	public void prefetchDrawable(String urlString) {
		if (!drawableMap.containsKey(urlString)) {
			Log.e(this.getClass().getSimpleName(), "image url:" + urlString);
			Common common = new Common();
			Drawable drawable = new BitmapDrawable(common.getBitmap(urlString));
			drawableMap.put(urlString, drawable);
		}
	

	}
}
