/*
 * Book helpers keyed by id: the file path under the app's files, whether that file exists, and
 * whether an entry is newer than the last shown version.
 */
package com.torbetia.alexandrov.library.utils;

import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.model.data.BookInfo;

import java.io.File;

public class BookUtils
{
    /**
     * New when it came with a catalogue version above the one last shown.
     */
    static public boolean isBookNew(BookInfo bookInfo, int shownVersion)
    {
        // Strictly greater: with shownVersion 1, entries of version 2 or 3 are new and version 1
        // is not.
        return bookInfo.dbVersion > shownVersion;
    }

    static public boolean isBookDownloaded(BookInfo bookInfo)
    {
        return getBookFile(bookInfo).exists();
    }

    /**
     * The book's file in the app's files: books/id.
     */
    static public File getBookFile(BookInfo bookInfo)
    {
        return new File(LibraryApplication.getInstance().getFilesDir(), "books/" + bookInfo.id);
    }
}
