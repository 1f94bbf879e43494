package zalravik.calibattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.objects.collections.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static void menu(Activity a, String title) throws Exception {
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		m.findMenuItem(title).click();
		AppHost.run(1000);
	}

	static Bitmap chart() {
		return ((BitmapDrawable) stat.mostCurrent._pnlchart.getObject().getBackground()).getBitmap();
	}

	/** Pixels of that colour (or, with 0, not white) in the rectangle. */
	static int count(Bitmap b, int color, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				n += (color == 0 ? b.getPixel(x, y) != Color.WHITE : b.getPixel(x, y) == color) ? 1 : 0;
		return n;
	}

	static void row(long time, int percent, String text) {
		List l = new List();
		l.Initialize();
		l.Add(time);
		l.Add(percent);
		l.Add(text);
		showbattery._database.ExecNonQuery2("INSERT INTO stat (time, percent, timetext) VALUES (?, ?, ?)", l);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void statDrawsStoredPercentages() throws Exception {
		main m = AppHost.launch();
		menu(m, "Statistics");
		assertEquals("Statistics", stat.mostCurrent.getTitle().toString());
		Bitmap b = chart();
		int w = b.getWidth(), h = b.getHeight();
		assertEquals(Color.BLACK, b.getPixel(charts._marginleft, h / 2));
		int lx = charts._marginleft, ly = h - charts._marginbottom + 4; // where the first time text goes
		assertEquals(0, count(b, Color.BLUE, 0, 0, w, h));
		assertEquals(0, count(b, 0, lx, ly, lx + 30, h));
		stat.mostCurrent.finish();
		AppHost.run(500);
		row(1000000L, 100, "10:00");
		row(4600000L, 0, "11:00");
		menu(m, "Statistics");
		b = chart();
		// the line runs from 100 % at the first time to 0 % at the last: through the plot's centre
		int cx = (charts._marginleft + w - charts._marginright) / 2, cy = (charts._margintop + h - charts._marginbottom) / 2;
		assertEquals(Color.BLUE, b.getPixel(cx, cy));
		assertEquals(Color.WHITE, b.getPixel(cx, charts._margintop + 5));
		assertTrue(count(b, 0, lx, ly, lx + 30, h) > 20);
	}

	@Test
	public void aboutShowsTextAndVersion() throws Exception {
		main m = AppHost.launch();
		menu(m, "About");
		assertEquals(m.getString(R.string.ABOUT_text) + "\n1.0", about.mostCurrent._lbltext.getText());
		assertEquals("About", about.mostCurrent.getTitle().toString());
	}
}
