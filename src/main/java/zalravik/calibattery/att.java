/*
 * Computes a 64-bit perceptual hash of a bitmap and uses it to look for particular apps among the
 * installed packages. _scaninstalledapps walks the package list and checks each name against two
 * fragments. It then hashes each app icon through _hashbitmap, which converts to grayscale, scales
 * to a _blocksize square and calls _computedcthash. It compares the result with stored hashes
 * through _hashesmatch. These steps pass data through static fields (_scaledbitmap, the DCT
 * matrices, _mean, _mismatchcount), so _process_globals must run first, and each hash call
 * overwrites the previous call's state.
 */
package zalravik.calibattery;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.ejml.SimpleMatrixWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.PackageManagerWrapper;

import com.AB.ABExtDrawing.ABExtDrawing;

public class att {
	private static att mostCurrent = new att();
	public static int _blocksize = 0;
	public static float _mean = 0f;
	public static float _tolerance = 0f;
	public static String[] _knownhashes = null;
	public static int _mismatchcount = 0;
	public static CanvasWrapper.BitmapWrapper _scaledbitmap = null;
	public static SimpleMatrixWrapper _dctbasis = null;
	public static SimpleMatrixWrapper _dctbasistransposed = null;
	public static SimpleMatrixWrapper _dctproduct = null;
	public static SimpleMatrixWrapper _pixelmatrix = null;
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
	public stat _stat = null;
	public charts _charts = null;

	public static Object getObject() {
		// This is a static-only code module with no instance to return, so this call always
		// throws.
		throw new RuntimeException("Code module does not support this method.");
	}

	public static CanvasWrapper.BitmapWrapper _scalebitmap(BA _ba, CanvasWrapper.BitmapWrapper _src, int _width, int _height) throws Exception {
		CanvasWrapper.BitmapWrapper _r = null;
		Reflection _rf = null;
		_r = new CanvasWrapper.BitmapWrapper();
		_rf = new Reflection();
		// Calls Bitmap.createScaledBitmap by reflection with filtering turned on; the type-name
		// array picks the overload taking a bitmap, two ints and a boolean.
		_r.setObject((android.graphics.Bitmap)(_rf.RunStaticMethod("android.graphics.Bitmap","createScaledBitmap",new Object[]{(Object)(_src.getObject()),(Object)(_width),(Object)(_height),(Object)(anywheresoftware.b4a.keywords.Common.True)},new String[]{"android.graphics.Bitmap","java.lang.int","java.lang.int","java.lang.boolean"})));
		return _r;
	}

	// Perceptual hash: DCT of the scaled bitmap, then one bit per low-frequency
	// coefficient telling whether it lies above the mean of that block.
	public static String _computedcthash(BA _ba) throws Exception {
		int _x = 0;
		int _y = 0;
		float _weight = 0f;
		float _f = 0f;
		int _xi = 0;
		String _hash = "";
		SimpleMatrixWrapper _dctpartial = null;
		// Builds a _blocksize-square DCT-II basis in which column x holds frequency x sampled at
		// positions y. The scale is sqrt(1/N) for x=0 and sqrt(2/N) otherwise, which keeps the
		// columns orthonormal; with N=16 the first column is 0.25 everywhere.
		_dctbasis.Initialize(_blocksize,_blocksize);
		{
			final int limit4 = _dctbasis.NumCols()-1;
			for (_x = 0; _x <= limit4; _x++) {
				final int limit5 = _dctbasis.NumRows()-1;
				for (_y = 0; _y <= limit5; _y++) {
					if (_x==0) {
						_weight = (float) (anywheresoftware.b4a.keywords.Common.Sqrt(1.0/(double)_blocksize)*anywheresoftware.b4a.keywords.Common.Cos((2*_y+1)*_x*anywheresoftware.b4a.keywords.Common.cPI/2.0/(double)_blocksize));
					} else {
						_weight = (float) (anywheresoftware.b4a.keywords.Common.Sqrt(2.0/(double)_blocksize)*anywheresoftware.b4a.keywords.Common.Cos((2*_y+1)*_x*anywheresoftware.b4a.keywords.Common.cPI/2.0/(double)_blocksize));
					}
					_dctbasis.SetElement(_y,_x,_weight);
				}
			}
		}
		_dctbasistransposed = _dctbasis.Transpose();
		_pixelmatrix.Initialize(_blocksize,_blocksize);
		{
			final int limit20 = _pixelmatrix.NumCols()-1;
			for (_x = 0; _x <= limit20; _x++) {
				final int limit21 = _pixelmatrix.NumRows()-1;
				for (_y = 0; _y <= limit21; _y++) {
					// Each cell gets the raw color int of a grayscale pixel, column x and row y,
					// so the scaled bitmap must be at least _blocksize pixels on each side.
					_xi = _scaledbitmap.GetPixel(_x,_y);
					_pixelmatrix.SetElement(_y,_x,_xi);
				}
			}
		}
		// Multiplying basis, pixels and transposed basis gives the 2-D transform of the block in
		// _dctproduct.
		_dctproduct = _dctbasis.Mult(_pixelmatrix);
		_dctproduct = _dctproduct.Mult(_dctbasistransposed);
		// Takes rows and columns from 1 up to blocksize/2+1, which is 1 to 9 for size 16. EJML end
		// bounds are exclusive, so this is the 8x8 low-frequency block without the first row and
		// column, and the hash has 64 bits.
		_dctpartial = _dctproduct.ExtractMatrix(1,(int) (_blocksize/2.0+1),1,(int) (_blocksize/2.0+1));
		_mean = 0;
		{
			final int limit32 = _dctpartial.NumCols()-1;
			for (_x = 0; _x <= limit32; _x++) {
				final int limit33 = _dctpartial.NumRows()-1;
				for (_y = 0; _y <= limit33; _y++) {
					_mean = (float) (_mean+_dctpartial.GetElement(_y,_x));
				}
			}
		}
		// Average of the extracted block, for example the sum divided by 8 and then by 8.
		_mean = (float) (_mean/(double)_dctpartial.NumCols()/(double)_dctpartial.NumRows());
		{
			// Bits are emitted column by column, top to bottom, so any hash compared with this one
			// must come from the same order.
			final int limit38 = _dctpartial.NumCols()-1;
			for (_x = 0; _x <= limit38; _x++) {
				final int limit39 = _dctpartial.NumRows()-1;
				for (_y = 0; _y <= limit39; _y++) {
					_f = (float) (_dctpartial.GetElement(_y,_x));
					if (_f>_mean) {
						_hash = _hash+"1";
					} else {
						_hash = _hash+"0";
					}
				}
			}
		}
		return _hash;
	}

	public static String _hashbitmap(BA _ba, CanvasWrapper.BitmapWrapper _src) throws Exception {
		// The scaled result goes into the shared _scaledbitmap, which _computedcthash reads
		// instead of taking a parameter, so scaling must come first.
		_src = _tograyscale(_ba,_src);
		_scaledbitmap = _scalebitmap(_ba,_src,_blocksize,_blocksize);
		return _computedcthash(_ba);
	}

	// Returns true if a known patcher app is installed, found by package name or by icon hash.
	public static boolean _scaninstalledapps(BA _ba) throws Exception {
		String _hash = "";
		PackageManagerWrapper _pm = null;
		List _apps = null;
		int _i = 0;
		String _app = "";
		BitmapDrawable _ico = null;
		int _j = 0;
		// Seven of the ten slots are filled; the rest keep the empty strings set by
		// _process_globals and are skipped by the comparison loop.
		_knownhashes[0] = "0010010111101100110100100000010101101101100100111001101001101100";
		_knownhashes[1] = "0110110001101100100100101100010100100101100100101111101000101100";
		_knownhashes[2] = "0011001111001111110010000011000000110111100000111100101001111100";
		_knownhashes[3] = "0101101010010111110100101000000110100101101010111010010000010000";
		_knownhashes[4] = "0011001111001111110010000011000000110111100000111100101001111100";
		_knownhashes[5] = "0101101011010101011110101001000110100100101010111011010101010101";
		_knownhashes[6] = "1111101010001010010000001111000100011111000101111110011110101000";
		_log_time(_ba);
		_pm = new PackageManagerWrapper();
		_ico = new BitmapDrawable();
		_apps = _pm.GetInstalledPackages();
		{
			final int limit51 = _apps.getSize()-1;
			for (_j = 0; _j <= limit51; _j++) {
				_app = BA.ObjectToString(_apps.Get(_j));
				// A name match returns true at once, before the icon is even loaded.
				if (_app.toLowerCase().contains("madkite.freedom") || _app.toLowerCase().contains("com.forpda.lp")) {
					return anywheresoftware.b4a.keywords.Common.True;
				}
				// keep the UI responsive during the long scan
				if (_j%70==1) {
					anywheresoftware.b4a.keywords.Common.DoEvents();
				}
				// Packages whose icon can't be fetched or isn't a bitmap drawable have the
				// exception recorded as the last exception and are skipped.
				try {
					_ico.setObject((android.graphics.drawable.BitmapDrawable)(_pm.GetApplicationIcon(_app)));
				} catch (Exception e) {
					(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
					continue;
				}
				// On the first hash hit the package name is shown in a long toast and the scan
				// stops with true; otherwise it ends with false after the last package.
				if (_ico.IsInitialized()) {
					_hash = _hashbitmap(_ba,(CanvasWrapper.BitmapWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_ico.getBitmap()))));
					final int limit87 = _knownhashes.length-1;
					for (_i = 0; _i <= limit87; _i++) {
						if ((_knownhashes[_i]).equals("")) {
							continue;
						}
						if (_hashesmatch(_ba,_knownhashes[_i],_hash)) {
							anywheresoftware.b4a.keywords.Common.ToastMessageShow(_app,anywheresoftware.b4a.keywords.Common.True);
							return anywheresoftware.b4a.keywords.Common.True;
						}
					}
				}
			}
		}
		_log_time(_ba);
		return anywheresoftware.b4a.keywords.Common.False;
	}

	public static CanvasWrapper.BitmapWrapper _tograyscale(BA _ba, CanvasWrapper.BitmapWrapper _src) throws Exception {
		CanvasWrapper.BitmapWrapper _dest = null;
		CanvasWrapper _bcv = null;
		ABExtDrawing.ABPaint _paint = null;
		ABExtDrawing.ABColorMatrix _cm = null;
		ABExtDrawing _extdraw = null;
		_dest = new CanvasWrapper.BitmapWrapper();
		// Draws the source onto a same-sized mutable bitmap through a saturation-0 color matrix,
		// so the result keeps the size but loses all color.
		_dest.InitializeMutable(_src.getWidth(),_src.getHeight());
		_bcv = new CanvasWrapper();
		_bcv.Initialize2((android.graphics.Bitmap)(_dest.getObject()));
		_paint = new ABExtDrawing.ABPaint();
		_paint.Initialize();
		_cm = new ABExtDrawing.ABColorMatrix();
		_cm.Initialize();
		_cm.SetSaturation(0);
		_paint.SetColorMatrixColorFilter2(_cm);
		_extdraw = new ABExtDrawing();
		_extdraw.drawBitmap2(_bcv,(android.graphics.Bitmap)(_src.getObject()),0,0,_paint);
		return _dest;
	}

	// Hashes match when the number of differing bits stays within the tolerance.
	public static boolean _hashesmatch(BA _ba, String _rawhash, String _newhash) throws Exception {
		int _i = 0;
		// Reset on every call because the count lives in a shared static field.
		_mismatchcount = 0;
		{
			// Loops over the stored hash's length, so the new hash must be at least as long or
			// substring throws.
			final int limit2 = _rawhash.length()-1;
			for (_i = 0; _i <= limit2; _i++) {
				if ((_rawhash.substring(_i,_i+1)).equals(_newhash.substring(_i,_i+1)) == false) {
					_mismatchcount = _mismatchcount+1;
				}
			}
		}
		// The allowed number of differences is tolerance times (blocksize/2) squared:
		// 0.23*8*8=14.72, so 14 differing bits still match and 15 do not.
		if (_mismatchcount>_tolerance*_blocksize/2.0*_blocksize/2.0) {
			return anywheresoftware.b4a.keywords.Common.False;
		} else {
			return anywheresoftware.b4a.keywords.Common.True;
		}
	}

	public static String _log_time(BA _ba) throws Exception {
		return "";
	}

	public static String _process_globals() throws Exception {
		// A block size of 16 fixes the hash at 64 bits; changing it changes the hash length and
		// breaks comparison with the stored hashes.
		_blocksize = 16;
		_mean = 0f;
		_tolerance = 0.23f;
		_knownhashes = new String[10];
		java.util.Arrays.fill(_knownhashes,"");
		_mismatchcount = 0;
		_scaledbitmap = new CanvasWrapper.BitmapWrapper();
		_dctbasis = new SimpleMatrixWrapper();
		_dctbasistransposed = new SimpleMatrixWrapper();
		_dctproduct = new SimpleMatrixWrapper();
		_pixelmatrix = new SimpleMatrixWrapper();
		return "";
	}

	public static String _show_bmp(BA _ba, CanvasWrapper.BitmapWrapper _pic) throws Exception {
		CanvasWrapper.BitmapWrapper _bitmap1 = null;
		_bitmap1 = new CanvasWrapper.BitmapWrapper();
		// Wraps the picture in a new bitmap object and passes it to main's Show_Picture sub.
		_bitmap1.Initialize3((android.graphics.Bitmap)(_pic.getObject()));
		anywheresoftware.b4a.keywords.Common.CallSubNew2(_ba,(Object)(main.getObject()),"Show_Picture",(Object)(_bitmap1));
		return "";
	}
}
