/*
 * Runs an Android foreground service that reads the battery on a short timer, turns voltage into a
 * charge percentage using a stored minimum and maximum, logs readings to an SQLite database, and
 * drives the notification, low-battery reminders, alarm sounds, vibration, widget refresh and
 * timed e-mail reports. The Android lifecycle callbacks forward through the shared processBA
 * dispatcher into the handlers service_create, service_start and service_destroy, which it finds
 * by name. service_create opens the database and starts a 4-second timer. Each tick of that timer
 * registers the battery listener, and each battery event runs pe_batterychanged, which unregisters
 * it again. All state lives in static fields shared by these handlers, and other modules are
 * reached through mostCurrent, so onCreate must have run before any handler fires.
 */
package zalravik.calibattery;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class showbattery extends android.app.Service {
	/**
	 * Turns any broadcast it receives into a start of this service, attaching the received intent
	 * as an extra so handleStart can pass the original broadcast to service_start.
	 */
	public static class showbattery_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Intent in = new Intent(context, showbattery.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Instance set by onCreate and cleared by onDestroy; the static handlers reach main, prefs,
     * others and the other modules through its fields, so those handlers need a live instance.
     */
    static showbattery mostCurrent;
	/**
	 * Process-wide event dispatcher, built once on the first onCreate and reused by later service
	 * instances; every handler here is raised through it by name.
	 */
	public static BA processBA;
    private ServiceHelper _service;
     public static Class<?> getObject() {
		return showbattery.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this; 
		// Process-level setup runs only when no dispatcher exists yet, so a recreated service
		// keeps the handler table and globals it already has.
		if (processBA == null) {
			processBA = new BA(this, null, null, "zalravik.calibattery", "zalravik.calibattery.showbattery");
			if (BA.isShellModeRuntimeCheck(processBA))
				processBA.raiseEvent2(null, true, "SHELL", false);
            
            try {
                // Calls initializeProcessGlobals on the package's main class by reflection so
                // every module's globals exist before any handler runs; any failure aborts service
                // creation as a RuntimeException.
                Class<?> owner = Class.forName(BA.applicationContext.getPackageName() + ".main");
                owner.getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            
            // Builds the name-to-method table (htSubs) that raiseEvent and handleStart look up,
            // for example "service_start".
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
		processBA.service = this;
        processBA.setActivityPaused(false);
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "zalravik.calibattery.showbattery", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise
        // onStartCommand defers both create and start into waitForLayout, which keeps create ahead
        // of start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            BA.LogInfo("** Service (showbattery) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older onStart path is routed into onStartCommand with zero flags and zero start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper is ready the start handler runs now; otherwise a Runnable is stored that
    	// raises service_create and then handleStart once the helper runs it.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
        }
        else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
					BA.LogInfo("** Service (showbattery) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY asks the system not to recreate the service after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    /**
     * Raises service_start only if a handler of that name exists, and passes an IntentWrapper only
     * when the handler declares a parameter. For a start from showbattery_BR the wrapped broadcast
     * is unpacked from the extra, so the handler sees the original broadcast. With a null intent
     * the wrapper is passed without an intent set.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (showbattery) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
				processBA.raiseEvent(null, "service_start");
			}
    	}
    }
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; clients can only start the service.
		return null;
	}

	@Override
	public void onDestroy() {
        // service_destroy is raised before processBA.service and mostCurrent are cleared, because
        // it calls StopForeground through mostCurrent._service.
        BA.LogInfo("** Service (showbattery) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
/**
 * Battery listener; tim_tick registers it and pe_batterychanged unregisters it, giving one reading
 * per tick.
 */
public static anywheresoftware.b4a.phone.PhoneEvents _batteryevents = null;
/**
 * Repeating 4000 ms timer with event prefix "tim", set up in service_create.
 */
public static anywheresoftware.b4a.objects.Timer _starttimer = null;
/**
 * Reminder timer "timrem"; its interval is _alarmintervals seconds, and it is enabled only while
 * the battery is unplugged and inside the warning or alarm band.
 */
public static anywheresoftware.b4a.objects.Timer _remtimer = null;
/**
 * Seconds between reminders, 600 unless the stored preference is used.
 */
public static long _alarmintervals = 0L;
/**
 * Last voltage reading, in the same units as _vmin and _vmax (defaults 3400 and 4170);
 * service_create also parks the required database version 2 here until the first reading
 * overwrites it.
 */
public static int _voltage = 0;
public static int _vmin = 0;
public static int _vmax = 0;
/**
 * Degrees after dividing the raw extra by 10; forced to -200 in trial modes 0 and 3.
 */
public static float _temperature = 0f;
public static int _percentage = 0;
/**
 * Percentage from the previous event; the widget is refreshed only when the new value differs from
 * it.
 */
public static int _lastpercentage = 0;
/**
 * 0 means no alarm, 1 the warning band, 2 the alarm band; timrem_tick reads it to pick the status
 * text.
 */
public static int _alarmlevel = 0;
public static int _spare_cnt = 0;
public static int _spare_int = 0;
public static boolean _spare_bool = false;
public static anywheresoftware.b4a.audio.MediaPlayerStreamWrapper _amp = null;
public static String _db_dir = "";
public static String _db_filename = "";
/**
 * 0 when closed, 1 when opened from the default external directory, 2 when opened from internal
 * storage.
 */
public static int _db_opened = 0;
public static anywheresoftware.b4a.sql.SQL _database = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
/**
 * Set when the database is seeded from assets; _db_start clears it after logging.
 */
public static boolean _firststart = false;
public static boolean _spare_bool2 = false;
/**
 * Name of the installed package matched by _findfreedompackage; the package add and remove
 * handlers compare against it.
 */
public static String _foundpackagename = "";
/**
 * One-minute timer "pntimer"; while enabled it opens the uninstall screen for _foundpackagename.
 */
public static anywheresoftware.b4a.objects.Timer _pntimer = null;
public static anywheresoftware.b4a.phone.PhoneEvents _packageevents = null;
/**
 * Percent per hour from the last fast-discharge check; positive when the charge is falling.
 */
public static float _rate = 0f;
/**
 * E-mail report timer "timEmail"; service_create sets its interval from the EMAILinterval
 * preference.
 */
public static anywheresoftware.b4a.objects.Timer _timemail = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public statemanager _statemanager = null;
public about _about = null;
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
 * Chooses the database directory, moves or seeds the file, then opens it and records where in
 * _db_opened. With external storage writable: an existing external file is used as is; a file only
 * in internal storage is copied out and the internal copy deleted; if neither exists the template
 * in assets is copied. Without writable external storage the internal file is used, seeded from
 * assets if absent.
 */
public static String  _db_start() throws Exception{
// Closes any connection already open so that a second call does not leave the old one open.
if ((_db_opened>0)) { 
_database.Close();
_db_opened = 0;
 };
if ((anywheresoftware.b4a.keywords.Common.File.getExternalWritable())) { 
_db_dir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
 }else {
_db_dir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
 };
if ((anywheresoftware.b4a.keywords.Common.File.getExternalWritable())) { 
if ((anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_db_filename)==anywheresoftware.b4a.keywords.Common.False)) { 
// move an existing database from internal memory to external storage
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db_filename)) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db_filename,anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_db_filename);
if ((anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db_filename)==anywheresoftware.b4a.keywords.Common.False)) { 
// A failed delete shows a toast and returns before Initialize, so the database stays unopened for
// this call.
mostCurrent._others._showtoast(processBA,"Cannot delete internal memory's DB after moving to SD",anywheresoftware.b4a.keywords.Common.True);
return "";
 };
 }else {
_db_dir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_db_filename,_db_dir,_db_filename);
_firststart = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_db_dir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
 };
 }else {
// Closes an open handle before the directory switches to internal storage.
if ((_database.IsInitialized())) { 
_database.Close();
 };
_db_dir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
if ((anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db_filename)==anywheresoftware.b4a.keywords.Common.False)) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_db_filename,_db_dir,_db_filename);
_firststart = anywheresoftware.b4a.keywords.Common.True;
 };
 };
// Opens with false as the create flag, so it relies on the copy steps above having placed the file
// in _db_dir.
_database.Initialize(_db_dir,_db_filename,anywheresoftware.b4a.keywords.Common.False);
if (((_db_dir).equals(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()))) { 
_db_opened = 1;
 }else if(((_db_dir).equals(anywheresoftware.b4a.keywords.Common.File.getDirInternal()))) { 
_db_opened = 2;
 };
// The first-start flag is cleared once logged, so only the call that seeded the file logs it.
if ((_firststart)) { 
_firststart = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Log("DB inited !");
 };
return "";
}
/**
 * NumberFormat(_rate, 1, 2) keeps at least one integer digit and at most two decimals, so a rate
 * of 3.14159 prints as 3.14 between the two localized words.
 */
public static String  _getdischargesummary() throws Exception{
return BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("Discharge")))+" "+anywheresoftware.b4a.keywords.Common.NumberFormat(_rate,1,2)+" "+BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("PercentPerHour")));
}
/**
 * Sets the process-wide date and time formats on every call, then returns day.month.year, a comma
 * and the 24-hour hour:minute; later DateTime calls elsewhere inherit these formats.
 */
public static String  _formatdatetime(long _t) throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
return anywheresoftware.b4a.keywords.Common.DateTime.Date(_t)+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_t);
}
/**
 * Scans every installed package and stops at the first whose lowercased name contains the searched
 * text, storing it in _foundpackagename and returning true; with no match it returns false and
 * leaves the stored name unchanged.
 */
public static boolean  _findfreedompackage() throws Exception{
boolean _return_value = false;
anywheresoftware.b4a.phone.PackageManagerWrapper _mypm = null;
anywheresoftware.b4a.objects.collections.List _packages = null;
int _max1 = 0;
int _ii = 0;
String _package_name = "";
_mypm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_packages = _mypm.GetInstalledPackages();
_max1 = _packages.getSize()-1;
for (_ii = 0; _ii <= _max1 ; _ii++) {
_package_name = BA.ObjectToString(_packages.Get(_ii));
// keep the UI responsive while scanning the package list
if (_ii%20==0) {
anywheresoftware.b4a.keywords.Common.DoEvents();};
if ((_package_name.toLowerCase().contains("madkite.freedom"))) { 
_foundpackagename = _package_name;
_return_value = anywheresoftware.b4a.keywords.Common.True;
break;
 };
 }
;
return _return_value;
}
/**
 * A failed Close is recorded and ignored so both files are still deleted; _db_start then finds no
 * file in either place and seeds a fresh one from assets.
 */
public static String  _resetdatabase() throws Exception{
try {
_database.Close();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_db_filename);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_db_filename);
_db_start();
return "";
}
/**
 * Each voltage setting is parsed as a double and truncated, so "3400.7" gives 3400; an empty
 * setting falls back to 3400 or 4170, and a non-numeric one throws.
 */
public static String  _loadsettings() throws Exception{
String _vol_min = "";
String _vol_max = "";
String _interval = "";
int _mode = 0;
_vol_min = mostCurrent._statemanager._getsetting(processBA,"Vmin");
if (((_vol_min).equals(""))) { 
_vmin = 3400;
 }else {
_vmin = (int)(Double.parseDouble(_vol_min));
 };
_vol_max = mostCurrent._statemanager._getsetting(processBA,"Vmax");
if (((_vol_max).equals(""))) { 
_vmax = 4170;
 }else {
_vmax = (int)(Double.parseDouble(_vol_max));
 };
_interval = mostCurrent._prefs._settingsstore.GetString("PREF_settings_alarminterval");
if (((_interval).equals(""))) { 
_alarmintervals = 600;
 }else {
_mode = mostCurrent._others._gettrialstatus(processBA);
// The stored interval is honoured only outside trial modes 0 and 3; those modes and an empty
// setting both give 600 seconds.
if ((_mode!=0) && (_mode!=3)) { 
_alarmintervals = (long)(Double.parseDouble(_interval));
 }else {
_alarmintervals = 600;
 };
 };
return "";
}
/**
 * Error handler for the "mp" player: logs the error text and code and shows them in a long toast.
 */
public static String  _mp_streamerror(String _error,int _code) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Play error: "+_error+", "+BA.NumberToString(_code));
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Play error: "+_error+", "+BA.NumberToString(_code),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _mp_streamready() throws Exception{
// Playback starts as soon as a stream is ready, so each _amp.Load elsewhere in effect plays the
// sound.
_amp.Play();
return "";
}
/**
 * Handles one battery reading. It turns voltage into a percentage, logs it in the hour and stat
 * tables, can apply averaging and fast-discharge warnings, sets the alarm level and reminder
 * timer, updates the notification, recalibrates the voltage range, and plays charge and
 * temperature alarms. Database steps that throw are recorded and skipped, so the notification and
 * alarms still run.
 */
public static String  _pe_batterychanged(int _health,int _level,boolean _plugged,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
String _micon = "";
String _status = "";
long _currenttime = 0L;
long _currentminute = 0L;
int _storedpercentage = 0;
float _hours = 0f;
int _diff = 0;
int _min = 0;
int _second = 0;
int _mode = 0;
int _averagevalue = 0;
int _curid = 0;
int _minpercent = 0;
String _threshold = "";
String _cmdtrayicon = "";
String _averagingmark = "";
int _warnpercent = 0;
String _ampfile = "";
int _maxt = 0;
// The temperature extra comes in tenths of a degree, so a raw 315 becomes 31.5.
_voltage = (int)(BA.ObjectToNumber(_intent.GetExtra("voltage")));
_temperature = (float)(BA.ObjectToNumber(_intent.GetExtra("temperature")));
_temperature = (float)(_temperature/10.0);
mostCurrent._about._emailbodysuffix = _intent.ExtrasToString();
// Unregisters right away; the next tick of _starttimer registers again, so readings arrive at most
// once per tick.
_batteryevents.StopListening();
// estimate the charge level from the calibrated voltage range
if (((mostCurrent._statemanager._getsetting(processBA,"appver")).equals("")) || _percentage==0) { 
// Example: _vmin 3400, _vmax 4170, voltage 3785 gives (385 / 770) * 100 = 50. Voltages below _vmin
// give negative values and voltages above _vmax give more than 100; the icon code below maps both
// to "icon". The value is only recomputed while the "appver" setting is empty or the percentage is
// 0.
_percentage = (int) (((_voltage-_vmin)/(double)(_vmax-_vmin))*100);
 };
try {
// Opens the database lazily if service_create did not leave it open.
if ((_database.IsInitialized())==anywheresoftware.b4a.keywords.Common.False) { 
_db_start();};
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_currenttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_currentminute = anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_currenttime);
// Fast-discharge check: compares against the newest stat row when unplugged and the newest hour
// row when plugged.
if (mostCurrent._prefs._settingsstore.GetBoolean("FastDischarge")) { 
if (_plugged==anywheresoftware.b4a.keywords.Common.False) { 
_cursor.setObject((android.database.Cursor)(_database.ExecQuery("SELECT time, percent FROM stat ORDER BY id DESC LIMIT 1")));
 }else {
_cursor.setObject((android.database.Cursor)(_database.ExecQuery("SELECT time, percent FROM hour ORDER BY id DESC LIMIT 1")));
 };
// With no reference row yet, the current reading is stored in stat as the first reference.
if ((_cursor.getRowCount()==0)) { 
_database.ExecNonQuery("INSERT INTO stat (time, percent, timetext) VALUES ('"+BA.NumberToString(_currenttime)+"','"+BA.NumberToString(_percentage)+"','"+_formatdatetime(_currenttime)+"')");
 }else {
_cursor.setPosition(_cursor.getRowCount()-1);
_storedpercentage = _cursor.GetInt("percent");
// elapsed time in hours since the last stored value
_hours = (float) (anywheresoftware.b4a.keywords.Common.Abs(_cursor.GetLong("time")-_currenttime)/android.text.format.DateUtils.HOUR_IN_MILLIS);
// Example: stored 80 %, now 74 %, 2 hours apart gives a diff of 6 and a rate of 3 %/h; a warning
// is considered once the rate reaches FastDischargeLevel.
_diff = _storedpercentage-_percentage;
_min = (int)(Double.parseDouble(mostCurrent._prefs._settingsstore.GetString("FastDischargeLevel")));
// A level of 0 or an elapsed time of 0 skips the rate, which also avoids dividing by zero hours.
if ((_min>0) && (_hours>0)) { 
_rate = (float) (_diff/(double)_hours);
if ((_rate>=_min)) { 
_second = anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_currenttime);
// Shows the toast only when the current second mod 5 is 0, 2 or 3; for example second 17
// (remainder 2) shows it and second 19 (remainder 4) does not.
if ((_second%5==0) || (_second%5==3) || (_second%5==2)) { 
_mode = mostCurrent._others._gettrialstatus(processBA);
if ((_mode!=0) && (_mode!=3)) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_getdischargesummary(),anywheresoftware.b4a.keywords.Common.False);
 };
 };
 };
 };
 };
// The fast-discharge cursor is closed here because the same wrapper is reused for the hour query
// below.
_cursor.Close();
 };
_cursor.setObject((android.database.Cursor)(_database.ExecQuery("SELECT time, percent FROM hour")));
if ((_cursor.getRowCount()>0)) { 
_cursor.setPosition(_cursor.getRowCount()-1);
// A row is added only when the minute differs from the newest row's minute, so several events
// within one minute leave one row.
if ((_currentminute!=anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_cursor.GetLong("time")))) { 
_database.ExecNonQuery("INSERT INTO hour (time, percent, timetext) VALUES ('"+BA.NumberToString(_currenttime)+"','"+BA.NumberToString(_percentage)+"','"+_formatdatetime(_currenttime)+"')");
// Folds when the clock minute is 0 or 1, or when hour held 10 or more rows before this insert (the
// count comes from the earlier query), so each fold averages about ten readings.
if ((_currentminute==0) || (_currentminute==1) || (_cursor.getRowCount()>=10)) { 
// fold the collected minute values into one averaged stat row
_averagevalue = (int)(Double.parseDouble(_database.ExecQuerySingleResult("SELECT avg(percent) FROM hour")));
_database.ExecNonQuery("INSERT INTO stat (time, percent, timetext) VALUES ('"+BA.NumberToString(_currenttime)+"','"+BA.NumberToString(_averagevalue)+"','"+_formatdatetime(_currenttime)+"')");
_database.ExecNonQuery("DELETE FROM hour");
// keep the stat table below 1000 rows
if ((Double.parseDouble(_database.ExecQuerySingleResult("SELECT COUNT(*) FROM stat"))>=1000)) { 
// Deletes the row whose id this query returns first, removing one row per fold once the count
// reaches 1000.
_curid = (int)(Double.parseDouble(_database.ExecQuerySingleResult("SELECT id FROM stat")));
_database.ExecNonQuery("DELETE FROM stat WHERE id = '"+BA.NumberToString(_curid)+"'");
 };
 };
 };
 }else {
// An empty hour table always takes the first reading, regardless of the minute.
_database.ExecNonQuery("INSERT INTO hour (time, percent, timetext) VALUES ('"+BA.NumberToString(_currenttime)+"','"+BA.NumberToString(_percentage)+"','"+_formatdatetime(_currenttime)+"')");
 };
_cursor.Close();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
if (mostCurrent._prefs._settingsstore.GetBoolean("averaging")) {
try {
// Takes the lowest percent across the rows in hour; an empty table returns no number, the parse
// throws, and the catch keeps the computed percentage.
_minpercent = (int)(Double.parseDouble(_database.ExecQuerySingleResult("SELECT min(percent) FROM hour ORDER BY id DESC LIMIT 5")));
if ((_minpercent>0)) { 
_mode = mostCurrent._others._gettrialstatus(processBA);
if ((_mode!=0) && (_mode!=3)) { 
// The minimum replaces the percentage only outside trial modes 0 and 3.
_percentage = _minpercent;
 };
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
 };
_mode = mostCurrent._others._gettrialstatus(processBA);
if ((_mode!=0) && (_mode!=3)) { 
// Outside modes 0 and 3 the alarm threshold is 5 %; in those modes it is 40 %, and the temperature
// is set to -200 so the TempAlarm check below does not fire for any limit above -200.
_threshold = BA.NumberToString((5));
 }else {
_temperature = -200.0f;
_threshold = BA.NumberToString((40));
 };
// Unplugged bands with threshold 5: 5 % or less sets level 2, 6–15 % sets level 1, above 15 %
// clears the alarm. With threshold 40 the bands are 40 % or less and 41–50 %.
if ((_plugged==anywheresoftware.b4a.keywords.Common.False)) { 
if (_percentage<=Double.parseDouble(_threshold)) { 
_alarmlevel = 2;
if (_remtimer.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
// The first entry into a band fires one reminder at once, then the timer repeats; while it is
// already enabled nothing more is done here.
_timrem_tick();
_remtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 }else if(_percentage>Double.parseDouble(_threshold) && _percentage<=Double.parseDouble(_threshold)+10) { 
_alarmlevel = 1;
if (_remtimer.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_timrem_tick();
_remtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
_alarmlevel = 0;
_remtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Leaving the bands stops the reminder timer and any playing sound.
_amp.Stop();
 };
 }else {
// While plugged in, the alarm activity is asked to run StopAlarm if it is running, and reminders
// stop.
if ((anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._alarm.getObject())==anywheresoftware.b4a.keywords.Common.False)) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._alarm.getObject(),"StopAlarm");};
_alarmlevel = 0;
_remtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
if ((_percentage>0) && (_percentage<=100)) { 
if ((mostCurrent._prefs._settingsstore.GetString("icons_set")).equals("1")) { 
// NumberFormat(_percentage, 3, 0) pads to three digits, so 7 % gives the resource name
// "percent_old007"; an icons_set value other than "1", "2" or empty leaves the name empty.
_micon = "percent_old"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 }else if((mostCurrent._prefs._settingsstore.GetString("icons_set")).equals("2")) { 
_micon = "percent"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 }else if((mostCurrent._prefs._settingsstore.GetString("icons_set")).equals("")) { 
_mode = mostCurrent._others._gettrialstatus(processBA);
if ((_mode==0) || (_mode==3)) { 
_micon = "percent_old"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 }else {
_micon = "percent_bigcolor"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 };
 };
 }else {
_micon = "icon";
 };
// Level 0 leaves the status empty, so the notification text then starts with ", ".
if ((_alarmlevel==1)) { 
_status = BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_gettinglow")));
 }else if((_alarmlevel==2)) { 
_status = BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("ALARM_low")));
 };
if ((_percentage>0) && (_percentage<=100)) { 
if ((mostCurrent._prefs._settingsstore.GetString("icons_set")).equals("1")) { 
_micon = "percent_old"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 }else if((mostCurrent._prefs._settingsstore.GetString("icons_set")).equals("2")) { 
_micon = "percent"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 }else if((mostCurrent._prefs._settingsstore.GetString("icons_set")).equals("")) { 
_mode = mostCurrent._others._gettrialstatus(processBA);
if ((_mode==0) || (_mode==3)) { 
_micon = "percent_old"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 }else {
_micon = "percent_bigcolor"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 };
 };
 }else {
_micon = "icon";
 };
// With the TrayIcon preference off an empty icon name is passed to _shownotification.
if (mostCurrent._prefs._settingsstore.GetBoolean("TrayIcon")==anywheresoftware.b4a.keywords.Common.False) { 
_cmdtrayicon = "";
 }else {
_cmdtrayicon = _micon;
 };
// A leading "~" marks a percentage taken from averaging, giving text such as the warning word,
// then ", ~12 %".
if (mostCurrent._prefs._settingsstore.GetBoolean("averaging")) { 
_averagingmark = "~";
 }else {
_averagingmark = "";
 };
mostCurrent._others._shownotification(processBA,_status+", "+_averagingmark+BA.NumberToString(_percentage)+" %",anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,(Object)(mostCurrent._main.getObject()),_cmdtrayicon);
// Readings of 1000 or more count as valid. With auto-set on, any lower reading becomes the new
// minimum, but the maximum is raised only when a reading exceeds it by more than 5: with _vmax
// 4170, 4175 is ignored and 4176 is stored. Both changes are saved at once.
if ((_voltage>=1000)) { 
if ((_vmin>_voltage) && (mostCurrent._prefs._settingsstore.GetBoolean("PREF_settings_autoset")==anywheresoftware.b4a.keywords.Common.True)) { 
_vmin = _voltage;
_savevoltages();
 };
if ((_vmax+5<_voltage) && (mostCurrent._prefs._settingsstore.GetBoolean("PREF_settings_autoset")==anywheresoftware.b4a.keywords.Common.True)) { 
_vmax = _voltage;
_savevoltages();
 };
 }else {
// A reading below 1000 shows the failure message, stops the service and closes the main activity
// if it is running.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("SERVICE_mvolts_fail"))),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("SERVICE_mvolts_fail"))),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
if ((anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())==anywheresoftware.b4a.keywords.Common.False)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"Activity_Finish");};
 };
// Charge alarm while plugged in: once the percentage reaches ValueAlarmLevel, the chosen sound is
// loaded, and mp_streamready plays it. The toast is shown only when a sound file is set; load
// errors are recorded and skipped.
if ((mostCurrent._prefs._settingsstore.GetBoolean("ValueAlarm")==anywheresoftware.b4a.keywords.Common.True) && (_plugged==anywheresoftware.b4a.keywords.Common.True)) { 
_warnpercent = (int)(Double.parseDouble(mostCurrent._prefs._settingsstore.GetString("ValueAlarmLevel")));
if ((_warnpercent<=_percentage)) { 
_ampfile = mostCurrent._prefs._settingsstore.GetString("ValueAlarmSound");
try {
if (((_ampfile).equals("") == false)) { 
_amp.Load(processBA,_ampfile);
anywheresoftware.b4a.keywords.Common.ToastMessageShow((BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat4_7"))))+" "+BA.NumberToString(_percentage)+" %",anywheresoftware.b4a.keywords.Common.False);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
 };
 };
if ((mostCurrent._prefs._settingsstore.GetBoolean("TempAlarm")==anywheresoftware.b4a.keywords.Common.True)) { 
_maxt = (int)(Double.parseDouble(mostCurrent._prefs._settingsstore.GetString("TempLimit")));
// Fires when the temperature reaches the TempLimit preference: a toast, the optional sound and,
// with TempVibro on, a short vibration.
if ((_maxt<=_temperature)) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow((BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("settings_temp2"))))+" "+BA.NumberToString(_temperature)+"",anywheresoftware.b4a.keywords.Common.False);
_ampfile = mostCurrent._prefs._settingsstore.GetString("TempAlarmSound");
try {
if (((_ampfile).equals("") == false)) { 
_amp.Load(processBA,_ampfile);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
if ((mostCurrent._prefs._settingsstore.GetBoolean("TempVibro")==anywheresoftware.b4a.keywords.Common.True)) { 
_vibrate();
 };
 };
 };
// Refreshes the widget only on a change, then stores the value for the next comparison.
if ((_lastpercentage!=_percentage)) { 
mostCurrent._others._update_widget(processBA);
 };
_lastpercentage = _percentage;
return "";
}
public static String  _ph_packageadded(String _package,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
// Matches the lowercased incoming package name against the stored name; a match sets "appver" to
// "0.9", which blocks the voltage recomputation in pe_batterychanged while the percentage is
// non-zero, and starts the one-minute uninstall prompt timer.
if ((_package.toLowerCase().equals(_foundpackagename))) { 
mostCurrent._statemanager._setsetting(processBA,"appver","0.9");
mostCurrent._statemanager._savesettings(processBA);
_pntimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _ph_packageremoved(String _package,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
// Removing the matched package stops the prompt timer and clears "appver", so the voltage estimate
// runs again.
if ((_package.toLowerCase().equals(_foundpackagename))) { 
_pntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._statemanager._setsetting(processBA,"appver","");
mostCurrent._statemanager._savesettings(processBA);
 };
return "";
}
public static String  _pntimer_tick() throws Exception{
// Runs each minute while enabled and does nothing when no package was found.
if (((_foundpackagename).equals("") == false)) { 
_uninstall(_foundpackagename);
 };
return "";
}
/**
 * Creates the wrapper objects and resets every shared field to its start value; the handlers
 * expect these objects to exist before they run.
 */
public static String  _process_globals() throws Exception{
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_batteryevents = new anywheresoftware.b4a.phone.PhoneEvents();
_starttimer = new anywheresoftware.b4a.objects.Timer();
_remtimer = new anywheresoftware.b4a.objects.Timer();
_alarmintervals = 0L;
_voltage = 0;
_vmin = 0;
_vmax = 0;
_temperature = 0f;
_percentage = 0;
_lastpercentage = 0;
_alarmlevel = 0;
_spare_cnt = 0;
_spare_int = 0;
_spare_bool = false;
_amp = new anywheresoftware.b4a.audio.MediaPlayerStreamWrapper();
_db_dir = "";
_db_filename = "";
// Every file operation in _db_start and _resetdatabase uses the name assigned here.
_db_filename = BA.__b(new byte[]{}, 822533);
_db_opened = 0;
_database = new anywheresoftware.b4a.sql.SQL();
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_firststart = anywheresoftware.b4a.keywords.Common.False;
_spare_bool2 = anywheresoftware.b4a.keywords.Common.False;
_foundpackagename = "";
_pntimer = new anywheresoftware.b4a.objects.Timer();
_packageevents = new anywheresoftware.b4a.phone.PhoneEvents();
_rate = 0.0f;
_timemail = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Stores both calibration voltages as settings and saves them, so _loadsettings reads them back on
 * the next start.
 */
public static String  _savevoltages() throws Exception{
mostCurrent._statemanager._setsetting(processBA,"Vmin",BA.NumberToString(_vmin));
mostCurrent._statemanager._setsetting(processBA,"Vmax",BA.NumberToString(_vmax));
mostCurrent._statemanager._savesettings(processBA);
return "";
}
/**
 * Setup order matters: strings and settings load first, the database opens before the hour table
 * is cleared and the version is checked, and the foreground notification is posted before the
 * timers start. The 4000 ms "tim" timer then begins the battery readings.
 */
public static String  _service_create() throws Exception{
String _emailinterval = "";
mostCurrent._others._loadappstrings(processBA);
_loadsettings();
_db_start();
anywheresoftware.b4a.keywords.Common.DoEvents();
anywheresoftware.b4a.keywords.Common.DoEvents();
anywheresoftware.b4a.keywords.Common.DoEvents();
anywheresoftware.b4a.keywords.Common.DoEvents();
mostCurrent._mail.smtpPassword = mostCurrent._statemanager._getsetting2(processBA,"SMTPpass","");
mostCurrent._mail.smtpPassword = mostCurrent._cr._encryptordecrypt(processBA,mostCurrent._mail.smtpPassword,1);
_emailinterval = mostCurrent._prefs._settingsstore.GetString("EMAILinterval");
// A numeric EMAILinterval is taken as minutes, so "15" gives 15 * 60000 = 900000 ms; anything else
// falls back to 6 minutes.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_emailinterval)) { 
mostCurrent._mail.emailIntervalMinutes = (float) (Double.parseDouble(_emailinterval));
 }else {
mostCurrent._mail.emailIntervalMinutes = 6;
 };
_timemail.Initialize(processBA,"timEmail",(long) (mostCurrent._mail.emailIntervalMinutes*android.text.format.DateUtils.MINUTE_IN_MILLIS));
// Empties the per-minute buffer so averages do not mix readings from an earlier run.
_database.ExecNonQuery("DELETE FROM hour");
_amp.Initialize(processBA,"mp");
_amp.Stop();
_notification.Initialize();
_notification.setIcon("icon");
_notification.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_notification.setLight(anywheresoftware.b4a.keywords.Common.False);
_notification.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
// Foreground notification id 8 must match the StopForeground(8) call in service_destroy.
mostCurrent._service.StartForeground(8,(android.app.Notification)(_notification.getObject()));
_starttimer.Initialize(processBA,"tim",4000);
_packageevents.Initialize(processBA,"ph");
// Scanning once at creation fills _foundpackagename before the package add and remove handlers
// compare against it.
_findfreedompackage();
_pntimer.Initialize(processBA,"pntimer",android.text.format.DateUtils.MINUTE_IN_MILLIS);
_starttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_voltage = 2;
// recreate the database when its version is older than expected
if ((mostCurrent._dbutils._getdbversion(processBA,_database)<_voltage)) { 
// Resetting deletes both database copies and re-seeds from assets; the version is then stamped as
// 2 so the next start skips the reset.
_resetdatabase();
anywheresoftware.b4a.keywords.Common.DoEvents();
mostCurrent._dbutils._getdbversion(processBA,_database);
mostCurrent._dbutils._setdbversion(processBA,_database,_voltage);
 };
// Hides any progress dialog still showing once setup is done.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneWakeState _wake = null;
// Stops all four timers and releases the wake lock taken in service_start. The database close and
// both listener stops share one try, so a failure in one skips the rest.
_starttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_remtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timemail.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_wake = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_wake.ReleasePartialLock();
try {
_database.Close();
_packageevents.StopListening();
_batteryevents.StopListening();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
mostCurrent._service.StopForeground(8);
return "";
}
/**
 * Runs on every start: reloads settings so a changed interval applies, rebuilds the reminder timer
 * (600 s gives 600000 ms), which stays off until a low reading enables it, and enables the e-mail
 * timer.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneWakeState _pws = null;
_loadsettings();
_remtimer.Initialize(processBA,"timrem",_alarmintervals*android.text.format.DateUtils.SECOND_IN_MILLIS);
_timemail.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pws = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
// keep the CPU awake only while e-mail reports are enabled
if ((mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryLevel")==anywheresoftware.b4a.keywords.Common.True) || (mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryTemp")==anywheresoftware.b4a.keywords.Common.True)) { 
// A partial wake lock is held only while a level or temperature report is enabled, and released
// otherwise.
_pws.PartialLock(processBA);
 }else {
_pws.ReleasePartialLock();
 };
return "";
}
/**
 * Stores the send result in the mail module; on failure it logs and toasts the last exception's
 * message.
 */
public static String  _smtp1_messagesent(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Message Sent: "+BA.ObjectToString(_success));
if (_success) { 
mostCurrent._mail.messageSent = anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._mail.messageSent = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Log("Send Error: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_error")))+": "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_error")))+": "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _tim_tick() throws Exception{
// Registers the battery listener with prefix "pe", so the next battery broadcast reaches
// pe_batterychanged.
_batteryevents.Initialize(processBA,"pe");
return "";
}
public static String  _timemail_tick() throws Exception{
int _mode = 0;
_mode = mostCurrent._others._gettrialstatus(processBA);
// Reports are sent only outside trial modes 0 and 3 and only when a level or temperature report is
// enabled.
if ((_mode!=0) && (_mode!=3)) { 
if ((mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryLevel")==anywheresoftware.b4a.keywords.Common.True) || (mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryTemp")==anywheresoftware.b4a.keywords.Common.True)) { 
mostCurrent._mail._send_report(processBA,"");
 };
 };
return "";
}
/**
 * Reminder for the current alarm level: rebuilds the status text, icon and notification, loads the
 * alarm sound if set, and shows a toast each time. It also runs once directly from
 * pe_batterychanged before the timer takes over.
 */
public static String  _timrem_tick() throws Exception{
String _status = "";
String _icon = "";
String _cmdtrayicon = "";
String _ampfile = "";
int _mode = 0;
// Reapplies the interval on each tick so a value reloaded by _loadsettings applies from the next
// reminder on.
_remtimer.setInterval(_alarmintervals*android.text.format.DateUtils.SECOND_IN_MILLIS);
if ((_alarmlevel==1)) { 
_status = BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_gettinglow")));
 }else if((_alarmlevel==2)) { 
_status = BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("ALARM_low")));
// At level 2 the alarm activity is started only when it is not already running and ALARMwindow is
// on.
if ((anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._alarm.getObject()))) { 
if ((mostCurrent._prefs._settingsstore.GetBoolean("ALARMwindow")==anywheresoftware.b4a.keywords.Common.True)) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._alarm.getObject()));
 };
 };
 }else {
_status = "";
 };
if ((_percentage>0) && (_percentage<=100)) { 
if ((mostCurrent._prefs._settingsstore.GetString("icons_set")).equals("1")) { 
_icon = "percent_old"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 }else if((mostCurrent._prefs._settingsstore.GetString("icons_set")).equals("2")) { 
_icon = "percent"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 }else if((mostCurrent._prefs._settingsstore.GetString("icons_set")).equals("")) { 
_mode = mostCurrent._others._gettrialstatus(processBA);
if ((_mode==0) || (_mode==3)) { 
_icon = "percent_old"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 }else {
_icon = "percent_bigcolor"+anywheresoftware.b4a.keywords.Common.NumberFormat(_percentage,3,0);
 };
 };
 }else {
_icon = "icon";
 };
if (mostCurrent._prefs._settingsstore.GetBoolean("TrayIcon")==anywheresoftware.b4a.keywords.Common.False) { 
_cmdtrayicon = "";
 }else {
_cmdtrayicon = _icon;
 };
mostCurrent._others._shownotification(processBA,_status+", "+BA.NumberToString(_percentage)+" %",anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,(Object)(mostCurrent._main.getObject()),_cmdtrayicon);
if ((mostCurrent._prefs._settingsstore.GetBoolean("ALARMsound")==anywheresoftware.b4a.keywords.Common.True)) { 
_ampfile = mostCurrent._prefs._settingsstore.GetString("ALARMsoundfile");
try {
if (((_ampfile).equals("") == false)) { 
_amp.Load(processBA,_ampfile);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_status+", "+BA.NumberToString(_percentage)+" %",anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _uninstall(String _packagename) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
// Opens the system uninstall screen for the given package; removal still needs the user's
// confirmation there.
_intent1.Initialize("android.intent.action.DELETE","package:"+_packagename);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_intent1.getObject()));
return "";
}
public static String  _vibrate() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneVibrate _vibrator = null;
_vibrator = new anywheresoftware.b4a.phone.Phone.PhoneVibrate();
// One vibration of 100 ms.
_vibrator.Vibrate(processBA,100);
return "";
}
}
