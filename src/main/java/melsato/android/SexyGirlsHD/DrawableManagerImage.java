package melsato.android.SexyGirlsHD;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DrawableManagerImage {
	static final Map<String, Drawable> drawableMap2 = new HashMap<String, Drawable>();

	public DrawableManagerImage() {
		Log.e("kksize",String.format("%d", drawableMap2.size()));
	}
	
	public Drawable fetchDrawable(String urlString) {
		Drawable drawable = null;
		if (drawableMap2.containsKey(urlString)) {
			drawable = drawableMap2.get(urlString);
		} else {
			Log.e(this.getClass().getSimpleName(), "image url:" + urlString);
			Common common = new Common();
			drawable = new BitmapDrawable(common.getBitmap(urlString));
			drawableMap2.put(urlString, drawable);
		}
		return drawable;

	}
	
	public void fetchDrawable2(String urlString) {
		if (!drawableMap2.containsKey(urlString)) {
			Log.e(this.getClass().getSimpleName(), "image url:" + urlString);
			Common common = new Common();
			Drawable drawable = new BitmapDrawable(common.getBitmap(urlString));
			drawableMap2.put(urlString, drawable);
		}
	}
	
	public int getSize() {
		return drawableMap2.size(); 
	}
	
	public void clear() {
		drawableMap2.clear();
	}
}
