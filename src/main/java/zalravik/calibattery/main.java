/*
 * Runs the main screen of a battery calibration app on the B4A runtime. The Activity plumbing
 * forwards Android callbacks to a process-wide BA as named events and hooks, and the static
 * underscore-prefixed subs below handle those events. onCreate installs a BALayout, and
 * WaitForLayout polls until it has a size. afterFirstLayout then builds the activity BA, runs
 * process and activity globals, and raises activity_create followed by activity_resume; later
 * resumes arrive through ResumeMessage. The subs keep voltage limits held by showbattery, refresh
 * labels on a 500 ms timer, react to billing and package events, and move settings between prefs,
 * statemanager and mail.
 */
package zalravik.calibattery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.inappbilling3.BillingManager3;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnalyticsTracker;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.androidresources.AndroidResources;

public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so every sub that reaches views through
	 * it assumes the activity is between resume and pause.
	 */
	public static main mostCurrent;
	/**
	 * Shared by every instance; reset in onCreate and set once WaitForLayout sees a measured
	 * layout, which stops further polling for that instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has run; its value at that moment is
	 * what activity_create receives as its first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Set before the module initializers run, so initializeProcessGlobals does its work at most
     * once per process, even if an initializer throws.
     */
    private static boolean processGlobalsRun = false;
	public static BA processBA;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Points at an instance that paused without finishing; the next onCreate finishes it if it is
     * still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Null until the first key event, then caches whether the keypress handler exists so the
     * lookup is done once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar is reached by reflection, and the home button is enabled only when a
            // home-click handler exists; any reflection failure is printed and menu building
            // continues.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true has built the menu itself, so the queued items are not added.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// Returning false with no queued items tells Android not to show a menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // setShowAsAction is looked up reflectively because it exists only from API 11; the
            // value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        java.lang.reflect.Method m = MenuItem.class.getMethod("setShowAsAction", int.class);
				        m.invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul, so the item added as "Settings" raises
			// "settings_click" and reaches _settings_click below.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
	return true;
	}
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only the action bar home id is handled here; every other item falls through to the default
    // handling, since queued items use their own click listeners.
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
       // The focus event is raised only when its handler exists, avoiding a dispatch for apps that
       // do not define it.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds the lowercased event name of one menu item and raises name plus "_click" with the item
	 * title as the sender.
	 */
	private class B4AMenuItemsClickListener implements
			MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
@Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first creation in a process builds processBA, loads the sub table and sets the
		// device scale; later creations reuse them and instead finish a stale paused instance.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "zalravik.calibattery", "zalravik.calibattery.main");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		mostCurrent = this;
        // The shared weak reference to the old activity BA is dropped until afterFirstLayout
        // publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout performs its one-time work for this new instance.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The first layout poll is posted here, 5 ms later, only when startFromActivity returns
		// true; the poller is also handed to that helper.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a nonzero width, then pins the layout params
	 * to the measured pixel size and calls afterFirstLayout exactly once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// mostCurrent is null if the activity paused before being measured, and the polling
			// then stops for good.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; only the
        // current one builds its BA and raises events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zalravik.calibattery", "zalravik.calibattery.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each activity layout that gets loaded.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			// In shell mode the SHELL event is raised only on the first creation, while CREATE is
			// raised on every creation before the activity wrapper is reinitialized.
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "zalravik.calibattery.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come before activity globals, and both come before activity_create,
        // which needs the static timer and strings map and the fresh view wrappers that LoadLayout
        // binds.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after activity_create, so every later creation in this process receives a false
		// first-time flag.
		isFirst = false;
		// activity_create can start other screens or finish, so the resume event is raised only if
		// this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Rebuilds the options menu so that items added during activity_create appear.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a keypress handler exists, Back on API 18 and up is queued and consumed at once;
        // other keys are raised directly and consumed when the handler says so, otherwise default
        // handling runs.
        boolean a = true;
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
		if (onKeySubExist) {
            // Back is posted to the handler rather than raised inline, so the handler runs after
            // onKeyDown has returned.
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
     	        BA.handler.post(hk);
     	        return a;
			}
			boolean res = new HandleKeyDelayed().runDirectly(keyCode);
			if (res)
				return a;
		}
		a = super.onKeyDown(keyCode, event);
		
        return a;
	}
	/**
	 * Raises the keypress event either inline through runDirectly or later through run, using the
	 * key code stored in kc.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);	
			// A null result is treated as consumed; a false result for Back finishes the activity
			// here, because default Back handling is skipped once the event is consumed.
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
        // The keyup handler lookup is cached in the same way, and a null or true result consumes
        // the key.
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);	
            if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	 public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls see it instead of the one that first
		// launched the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when the pause comes before afterFirstLayout, and then no pause
        // event is raised.
        if (_activity == null)
            return;
		// Any open message box is dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing it makes pending ResumeMessage and WaitForLayout runs for this instance do
        // nothing, and isAnyActivityVisible then sees this screen as gone.
        mostCurrent = null;
        // Only a pause that does not finish records this instance, so a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared on any destroy, whichever instance it pointed at.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted so it runs after onResume returns; the message re-checks
        	// that this instance is still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
    protected void onActivityResult(int requestCode, int resultCode,
             android.content.Intent data) {
        
         // The result is handed to processBA before the hook runs, and the hook receives only the
         // two codes, not the intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
     }
     /**
      * Keeps only a weak reference, so a queued message does not hold a finished activity, and it
      * does nothing once another instance or no instance is current.
      */
     private static class ResumeMessage implements Runnable {
     	private final WeakReference<Activity> activity;
     	public ResumeMessage(Activity activity) {
     		this.activity = new WeakReference<Activity>(activity);
     	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }

    public static Class<?> getObject() {
        return main.class;
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * True when any of the four listed activities has a non-null mostCurrent, which means it is
     * between resume and pause.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
        vis = vis | (about.mostCurrent != null);
        vis = vis | (alarm.mostCurrent != null);
        vis = vis | (stat.mostCurrent != null);
        return vis;
    }

    public static void initializeProcessGlobals() {
        // Runs each module's process globals in a fixed order; a checked exception from any of
        // them is rethrown unchecked, and the modules after it are not initialized.
        if (processGlobalsRun == false) {
            processGlobalsRun = true;
            try {
                main._process_globals();
                showbattery._process_globals();
                statemanager._process_globals();
                about._process_globals();
                cr._process_globals();
                others._process_globals();
                alarm._process_globals();
                prefs._process_globals();
                dbutils._process_globals();
                mail._process_globals();
                widgetservice._process_globals();
                att._process_globals();
                stat._process_globals();
                charts._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

/**
 * Initialized in _activity_create with a 500 ms interval and enabled only in _activity_resume;
 * each tick runs _tim_tick.
 */
public static Timer _tim = null;
public static AndroidResources _androidresources = null;
public static Map _langstrings = null;
public static Phone _phone = null;
public static String _client_version_id = "";
public static String _decodedfieldone = "";
public static Object _synclock = null;
/**
 * Set while a confirm dialog is up; _confirmvmax and _confirmvmin clear it only when the answer is
 * not Cancel.
 */
public static boolean _warningshowing = false;
/**
 * Set after the first trial-mode speed display; it stays set for the rest of the process.
 */
public static boolean _speedblanked = false;
public static BillingManager3 _billingmanager = null;
public static String _billingkey = "";
/**
 * Replaced by the map returned in _manager_ownedproducts when that call succeeds.
 */
public static Map _ownedproducts = null;
public static BillingManager3.Prchase _purchase = null;
/**
 * Filled by _scaninstalledpackages and compared in the package added and removed events.
 */
public static String _foundpackagename = "";
public static PhoneEvents _phoneevents = null;
public static String _deviceid = "";
/**
 * Starts true in _process_globals, so a report is sent on resume only after _get_settings or
 * _settings_click has cleared it.
 */
public static boolean _reportsent = false;
public Common __c = null;
/**
 * These wrappers are recreated for each instance by _globals and bound to views by name when the
 * "main" layout loads.
 */
public ButtonWrapper _btnsave = null;
public ButtonWrapper _btnvmax = null;
public ButtonWrapper _btnvmin = null;
public LabelWrapper _label1 = null;
public LabelWrapper _label2 = null;
public LabelWrapper _label3 = null;
public LabelWrapper _lblpercent = null;
public LabelWrapper _lblv = null;
public LabelWrapper _lblvmax = null;
public LabelWrapper _lblvmin = null;
public EditTextWrapper _txtvmax = null;
public EditTextWrapper _txtvmin = null;
public LabelWrapper _lblcharge = null;
public LabelWrapper _lblspeed = null;
public AnalyticsTracker _analytics = null;
public LabelWrapper _lbltemp = null;
public showbattery _showbattery = null;
public statemanager _statemanager = null;
public about _about = null;
public cr _des = null;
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
 * Opens the about screen from the About menu item.
 */
public static String  _about_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(about.getObject()));
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
Phone.PhoneId _phoneid = null;
// App strings must be loaded before the layout and menu, because every label and menu title below
// is read from _langstrings.
mostCurrent._others._loadappstrings(mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
// The second argument is the event prefix, so these items raise settings_click, register_click,
// stat_click and about_click.
mostCurrent._activity.AddMenuItem3(BA.ObjectToString(_langstrings.Get((Object)("mnuSettings"))),"Settings",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToString(_langstrings.Get((Object)("Full_version"))),"Register",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToString(_langstrings.Get((Object)("mnuStat"))),"Stat",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToString(_langstrings.Get((Object)("mnuAbout"))),"About",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnsave.setText(_langstrings.Get((Object)("MAIN_save")));
mostCurrent._btnvmax.setText(_langstrings.Get((Object)("MAIN_setcurrent")));
mostCurrent._btnvmin.setText(_langstrings.Get((Object)("MAIN_setcurrent")));
mostCurrent._label1.setText(_langstrings.Get((Object)("MAIN_vmin")));
mostCurrent._label2.setText(_langstrings.Get((Object)("MAIN_vmax")));
mostCurrent._label3.setText(_langstrings.Get((Object)("MAIN_v")));
mostCurrent._lblcharge.setText(_langstrings.Get((Object)("MAIN_charge")));
mostCurrent._txtvmin.setHint(BA.ObjectToString(_langstrings.Get((Object)("MAIN_inputmin"))));
mostCurrent._txtvmax.setHint(BA.ObjectToString(_langstrings.Get((Object)("MAIN_inputmax"))));
// The device id is kept in a static so later billing requests can put it at the start of the
// payload.
_phoneid = new Phone.PhoneId();
_deviceid = _phoneid.GetDeviceId();
// The timer is only initialized here; _activity_resume enables it and _activity_pause disables it.
_tim.Initialize(processBA,"tim",500);
// The return value is not used here; the call matters for setting _foundpackagename before the
// package events are registered.
_scaninstalledpackages();
_phoneevents.Initialize(processBA,"ph");
// Preferences are initialized and the menu is opened only on the first creation in the process.
if (_firsttime) { 
mostCurrent._prefs._initpreferences(mostCurrent.activityBA);
mostCurrent._activity.OpenMenu();
 };
if (_firsttime) { 
// Billing setup runs once per process; a failure is recorded as the last exception and the screen
// carries on.
_ownedproducts.Initialize();
try {
_billingmanager.Initialize(processBA,"manager",_billingkey);
_billingmanager.setDebugLogging(anywheresoftware.b4a.keywords.Common.False);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
// A progress dialog covers the att scan, with DoEvents letting it draw before the scan blocks.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,"",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.DoEvents();
// When the att scan returns true, the app shows a message, asks the system to uninstall this
// package, finishes and exits the process.
if (mostCurrent._att._scaninstalledapps(mostCurrent.activityBA)) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.Msgbox("Unfortunately, app cannot work on your device. \u041a \u0441\u043e\u0436\u0430\u043b\u0435\u043d\u0438\u044e, \u043d\u0435\u043a\u043e\u0442\u043e\u0440\u044b\u0435 \u043f\u0438\u0440\u0430\u0442\u0441\u043a\u0438\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f \u043d\u0430 \u0412\u0430\u0448\u0435\u043c \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0435 \u043a\u043e\u043d\u0444\u043b\u0438\u043a\u0442\u0443\u044e\u0442 \u0441 \u044d\u0442\u0438\u043c \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435\u043c.","Sorry, \u0440\u0430\u0431\u043e\u0442\u0430 \u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u0430:",mostCurrent.activityBA);
_uninstallpackage("zalravik.calibattery");
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
// The battery service is started on every creation, not only the first.
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(showbattery.getObject()));
return "";
}
public static String  _activity_finish() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Stops analytics and the refresh timer, then saves the activity state under the "CaliBattery"
 * key.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._analytics.Stop(mostCurrent.activityBA);
_tim.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._statemanager._disablestate(mostCurrent.activityBA,mostCurrent._activity,"CaliBattery");
return "";
}
/**
 * Applies stored settings first, so the mail interval and password are current before the service
 * and a report are used.
 */
public static String  _activity_resume() throws Exception{
int _trialstatus = 0;
_warningshowing = anywheresoftware.b4a.keywords.Common.False;
_get_settings();
_trialstatus = 0;
_trialstatus = mostCurrent._others._gettrialstatus(mostCurrent.activityBA);
// Trial status 0 or 3 skips the service start here; any other status starts it.
if ((_trialstatus==0) || (_trialstatus==3)) { 
 }else {
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(showbattery.getObject()));
 };
anywheresoftware.b4a.keywords.Common.DoEvents();
// Restores the state saved under "CaliBattery" in _activity_pause, then re-enables the label
// refresh.
mostCurrent._statemanager._enablestate(mostCurrent.activityBA,mostCurrent._activity,"CaliBattery",1);
_tim.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(showbattery.getObject()),"");
anywheresoftware.b4a.keywords.Common.DoEvents();
// A report is sent at most once per clearing of _reportsent, and only when battery level or
// temperature sending is switched on.
if (_reportsent==anywheresoftware.b4a.keywords.Common.False) {
if (mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryLevel")==anywheresoftware.b4a.keywords.Common.True || mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryTemp")==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(_langstrings.Get((Object)("emailing_start"))),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._mail._send_report(mostCurrent.activityBA,"_test");
_reportsent = anywheresoftware.b4a.keywords.Common.True;
 };
 };
mostCurrent._analytics.Start(mostCurrent.activityBA);
return "";
}
/**
 * An empty field leaves its stored limit unchanged; a filled one is parsed as a double and
 * truncated to int, so "4150.7" becomes 4150.
 */
public static String  _btnsave_click() throws Exception{
if (mostCurrent._txtvmin.getText().equals("")==anywheresoftware.b4a.keywords.Common.False) {
mostCurrent._showbattery._vmin = (int) (Double.parseDouble(mostCurrent._txtvmin.getText()));
 };
if (mostCurrent._txtvmax.getText().equals("")==anywheresoftware.b4a.keywords.Common.False) {
mostCurrent._showbattery._vmax = (int) (Double.parseDouble(mostCurrent._txtvmax.getText()));
 };
// The new limits are stored in showbattery first, then its SaveVoltages sub is called, and finally
// both inputs are cleared.
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(showbattery.getObject()),"SaveVoltages");
mostCurrent._txtvmin.setText((Object)(""));
mostCurrent._txtvmax.setText((Object)(""));
return "";
}
public static String  _btnvmax_click() throws Exception{
// Copies the live voltage reading into the input so Save can store it as the upper limit.
mostCurrent._txtvmax.setText((Object)(mostCurrent._showbattery._voltage));
return "";
}
public static String  _btnvmin_click() throws Exception{
mostCurrent._txtvmin.setText((Object)(mostCurrent._showbattery._voltage));
return "";
}
public static String  _donate_click() throws Exception{
// After the toast, owned products are requested; the answer arrives asynchronously in
// _manager_ownedproducts.
anywheresoftware.b4a.keywords.Common.ToastMessageShow("To pay install from Play Market only (\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u0441 Play Market \u0434\u043b\u044f \u043e\u043f\u043b\u0430\u0442\u044b)",anywheresoftware.b4a.keywords.Common.True);
try {
_billingmanager.GetOwnedProducts(processBA);
 } 
       catch (Exception e542) {
			processBA.setLastException(e542);
 };
return "";
}
/**
 * Called after a confirmed purchase; what it stores depends on the appver setting, and in both
 * branches it saves the settings at the end.
 */
public static String  _ex_s() throws Exception{
String _timestamp = "";
String _timesignature = "";
// A non-empty "appver" setting marks that the blocked package was installed
if (mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"appver").equals("")) { 
anywheresoftware.b4a.keywords.Common.DoEvents();
// Rnd includes the lower bound and excludes the upper one, so this gives a six-digit number with
// "8" appended, for example 123456 becomes "1234568", which is then encrypted into the "lang"
// setting.
_timestamp = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd((int) (119111),(int) (992999)))+"8";
_timesignature = mostCurrent._des._encryptordecrypt(mostCurrent.activityBA,_timestamp,(int) (0));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"lang",_timesignature);
 }else {
mostCurrent._des._encryptordecrypt(mostCurrent.activityBA,""+("1")+"",(int) (0));
anywheresoftware.b4a.keywords.Common.Msgbox("Payment impossible (\u043e\u043f\u043b\u0430\u0442\u0430 \u043d\u0435 \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u0430)","No payment (\u043d\u0435 \u043e\u043f\u043b\u0430\u0447\u0435\u043d\u043e):",mostCurrent.activityBA);
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Main","Payment","Freedom cheating app: payment ignored",(long) (1));
mostCurrent._analytics.Dispatch(mostCurrent.activityBA);
 };
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
return "";
}
/**
 * Moves a password typed in the preference screen into mail, stores it encrypted through
 * statemanager, and always blanks the plain copy in the preference store.
 */
public static String  _get_settings() throws Exception{
String _settingsstring = "";
String _emailinterval = "";
Phone.PhoneWakeState _partiallock = null;
_settingsstring = mostCurrent._prefs._settingsstore.GetString("SMTPpass");
if (_settingsstring.equals("")==anywheresoftware.b4a.keywords.Common.False) {
// A password that differs from the one in use clears _reportsent, so the next resume sends a
// report with it.
if (_settingsstring.equals(mostCurrent._mail.smtpPassword)==anywheresoftware.b4a.keywords.Common.False) {
_reportsent = anywheresoftware.b4a.keywords.Common.False;
 };
mostCurrent._mail.smtpPassword = _settingsstring;
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"SMTPpass",mostCurrent._des._encryptordecrypt(mostCurrent.activityBA,mostCurrent._mail.smtpPassword,0));
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
 };
mostCurrent._prefs._settingsstore.SetString("SMTPpass","");
_emailinterval = mostCurrent._prefs._settingsstore.GetString("EMAILinterval");
// A numeric interval such as "15" gives 15 × 60000 = 900000 ms on the mail timer; anything else
// falls back to 6 minutes.
if ((anywheresoftware.b4a.keywords.Common.IsNumber(_emailinterval))) { 
mostCurrent._mail.emailIntervalMinutes = (float) (Double.parseDouble(_emailinterval));
 }else {
mostCurrent._mail.emailIntervalMinutes = 6;
 };
mostCurrent._showbattery._timemail.setInterval((long) (mostCurrent._mail.emailIntervalMinutes*android.text.format.DateUtils.MINUTE_IN_MILLIS));
_partiallock = new Phone.PhoneWakeState();
// A partial wake lock is held while either report option is on and released otherwise.
if (mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryLevel")==anywheresoftware.b4a.keywords.Common.True || mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryTemp")==anywheresoftware.b4a.keywords.Common.True) { 
_partiallock.PartialLock(processBA);
 }else {
_partiallock.ReleasePartialLock();
 };
return "";
}
/**
 * Returns true and records the name of the first installed package whose lowercased name contains
 * the marker; an empty package list returns false.
 */
public static boolean  _scaninstalledpackages() throws Exception{
boolean _found = false;
PackageManagerWrapper _pm = new PackageManagerWrapper();
List _packages = _pm.GetInstalledPackages();
final int _last = _packages.getSize() - 1;
// Looks for an installed Freedom app; keeps the UI responsive every 20 packages
for (int _i = 0; _i <= _last; _i++) {
String _name = BA.ObjectToString(_packages.Get(_i));
if (_i % 20 == 0) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 };
if (_name.toLowerCase().contains("madkite.freedom")) {
_foundpackagename = _name;
_found = true;
break;
 };
}
return _found;
}
/**
 * Fresh wrappers are created before each LoadLayout, so no instance reuses another instance's
 * views.
 */
public static String  _globals() throws Exception{
mostCurrent._btnsave = new ButtonWrapper();
mostCurrent._btnvmax = new ButtonWrapper();
mostCurrent._btnvmin = new ButtonWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._label3 = new LabelWrapper();
mostCurrent._lblpercent = new LabelWrapper();
mostCurrent._lblv = new LabelWrapper();
mostCurrent._lblvmax = new LabelWrapper();
mostCurrent._lblvmin = new LabelWrapper();
mostCurrent._txtvmax = new EditTextWrapper();
mostCurrent._txtvmin = new EditTextWrapper();
mostCurrent._lblcharge = new LabelWrapper();
mostCurrent._lblspeed = new LabelWrapper();
mostCurrent._analytics = new AnalyticsTracker();
mostCurrent._lbltemp = new LabelWrapper();
return "";
}
public static String  _lblpercent_click() throws Exception{
try {
// Percent is the absolute value of (voltage − min) / (max − min) × 100, rounded; for voltage 3900,
// min 3500 and max 4200 it gives 57.14, shown as 57. An unparsable field lands in the catch and
// shows a toast.
mostCurrent._lblpercent.setText((Object)(anywheresoftware.b4a.keywords.Common.Round(anywheresoftware.b4a.keywords.Common.Abs((mostCurrent._showbattery._voltage-Double.parseDouble(mostCurrent._txtvmin.getText()))/(double)(Double.parseDouble(mostCurrent._txtvmax.getText())-Double.parseDouble(mostCurrent._txtvmin.getText()))*100))));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
mostCurrent._others._showtoast(mostCurrent.activityBA,"Error, input correctly",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _lbltemp_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Paid ? \u041e\u043f\u043b\u0430\u0447\u0435\u043d\u043e ?",anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _lblv_click() throws Exception{
return "";
}
public static String  _lblvmax_click() throws Exception{
// Shows the stored upper limit in its input field, and the handler below does the same for the
// lower limit.
mostCurrent._txtvmax.setText((Object)(mostCurrent._showbattery._vmax));
return "";
}
public static String  _lblvmin_click() throws Exception{
mostCurrent._txtvmin.setText((Object)(mostCurrent._showbattery._vmin));
return "";
}
public static String  _manager_billingsupported(boolean _billingsupported,String _errormessage) throws Exception{
// The toast is shown only when billing is reported as unsupported.
if (_billingsupported==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Payment impossible here (\u043f\u043b\u0430\u0442\u0435\u0436 \u0441 \u044d\u0442\u043e\u0433\u043e \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430 \u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u0435\u043d)",anywheresoftware.b4a.keywords.Common.True);};
return "";
}
public static String  _manager_ownedproducts(boolean _success,Map _returnedproducts) throws Exception{
String _ver = "";
String _gpid = "";
String _billingpayload = "";
// A successful query with products looks for "calibattery.full" and returns at the first match;
// purchase state 0 runs _ex_s. A non-empty map without it returns without a request, so only an
// empty map leads to a payment request.
if (_success) { 
_ownedproducts = _returnedproducts;
if (_ownedproducts.getSize()!=0) { 
BA.IterableList _values = _ownedproducts.Values();
final int _count = _values.getSize();
for (int _i = 0; _i < _count; _i++) {
BillingManager3.Prchase _p = (BillingManager3.Prchase) _values.Get(_i);
if (_p.getProductId().equals("calibattery.full")) { 
if (_p.getPurchaseState()==0) { 
_purchase = _p;
_ex_s();
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Thanks for support ! \u0421\u043f\u0430\u0441\u0438\u0431\u043e \u0437\u0430 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0443!",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
 };
}
return "";
 };
try {
_phone = new Phone();
_ver = new PackageManagerWrapper().GetVersionName("zalravik.calibattery");
_gpid = _deviceid;
// The payload is the device id followed by manufacturer, model, product, SDK version and this
// app's version name.
_billingpayload = _gpid+""+_phone.getManufacturer()+"; Model="+_phone.getModel()+"; Product="+_phone.getProduct()+"; SdkVersion="+BA.NumberToString(_phone.getSdkVersion())+"; appver="+_ver;
_billingmanager.RequestPayment(processBA,"calibattery.full","inapp",_billingpayload);
 } 
       catch (Exception e20) {
			processBA.setLastException(e20);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Play Market problem, clear its cash memory (\u043f\u0440\u043e\u0431\u043b\u0435\u043c\u0430 \u0441 Play Market, \u043e\u0447\u0438\u0441\u0442\u0438\u0442\u0435 \u0435\u043c\u0443 \u043a\u044d\u0448)",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.DoEvents();
 };
 }else {
// A failed owned-products query shows the same toast as a failed payment request.
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Play Market problem, clear its cash memory (\u043f\u0440\u043e\u0431\u043b\u0435\u043c\u0430 \u0441 Play Market, \u043e\u0447\u0438\u0441\u0442\u0438\u0442\u0435 \u0435\u043c\u0443 \u043a\u044d\u0448)",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _manager_purchasecompleted(boolean _success,BillingManager3.Prchase _purchaseinfo) throws Exception{
// Only a successful completion for "calibattery.full" with purchase state 0 is tracked, runs _ex_s
// and thanks the user; any successful result still replaces _purchase.
if (_success) { 
_purchase = _purchaseinfo;
if (_purchaseinfo.getProductId().equals("calibattery.full")) { 
if (_purchaseinfo.getPurchaseState()==0) {
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Main","Payment","PurchaseJustCompleted",(long) (1));
mostCurrent._analytics.Dispatch(mostCurrent.activityBA);
_ex_s();
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Thanks for support ! \u0421\u043f\u0430\u0441\u0438\u0431\u043e \u0437\u0430 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0443!",anywheresoftware.b4a.keywords.Common.True);
 };
 };
 };
return "";
}
public static String  _ph_packageadded(String _packagename,IntentWrapper _intent) throws Exception{
// These two events keep the appver setting in step with the package found by the scan, setting it
// to "1.6" on install and clearing it on removal.
if (_packagename.toLowerCase().equals(_foundpackagename)) { 
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"appver","1.6");
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
 };
return "";
}
public static String  _ph_packageremoved(String _packagename,IntentWrapper _intent) throws Exception{
if (_packagename.toLowerCase().equals(_foundpackagename)) { 
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"appver","");
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
 };
return "";
}
/**
 * Creates the process-wide objects; _reportsent starts true so no report goes out before settings
 * change.
 */
public static String  _process_globals() throws Exception{
_tim = new Timer();
_androidresources = new AndroidResources();
_langstrings = new Map();
_phone = new Phone();
_client_version_id = anywheresoftware.b4a.keywords.Common.Application.getVersionName();
_decodedfieldone = "";
_decodedfieldone = BA.__b(new byte[]{}, 454031);
_synclock = new Object();
_warningshowing = anywheresoftware.b4a.keywords.Common.False;
_speedblanked = anywheresoftware.b4a.keywords.Common.False;
_billingmanager = new BillingManager3();
_billingkey = BA.__b(new byte[]{}, 898323);
_ownedproducts = new Map();
_purchase = new BillingManager3.Prchase();
_foundpackagename = "";
_phoneevents = new PhoneEvents();
_deviceid = "";
_reportsent = true;
return "";
}
public static String  _register_click() throws Exception{
// CallSubDelayed runs Donate_click after the current menu event has finished.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(mostCurrent.activityBA,main.getObject(),"Donate_click");
return "";
}
public static String  _settings_click() throws Exception{
int _trialstatus = 0;
_trialstatus = mostCurrent._others._gettrialstatus(mostCurrent.activityBA);
// Trial status 0 or 3 only adds a warning toast; the preference screen still opens.
if ((_trialstatus==0) || (_trialstatus==3)) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(_langstrings.Get((Object)("WARN_full"))),anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Main","Settings","",1);
mostCurrent._analytics.Dispatch(mostCurrent.activityBA);
if (mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryLevel")==anywheresoftware.b4a.keywords.Common.True || mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryTemp")==anywheresoftware.b4a.keywords.Common.True) { 
_reportsent = anywheresoftware.b4a.keywords.Common.False;
 };
// The plain password is put back into the preference store so the screen can show it;
// _get_settings removes it again on the next resume.
mostCurrent._prefs._settingsstore.SetString("SMTPpass",mostCurrent._mail.smtpPassword);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,mostCurrent._prefs._preferencescreen.CreateIntent());
return "";
}
public static String  _smtp1_messagesent(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Message Sent: "+BA.ObjectToString(_success));
// The result is stored in mail.messageSent; a failure also logs and toasts the last exception
// message.
if (_success) { 
mostCurrent._mail.messageSent = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ToastMessageShow("",anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._mail.messageSent = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Log("Send Error: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(_langstrings.Get((Object)("emailing_error")))+": "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(_langstrings.Get((Object)("emailing_error")))+": "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _stat_click() throws Exception{
// The statistics screen opens only while the showbattery service is not paused.
if ((anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(showbattery.getObject())))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(stat.getObject()));
 };
return "";
}
/**
 * Enables Save only when at least one limit field is filled, the voltage is nonzero and each
 * filled field parses; for example, min "3500", max "" and voltage 3900 enable it, while min "abc"
 * disables it.
 */
public static String  _tim_tick() throws Exception{
boolean _err = false;
boolean _err2 = false;
if ((mostCurrent._txtvmin.getText().equals("")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._txtvmax.getText().equals("")==anywheresoftware.b4a.keywords.Common.True) || mostCurrent._showbattery._voltage==0) { 
_err = anywheresoftware.b4a.keywords.Common.True;
 };
try {
// checks that each typed field holds a number
if (mostCurrent._txtvmin.getText().equals("")==anywheresoftware.b4a.keywords.Common.False) { Double.parseDouble(mostCurrent._txtvmin.getText());};
if (mostCurrent._txtvmax.getText().equals("")==anywheresoftware.b4a.keywords.Common.False) { Double.parseDouble(mostCurrent._txtvmax.getText());};
 } 
       catch (Exception e52) {
			processBA.setLastException(e52);
_err2 = anywheresoftware.b4a.keywords.Common.True;
 };
if (_err==anywheresoftware.b4a.keywords.Common.False && _err2==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._btnsave.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._btnsave.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
// The labels are refreshed from showbattery on every tick, whatever the result of the Save check.
mostCurrent._lblvmin.setText((Object)(mostCurrent._showbattery._vmin));
mostCurrent._lblvmax.setText((Object)(mostCurrent._showbattery._vmax));
mostCurrent._lblpercent.setText((Object)(mostCurrent._showbattery._percentage));
if (mostCurrent._prefs._settingsstore.GetBoolean("averaging")==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lblpercent.setText((Object)("~ "+mostCurrent._lblpercent.getText()));
 };
mostCurrent._lblv.setText((Object)(mostCurrent._showbattery._voltage));
// A temperature below −100 leaves the label blank; otherwise it is shown with exactly one decimal.
if (mostCurrent._showbattery._temperature<-100) { 
mostCurrent._lbltemp.setText((Object)(""));
 }else {
mostCurrent._lbltemp.setText((Object)(anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._showbattery._temperature,1,1)+""));
 };
if ((mostCurrent._prefs._settingsstore.GetBoolean("FastDischarge")==anywheresoftware.b4a.keywords.Common.True)) { 
// The discharge rate is shown with one to two decimals between two localized words, and only when
// FastDischarge is enabled.
_update_speed(BA.ObjectToString(_langstrings.Get((Object)("Discharge")))+" "+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._showbattery._rate,1,2)+" "+BA.ObjectToString(_langstrings.Get((Object)("PercentPerHour"))));
 }else {
mostCurrent._lblspeed.setText((Object)(""));
 };
return "";
}
public static String  _uninstallpackage(String _packagename) throws Exception{
IntentWrapper _intent1 = null;
_intent1 = new IntentWrapper();
// An ACTION_DELETE intent with a package URI opens the system's uninstall prompt for that package.
_intent1.Initialize("android.intent.action.DELETE","package:"+_packagename);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_intent1.getObject()));
return "";
}
/**
 * Because _tim_tick calls this every 500 ms, a trial user sees the speed on the first tick and a
 * blank label from the second tick on, for the rest of the process.
 */
public static String  _update_speed(String _sign) throws Exception{
int _trialstatus = 0;
_trialstatus = mostCurrent._others._gettrialstatus(mostCurrent.activityBA);
if ((_trialstatus==0) || (_trialstatus==3)) { 
// In trial mode the speed is shown only once
if (_speedblanked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lblspeed.setText((Object)(""));
 }else {
mostCurrent._lblspeed.setText((Object)(_sign));
_speedblanked = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
mostCurrent._lblspeed.setText((Object)(_sign));
 };
return "";
}
public static String  _confirmvmax() throws Exception{
String _answer = "";
_warningshowing = anywheresoftware.b4a.keywords.Common.True;
// Shows a blocking dialog with only a Cancel button labelled; _warningshowing stays true after
// Cancel.
_answer = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToString(_langstrings.Get((Object)("SERVICE_vmax_question"))),"WARNING:","","Cancel","",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
// -3 is the Cancel response
if (!_answer.equals(BA.NumberToString(-3))) { 
// Any answer other than Cancel copies the live voltage into the upper limit and clears the warning
// flag.
mostCurrent._showbattery._vmax = mostCurrent._showbattery._voltage;
_warningshowing = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static String  _confirmvmin() throws Exception{
String _answer = "";
_warningshowing = anywheresoftware.b4a.keywords.Common.True;
_answer = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToString(_langstrings.Get((Object)("SERVICE_vmin_question"))),"WARNING:","","Cancel","",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
// -3 is the Cancel response
if (!_answer.equals(BA.NumberToString(-3))) { 
// Mirrors _confirmvmax for the lower limit.
mostCurrent._showbattery._vmin = mostCurrent._showbattery._voltage;
_warningshowing = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
}
