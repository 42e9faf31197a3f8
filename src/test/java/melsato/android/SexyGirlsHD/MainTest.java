package melsato.android.SexyGirlsHD;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTest extends BackendTest {

	static main startMain() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(main.class, launcher).setup().get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheFirstPageWithNamesViewCountsAndPreviews() throws Exception {
		main activity = startMain();
		ListView list = activity.getListView();
		await(() -> list.getChildCount() >= 2);
		View row = list.getChildAt(1);
		assertEquals("City Lights", text(row, R.id.menu_name_text));
		assertEquals("23", text(row, R.id.views_value));
		Drawable preview = ((ImageView) row.findViewById(R.id.menu_image3)).getDrawable();
		// set2/menu003.jpg is 79 pixels wide, set2/menu001.jpg 77
		assertEquals(79, preview.getIntrinsicWidth());
		assertEquals("Beach Day", text(list.getChildAt(0), R.id.menu_name_text));
	}
}
