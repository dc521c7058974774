/*
 * Keeps app settings in the private "settings" preferences file, with a defaults map for keys
 * never stored. set writes through an editor with apply, which returns before the disk write ends.
 * getObject reads a Gson JSON string into the given class.
 */
package com.torbetia.alexandrov.library.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings over SharedPreferences. A key that was never set reads as its default.
 */
public class LibrarySettingsManager
{
    protected SharedPreferences m_preferences;
    /**
     * Consulted by get only when the preferences hold nothing for the key.
     */
    protected Map<String, Object> m_defaults = new HashMap<>();

    public LibrarySettingsManager(Context context)
    {
        m_preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public Object get(String key)
    {
        Object value = m_preferences.getAll().get(key);

        return (value != null) ? value : m_defaults.get(key);
    }

    public void set(String key, Object value)
    {
        SharedPreferences.Editor editor = m_preferences.edit();
        // Integers and booleans keep their type, so get returns them boxed as Integer or Boolean.
        // Anything else, null included, is stored as its String.valueOf text.
        if (value instanceof Integer) editor.putInt(key, (Integer)value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean)value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    /**
     * Reads the JSON stored under key. With createIfAbsent, a key never set gives a new object.
     */
    public <T> T getObject(String key, Class<T> clazz, boolean createIfAbsent)
    {
        // With createIfAbsent, a missing key gives a new instance from the class's no-argument
        // constructor.
        String json = m_preferences.getString(key, null);
        if (json != null) return new Gson().fromJson(json, clazz);
        if (!createIfAbsent) return null;

        try { return clazz.newInstance(); }
        catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    }
}
