package melsato.android.SexyGirlsHD;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the list screen as the launcher does, against the backend stand-in, prints the
 * rows it shows and writes a picture of its window to target/main.png. Run: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends BackendTest {
	@Test
	public void start() throws Exception {
		main activity = MainTest.startMain();
		ListView list = activity.getListView();
		await(() -> list.getChildCount() >= 2);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(MainTest.text(row, R.id.menu_name_text) + "  Views: "
					+ MainTest.text(row, R.id.views_value));
		}
		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
