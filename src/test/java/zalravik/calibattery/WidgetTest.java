/*
 * Places the home screen widget in a fresh process before any activity is opened, and checks that
 * it shows the charge and then follows a new reading.
 */
package zalravik.calibattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	@Test
	public void widgetPlacedBeforeAppOpenedShowsChargeAndFollowsIt() throws Exception {
		// A new process, so no activity or service of the app has run yet.
		AppHost.newProcess();
		AppHost.battery(4016, 31.5, false);
		Context c = RuntimeEnvironment.getApplication();
		AppWidgetManager awm = AppWidgetManager.getInstance(c);
		ComponentName cn = new ComponentName(c, widgetservice.widgetservice_BR.class);
		shadowOf(awm).bindAppWidgetId(7, cn);
		// The update broadcast to the widget receiver is what starts the app's side for widget id
		// 7.
		c.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(cn).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 7 }));
		AppHost.run(5000);
		TextView lbl = shadowOf(awm).getViewFor(7).findViewById(R.id.widgetservice_lbl);
		// 80 % matches a 3400 to 4170 mV range: (4016-3400)/(4170-3400) = 616/770.
		assertEquals("80 %", lbl.getText().toString());
		// a new % reaches the widget through others._update_widget -> rv_RequestUpdate
		AppHost.battery(3785, 31.5, false);
		AppHost.run(5000);
		lbl = shadowOf(awm).getViewFor(7).findViewById(R.id.widgetservice_lbl);
		// Likewise (3785-3400)/770 = 385/770, which is 50 %.
		assertEquals("50 %", lbl.getText().toString());
	}
}
