/*
 * Stores a database's schema version in a one-column table inside that database. _getdbversion
 * creates the table with version 1 when it is missing and otherwise reads the stored value.
 * _setdbversion overwrites it, so _getdbversion must have run first for the table to exist.
 */
package zalravik.calibattery;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

public class dbutils {
	private static dbutils mostCurrent = new dbutils();
	public static String _dbversiontable = "";
	public Common __c = null;
	public main _main = null;
	public showbattery _showbattery = null;
	public statemanager _statemanager = null;
	public about _about = null;
	public cr _cr = null;
	public others _others = null;
	public alarm _alarm = null;
	public prefs _prefs = null;
	public mail _mail = null;
	public widgetservice _widgetservice = null;
	public att _att = null;
	public stat _stat = null;
	public charts _charts = null;
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
// The version is kept in the database itself; a database without the version table is version 1.
public static int  _getdbversion(BA _ba,SQL _sql) throws Exception{
String _count = "";
// count(*) is returned as text, so it is compared with the string "0".
_count = _sql.ExecQuerySingleResult2("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",new String[]{_dbversiontable});
if ((_count).equals("0")) { 
_sql.ExecNonQuery("CREATE TABLE "+_dbversiontable+" (version INTEGER)");
_sql.ExecNonQuery2("INSERT INTO "+_dbversiontable+" VALUES (?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(1)}));
return 1;
 };
// The value is parsed as a double and then cast to int, so stored text such as "3" or "3.0" both
// give 3.
return (int)(Double.parseDouble(_sql.ExecQuerySingleResult("SELECT version FROM "+_dbversiontable)));
}
public static String  _process_globals() throws Exception{
_dbversiontable = "DBVersion";
return "";
}
public static String  _setdbversion(BA _ba,SQL _sql,int _version) throws Exception{
// The UPDATE has no WHERE clause and so changes every row; _getdbversion inserts exactly one row.
_sql.ExecNonQuery2("UPDATE "+_dbversiontable+" SET version = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_version)}));
return "";
}
}
