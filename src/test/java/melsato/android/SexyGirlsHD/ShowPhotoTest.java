/*
 * Robolectric tests for the photo screen, reached the way a user reaches it: open the list, click
 * a row, then build ShowPhotoActivity from the intent that main started. They check the background
 * photo and neighbour numbers, the prefetch window in DrawableManagerImage's static map,
 * wrap-around paging, and the menu's save, rate and back actions. The showPreferences file carries
 * the current set and photo between the two screens.
 */
package melsato.android.SexyGirlsHD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShowPhotoTest extends BackendTest {

	/** Opens the first set (set1, eight photos) from the list screen, at its first photo. */
	static ShowPhotoActivity openFirstSet() throws Exception {
		main list = MainTest.startMain();
		ListView rows = list.getListView();
		await(() -> rows.getChildCount() > 0);
		rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
		return startPhotoScreen(list);
	}

	static ShowPhotoActivity startPhotoScreen(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each started screen is picked
		// up only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ShowPhotoActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get();
	}

	static String text(ShowPhotoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Holds the name of the current photo, such as "cup001".
	 */
	static String nowcount(ShowPhotoActivity activity) {
		return activity.getSharedPreferences("showPreferences", 0).getString("nowcount", null);
	}

	@Test
	public void showsThePhotoAndTheNumbersOfItsNeighbours() throws Exception {
		ShowPhotoActivity activity = openFirstSet();
		View table = activity.findViewById(R.id.FeetTableLayout);
		// The photo is set asynchronously, so the test polls until the background is a bitmap.
		await(() -> table.getBackground() instanceof BitmapDrawable);
		Bitmap photo = ((BitmapDrawable) table.getBackground()).getBitmap();
		// set1/cup001.jpg is 111 x 150 pixels, cup002.jpg 112 x 150
		assertEquals(111, photo.getWidth());
		assertEquals(150, photo.getHeight());
		// Any "Loading Image......" progress dialog must be dismissed once the photo is showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if ("Loading Image......".equals(shadowOf((ProgressDialog) dialog).getMessage().toString())) {
				assertFalse(dialog.isShowing());
			}
		}
		// For photo 1 of 8, the left neighbour wraps to 8 and the right one is 2.
		assertEquals("8", text(activity, R.id.lefttextView));
		assertEquals("2", text(activity, R.id.righttextView));

		// the ad banner's custom event, called by name as AdWhirl calls it: no ad here, so it rolls over
		AdWhirlLayout banner = (AdWhirlLayout) activity.findViewById(R.id.mainLayout);
		CustomEvents.class.getMethod("mobfoxBanner").invoke(new CustomEvents(banner, activity, activity, "pub1"));
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void prefetchesTheNextFiveAndPreviousTwoAfterClearingAFullCache() throws Exception {
		drainAsyncTasks();
		DrawableManagerImage images = new DrawableManagerImage();
		images.clear();
		for (int i = 1; i <= 11; i++) {
			// Fills the shared map with eleven set2 photos, so the later size of 7 shows that all
			// of them were evicted.
			images.prefetchDrawable(wwwurl + String.format("set2/cup%03d.jpg", i));
		}
		openFirstSet();
		await(() -> DrawableManagerImage.drawableMap.containsKey(wwwurl + "set1/cup007.jpg"));
		for (int n : new int[] { 2, 3, 4, 5, 6, 8 }) {
			assertTrue(DrawableManagerImage.drawableMap.containsKey(wwwurl + String.format("set1/cup%03d.jpg", n)));
		}
		// From cup001 in a set of eight, the next five are 2 to 6 and the previous two wrap to 8
		// and 7, which makes 7 entries.
		assertEquals(7, images.getSize());
	}

	@Test
	public void previousAndNextWrapAroundTheSet() throws Exception {
		ShowPhotoActivity first = openFirstSet();
		// Left from cup001 wraps to cup008.
		first.findViewById(R.id.buttonleft).performClick();
		assertEquals("cup008", nowcount(first));
		// the photo screen that is left is closed, not kept below the next one
		assertTrue(first.isFinishing());
		ShowPhotoActivity last = startPhotoScreen(first);
		// On photo 8 of 8, the left neighbour is 7 and the right one wraps to 1.
		assertEquals("7", text(last, R.id.lefttextView));
		assertEquals("1", text(last, R.id.righttextView));
		last.findViewById(R.id.buttonright).performClick();
		assertEquals("cup001", nowcount(last));
		assertTrue(last.isFinishing());
		startPhotoScreen(last);
	}

	@Test
	public void menuSavesTheImageRatesTheAppAndGoesBackToTheList() throws Exception {
		ShowPhotoActivity activity = openFirstSet();
		File saved = new File("/sdcard/set1001.jpg");
		// Deleted first so that mkdir can put a directory in the file's place.
		saved.delete();
		// a directory in the file's place: the write fails, and so does the save
		saved.mkdir();
		shadowOf(activity).clickMenuItem(0);
		await(() -> "Save Image Failed".equals(ShadowToast.getTextOfLatestToast()));
		// Removing the directory lets the second save create the file.
		saved.delete();
		shadowOf(activity).clickMenuItem(0);
		await(() -> "Save Image In /sdcard Succeed".equals(ShadowToast.getTextOfLatestToast()));
		// The saved bytes must match the backend's source file exactly.
		assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/set1/cup001.jpg").toPath()),
				Files.readAllBytes(saved.toPath()));

		shadowOf(activity).clickMenuItem(1);
		assertEquals("market://details?id=melsato.android.SexyGirlsHD",
				shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(2);
		assertEquals(main.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
