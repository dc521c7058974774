/*
 * Hands each subclass the application's single DbHelper, taken from the application instance when
 * the helper is constructed.
 */
package com.torbetia.alexandrov.library.db;

import com.torbetia.alexandrov.library.LibraryApplication;

/**
 * Base of the typed helpers: they work through the application's DbHelper.
 */
public class WrapperDbHelper
{
    protected DbHelper m_dbHelper = LibraryApplication.getInstance().getDbHelper();
}
