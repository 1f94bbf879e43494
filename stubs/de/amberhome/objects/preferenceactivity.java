// Stand-in for the preference-screen library: a settings screen built in code on android.preference, kept in the default SharedPreferences.
package de.amberhome.objects;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.text.InputType;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

public class preferenceactivity {
	/** The screen that CreateIntent last handed out; ScreenActivity shows it. */
	static PreferenceScreenWrapper shown;

	public static class PreferenceManager {
		private static SharedPreferences store() {
			return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
		}

		public boolean GetBoolean(String key) {
			return store().getBoolean(key, false);
		}

		public String GetString(String key) {
			return store().getString(key, "");
		}

		public void SetBoolean(String key, boolean value) {
			store().edit().putBoolean(key, value).commit();
		}

		public void SetString(String key, String value) {
			store().edit().putString(key, value).commit();
		}

		public Map GetAll() {
			Map m = new Map();
			m.Initialize();
			for (java.util.Map.Entry<String, ?> e : store().getAll().entrySet())
				m.Put(e.getKey(), e.getValue());
			return m;
		}
	}

	public static class PreferenceScreenWrapper {
		String title, summary;
		final ArrayList<PreferenceCategoryWrapper> categories = new ArrayList<PreferenceCategoryWrapper>();

		public void Initialize(String title, String summary) {
			this.title = title;
			this.summary = summary;
			categories.clear();
		}

		public void AddPreferenceCategory(PreferenceCategoryWrapper category) {
			categories.add(category);
		}

		public Intent CreateIntent() {
			shown = this;
			return new Intent(BA.applicationContext, ScreenActivity.class);
		}
	}

	interface Maker {
		Preference make(Context context);
	}

	static class Entry {
		String key, title, dependency;
		Maker maker;
	}

	public static class PreferenceCategoryWrapper {
		public final int RT_NOTIFICATION = RingtoneManager.TYPE_NOTIFICATION;
		String title;
		final ArrayList<Entry> entries = new ArrayList<Entry>();

		public void Initialize(String title) {
			this.title = title;
			entries.clear();
		}

		private void add(String key, String title, String dependency, Maker maker) {
			Entry e = new Entry();
			e.key = key;
			e.title = title;
			e.dependency = dependency;
			e.maker = maker;
			entries.add(e);
		}

		public void AddCheckBox(String key, String title, String summaryOn, String summaryOff, boolean defaultValue, String dependency) {
			add(key, title, dependency, c -> {
				CheckBoxPreference p = new CheckBoxPreference(c);
				p.setSummaryOn(summaryOn);
				p.setSummaryOff(summaryOff);
				p.setDefaultValue(defaultValue);
				return p;
			});
		}

		public void AddList(String key, String title, String summary, String defaultValue, String dependency, List entries) {
			final String[] items = new String[entries.getSize()];
			for (int i = 0; i < items.length; i++)
				items[i] = String.valueOf(entries.Get(i));
			add(key, title, dependency, c -> {
				ListPreference p = new ListPreference(c);
				p.setSummary(summary);
				p.setEntries(items);
				p.setEntryValues(items);
				p.setDefaultValue(defaultValue);
				return p;
			});
		}

		public void AddRingtone(String key, String title, String summary, String defaultValue, String dependency, int ringtoneType) {
			add(key, title, dependency, c -> {
				RingtonePreference p = new RingtonePreference(c);
				p.setSummary(summary);
				p.setRingtoneType(ringtoneType);
				p.setDefaultValue(defaultValue);
				return p;
			});
		}

		public void AddEditText(String key, String title, String summary, String defaultValue, String dependency) {
			editText(key, title, summary, defaultValue, dependency, InputType.TYPE_CLASS_TEXT, true);
		}

		public void AddEditText2(String key, String title, String summary, String defaultValue, int inputType, boolean password, boolean singleLine, String dependency) {
			editText(key, title, summary, defaultValue, dependency, password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : inputType, singleLine);
		}

		public void AddPassword(String key, String title, String summary, String defaultValue, String dependency) {
			editText(key, title, summary, defaultValue, dependency, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true);
		}

		private void editText(String key, String title, String summary, String defaultValue, String dependency, int inputType, boolean singleLine) {
			add(key, title, dependency, c -> {
				EditTextPreference p = new EditTextPreference(c);
				p.setSummary(summary);
				p.getEditText().setInputType(inputType);
				p.getEditText().setSingleLine(singleLine);
				p.setDefaultValue(defaultValue);
				return p;
			});
		}
	}

	public static class ScreenActivity extends android.preference.PreferenceActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			PreferenceScreenWrapper s = shown;
			PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
			screen.setTitle(s.title);
			screen.setSummary(s.summary);
			setPreferenceScreen(screen);
			ArrayList<Preference> made = new ArrayList<Preference>();
			ArrayList<String> dependencies = new ArrayList<String>();
			for (PreferenceCategoryWrapper cw : s.categories) {
				PreferenceCategory cat = new PreferenceCategory(this);
				cat.setTitle(cw.title);
				screen.addPreference(cat);
				for (Entry e : cw.entries) {
					Preference p = e.maker.make(this);
					p.setKey(e.key);
					p.setTitle(e.title);
					cat.addPreference(p);
					made.add(p);
					dependencies.add(e.dependency);
				}
			}
			for (int i = 0; i < made.size(); i++) {
				if (dependencies.get(i) != null && dependencies.get(i).length() > 0)
					made.get(i).setDependency(dependencies.get(i));
			}
		}
	}
}
