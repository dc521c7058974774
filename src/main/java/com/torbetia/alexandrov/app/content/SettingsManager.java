/*
 * Library settings manager with this app's extra keys and their defaults registered at
 * construction.
 */
package com.torbetia.alexandrov.app.content;

import android.content.Context;

import com.torbetia.alexandrov.library.content.LibrarySettingsManager;

/**
 * The app's settings and their defaults.
 */
public class SettingsManager extends LibrarySettingsManager
{
    public SettingsManager(Context context)
    {
        super(context);

        m_defaults.put("db_version_books", 0);
        m_defaults.put("db_version_shown_books", 0);
        m_defaults.put("promoted", false);
        m_defaults.put("new_books", false);
    }

    public Object get(String key, Object defaultValue)
    {
        // The fallback applies only when the lookup returns null, so a stored false or 0 is
        // returned as it is.
        Object value = get(key);

        return (value != null) ? value : defaultValue;
    }
}
