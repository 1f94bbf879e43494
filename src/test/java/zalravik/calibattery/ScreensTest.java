package zalravik.calibattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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

	/** The chart's strip under the x axis with only the two time texts, drawn by the canvas calls that charts makes for its labels. */
	static Bitmap labels(int w, int h, String first, String last) {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		b.InitializeMutable(w, h);
		CanvasWrapper c = new CanvasWrapper();
		c.Initialize2(b.getObject());
		c.DrawColor(Color.WHITE);
		c.DrawText(null, first, charts._marginleft, h - charts._marginbottom + 20, Typeface.DEFAULT, 14, Color.BLACK, Paint.Align.LEFT);
		c.DrawText(null, last, w - charts._marginright, h - charts._marginbottom + 20, Typeface.DEFAULT, 14, Color.BLACK, Paint.Align.RIGHT);
		return Bitmap.createBitmap(b.getObject(), 0, h - charts._marginbottom + 4, w, charts._marginbottom - 4);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(instrumentedPackages = "anywheresoftware.b4a.keywords.DateTime") // the app's clock follows the simulated one
	public void statDrawsStoredPercentages() throws Exception {
		SystemClock.setCurrentTimeMillis(LocalDateTime.of(2026, 12, 16, 16, 49, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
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
		// a reading every 4 s, stored once a minute: 100 % from 16:49, folded after ten rows at 16:59; then 0 % (plugged), folded at minutes 0 and 1
		AppHost.battery(4170, 30, false);
		AppHost.run(9 * 60000 + 40000);
		AppHost.battery(3400, 30, true);
		AppHost.run(2 * 60000);
		assertEquals("16.12.2026, 16:59|16.12.2026, 17:00|16.12.2026, 17:01", showbattery._database.ExecQuerySingleResult("SELECT group_concat(timetext, '|') FROM stat"));
		assertEquals("100,50,0", showbattery._database.ExecQuerySingleResult("SELECT group_concat(percent) FROM stat"));
		menu(m, "Statistics");
		b = chart();
		// the line runs from 100 % at the first time to 0 % at the last: through the plot's centre
		int cx = (charts._marginleft + w - charts._marginright) / 2, cy = (charts._margintop + h - charts._marginbottom) / 2;
		assertEquals(Color.BLUE, b.getPixel(cx, cy));
		assertEquals(Color.WHITE, b.getPixel(cx, charts._margintop + 5));
		assertTrue(Bitmap.createBitmap(b, 0, ly, w, h - ly).sameAs(labels(w, h, "16.12.2026, 16:59", "16.12.2026, 17:01")));
	}

	@Test
	public void aboutShowsTextAndVersion() throws Exception {
		main m = AppHost.launch();
		menu(m, "About");
		assertEquals(m.getString(R.string.ABOUT_text) + "\n1.0", about.mostCurrent._lbltext.getText());
		assertEquals("About", about.mostCurrent.getTitle().toString());
	}
}
