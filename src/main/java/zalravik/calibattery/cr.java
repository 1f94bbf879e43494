/*
 * Encrypts and decrypts text with DES in ECB mode under a fixed key, exchanging the ciphertext as
 * hex. Before encryption, _padtoblocksize pads the UTF-8 text with spaces so that the cipher,
 * which adds no padding of its own, gets whole blocks. Decryption trims those spaces off again.
 * _process_globals must run first to create the shared ByteConverter.
 */
package zalravik.calibattery;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Common;

public class cr {
	private static cr mostCurrent = new cr();
	public static ByteConverter _byteconverter = null;
	public Common __c = null;
	public main _main = null;
	public showbattery _showbattery = null;
	public statemanager _statemanager = null;
	public about _about = null;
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
		throw new RuntimeException("Code module does not support this method.");
	}

	// Action 0 encrypts to a hex string, action 1 decrypts a hex string; anything else gives "".
	public static String _encryptordecrypt(BA _ba, String _text, int _action) throws Exception {
		CipherWrapper.KeyGeneratorWrapper _kg = null;
		CipherWrapper _obj = null;
		String _alg = "";
		byte[] _key = null;
		byte[] _data = null;
		byte[] _result = null;
		String _stringresult = "";
		// Null or empty text gives an empty string for either action.
		if (_text == null || (_text).equals("")) {
			return "";
		}
		_kg = new CipherWrapper.KeyGeneratorWrapper();
		_obj = new CipherWrapper();
		_alg = "DES/ECB/NoPadding";
		_obj.Initialize(_alg);
		_kg.Initialize("DES");
		// 8-byte DES key (placeholder)
		_key = new byte[]{(byte)(0),(byte)(0),(byte)(0),(byte)(0),(byte)(0),(byte)(0),(byte)(0),(byte)(0)};
		// The same key bytes serve both directions, so text encrypted here decrypts only with this
		// key.
		_kg.KeyFromBytes(_key);
		if (_action == 0) {
			// NoPadding needs whole blocks, so the text is padded with spaces first
			_text = _padtoblocksize(_ba,_text);
			_data = _byteconverter.StringToBytes(_text,"UTF8");
			_result = _obj.Encrypt(_data,_kg.getKey(),anywheresoftware.b4a.keywords.Common.False);
			_stringresult = _byteconverter.HexFromBytes(_result);
			return _stringresult;
		} else if (_action == 1) {
			// The input must be hex for a whole number of 8-byte blocks; the trim also drops any
			// spaces the original text had at its ends.
			_data = _byteconverter.HexToBytes(_text);
			_result = _obj.Decrypt(_data,_kg.getKey(),anywheresoftware.b4a.keywords.Common.False);
			_stringresult = _byteconverter.StringFromBytes(_result,"UTF8");
			// removes the padding spaces
			return _stringresult.trim();
		} else {
			return "";
		}
	}

	public static String _padtoblocksize(BA _ba, String _text) throws Exception {
		int _l = 0;
		int _i = 0;
		// This always adds 1 to 16 spaces: 5 UTF-8 bytes get 11 spaces, and 16 bytes get 16 more.
		// Since 16 is a multiple of the 8-byte DES block, the result fills whole blocks.
		_l = 16-_byteconverter.StringToBytes(_text,"UTF8").length%16;
		for (_i = 1; _i <= _l; _i++) {
			_text = _text+" ";
		}
		return _text;
	}

	public static String _process_globals() throws Exception {
		_byteconverter = new ByteConverter();
		return "";
	}
}
