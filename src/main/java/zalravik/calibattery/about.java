/*
 * Runs the about screen as an Android activity whose work is done by event handlers that processBA
 * finds by name. onCreate installs an empty BALayout and starts WaitForLayout, which polls until
 * the layout has a size. afterFirstLayout then builds activityBA and the activity wrapper and
 * raises globals, activity_create and activity_resume; _activity_create loads the about layout and
 * fills the label. The static fields mostCurrent, isFirst, afterFirstLayout and previousOne are
 * shared by every instance and track which instance is live. Menu, key, focus and lifecycle
 * callbacks are forwarded to named events or hooks.
 */
package zalravik.calibattery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class about extends Activity implements B4AActivity{
	/**
	 * Set to the instance that last ran onCreate or onResume, and set to null by onPause. The
	 * layout, create and resume paths stop early when their instance is not this one.
	 */
	public static about mostCurrent;
	/**
	 * Set once the first measured size has been applied, so a WaitForLayout run that is still
	 * pending does nothing. Each onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create in the process has been raised. It decides
	 * whether onCreate builds processBA, and it is passed to activity_create as the first-time
	 * flag.
	 */
	static boolean isFirst = true;
	public static BA processBA;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds, weakly, an instance that was paused without finishing, so that a later onCreate of a
     * new instance can finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Caches whether an activity_keypress handler exists. It is null until the first key press and
     * is then looked up only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
	public void addMenuItem(B4AMenuItem item) {
		// Items are only collected here; they become real menu entries in onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled by reflection, and only when an
            // activity_actionbarhomeclick handler exists. If ActionBar is missing, the exception
            // is printed and menu building continues.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// When a hook returns true it takes over the menu, and the collected items are not added.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// Returning false with no collected items tells Android not to show the menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // The value 1 is Android's show-as-action-if-room flag. It is set by
                    // reflection because setShowAsAction exists only from API level 11.
                    if (bmi.addToBar) {
				        java.lang.reflect.Method m = MenuItem.class.getMethod("setShowAsAction", int.class);
				        m.invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lower-cased with BA.cul, so an item whose event name is "Save"
			// raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
	return true;
	}
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // A press on the home icon is always consumed here, whether or not a handler answers it.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    } else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements
			MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			// The title of the clicked item is passed as the event sender.
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
@Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first instance in the process builds processBA, loads the handler table for
		// this class and sets the device scale; later instances reuse them.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "zalravik.calibattery", "zalravik.calibattery.about");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// An earlier instance that is still alive is finished before this one takes over.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (about).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		mostCurrent = this;
        // The shared activityBA is cleared here and set again in afterFirstLayout once this
        // instance has its own BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// WaitForLayout is posted 5 ms later only when startFromActivity returns true; when it
		// returns false, this method does not post it.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout has not been measured yet, so the check repeats every
			// 5 ms. For example, a layout measured on the third try starts the create path about
			// 15 ms after the first post.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured size is written into the layout params so the layout keeps that size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// The flag is set before afterFirstLayout runs, so a second pending run returns at
			// once.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Only the current instance builds activityBA; an instance that has been replaced or
        // paused stops here.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zalravik.calibattery", "zalravik.calibattery.about");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only for the first instance. CREATE then hands over
        // processBA, activityBA, the wrapper and the density, and the wrapper is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "zalravik.calibattery.about", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals and this activity's globals run before activity_create, so _globals has
        // created _lbltext before _activity_create sets its text.
        main.initializeProcessGlobals();
        initializeGlobals();
        
        BA.LogInfo("** Activity (about) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the create event, so only the first instance in the process receives true.
		isFirst = false;
		// Checked again because onCreate, onResume and onPause of any instance reassign
		// mostCurrent. If it has changed, the resume part is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (about) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Invalidating the menu makes onCreateOptionsMenu run again with the items gathered so
        // far; this is done by reflection because the method exists only from API level 11.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean a = true;
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
		if (onKeySubExist) {
            // On API 18 and above the back key is reported as handled at once, and the keypress
            // event runs later from the handler queue, where runDirectly may finish the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
     	        BA.handler.post(hk);
     	        return a;
			}
			// Other keys raise the event synchronously; if the event does not consume the key, the
			// default handling runs.
			boolean res = new HandleKeyDelayed().runDirectly(keyCode);
			if (res)
				return a;
		}
		a = super.onKeyDown(keyCode, event);
		
        return a;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);	
			// A null result counts as consumed, the same as true. For the back key, false finishes
			// the activity and still consumes the key; for any other key, false is returned so
			// onKeyDown passes the key to Android.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}


	
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);	
            // The key-up follows the same rule: a result of null or true consumes it.
            if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	 public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// The new intent is stored so that later getIntent calls return it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity stays null until afterFirstLayout has run, so a pause before the first layout
        // raises no events.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing is logged as UserClosed and passed to activity_pause.
        BA.LogInfo("** Activity (about) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Cleared so that pending WaitForLayout and ResumeMessage runs do nothing.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered for a later onCreate to finish.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared on every destroy, so the next onCreate finds no earlier instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted instead of raised here. ResumeMessage holds the activity
        	// weakly and drops the event if another instance has become current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
    protected void onActivityResult(int requestCode, int resultCode,
             android.content.Intent data) {
        
         // processBA receives the full result, but the hook receives only the request and result
         // codes, not the data intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
     }
     private static class ResumeMessage implements Runnable {
     	private final WeakReference<Activity> activity;
     	public ResumeMessage(Activity activity) {
     		this.activity = new WeakReference<Activity>(activity);
     	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (about) Resume **");
            // This resume event has the wrapper as its sender, while the one at the end of
            // afterFirstLayout has a null sender.
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }

    public static Class<?> getObject() {
        return about.class;
    }

    private static void initializeGlobals() {
        // Handled by _globals below, which gives each new instance a fresh label wrapper.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

public static String _emailbodysuffix = "";
public LabelWrapper _lbltext = null;
public Common __c = null;
public main _main = null;
public showbattery _showbattery = null;
public statemanager _statemanager = null;
public cr _cr = null;
public others _others = null;
public alarm _alarm = null;
public prefs _prefs = null;
public dbutils _dbutils = null;
public mail _mail = null;
public widgetservice _widgetservice = null;
public att _att = null;
public stat _stat = null;
public charts _charts = null;
/**
 * The title comes from the mnuAbout string. The label shows the ABOUT_text string, then a newline,
 * then the client version id.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("about",mostCurrent.activityBA);
mostCurrent._activity.setTitle(mostCurrent._main._langstrings.Get((Object)("mnuAbout")));
mostCurrent._lbltext.setText((Object)(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("ABOUT_text")))+"\n"+mostCurrent._main._client_version_id));
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lbltext = new LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
_emailbodysuffix = "";
return "";
}
}
