/*
 * A settings store backed by one private SharedPreferences file, "xixiche_config". A single
 * instance is kept per application context. Every read and write goes through prefs(), which
 * reopens the file after close(), so calls keep working after close. Each setter commits
 * synchronously. Types that SharedPreferences cannot store natively are kept as text: doubles as
 * decimal strings, byte arrays as Base64, and whole objects field by field through reflection.
 */
package com.evrobex.jumai.xixiche.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * TAIConfig kept in the application's SharedPreferences. A resource-id key stands for the string
 * it names.
 */
public class TAPreferenceConfig implements TAIConfig {

	private static final String PREFERENCE_NAME = "xixiche_config";

	private static TAPreferenceConfig instance;

	private final Context context;

	/**
	 * This is null after close(); prefs() reopens the file on demand.
	 */
	private SharedPreferences preferences;

	/**
	 * Only loadConfig sets this, and nothing resets it; clear() leaves it true.
	 */
	private boolean loaded;

	private TAPreferenceConfig(Context context) {
		this.context = context;
		open();
	}

	/**
	 * One store per application object (a new application, as in a new process, gets a new one).
	 */
	public static synchronized TAIConfig getPreferenceConfig(Context context) {
		// The store is keyed by the application context, so the static field never holds an
		// Activity that was passed in. The identity check rebuilds the store only when a different
		// application object arrives.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new TAPreferenceConfig(app);
		}
		return instance;
	}

	@Override
	public void open() {
		// MODE_PRIVATE lets only this app's user id read the file.
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public void close() {
		preferences = null;
	}

	@Override
	public boolean isClosed() {
		return preferences == null;
	}

	private SharedPreferences prefs() {
		if (preferences == null) {
			open();
		}
		return preferences;
	}

	@Override
	public Boolean isLoadConfig() {
		return loaded;
	}

	@Override
	public void loadConfig() {
		// getAll forces the file to be read into memory. The returned map is discarded.
		prefs().getAll();
		loaded = true;
	}

	@Override
	public void clear() {
		// The clear is committed synchronously. DataCleanManager then deletes the preference files
		// themselves.
		prefs().edit().clear().commit();
	}

	/**
	 * Fills a new configClass from the values stored under its field names.
	 */
	@Override
	public <T> T getConfig(Class<T> configClass) {
		try {
			// configClass needs an accessible no-argument constructor. Any failure here becomes an
			// IllegalArgumentException naming the class: instantiation, access, unparsable
			// numbers, or a key of the wrong type.
			T config = configClass.newInstance();
			for (Field field : configClass.getDeclaredFields()) {
				// A key written by setInt or another typed setter makes getString throw
				// ClassCastException, which the catch below wraps.
				String value = getString(field.getName(), null);
				// Fields with no stored value keep their constructor default. Static fields are
				// skipped, as setConfig skips them.
				if (value == null || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(config, value);
				} else if (type == int.class || type == Integer.class) {
					// A stored "12" becomes 12. A stored "abc" throws NumberFormatException, which
					// is caught below. Field types not listed here, such as short, char or
					// objects, are left unset.
					field.set(config, Integer.valueOf(value));
				} else if (type == long.class || type == Long.class) {
					field.set(config, Long.valueOf(value));
				} else if (type == double.class || type == Double.class) {
					field.set(config, Double.valueOf(value));
				} else if (type == float.class || type == Float.class) {
					field.set(config, Float.valueOf(value));
				} else if (type == boolean.class || type == Boolean.class) {
					// Boolean.valueOf gives false for any text other than "true", ignoring case.
					field.set(config, Boolean.valueOf(value));
				}
			}
			return config;
		} catch (Exception e) {
			throw new IllegalArgumentException(configClass.getName(), e);
		}
	}

	/**
	 * Stores each field of the object as text under its field name.
	 */
	@Override
	public void setConfig(Object configInstance) {
		SharedPreferences.Editor editor = prefs().edit();
		try {
			// Every non-static field, private ones included, is written as String.valueOf text, so
			// getConfig can parse it back. For example, an int 5 is stored as "5". A null field
			// removes its key, so a later getConfig leaves that field at its default. All changes
			// go out in the one commit at the end.
			for (Field field : configInstance.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(configInstance);
				if (value == null) {
					editor.remove(field.getName());
				} else {
					editor.putString(field.getName(), String.valueOf(value));
				}
			}
		} catch (IllegalAccessException e) {
			// Nothing is committed in this case, because commit only runs after the loop
			// completes.
			throw new IllegalArgumentException(e);
		}
		editor.commit();
	}

	/**
	 * The resource-id overloads use the string the id names as the key. Passing an id and passing
	 * the string it resolves to therefore address the same entry.
	 */
	private String key(int resid) {
		return context.getString(resid);
	}

	@Override
	public void setString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	@Override
	public void setString(int resid, String value) {
		setString(key(resid), value);
	}

	@Override
	public String getString(String key, String defaultValue) {
		// Reading a key written with another type throws ClassCastException from
		// SharedPreferences, for example getString on a key set by setInt.
		return prefs().getString(key, defaultValue);
	}

	@Override
	public String getString(int resid, String defaultValue) {
		return getString(key(resid), defaultValue);
	}

	@Override
	public void setInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	@Override
	public void setInt(int resid, int value) {
		setInt(key(resid), value);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}

	@Override
	public int getInt(int resid, int defaultValue) {
		return getInt(key(resid), defaultValue);
	}

	@Override
	public void setLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	@Override
	public void setLong(int resid, long value) {
		setLong(key(resid), value);
	}

	@Override
	public long getLong(String key, Long defaultValue) {
		// defaultValue is unboxed here, so a null default throws NullPointerException. The same
		// holds for the Float, Short and Boolean overloads.
		return prefs().getLong(key, defaultValue);
	}

	@Override
	public long getLong(int resid, Long defaultValue) {
		return getLong(key(resid), defaultValue);
	}

	@Override
	public void setFloat(String key, float value) {
		prefs().edit().putFloat(key, value).commit();
	}

	@Override
	public void setFloat(int resid, float value) {
		setFloat(key(resid), value);
	}

	@Override
	public float getFloat(String key, Float defaultValue) {
		return prefs().getFloat(key, defaultValue);
	}

	@Override
	public float getFloat(int resid, Float defaultValue) {
		return getFloat(key(resid), defaultValue);
	}

	/**
	 * Doubles are kept as text, so no precision is lost.
	 */
	@Override
	public void setDouble(String key, double value) {
		setString(key, String.valueOf(value));
	}

	@Override
	public void setDouble(int resid, double value) {
		setDouble(key(resid), value);
	}

	@Override
	public double getDouble(String key, Double defaultValue) {
		String value = getString(key, null);
		// For example, setDouble(k, 0.1) stores "0.1", which reads back as exactly 0.1.
		// Non-numeric text stored under the key makes parseDouble throw NumberFormatException.
		return value == null ? defaultValue : Double.parseDouble(value);
	}

	@Override
	public double getDouble(int resid, Double defaultValue) {
		return getDouble(key(resid), defaultValue);
	}

	@Override
	public void setShort(String key, short value) {
		// Shorts are stored as ints, and getShort casts them back. A value of 70000 written with
		// setInt therefore reads as 4464, which is 70000 - 65536.
		setInt(key, value);
	}

	@Override
	public void setShort(int resid, short value) {
		setShort(key(resid), value);
	}

	@Override
	public short getShort(String key, Short defaultValue) {
		return (short) getInt(key, defaultValue);
	}

	@Override
	public short getShort(int resid, Short defaultValue) {
		return getShort(key(resid), defaultValue);
	}

	@Override
	public void setBoolean(String key, Boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	@Override
	public void setBoolean(int resid, Boolean value) {
		setBoolean(key(resid), value);
	}

	@Override
	public boolean getBoolean(String key, Boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	@Override
	public boolean getBoolean(int resid, Boolean defaultValue) {
		return getBoolean(key(resid), defaultValue);
	}

	@Override
	public void setByte(String key, byte[] value) {
		// NO_WRAP keeps the Base64 text on one line, and getByte decodes it with the same flag.
		setString(key, Base64.encodeToString(value, Base64.NO_WRAP));
	}

	@Override
	public void setByte(int resid, byte[] value) {
		setByte(key(resid), value);
	}

	@Override
	public byte[] getByte(String key, byte[] defaultValue) {
		String value = getString(key, null);
		return value == null ? defaultValue : Base64.decode(value, Base64.NO_WRAP);
	}

	@Override
	public byte[] getByte(int resid, byte[] defaultValue) {
		return getByte(key(resid), defaultValue);
	}

	@Override
	public void remove(String key) {
		prefs().edit().remove(key).commit();
	}

	@Override
	public void remove(String... keys) {
		// All keys go out in one commit. An empty array still commits, with no change.
		SharedPreferences.Editor editor = prefs().edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}
}
