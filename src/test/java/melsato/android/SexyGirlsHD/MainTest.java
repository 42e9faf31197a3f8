package melsato.android.SexyGirlsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

public class MainTest extends BackendTest {

	/**
	 * setup() runs create through resume and makes the window visible, so the list is laid out and
	 * its rows get child views.
	 */
	static main startMain() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(main.class, launcher).setup().get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * rows() returns a deep copy, so each call is a snapshot; call it again after a click to see
	 * the change. Throws AssertionError when no menu row has this id.
	 */
	static int clicks(String id) {
		for (JsonElement row : BackendServer.rows("menu")) {
			if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
				return row.getAsJsonObject().get("clicks").getAsInt();
			}
		}
		throw new AssertionError("no set " + id);
	}

	@Test
	public void showsTheFirstPageWithNamesViewCountsAndPreviews() throws Exception {
		main activity = startMain();
		ListView list = activity.getListView();
		// Rows arrive asynchronously, so the test polls until two are drawn.
		await(() -> list.getChildCount() >= 2);
		View row = list.getChildAt(1);
		assertEquals("City Lights", text(row, R.id.menu_name_text));
		// Reads the expected count live, because other tests' clicks raise it.
		assertEquals(Integer.toString(clicks("2")), text(row, R.id.views_value));
		Drawable preview = ((ImageView) row.findViewById(R.id.menu_image3)).getDrawable();
		// set2/menu003.jpg is 79 pixels wide, set2/menu001.jpg 77
		assertEquals(79, preview.getIntrinsicWidth());
		assertEquals("Beach Day", text(list.getChildAt(0), R.id.menu_name_text));
	}

	@Test
	public void prefetchesThePreviewsOfTheRowsFromOffsetFour() throws Exception {
		// Earlier tests' queued tasks could write into the static map after the clear, so they are
		// drained first.
		drainAsyncTasks();
		DrawableManager.drawableMap.clear();
		// created only: the list is not laid out, so no page beyond the first is loaded
		Robolectric.buildActivity(main.class).create();
		await(() -> DrawableManager.drawableMap.containsKey(wwwurl + "set6/menu003.jpg"));
		for (String preview : new String[] { "set5/menu001.jpg", "set5/menu002.jpg",
				"set5/menu003.jpg", "set6/menu001.jpg", "set6/menu002.jpg" }) {
			assertTrue(preview, DrawableManager.drawableMap.containsKey(wwwurl + preview));
		}
	}

	@Test
	public void loadsTheNextPagesAtTheEndUntilAPageIsEmpty() throws Exception {
		// two scroll callbacks at the end of the first page before the loader has run: one page
		main created = Robolectric.buildActivity(main.class).create().get();
		AbsListView.OnScrollListener onScroll = shadowOf(created.getListView()).getOnScrollListener();
		// The arguments are firstVisible 0, visibleCount 2 and totalCount 2, and 0 + 2 reaches the
		// total, so each call reports that the end of the list is showing.
		onScroll.onScroll(created.getListView(), 0, 2, 2);
		onScroll.onScroll(created.getListView(), 0, 2, 2);
		await(() -> !created.loadingMore);
		// One more page of two rows on top of the first two gives 4, and start counts that single
		// page.
		assertEquals(1, created.start);
		assertEquals(4, created.getListView().getCount());

		main activity = startMain();
		ListView list = activity.getListView();
		for (int i = 0; i < 6; i++) {
			// Selecting the last row scrolls to the end. The six rounds outnumber the pages that
			// exist, so the later rounds check that nothing is loaded after the empty page.
			list.setSelection(list.getCount() - 1);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			await(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		String[] names = { "Beach Day", "City Lights", "Mountain Trail", "Autumn Park",
				"Snow Village", "Harbour Night" };
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Map<?, ?>) list.getItemAtPosition(i)).get("menu_name"));
		}
		// pages 1 and 2 had rows, page 3 none: no page is asked for after it
		assertEquals(3, activity.start);
		// each loader thread ends once its page is handed over
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// Looks in every live thread for a frame in a run method of one of main's inner
			// classes, skips the test thread, and gives each match up to five seconds to end.
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(main.class.getName() + "$")
						&& frame.getMethodName().equals("run") && thread.getKey() != Thread.currentThread()) {
					thread.getKey().join(5000);
					assertFalse(thread.getKey().isAlive());
				}
			}
		}
	}

	@Test
	public void openingASetReportsTheViewStoresTheSetAndOpensThePhotoScreen() throws Exception {
		main activity = startMain();
		ListView list = activity.getListView();
		await(() -> list.getChildCount() >= 2);
		int clicks = clicks("2");
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		// Each upviews request adds exactly one to the set's clicks in the backend.
		assertEquals(clicks + 1, clicks("2"));
		// Mode 0 is MODE_PRIVATE. This file is the state that the photo screen reads the chosen
		// set from.
		SharedPreferences preferences = activity.getSharedPreferences("showPreferences", 0);
		assertEquals("City Lights", preferences.getString("menu_name", null));
		assertEquals("set2", preferences.getString("catalog_name", null));
		assertEquals("pub2", preferences.getString("adcode", null));
		assertEquals("8", preferences.getString("allcount", null));
		assertEquals("cup001", preferences.getString("nowcount", null));
		assertEquals(ShowPhotoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuRefreshesAndRatesTheAppAndTheHomeKeyClosesTheList() {
		main activity = startMain();
		// Item 0 starts main again and finishes this instance.
		shadowOf(activity).clickMenuItem(0);
		assertEquals(main.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		main other = startMain();
		shadowOf(other).clickMenuItem(1);
		Intent rate = shadowOf(other).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=melsato.android.SexyGirlsHD", rate.getDataString());
		assertFalse(other.isFinishing());
		// A HOME key-down alone is enough to finish the activity.
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		assertTrue(other.isFinishing());
	}
}
