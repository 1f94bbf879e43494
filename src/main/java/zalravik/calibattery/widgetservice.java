/*
 * An Android service that refreshes the app's home-screen widgets with the charge percentage and
 * makes sure the showbattery monitor service is running. Its nested receiver turns each broadcast
 * it gets into a start of this service, carrying the received intent as an extra. onCreate sets up
 * the process-wide BA once per process. onStartCommand either handles the start at once or defers
 * it until the runtime is ready, and handleStart raises service_start, which ends in
 * _rv_requestupdate.
 */
package zalravik.calibattery;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class widgetservice extends android.app.Service {
	public static class widgetservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast travels as an extra so that handleStart can pass the sender's intent,
			// not this wrapper, to service_start.
			Intent in = new Intent(context, widgetservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    static widgetservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
     public static Class<?> getObject() {
		return widgetservice.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this; 
		// processBA is static and outlives this instance, so the setup below runs only for the
		// first service created in a process; later instances reuse it.
		if (processBA == null) {
			processBA = new BA(this, null, null, "zalravik.calibattery", "zalravik.calibattery.widgetservice");
			if (BA.isShellModeRuntimeCheck(processBA))
				processBA.raiseEvent2(null, true, "SHELL", false);
            
            try {
                // main's initializeProcessGlobals is looked up by name and run before the sub
                // table is loaded. Any failure is rethrown, so creation stops.
                Class<?> owner = Class.forName(BA.applicationContext.getPackageName() + ".main");
                owner.getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
		processBA.service = this;
        processBA.setActivityPaused(false);
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "zalravik.calibattery.widgetservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter is ready; otherwise the deferred
        // runnable in onStartCommand raises it before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            BA.LogInfo("** Service (widgetservice) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The old start callback is routed through onStartCommand so that both entry points behave
		// the same.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
        }
        else {
            // The runnable is kept until layout finishes. It then raises service_create and the
            // start with the same intent, so neither event is lost.
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
					BA.LogInfo("** Service (widgetservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if the system kills the service, it is not recreated until something starts
		// it again.
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (widgetservice) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A service_start sub with a parameter gets the wrapped broadcast when the receiver
    		// sent one, and otherwise the starting intent. If the intent is null, it gets an empty
    		// wrapper.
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
		// Binding is not offered; clients can only start the service.
		return null;
	}

	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (widgetservice) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public showbattery _showbattery = null;
public statemanager _statemanager = null;
public about _about = null;
public cr _cr = null;
public others _others = null;
public alarm _alarm = null;
public prefs _prefs = null;
public dbutils _dbutils = null;
public mail _mail = null;
public att _att = null;
public stat _stat = null;
public charts _charts = null;
public static String  _process_globals() throws Exception{
return "";
}
// shows the charge % that showbattery computed on every home-screen widget of the app
public static String  _rv_requestupdate() throws Exception{
android.widget.RemoteViews _rv = null;
_rv = new android.widget.RemoteViews(BA.applicationContext.getPackageName(),R.layout.widgetservice_layout);
// _percentage is showbattery's static field, so the widget shows the last value that service
// stored; e.g. 80 becomes "80 %".
_rv.setTextViewText(R.id.widgetservice_lbl,BA.NumberToString(mostCurrent._showbattery._percentage)+" %");
android.appwidget.AppWidgetManager _awm = android.appwidget.AppWidgetManager.getInstance(BA.applicationContext);
// Every widget id bound to the nested receiver gets the same views in one call; with no widgets
// placed, the id array is empty.
_awm.updateAppWidget(_awm.getAppWidgetIds(new android.content.ComponentName(BA.applicationContext,widgetservice_BR.class)),_rv);
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// If the monitor service is not running it is started, so readings keep arriving for later widget
// updates.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._showbattery.getObject())) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(mostCurrent._showbattery.getObject()));
 };
_rv_requestupdate();
return "";
}
}
