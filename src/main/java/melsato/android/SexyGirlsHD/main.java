/*
 * Shows a scrolling list of menu entries fetched as JSON from a server, each with text fields and
 * three images loaded by URL. onCreate loads the first page on the calling thread, binds it
 * through a SimpleAdapter whose view binder puts Drawables into ImageViews, and then starts a
 * background image prefetch for a further range. When the list is scrolled to its end, a worker
 * thread builds the next page in tempplist and hands it to the UI thread, which appends it to
 * plist; loadingMore stays set meanwhile so no second fetch starts. A tap stores the entry in
 * shared preferences, reports a view to the server and opens the photo screen.
 */
package melsato.android.SexyGirlsHD;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class main extends ListActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Base server URL read from string resources in onCreate; every request and image URL is built
	 * by appending a path to it.
	 */
	private String wwwurl;
	private String marketid;
	private String prefetchResponse;
	/**
	 * Type value sent with every menu-list request.
	 */
	private String stype = "2";
	Map<String, Object> item = new HashMap<String, Object>();
	/**
	 * Rows backing the adapter, appended in onCreate and in returnRes, both on the UI thread.
	 */
	ArrayList<HashMap<String, Object>> plist = new ArrayList<HashMap<String, Object>>();
	/**
	 * Latest page built by the worker thread; replaced with a new list for each page and read by
	 * returnRes.
	 */
	ArrayList<HashMap<String, Object>> tempplist = new ArrayList<HashMap<String, Object>>();
	List<menulists> prefetchMenulist;
	static SharedPreferences settings;
	private SimpleAdapter adapter;
	/**
	 * Set while a page is being fetched so onScroll starts no other thread; cleared in returnRes
	 * only when the page had rows.
	 */
	boolean loadingMore = false;
	/**
	 * Page index; the worker requests offset start * numcount, so with numcount 2 the first scroll
	 * sets start to 1 and asks from offset 2.
	 */
	int start = 0;
	int numcount = 2;
	/**
	 * Shown by onScroll and dismissed by the worker thread when its page is built.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Fetches page start on a worker thread and turns each entry into a row map in tempplist,
	 * loading its three images before the UI thread sees the page.
	 */
	private Runnable loadMoreListItems = new Runnable()
	{
		@Override
		public void run() {
			// prepare() gives this thread a message queue; it is quit before loop() at the end, so
			// loop() returns and the thread ends after the page is handed over.
			Looper.prepare();
			loadingMore = true;

			String svUrl = wwwurl + "android/remenu.php";
			final UrlConnect uc = new UrlConnect();
			final String response = uc.getMenulist(svUrl,stype, start * numcount,
					numcount);
	
			// The anonymous TypeToken subclass keeps the generic List<menulists> type so Gson
			// builds menulists objects rather than plain maps.
			Type collectionType = new TypeToken<List<menulists>>() {
			}.getType();
			List<menulists> menulist = new Gson().fromJson(
					response, collectionType);
			
			  // A new list for each page, so returnRes reads only this page's rows.
			  tempplist =	new ArrayList<HashMap<String, Object>> ();
			    for (int i = 0; i < menulist.size(); i++) {
					
					Log.e("lllllllllllng", "start");
			
					// A fresh map per row; reusing one map would make every added row the same
					// object.
					item = new HashMap<String, Object>();
					item.put("menu_name", menulist.get(i).menu_name);
					item.put("catalog_name", menulist.get(i).catalog_name);
					item.put("adcode", menulist.get(i).adcode);
					item.put("allcount", menulist.get(i).allcount);
					item.put("clicks",menulist.get(i).clicks);
					item.put("id", menulist.get(i).id);
					// Image URLs are wwwurl + catalog_name + "/menu00N.jpg"; getDrawable is called
					// synchronously here, so each row waits on its three fetches.
					item.put("menuimageview1", getDrawable(wwwurl + menulist.get(i).catalog_name.toString()+ "/menu001.jpg"));
					item.put("menuimageview2", getDrawable(wwwurl + menulist.get(i).catalog_name.toString()+ "/menu002.jpg"));
					item.put("menuimageview3", getDrawable(wwwurl + menulist.get(i).catalog_name.toString()+ "/menu003.jpg"));
					tempplist.add((HashMap<String, Object>) item);
			    }
	       
    // The adapter's list and notifyDataSetChanged must be touched on the UI thread, so the page is
    // handed over through returnRes.
    runOnUiThread(returnRes); //运行returnRes这个Runnable对象。
    progressDialog.dismiss(); //进度框消失。         
	Looper.myLooper().quit();
	Looper.loop();
	}
	};

    /**
     * Runs on the UI thread: appends the worker's page to plist and refreshes the list. On an
     * empty page loadingMore stays true, so onScroll starts no further loads.
     */
    private Runnable returnRes = new Runnable() 
    {

	public void run() 
	{
			 if(tempplist != null && tempplist.size()>0)
			 {
				 for(int i=0;i<tempplist.size();i++)
				 {
					 plist.add(tempplist.get(i));
				 }
				 adapter.notifyDataSetChanged();  
				 loadingMore = false;				
			 }
    	 
		}
	};
	
	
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
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		

		setContentView(R.layout.main);

		wwwurl = getString(R.string.wwwurl);
		marketid = getString(R.string.marketid);
		
		String svUrl = wwwurl + "android/remenu.php";
		final UrlConnect uc = new UrlConnect();
		// The first page is requested from offset start, which is 0 here, with numcount rows.
		final String response = uc.getMenulist(svUrl,stype, start,
				numcount);

		Type collectionType = new TypeToken<List<menulists>>() {
		}.getType();
		List<menulists> menulist = new Gson().fromJson(
				response, collectionType);
		Log.v("kkkkk", response);
		for (int i = 0; i < menulist.size(); i++) {
			
			// A fresh map per row, so each entry in plist is a separate object.
			item = new HashMap<String, Object>();
			item.put("menu_name", menulist.get(i).menu_name);
			item.put("catalog_name", menulist.get(i).catalog_name);
			item.put("adcode", menulist.get(i).adcode);
			item.put("allcount", menulist.get(i).allcount);
			item.put("clicks",menulist.get(i).clicks);
			item.put("id", menulist.get(i).id);
			item.put("menuimageview1", getDrawable(wwwurl + menulist.get(i).catalog_name.toString()+ "/menu001.jpg"));
			item.put("menuimageview2", getDrawable(wwwurl + menulist.get(i).catalog_name.toString()+ "/menu002.jpg"));
			item.put("menuimageview3", getDrawable(wwwurl + menulist.get(i).catalog_name.toString()+ "/menu003.jpg"));
			Log.v("kkkkk", menulist.get(i).menu_name);			
			plist.add((HashMap<String, Object>) item);
		}

		// Keys and view ids are paired by position: "clicks" goes to R.id.views_value, and the
		// three image keys go to the three ImageViews.
		adapter = new SimpleAdapter(this, plist, R.layout.menu_listview,
				new String[] { "menu_name", "catalog_name", "adcode",
						"allcount", "clicks", "id", "menuimageview1", "menuimageview2",
						"menuimageview3" }, new int[] {  R.id.menu_name_text,
						R.id.catalog_name_text, R.id.adcode_text,
						R.id.allcount_text,R.id.views_value, R.id.id_text, R.id.menu_image1, R.id.menu_image2,
						R.id.menu_image3 });
	
		setListAdapter(adapter);

		getListView().setTextFilterEnabled(true);
		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setOnItemClickListener(this);
		
		// Returns true only for a Drawable bound to an ImageView; for false, SimpleAdapter does
		// its own text binding.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {  
            public boolean setViewValue(View view, Object data, String textRepresentation) {  
                boolean flag = false;  
                if(view instanceof ImageView && data instanceof Drawable) {  
                    ImageView iv = (ImageView)view;  
                    iv.setImageDrawable((Drawable) data);  
                    flag = true;  
                }  
                return flag;  
            }  
        }); 
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			 public void onScrollStateChanged(AbsListView view, int scrollState) {
			 }
			 
			 // lastInScreen equals totalItemCount when the last row is visible; with 2 rows, first
			 // visible 0 and 2 visible, 2 == 2 starts a load.
			 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			 Log.e("totalItemCount", Integer.toString(totalItemCount));
			 Log.e("firstVisibleItem", Integer.toString(firstVisibleItem));
			 Log.e("visibleItemCount", Integer.toString(visibleItemCount));
			 Log.e("loading", Integer.toString(start));
			 
			 int lastInScreen = firstVisibleItem + visibleItemCount;
			 if((lastInScreen == totalItemCount) && !(loadingMore)){			             		
				 // Set on the UI thread before the worker starts, so a further onScroll call in
				 // between sees it.
				 loadingMore = true;
				 // Raised before the worker reads it, so the worker's offset start * numcount
				 // points at the next page.
				 start++;
				  progressDialog=ProgressDialog.show(main.this, "", "Loading...");
			      Thread thread =  new Thread(null, loadMoreListItems);
			      thread.start();  
			 }
			        }
			 
			});
		
       // Separate request from offset 4 for up to 100 rows, kept in prefetchMenulist for
       // DownloadImageCircleTask.
       prefetchResponse = uc.getMenulist(svUrl,stype,4,100);	
       	prefetchMenulist = new Gson().fromJson(
       			prefetchResponse, collectionType);
       	Log.e("loadssssssssillllllllllllng", prefetchResponse);	
       	// The task reads prefetchMenulist, so it starts only after that list is parsed.
       	new DownloadImageCircleTask().execute();
   }
   
   /**
    * Builds a new DrawableManager per call and returns what fetchDrawable gives for the URL, on
    * whichever thread calls it: the UI thread in onCreate, the worker in loadMoreListItems.
    */
   public Drawable getDrawable(String imageurl)
   {
		DrawableManager drawableManager = new DrawableManager();
		Drawable drawable = drawableManager.fetchDrawable(imageurl);
		return drawable;
   }
   
	/**
	 * getChildAt takes an index among visible children, so position - getFirstVisiblePosition
	 * converts the adapter position; position 7 with first visible 5 reads child 2.
	 */
	public void onItemClick(AdapterView<?> list, View view, int position,
			long id) {
		Log.e("dd","onItemClick" );
		TextView menu_name = (TextView) list.getChildAt(
				position - list.getFirstVisiblePosition()).findViewById(
				R.id.menu_name_text);
		TextView catalog_name = (TextView) list.getChildAt(
				position - list.getFirstVisiblePosition()).findViewById(
				R.id.catalog_name_text);
		TextView adcode = (TextView) list.getChildAt(
				position - list.getFirstVisiblePosition()).findViewById(
				R.id.adcode_text);
		TextView allcount = (TextView) list.getChildAt(
				position - list.getFirstVisiblePosition()).findViewById(
				R.id.allcount_text);
		TextView id_text = (TextView) list.getChildAt(
				position - list.getFirstVisiblePosition()).findViewById(
				R.id.id_text);
		
		//更新点击量
		String svUrl = wwwurl+ "android/upviews.php";		
		final UrlConnect uc = new UrlConnect();
		// Sends the trimmed id shown in the row to upviews.php.
		uc.setViews(svUrl, id_text.getText().toString().trim());			

		// The row's values go into the "showPreferences" file, with "nowcount" set to "cup001",
		// before the photo screen starts.
		settings = getSharedPreferences("showPreferences",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("menu_name", menu_name.getText().toString().trim());
		editor.putString("catalog_name",catalog_name.getText().toString().trim());
		editor.putString("adcode", adcode.getText().toString().trim());
		editor.putString("allcount", allcount.getText().toString().trim());
		editor.putString("nowcount", "cup001");
		// commit writes synchronously, so the values are stored before startActivityForResult
		// runs.
		editor.commit();

	
		Intent myIntent = new Intent(view.getContext(), ShowPhotoActivity.class);
		startActivityForResult(myIntent, 0);
	}
	    
    @Override
    public void onAttachedToWindow() {
        // The window type is set before the superclass attaches the window; onKeyDown handles
        // KEYCODE_HOME.
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
        super.onAttachedToWindow();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME finishes the activity; every key, HOME included, still goes on to super.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
		menu.add(Menu.NONE, 0, 1, "Refresh").setIcon(R.drawable.ic_menu_refresh);
		menu.add(Menu.NONE, 1, 2, "Rate App").setIcon(R.drawable.rate_star_big_on);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Starts a new instance of this activity and finishes this one, so onCreate loads the
			// first page again from start 0.
			Intent myIntent = new Intent(getApplicationContext(), main.class);
			startActivity(myIntent);
			finish();
			break;
		case 1:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// marketid comes from string resources read in onCreate.
			intent.setData(Uri.parse("market://details?id=" + marketid));
			startActivity(intent);
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
    /**
     * Prefetches the three menu images for every entry in prefetchMenulist, which must be loaded
     * first in onCreate.
     */
    private class DownloadImageCircleTask extends AsyncTask<Void, Void, String> {
           @Override
           protected void onPreExecute() 
           {  }
 
           @Override
           protected String doInBackground(Void... urls) {
        	   // One DrawableManager serves the whole loop; each entry gets the same three image
        	   // paths the row builders use.
        	   DrawableManager drawableManager = new DrawableManager();
        	   for (int j=0 ;j<prefetchMenulist.size();j++)
        	   {         		       		   
    		   drawableManager.prefetchDrawable(wwwurl + prefetchMenulist.get(j).catalog_name.toString()+ "/menu001.jpg");
    		   drawableManager.prefetchDrawable(wwwurl + prefetchMenulist.get(j).catalog_name.toString()+ "/menu002.jpg");
    		   drawableManager.prefetchDrawable(wwwurl + prefetchMenulist.get(j).catalog_name.toString()+ "/menu003.jpg");
        	   }
        	   return "";
           }
 
           protected void onPostExecute(Drawable result) {
 		   }
    }

}
