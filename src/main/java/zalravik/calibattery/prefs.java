/*
 * Builds the app's settings screen with the preferenceactivity library and seeds its key-value
 * store with starting values. _process_globals must run first, because it creates the shared
 * static _settingsstore and _preferencescreen that the other methods use. _initpreferences then
 * fills the screen through _buildpreferencescreen and calls _setdefaultvalues only when the store
 * holds no entries at all. Every title and summary is looked up by key in
 * mostCurrent._main._langstrings, so that map must be filled before the screen is built.
 */
package zalravik.calibattery;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import de.amberhome.objects.preferenceactivity;

public class prefs {
	/**
	 * A code module has no instance object, so this method always throws instead of returning one.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
/**
 * The single instance through which the static methods reach the module references declared below.
 */
private static prefs mostCurrent = new prefs();
/**
 * The persisted key-value store; null until _process_globals runs, and read by _initpreferences
 * for its emptiness check.
 */
public static preferenceactivity.PreferenceManager _settingsstore = null;
/**
 * The root screen that every category is added to; null until _process_globals runs.
 */
public static preferenceactivity.PreferenceScreenWrapper _preferencescreen = null;
/**
 * Of these module references, only _main is read in this file, for its localized string map.
 */
public Common __c = null;
public main _main = null;
public showbattery _showbattery = null;
public statemanager _statemanager = null;
public about _about = null;
public cr _cr = null;
public others _others = null;
public alarm _alarm = null;
public dbutils _dbutils = null;
public mail _mail = null;
public widgetservice _widgetservice = null;
public att _att = null;
public stat _stat = null;
public charts _charts = null;

/**
DESCRIPTION: This module is used to describing settings in human readable
manner. Describes user interface using library preferenceactivity.

*/
public static String  _buildpreferencescreen(BA ba) throws Exception{
preferenceactivity.PreferenceCategoryWrapper _catalarminterval = null;
preferenceactivity.PreferenceCategoryWrapper _catautoset = null;
preferenceactivity.PreferenceCategoryWrapper _catalarm = null;
preferenceactivity.PreferenceCategoryWrapper _catfastdischarge = null;
preferenceactivity.PreferenceCategoryWrapper _catvaluealarm = null;
preferenceactivity.PreferenceCategoryWrapper _caticons = null;
preferenceactivity.PreferenceCategoryWrapper _cattempmonitoring = null;
preferenceactivity.PreferenceCategoryWrapper _catavg = null;
preferenceactivity.PreferenceCategoryWrapper _catemailing = null;
List _valuesitems = null;
List _levelitems = null;
List _optionitems = null;
// The title is "CaliBattery: " followed by the localized settings title; Initialize is called on
// every build, so the screen is set up again each time.
_preferencescreen.Initialize(("CaliBattery: "+BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_title"))))+"","");
_catalarminterval = new preferenceactivity.PreferenceCategoryWrapper();
_catautoset = new preferenceactivity.PreferenceCategoryWrapper();
_catalarm = new preferenceactivity.PreferenceCategoryWrapper();
_catfastdischarge = new preferenceactivity.PreferenceCategoryWrapper();
_catvaluealarm = new preferenceactivity.PreferenceCategoryWrapper();
_caticons = new preferenceactivity.PreferenceCategoryWrapper();
_cattempmonitoring = new preferenceactivity.PreferenceCategoryWrapper();
_catavg = new preferenceactivity.PreferenceCategoryWrapper();
_catemailing = new preferenceactivity.PreferenceCategoryWrapper();
_valuesitems = new List();
// An empty string gives this category no visible heading, and the same holds for the auto-set
// category.
_catalarminterval.Initialize("");
// The list entries are stored as strings, so the default "600" passed next must match one of these
// entries exactly.
_valuesitems.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"30","60","120","180","600","1200","6000"}));
_catalarminterval.AddList("PREF_settings_alarminterval",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("PREF_settings_alarmtime1"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("PREF_settings_alarmtime2"))),"600","",_valuesitems);
_catautoset.Initialize("");
// The checkbox starts unchecked and has no dependency key.
_catautoset.AddCheckBox("PREF_settings_autoset",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("PREF_settings_autoset1"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("PREF_settings_autoset2"))),"",false,"");
_catalarm.Initialize(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat2_window1"))));
_catalarm.AddCheckBox("ALARMwindow",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat2_window1"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat2_window2"))),"",true,"");
_catalarm.AddCheckBox("ALARMsound",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat2_sound1"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat2_sound2"))),"",true,"");
// Depending on "ALARMsound" means Android disables this ringtone picker while that checkbox is
// unchecked.
_catalarm.AddRingtone("ALARMsoundfile",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat2_sound3"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat2_sound4"))),"","ALARMsound",_catalarm.RT_NOTIFICATION);
_catfastdischarge.Initialize(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat3_1"))));
_catfastdischarge.AddCheckBox("FastDischarge",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat3_1"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat3_2"))),"",false,"");
// The same List object is initialized again, this time with the 21 fast-discharge choices from "1"
// to "120".
_valuesitems.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"1","2","3","4","5","6","7","8","10","15","20","25","30","35","45","60","70","80","90","100","120"}));
// The default "10" is one of the entries, and the list is enabled only while "FastDischarge" is
// checked.
_catfastdischarge.AddList("FastDischargeLevel",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat3_3"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat3_4"))),"10","FastDischarge",_valuesitems);
_catvaluealarm.Initialize(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat4_1"))));
_catvaluealarm.AddCheckBox("ValueAlarm",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat4_1"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat4_2"))),"",false,"");
_levelitems = new List();
// Eleven levels from 50 to 100 in steps of 5; the default "50" is the first entry.
_levelitems.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"50","55","60","65","70","75","80","85","90","95","100"}));
_catvaluealarm.AddList("ValueAlarmLevel",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat4_3"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat4_4"))),"50","ValueAlarm",_levelitems);
_catvaluealarm.AddRingtone("ValueAlarmSound",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat4_5"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat4_6"))),"","ValueAlarm",_catvaluealarm.RT_NOTIFICATION);
_caticons.Initialize(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_icons2"))));
_optionitems = new List();
// The third option is a label rather than a number, so code that reads "icons_set" cannot assume
// the value is numeric.
_optionitems.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"1","2","Big (paid)"}));
_caticons.AddList("icons_set",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_icons1"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_icons2"))),"1","",_optionitems);
_caticons.AddCheckBox("TrayIcon",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_tray1"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_tray2"))),"",true,"");
_cattempmonitoring.Initialize(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("settings_temp1"))));
_cattempmonitoring.AddCheckBox("TempAlarm",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("settings_temp2"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_tray2"))),"",false,"");
// Initialize empties the reused list before it is refilled, so the icon options do not carry over
// into the temperature list.
_optionitems.Initialize();
{
final int step = 1;
final int limit = 50;
int _i = -20 ;
// The loop runs from -20 to 50 inclusive, which gives 71 entries; the default "20" lies in that
// range.
for (;_i <= limit ;_i = _i + step ) {
_optionitems.Add((Object)(BA.NumberToString(_i)));
 }
};
_cattempmonitoring.AddList("TempLimit",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("settings_temp1"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("settings_temp2"))),"20","TempAlarm",_optionitems);
_cattempmonitoring.AddRingtone("TempAlarmSound",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("settings_temp3"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_cat4_6"))),"","TempAlarm",_cattempmonitoring.RT_NOTIFICATION);
// An empty summary is passed, and the last argument makes this checkbox depend on "TempAlarm".
_cattempmonitoring.AddCheckBox("TempVibro",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("WARN_settings_vibro"))),"","",false,"TempAlarm");
_catavg.Initialize(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("settings_averaging1"))));
_catavg.AddCheckBox("averaging",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("settings_averaging2"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("settings_averaging3"))),"",false,"");
_catemailing.Initialize(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_settingstitle"))));
// OR-ing the text class with the email-address variation requests an email keyboard for this
// field.
_catemailing.AddEditText2("SMTPto",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPto"))),"Email","",android.text.InputType.TYPE_CLASS_TEXT|android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,false,true,"");
// The email fields form a chain: SenderAdr depends on SMTPto, SMTPlogin on SenderAdr, SMTPpass on
// SMTPlogin, SMTPserver on SMTPpass, and SSL and port on SMTPserver. An empty address therefore
// disables everything after it.
_catemailing.AddEditText2("SenderAdr",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SenderAdr"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SenderAdr2"))),"",android.text.InputType.TYPE_CLASS_TEXT|android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,false,true,"SMTPto");
_catemailing.AddEditText("SMTPlogin",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPlogin"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPlogin2"))),"","SenderAdr");
_catemailing.AddPassword("SMTPpass",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPpass"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPpass2"))),"","SMTPlogin");
// "smtp.gmail.com" is filled in as the default server value.
_catemailing.AddEditText("SMTPserver",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPserver"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPserver2"))),"smtp.gmail.com","SMTPpass");
_catemailing.AddCheckBox("SMTPssl",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPssl"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPssl2"))),"",true,"SMTPserver");
// The port defaults to "465" and uses numeric input, but the value is still stored as a string.
_catemailing.AddEditText2("SMTPport",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPport"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SMTPport2"))),"465",android.text.InputType.TYPE_CLASS_NUMBER,false,true,"SMTPserver");
_optionitems.Initialize();
{
final int step = 5;
final int limit = 3000;
int _i = 1 ;
// Values go 1, 6, 11 and so on up to 2996, because the next step, 3001, would pass the limit; that
// gives 600 entries.
for (;_i <= limit ;_i = _i + step ) {
_optionitems.Add((Object)(BA.NumberToString(_i)));
 }
};
// The default "6" is the second entry and matches the value that _setdefaultvalues writes for this
// key. This list depends on SMTPpass rather than on SMTPserver.
_catemailing.AddList("EMAILinterval",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_Interval"))),BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_Interval2"))),"6","SMTPpass",_optionitems);
_catemailing.AddEditText("SMTPsubj",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_subj"))),"","","EMAILinterval");
_catemailing.AddCheckBox("SendBatteryLevel",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SendBatteryLevel"))),"","",false,"EMAILinterval");
_catemailing.AddCheckBox("SendBatteryTemp",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_SendBatteryTemp"))),"","",false,"EMAILinterval");
_optionitems.Initialize();
{
final int step = 1;
final int limit = 50;
int _i = -50 ;
// The loop runs from -50 to 50 inclusive, which gives 101 calibration offsets.
for (;_i <= limit ;_i = _i + step ) {
_optionitems.Add((Object)(BA.NumberToString(_i)));
 }
};
// ", °C" is appended to the localized title, and the default "3" matches the value that
// _setdefaultvalues writes.
_catemailing.AddList("TemperatureCal",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_tempcal")))+", °C",BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_tempcal2"))),"3","SendBatteryTemp",_optionitems);
// The order of these calls sets the display order, which differs from the build order: auto-set
// comes first, and the alarm-interval list follows the alarm category.
_preferencescreen.AddPreferenceCategory(_catautoset);
_preferencescreen.AddPreferenceCategory(_catalarm);
_preferencescreen.AddPreferenceCategory(_catalarminterval);
_preferencescreen.AddPreferenceCategory(_catfastdischarge);
_preferencescreen.AddPreferenceCategory(_catvaluealarm);
_preferencescreen.AddPreferenceCategory(_caticons);
_preferencescreen.AddPreferenceCategory(_cattempmonitoring);
_preferencescreen.AddPreferenceCategory(_catavg);
_preferencescreen.AddPreferenceCategory(_catemailing);
return "";
}
/**
 * Creates the two shared objects; every other method here dereferences them, so this must run
 * first.
 */
public static String  _process_globals() throws Exception{
_settingsstore = new preferenceactivity.PreferenceManager();
_preferencescreen = new preferenceactivity.PreferenceScreenWrapper();
return "";
}
/**
 * Writes only seven keys. Each value equals the default given for that key on the screen, for
 * example "TemperatureCal" as "3" and "EMAILinterval" as "6". The numbers are converted with
 * NumberToString because the matching list entries are strings.
 */
public static String  _setdefaultvalues(BA ba) throws Exception{
_settingsstore.SetBoolean("ALARMsound",true);
_settingsstore.SetBoolean("ALARMwindow",true);
_settingsstore.SetBoolean("PREF_settings_autoset",false);
_settingsstore.SetBoolean("TrayIcon",true);
_settingsstore.SetBoolean("TempAlarm",false);
_settingsstore.SetString("TemperatureCal",BA.NumberToString(3));
_settingsstore.SetString("EMAILinterval",BA.NumberToString(6));
return "";
}
/**
 * The screen is rebuilt on every call, but defaults are written only when the store is completely
 * empty. If even one key exists, none of the seven are written, including keys that are missing.
 */
public static String  _initpreferences(BA ba) throws Exception{
_buildpreferencescreen(ba);
// nothing stored yet: write the defaults
if (_settingsstore.GetAll().getSize()==0) {
_setdefaultvalues(ba);
 };
return "";
}
}
