/*
 * Emails a battery report over SMTP. _send_report assembles the subject and text from the clock,
 * the battery values held in showbattery and the options in the prefs settings store. It copies
 * the SMTP options into the static fields, resets the mail timer and passes the text to
 * _sendemail. _sendemail configures the shared SMTPWrapper and starts an asynchronous send. The
 * outcome arrives later in _smtp1_messagesent, which records it in messageSent and shows a toast.
 */
package zalravik.calibattery;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.SMTPWrapper;

public class mail {
	/**
	 * Static instance through which the module reads other modules' state, such as
	 * _prefs._settingsstore and _showbattery.
	 */
	private static mail mostCurrent = new mail();
	public static SMTPWrapper smtpWrapper =  null;
	public static String smtpServer = "";
	public static String smtpLogin = "";
	public static String smtpPassword = "";
	public static String senderAddress = "";
	public static String recipientAddress = "";
	public static String lastMessage = "";
	public static String smtpPort = "";
	public static String spareText = "";
	public static boolean useSsl = false;
	public static boolean messageSent = false;
	/**
	 * Minutes between report emails; _send_report overwrites it from the setting and uses it to
	 * set the timer interval.
	 */
	public static float emailIntervalMinutes = 0f;
	public Common __c = null;
	public main _main = null;
	public showbattery _showbattery = null;
	public statemanager _statemanager = null;
	public about _about = null;
	public cr _cr = null;
	public others _others = null;
	public alarm _alarm = null;
	public prefs _prefs = null;
	public dbutils _dbutils = null;
	public widgetservice _widgetservice = null;
	public att _att = null;
	public stat _stat = null;
	public charts _charts = null;
	/**
	 * A code module exposes no object, so callers needing one get an exception instead.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	/**
	 * Creates the SMTP wrapper and resets every setting field; the default interval is 6 minutes
	 * until _send_report reads the stored value.
	 */
	public static String  _process_globals() throws Exception{
mail.smtpWrapper = new SMTPWrapper();
mail.smtpServer = "";
mail.smtpLogin = "";
mail.smtpPassword = "";
mail.senderAddress = "";
mail.recipientAddress = "";
mail.lastMessage = "";
mail.smtpPort = "";
mail.spareText = "";
mail.smtpPort /*String*/  = BA.__b(new byte[]{},771717);
mail.useSsl = anywheresoftware.b4a.keywords.Common.False;
mail.messageSent = anywheresoftware.b4a.keywords.Common.False;
mail.emailIntervalMinutes = 6;
return "";
}
public static String  _send_report(BA ba,String _subjectsuffix) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneId _pi = null;
String _phone_id = "";
String _message = "";
String _subj = "";
float _tmpcal = 0f;
_pi = new anywheresoftware.b4a.phone.Phone.PhoneId();
_phone_id = _pi.GetDeviceId();
// Subject combines the device id, the user's subject text and the caller's suffix, so several
// devices can report to one mailbox and be told apart.
_subj = "from_Calibattery_"+_phone_id+"_"+mostCurrent._prefs._settingsstore.GetString("SMTPsubj")+_subjectsuffix;
// Date format is set globally before DateTime.Date is called so the date line matches its
// "dd.mm.yyyy" label.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
_message = _message+"date (dd.mm.yyyy): "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"\n";
// NumberFormat with 2 minimum integer digits zero-pads each part, so 9:05:03 prints as "09:05:03".
_message = _message+"time: "+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),2,0)+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),2,0)+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),2,0)+"\n";
if (mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryLevel")) { 
_message = _message+"voltage: "+BA.NumberToString(mostCurrent._showbattery._voltage)+"\n";
_message = _message+"charge: "+BA.NumberToString(mostCurrent._showbattery._percentage)+" %\n";
 };
if (mostCurrent._prefs._settingsstore.GetBoolean("SendBatteryTemp")) { 
// The parse happens outside the try below, so a non-numeric TemperatureCal value raises to the
// caller instead of showing the settings toast.
_tmpcal = (float) (Double.parseDouble(mostCurrent._prefs._settingsstore.GetString("TemperatureCal")));
_message = _message+"temperature: "+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._showbattery._temperature-_tmpcal,1,1)+"";
 };
try {
mail.recipientAddress = mostCurrent._prefs._settingsstore.GetString("SMTPto");
mail.senderAddress = mostCurrent._prefs._settingsstore.GetString("SenderAdr");
mail.smtpLogin = mostCurrent._prefs._settingsstore.GetString("SMTPlogin");
mail.smtpServer = mostCurrent._prefs._settingsstore.GetString("SMTPserver");
mail.smtpPort = mostCurrent._prefs._settingsstore.GetString("SMTPport");
mail.useSsl = mostCurrent._prefs._settingsstore.GetBoolean("SMTPssl");
// A non-numeric interval throws here and lands in the catch below, so the timer is not changed and
// no mail is attempted.
mail.emailIntervalMinutes = (float) (Double.parseDouble(mostCurrent._prefs._settingsstore.GetString("EMAILinterval")));
// Minutes become milliseconds; for example an interval of 15 gives 15 × 60000 = 900000 ms. This
// runs before the send, so the new interval applies even when _sendemail rejects the settings.
mostCurrent._showbattery._timemail.setInterval((long) (android.text.format.DateUtils.MINUTE_IN_MILLIS*mail.emailIntervalMinutes));
if (anywheresoftware.b4a.keywords.Common.Not(_sendemail(ba,_subj,_message))) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Email settings error",anywheresoftware.b4a.keywords.Common.False);
 };
 } 
       catch (Exception e) {
			(ba.processBA != null ? ba.processBA : ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Email settings error",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Returns true once a send has been started, not when it has been delivered; delivery is reported
 * to _smtp1_messagesent. It returns false without contacting the server when the body, server,
 * login, recipient or port is empty. The sender and password are not checked.
 */
public static boolean  _sendemail(BA ba,String _subject,String _body) throws Exception{
boolean _success = false;
if ((_body.equals("") == false && mail.smtpServer.equals("") == false && mail.smtpLogin.equals("") == false && mail.recipientAddress.equals("") == false && mail.smtpPort.equals("") == false)) { 
// The port string goes through Double then int, so "587" becomes 587, and a non-numeric port
// throws to the caller. The "smtp1" event prefix routes the completion event to
// _smtp1_messagesent.
mail.smtpWrapper.Initialize(mail.smtpServer,(int) (Double.parseDouble(mail.smtpPort)),mail.smtpLogin,mail.smtpPassword,"smtp1");
mail.smtpWrapper.setUseSSL(mail.useSsl);
mail.smtpWrapper.getTo().Add(mail.recipientAddress);
mail.smtpWrapper.Sender = mail.senderAddress;
mail.smtpWrapper.setSubject(_subject);
mail.smtpWrapper.setBody(_body);
mail.smtpWrapper.Send(ba.processBA != null ? ba.processBA : ba);
// Lets pending UI events be processed after the asynchronous send has been queued.
anywheresoftware.b4a.keywords.Common.DoEvents();
_success = anywheresoftware.b4a.keywords.Common.True;
 }else {
_success = anywheresoftware.b4a.keywords.Common.False;
 };
return _success;
}
/**
 * Completion event raised by the wrapper set up in _sendemail. It stores the outcome in
 * messageSent. On failure it logs the exception and shows it next to the localized
 * "emailing_error" text from main._langstrings, which others._loadappstrings fills.
 */
public static String  _smtp1_messagesent(BA ba,boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Message Sent: "+BA.ObjectToString(_success));
if (_success) { 
mail.messageSent = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ToastMessageShow("",anywheresoftware.b4a.keywords.Common.False);
 }else {
mail.messageSent = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Log("Send Error: "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_error")))+": "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToString(mostCurrent._main._langstrings.Get((Object)("emailing_error")))+": "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
}
