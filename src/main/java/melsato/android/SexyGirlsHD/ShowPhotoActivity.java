/*
 * Shows one numbered photo of a catalog full screen and lets the user step left or right through a
 * wrap-around sequence. onCreate reads adcode, catalog_name, allcount and nowcount from
 * preferences, builds the image URL and starts DownloadImageTask. That task sets the photo as the
 * table background and then starts DownloadImageCircleTask to preload neighbours into the shared
 * DrawableManagerImage cache. The arrow buttons store the new nowcount and restart this activity,
 * so each photo gets a fresh instance. The options menu saves the photo to /sdcard, opens the
 * store page, or goes back to main.
 */
package melsato.android.SexyGirlsHD;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.mobfox.sdk.MobFoxView;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowPhotoActivity  extends Activity implements AdWhirlLayout.AdWhirlInterface {
	private MobFoxView mobfoxView;
	final Handler updateHandler = new Handler();
	/**
	 * Prefix of every photo name; a name is this prefix plus a three-digit number, such as cup001.
	 */
	String picString = "cup";
	String showPreferences = "showPreferences";
	/**
	 * Static and reassigned in each onCreate; the button listeners use it to write nowcount.
	 */
	static SharedPreferences settings;
	String adcode = "";
	String catalog_name = "";
	String svJpg = "";
	private String wwwurl;
	private String marketid;
	int tempid = 0;
	int allcount = 0;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.showphoto);
		wwwurl = getString(R.string.wwwurl);

		marketid = getString(R.string.marketid);
		Log.i("tag", "usedMemory: "
				+ (Debug.getNativeHeapSize() / 1024 / 1024));

		settings = getSharedPreferences(showPreferences, MODE_PRIVATE);
		adcode = settings.getString("adcode", "");
		catalog_name = settings.getString("catalog_name", "");
		// allcount is stored as a string; if it is missing, the empty default makes parseInt throw
		// NumberFormatException.
		allcount = Integer.parseInt(settings.getString("allcount", ""));

		svJpg = settings.getString("nowcount", "");
		Log.e("adcode", adcode);

		if (svJpg == "") {
			svJpg = picString + "001";
		}
		setTitle(svJpg);
		// Strips the prefix to get the photo number, so cup007 gives 7.
		String countstr = svJpg.substring(picString.length(), svJpg.length());
		final int intValue = Integer.parseInt(countstr);
		TextView lefttextView = (TextView) findViewById(R.id.lefttextView);
		TextView righttextView = (TextView) findViewById(R.id.righttextView);

		// Neighbour numbers wrap around: with allcount 20, photo 1 shows 20 on the left and 2 on
		// the right, and photo 20 shows 19 and 1.
		int leftcounttext = ((intValue - 1) <= 0) ? allcount : intValue - 1;
		int rightcounttext = ((intValue + 1) > allcount) ? 1 : intValue + 1;

		lefttextView.setText(String.format("%d", leftcounttext));
		righttextView.setText(String.format("%d", rightcounttext));

		// Base URL, catalog folder and name, giving for example base + catalog + "/cup007.jpg".
		String URL = wwwurl + catalog_name + "/" + svJpg + ".jpg";
		
		new DownloadImageTask().execute(URL);

		 AdWhirlLayout mAdWhirlLayout = (AdWhirlLayout) findViewById(R.id.mainLayout); 
		 // The ad code read from preferences is passed as the MobFox publisher ID.
		 mAdWhirlLayout.setAdWhirlInterface(new CustomEvents(mAdWhirlLayout, this, getApplicationContext(), adcode));

		Button btleft = (Button) findViewById(R.id.buttonleft);
		btleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stepping left wraps from 1 to allcount; %03d pads the number, so 5 becomes
				// cup005.
				int tempvalue =  (intValue - 1);
				if (tempvalue ==0){
					tempvalue = allcount;
				}
				
				String nowcount = String.format("%s%03d", picString,tempvalue);
				SharedPreferences.Editor setEditor = settings.edit();
				setEditor.putString("nowcount", nowcount);
				setEditor.commit();

				Intent myIntent = new Intent(v.getContext(),
						ShowPhotoActivity.class);
				// Starting a new instance and finishing this one makes onCreate reread the
				// nowcount just committed.
				ShowPhotoActivity.this.startActivityForResult(myIntent, 0);
				finish();
			}
		});

		Button btright = (Button) findViewById(R.id.buttonright);
		btright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stepping right wraps from allcount back to 1.
				int tempvalue =  (intValue + 1);
				if (tempvalue >allcount){
					tempvalue =1;
				}				
				String nowcount = String.format("%s%03d", picString,tempvalue);
				SharedPreferences.Editor setEditor = settings.edit();
				setEditor.putString("nowcount", nowcount);
				setEditor.commit();
				
				Intent myIntent = new Intent(v.getContext(),
						ShowPhotoActivity.class);
				ShowPhotoActivity.this.startActivityForResult(myIntent, 0);
				finish();

			}
		});

	}

	public Drawable getDrawable(String imageurl) {
		Common common = new Common();
		Drawable d = new BitmapDrawable(common.getBitmap(imageurl));
		return d;
	}

	public Object fetch(String address) throws MalformedURLException,
			IOException {
		URL url = new URL(address);
		Object content = url.getContent();
		return content;
	}

	private class DownloadImageTask extends
			AsyncTask<String, Void, Drawable> {
		/**
		 * The non-cancelable dialog blocks the screen until onPostExecute sets the photo and
		 * dismisses it.
		 */
		ProgressDialog dialog = new ProgressDialog(ShowPhotoActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Loading Image......");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		// do in background before onpostexecute
		@Override
		protected Drawable doInBackground(String... urls) {
			DrawableManagerImage drawableManager = new DrawableManagerImage();
			// Goes through the shared cache, so a photo already preloaded by
			// DownloadImageCircleTask comes back without a new download.
			return drawableManager.fetchDrawable(urls[0]);
		}

		// display image via view
		@Override
		protected void onPostExecute(Drawable result) {
			TableLayout tl = (TableLayout) findViewById(R.id.FeetTableLayout);
			tl.setBackgroundDrawable(result);
			dialog.dismiss();
			// Preloading starts only after the visible photo is set, so that photo is downloaded
			// first.
			new DownloadImageCircleTask().execute();
		}
	}

	// Preloads the next five and the previous two images into the cache
	private class DownloadImageCircleTask extends
	AsyncTask<Void, Void, String> {

@Override
protected void onPreExecute() {
}

// do in background before onpostexecute
@Override
protected String doInBackground(Void... urls) {
	String tempstr = "";
	DrawableManagerImage drawableManager = new DrawableManagerImage();
	// Emptying the cache once it holds more than ten entries stops it growing with every step; the
	// photo on screen is already drawn, so it is unaffected.
	if(drawableManager.getSize()>10){
		drawableManager.clear();
	}
	String countstr = svJpg.substring(picString.length(), svJpg.length());
	 int intValue = Integer.parseInt(countstr);
	 
	 // Preloads the next five numbers, wrapping past allcount: at 18 of 20 these are 19, 20, 1, 2
	 // and 3.
	 for(int i=1;i<6;i++){
		 int tempint =intValue +i; 
		 if (tempint > allcount){
			 tempint = tempint - allcount;
		 }	
		tempstr = String.format("%s%03d", picString,tempint);
		tempstr = wwwurl + catalog_name + "/" + tempstr + ".jpg";
		drawableManager.prefetchDrawable(tempstr);

	 }
	 // Then preloads the previous two, wrapping below 1: at 1 of 20 these are 20 and 19.
	 for(int i=1;i<3;i++){
		 int tempint =intValue -i; 
		 if (tempint <= 0){
			 tempint = tempint + allcount;
		 }	
		String leftstr = String.format("%s%03d", picString,tempint);
		leftstr = wwwurl + catalog_name + "/" + leftstr + ".jpg";
		drawableManager.prefetchDrawable(leftstr);

	 }
	Log.e("cirtest",tempstr);
	return "";
	
}

protected void onPostExecute(Drawable result) {
}
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item IDs 0, 1 and 2 are matched in onOptionsItemSelected; the order argument puts Back
		// Menu first.
		menu
				.add(Menu.NONE, 0, 1, "Save Image")
				.setIcon(R.drawable.ic_menu_save);
		menu.add(Menu.NONE, 1, 2, "Rate App").setIcon(
				R.drawable.rate_star_big_on);
		menu.add(Menu.NONE, 2, 0, "Back Menu").setIcon(
				R.drawable.ic_menu_agenda);

		return super.onCreateOptionsMenu(menu);
	}

	private class SaveImageTask extends AsyncTask<Void, Void, String> {

		ProgressDialog dialog = new ProgressDialog(ShowPhotoActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Save Image...........");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

		}

		@Override
		protected String doInBackground(Void... urls) {
			try {
				String URL1 = wwwurl + catalog_name + "/" + svJpg + ".jpg";
				Log.e("WWWURL", URL1);
				URL url = new URL(URL1);
				InputStream input = url.openStream();
				try {
					// The file is named from the catalog name plus the three-digit number, for
					// example the catalog name followed by 007.jpg.
					OutputStream output = new FileOutputStream(
							"/sdcard/"
									+ catalog_name
									+ svJpg
											.substring(picString.length()) + ".jpg");
					try {
						byte[] buffer = new byte[1024];
						int bytesRead = 0;
						// Copies in 1 KB chunks until read returns -1 at the end of the stream.
						while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
							output.write(buffer, 0, bytesRead);
						}
					} finally {
						output.close();
					}
				} finally {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A null result tells onPostExecute that the save failed; the empty string means
				// success.
				return null;
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			Toast.makeText(ShowPhotoActivity.this, result == null ? "Save Image Failed"
					: "Save Image In /sdcard Succeed", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: {
			new SaveImageTask().execute();
			break;
		}
		case 1: {

			Intent intent = new Intent(Intent.ACTION_VIEW);

			// Opens the store page for the package id read from resources in onCreate.
			intent.setData(Uri.parse("market://details?id=" + marketid));
			startActivity(intent);
			break;
		}
		case 2: {
			Intent myIntent = new Intent(ShowPhotoActivity.this
					.getApplicationContext(), main.class);
			// Opens the main screen without finishing this activity.
			ShowPhotoActivity.this.startActivityForResult(myIntent, 0);
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	private Bitmap Bytes2Bitmap(byte[] b) {
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	public void adWhirlGeneric() {
	}
	
	@Override  
	protected void onDestroy() {
		System.gc();
		
		super.onDestroy();
	}
}
