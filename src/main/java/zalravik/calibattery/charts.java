/*
 * Draws a battery-percentage line chart into a bitmap and sets it as a panel's background. The
 * four static margins are set by _process_globals and reserve room for the axis labels. The class
 * is used only through its static methods; getObject throws for any call. _drawchart expects
 * _times, _percents and _labels to be parallel lists, with row i at index i in each.
 */
package zalravik.calibattery;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class charts {
	private static charts mostCurrent = new charts();
	/**
	 * Pixel margins around the plot area; each is 0 until _process_globals runs.
	 */
	public static int _marginleft = 0;
	public static int _marginbottom = 0;
	public static int _margintop = 0;
	public static int _marginright = 0;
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
	public mail _mail = null;
	public widgetservice _widgetservice = null;
	public att _att = null;
	public stat _stat = null;
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
// Draws the axes (0..100 %) and a line through the percentages placed by their times, with the first and last time texts as labels.
public static String  _drawchart(BA _ba,PanelWrapper _pnl,int _width,int _height,List _times,List _percents,List _labels) throws Exception{
CanvasWrapper.BitmapWrapper _bmp = null;
CanvasWrapper _cvs = null;
float _plotwidth = 0f;
float _plotheight = 0f;
double _t0 = 0;
double _span = 0;
float _x = 0f;
float _y = 0f;
float _lastx = 0f;
float _lasty = 0f;
int _i = 0;
_bmp = new CanvasWrapper.BitmapWrapper();
// The bitmap has exactly the given width and height, and the whole chart is drawn into it.
_bmp.InitializeMutable(_width,_height);
_cvs = new CanvasWrapper();
_cvs.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
_cvs.DrawColor(android.graphics.Color.WHITE);
// For example, a width of 400 with margins 50 and 10 gives a plot width of 340, and a height of
// 300 with margins 10 and 30 gives a plot height of 260.
_plotwidth = _width-_marginleft-_marginright;
_plotheight = _height-_margintop-_marginbottom;
_cvs.DrawLine(_marginleft,_margintop,_marginleft,_height-_marginbottom,android.graphics.Color.BLACK,2);
_cvs.DrawLine(_marginleft,_height-_marginbottom,_width-_marginright,_height-_marginbottom,android.graphics.Color.BLACK,2);
_cvs.DrawText(_ba,"100 %",_marginleft-4,_margintop+12,android.graphics.Typeface.DEFAULT,14,android.graphics.Color.BLACK,android.graphics.Paint.Align.RIGHT);
_cvs.DrawText(_ba,"0 %",_marginleft-4,_height-_marginbottom,android.graphics.Typeface.DEFAULT,14,android.graphics.Color.BLACK,android.graphics.Paint.Align.RIGHT);
// With no points, only the axes and the 100 % and 0 % labels are drawn.
if (_times.getSize()>0) { 
_t0 = BA.ObjectToNumber(_times.Get(0));
// _span is the time from the first point to the last, so the times must be in increasing order for
// the points to fit inside the axes.
_span = BA.ObjectToNumber(_times.Get(_times.getSize()-1))-_t0;
for (_i = 0; _i <= _times.getSize()-1; _i++) {
// For times 0, 50 and 100, the span is 100, so time 50 maps to x = 50 + 0.5 × 340 = 220. A span of
// 0 puts every point on the left axis.
_x = (float) (_marginleft+(_span>0 ? (BA.ObjectToNumber(_times.Get(_i))-_t0)/_span*_plotwidth : 0));
// 100 % maps to the top margin and 0 % to the bottom axis. For example, 75 % gives y = 10 + 25/100
// × 260 = 75.
_y = (float) (_margintop+(100-BA.ObjectToNumber(_percents.Get(_i)))/100.0*_plotheight);
// Each segment joins the previous point to this one, so a single point draws no line.
if (_i>0) { 
_cvs.DrawLine(_lastx,_lasty,_x,_y,android.graphics.Color.BLUE,3);
 };
_lastx = _x;
_lasty = _y;
 }
;
// The first and last labels are drawn 20 pixels below the x axis, at its left and right ends.
_cvs.DrawText(_ba,BA.ObjectToString(_labels.Get(0)),_marginleft,_height-_marginbottom+20,android.graphics.Typeface.DEFAULT,14,android.graphics.Color.BLACK,android.graphics.Paint.Align.LEFT);
_cvs.DrawText(_ba,BA.ObjectToString(_labels.Get(_labels.getSize()-1)),_width-_marginright,_height-_marginbottom+20,android.graphics.Typeface.DEFAULT,14,android.graphics.Color.BLACK,android.graphics.Paint.Align.RIGHT);
 };
_pnl.SetBackgroundImage((android.graphics.Bitmap)(_bmp.getObject()));
return "";
}
public static String  _process_globals() throws Exception{
// Sets the margins used by every later call to _drawchart.
_marginleft = 50;
_marginbottom = 30;
_margintop = 10;
_marginright = 10;
return "";
}
}
