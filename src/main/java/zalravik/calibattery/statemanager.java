/*
 * Keeps app settings and a per-activity snapshot of EditText contents as property files in the
 * internal directory. The static settings map is loaded lazily on first read or write and reaches
 * disk only through _savesettings. _disablestate writes a timestamped snapshot, and _enablestate
 * puts it back if it belongs to the same activity name and is young enough.
 */
package zalravik.calibattery;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class statemanager {
	private static statemanager mostCurrent = new statemanager();
	public static String _settingsfilename = "";
	public static String _statefilename = "";
	public static Map _settings = null;
	public Common __c = null;
	public main _main = null;
	public showbattery _showbattery = null;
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
	public static Object getObject() {
		// Every member is static, so asking for an instance object fails at once.
		throw new RuntimeException("Code module does not support this method.");
	}
public static String  _disablestate(BA _ba,ActivityWrapper _activity,String _activityname) throws Exception{
Map _state = null;
List _views = null;
int _i = 0;
_state = new Map();
_state.Initialize();
// Each save starts from a fresh map and WriteMap replaces the file, so only the most recent
// activity's snapshot survives and another activity's entries are dropped.
_state.Put((Object)(_activityname+".time"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_views = _activity.GetAllViewsRecursive();
for (_i = 0; _i <= _views.getSize()-1; _i++) {
if (_views.Get(_i) instanceof android.widget.EditText) {
EditTextWrapper _et = new EditTextWrapper();
_et.setObject(_views.Get(_i));
// The key is the view's position in the recursive view list, e.g. "main.3" for the fourth view.
// Restoring therefore needs the same layout in the same order, and non-EditText views use up
// indexes but store nothing.
_state.Put((Object)(_activityname+"."+BA.NumberToString(_i)),(Object)(_et.getText()));
 };
 }
;
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_statefilename,_state);
return "";
}
// restores the views' state saved by _disablestate, if it is younger than _validperiodinminutes
public static String  _enablestate(BA _ba,ActivityWrapper _activity,String _activityname,int _validperiodinminutes) throws Exception{
Map _state = null;
List _views = null;
int _i = 0;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_statefilename)==anywheresoftware.b4a.keywords.Common.False) { 
return "";
 };
_state = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_statefilename);
// The snapshot is rejected if it has no time for this activity or is older than the period. With
// 10 minutes the limit is 10 × 60000 = 600000 ms, computed as a long because MINUTE_IN_MILLIS is
// long. The saved time is parsed back from its stored text.
if (_state.Get((Object)(_activityname+".time"))==null || anywheresoftware.b4a.keywords.Common.DateTime.getNow()-Double.parseDouble(BA.ObjectToString(_state.Get((Object)(_activityname+".time"))))>_validperiodinminutes*android.text.format.DateUtils.MINUTE_IN_MILLIS) { 
return "";
 };
_views = _activity.GetAllViewsRecursive();
for (_i = 0; _i <= _views.getSize()-1; _i++) {
// Views whose index has no saved entry keep their current text.
if (_views.Get(_i) instanceof android.widget.EditText && _state.Get((Object)(_activityname+"."+BA.NumberToString(_i)))!=null) {
EditTextWrapper _et = new EditTextWrapper();
_et.setObject(_views.Get(_i));
_et.setText(_state.Get((Object)(_activityname+"."+BA.NumberToString(_i))));
 };
 }
;
return "";
}
public static String  _getsetting(BA _ba,String _key) throws Exception{
return _getsetting2(_ba,_key,"");
}
public static String  _getsetting2(BA _ba,String _key,String _defaultvalue) throws Exception{
// _process_globals leaves the map uninitialized, so the first read loads the file here.
if (_settings.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_loadsettings(_ba);
 };
// A missing key gives the default; _getsetting passes an empty string.
if (_settings.Get((Object)(_key))==null) { 
return _defaultvalue;
 };
return BA.ObjectToString(_settings.Get((Object)(_key)));
}
public static String  _loadsettings(BA _ba) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_settingsfilename)) { 
_settings = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_settingsfilename);
 }else {
// Without a file the settings start empty, and the map counts as initialized from now on, so the
// file check is not repeated.
_settings.Initialize();
 };
return "";
}
public static String  _process_globals() throws Exception{
_settingsfilename = "settings.properties";
_statefilename = "state.properties";
_settings = new Map();
return "";
}
public static String  _savesettings(BA _ba) throws Exception{
// If no setting was read or written since start, nothing is written and an existing file stays as
// it was.
if (_settings.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_settingsfilename,_settings);
 };
return "";
}
public static String  _setsetting(BA _ba,String _key,String _value) throws Exception{
if (_settings.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_loadsettings(_ba);
 };
// Only memory changes here; the value reaches the file on the next _savesettings.
_settings.Put((Object)(_key),(Object)(_value));
return "";
}
}
