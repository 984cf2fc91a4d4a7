/*
 * Reads and writes SharedPreferences files in private mode, either one typed key at a time or
 * whole objects through reflection. save writes each non-static field as text into the file named
 * after the lowercased simple class name. getObjectFromSp reads that same file back into a new
 * instance through FieldUtils. Because save stores only strings, getParam on those keys needs a
 * String default.
 */
package com.elmeria.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * SharedPreferences by file and key. Objects are kept field by field in a file named after their
 * class ("user" for User), so single fields can later be changed with setParam.
 */
public class PreferencesUtils {

	private Context context;

	public PreferencesUtils(Context context) {
		this.context = context;
	}

	private SharedPreferences sp(String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the value with the type of its class.
	 */
	public void setParam(String fileName, String key, Object value) {
		SharedPreferences.Editor editor = sp(fileName).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Any other type, including String, is stored as its toString text; a null value puts
			// null, which SharedPreferences treats as removing the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes to disk before returning, so it blocks the calling thread.
		editor.commit();
	}

	/**
	 * Reads the value with the type of the default.
	 */
	public Object getParam(String fileName, String key, Object defaultValue) {
		SharedPreferences sp = sp(fileName);
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		// Any other default, including null, reads a String; a non-String default throws
		// ClassCastException on this cast, and so does a stored value whose type differs from the
		// default's.
		return sp.getString(key, (String) defaultValue);
	}

	private static String fileName(Class<?> clazz) {
		// For example, class User gives the file "user"; two classes with the same simple name
		// share one file.
		return clazz.getSimpleName().toLowerCase();
	}

	/**
	 * Replaces what the file of the object's class held with the object's fields; null fields
	 * are left out.
	 */
	public void save(Object o) {
		// clear() in the same editor first removes keys the object no longer supplies, such as a
		// field that is now null, and then the new values are written.
		SharedPreferences.Editor editor = sp(fileName(o.getClass())).edit().clear();
		for (Field field : o.getClass().getDeclaredFields()) {
			// Static and synthetic fields are not part of the stored state, both here and when
			// reading back.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			field.setAccessible(true);
			try {
				Object value = field.get(o);
				if (value != null) {
					// Every value is stored as text, for example int 5 as "5", so getObjectFromSp
					// must parse it back by the field's type.
					editor.putString(field.getName(), String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		editor.commit();
	}

	/**
	 * Builds the object back from its file; a String field with nothing stored reads "".
	 */
	public Object getObjectFromSp(Class<?> clazz) {
		// getAll returns whatever types were stored, so an int put by setParam is turned into text
		// below in the same way as a string put by save.
		Map<String, ?> stored = sp(fileName(clazz)).getAll();
		Object o;
		try {
			// Needs a no-argument constructor that this code can call; any failure to create the
			// instance is rethrown as IllegalArgumentException with the class name.
			o = clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		}
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			Object value = stored.get(field.getName());
			String text = value == null ? null : String.valueOf(value);
			try {
				if (field.getType() == String.class) {
					FieldUtils.setValueToFiled(field, o, text == null ? "" : text);
				} else if (text != null && text.length() > 0 && !text.equals("null")) {
					FieldUtils.setValueToFiled(field, o, text);
				}
			} catch (Exception e) {
				// A field that fails to parse or set is only printed, and the remaining fields are
				// still filled.
				e.printStackTrace();
			}
		}
		return o;
	}
}
