/*
 * Collects helpers shared by the app's modules. _gettrialstatus reads the "lang" setting, decrypts
 * it and classifies its last character; when the value is empty or ends in "1", it writes a fresh
 * random value back. _loadappstrings fills main._langstrings with every string resource of the
 * app, or exits when the names cannot be read. The remaining helpers update the showbattery
 * notification, show toasts only while the main or alarm activity is active, and ask a running
 * widget service to refresh.
 */
package zalravik.calibattery;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * A code module whose methods are all static and reach other modules through mostCurrent.
 */
public class others {
	private static others mostCurrent = new others();
	public Common __c = null;
	public main _main = null;
	public showbattery _showbattery = null;
	public statemanager _statemanager = null;
	public about _about = null;
	public cr _cr = null;
	public alarm _alarm = null;
	public prefs _prefs = null;
	public dbutils _dbutils = null;
	public mail _mail = null;
	public widgetservice _widgetservice = null;
	public att _att = null;
	public stat _stat = null;
	public charts _charts = null;
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	// 0: value missing, new or unrecognised; 1: value ends with "8";
	// 2 or 3: timestamp ending with "5" that is younger or older than 32 days
	public static int  _gettrialstatus(BA ba) throws Exception{
String _lic = "";
int _r = 0;
int _randd = 0;
long _epost = 0L;
double _ar = 0;
_r = 0;
_lic = mostCurrent._statemanager._getsetting(ba,"lang");
_lic = mostCurrent._cr._encryptordecrypt(ba,_lic,(int) (1));
// An empty or "1"-terminated value means no recognised state yet: a random number of about six
// digits gets a "1" appended, is encrypted with mode 0 and saved, and the method returns 0.
if ((_lic.equals("")) || (_lic.endsWith("1") == anywheresoftware.b4a.keywords.Common.True)) { 
_randd = 0;
_randd = anywheresoftware.b4a.keywords.Common.Rnd((int) (117111),(int) (982999));
_lic = BA.NumberToString(_randd)+"1";
_lic = mostCurrent._cr._encryptordecrypt(ba,_lic,(int) (0));
mostCurrent._statemanager._setsetting(ba,"lang",_lic);
mostCurrent._statemanager._savesettings(ba);
 }else if(_lic.endsWith("8")) { 
_r = (int) (1);
 }else if(_lic.endsWith("5")) { 
// Drops the trailing marker digit, leaving a millisecond timestamp to compare with now.
_lic = _lic.substring((int) (0),_lic.length()-1);
_epost = 0L;
_epost = (long) (Double.parseDouble(_lic));
_ar = 0;
// Abs counts a timestamp in the future the same as one in the past.
_ar = (double) (anywheresoftware.b4a.keywords.Common.Abs(_epost-anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// milliseconds to days
_ar = _ar/(double)8.64E07;
// Worked case: a difference of 2,764,800,000 ms is exactly 32 days, which is not below 32, so the
// result is 3; 31.9 days gives 2.
if (Double.parseDouble(BA.NumberToString(_ar))<32) { 
_r = (int) (2);
 }else {
_r = (int) (3);
 };
 }else {
_r = (int) (0);
 };
return _r;
}
/**
 * Replaces main._langstrings with a map from each string resource name to its text in the current
 * locale.
 */
public static String  _loadappstrings(BA ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _stringnames = null;
String _eachstring = "";
mostCurrent._main._langstrings.Initialize();
_stringnames = mostCurrent._main._androidresources.GetApplicationResourceNames("string");
if (_stringnames.IsInitialized()) { 
{
final int step4 = 1;
final int limit4 = _stringnames.getSize()-1;
for (int _i1 = 0 ; (step4 > 0 && _i1 <= limit4) || (step4 < 0 && _i1 >= limit4); _i1 = _i1 + step4 ) {
_eachstring = BA.ObjectToString(_stringnames.Get(_i1));
// Each name is first entered with an empty value, giving GetApplicationStrings the keys to fill.
mostCurrent._main._langstrings.Put((Object)(_eachstring),(Object)(""));
 }
};
mostCurrent._main._langstrings = mostCurrent._main._androidresources.GetApplicationStrings(mostCurrent._main._langstrings);
 }else {
anywheresoftware.b4a.keywords.Common.Log("ApplicationStringNames not initialized");
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Fatal application error, contact developer, please.",anywheresoftware.b4a.keywords.Common.True);
// DoEvents lets the fatal toast be shown before the application exits.
anywheresoftware.b4a.keywords.Common.DoEvents();
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Reuses the notification held by showbattery and initializes it only on first use. It is always
 * marked ongoing, and vibration follows the sound flag.
 */
public static String  _shownotification(BA ba,String _ncontent,boolean _insistent,boolean _sound,Object _snotificationservice,String _icon) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._showbattery._notification.IsInitialized())) { 
mostCurrent._showbattery._notification.Initialize();
 };
mostCurrent._showbattery._notification.setIcon(_icon);
mostCurrent._showbattery._notification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._showbattery._notification.setInsistent(_insistent);
mostCurrent._showbattery._notification.setSound(_sound);
mostCurrent._showbattery._notification.setVibrate(_sound);
mostCurrent._showbattery._notification.SetInfo(ba.processBA != null ? ba.processBA : ba,"CaliBattery:",_ncontent,_snotificationservice);
// Notify always uses id 8, so each call replaces the notification shown by the previous one.
mostCurrent._showbattery._notification.Notify(8);
return "";
}
public static String  _showtoast(BA ba,String _msg,boolean _longduration) throws Exception{
// The toast is skipped only when both the main and alarm activities are paused, so no toast
// appears from a background-only state.
if (anywheresoftware.b4a.keywords.Common.IsPaused(ba,mostCurrent._main.getObject()) && anywheresoftware.b4a.keywords.Common.IsPaused(ba,mostCurrent._alarm.getObject())) { 
return "";
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_msg,_longduration);
anywheresoftware.b4a.keywords.Common.DoEvents();
return "";
}
public static String  _update_widget(BA ba) throws Exception{
// The update request is sent only while the widget service is running; otherwise the call does
// nothing.
if (anywheresoftware.b4a.keywords.Common.IsPaused(ba,mostCurrent._widgetservice.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(mostCurrent._widgetservice.getObject()),"rv_RequestUpdate");
 };
return "";
}
}
