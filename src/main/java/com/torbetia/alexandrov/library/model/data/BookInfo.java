/*
 * Catalogue row keyed by the same string id that Book, Bookmark and BookViewParams use, with
 * getDump for label-value lines.
 */
package com.torbetia.alexandrov.library.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbetia.alexandrov.library.LibraryDefines;

/**
 * A catalogue entry. Catalogue fields come from the data server, local fields stay on the device.
 */
@DatabaseTable(tableName = "bookinfo")
public class BookInfo
{
    @DatabaseField(id = true) public String id;
    @DatabaseField public String title;
    @DatabaseField public String authors;
    @DatabaseField public String cycle;
    @DatabaseField public String date;
    /**
     * Catalogue version the entry came with. BookUtils.isBookNew compares it with the last version
     * shown.
     */
    @DatabaseField public int dbVersion;

    // local fields
    @DatabaseField public long openingTime;
    /**
     * Milliseconds since the epoch, set by BooksDownloadTask once the file is written, and zero
     * until then.
     */
    @DatabaseField public long downloadingTime;
    @DatabaseField public boolean read;

    public boolean isFanfic()
    {
        // Fanfic entries are told apart only by this id prefix.
        return id.startsWith(LibraryDefines.BOOK_INFO_ID_PREFIX_FANFIC);
    }

    public String[] getDump()
    {
        return new String[] { "id: " + id, "title: " + title, "authors: " + authors, "cycle: " + cycle, "date: " + date,
                "dbVersion: " + dbVersion, "openingTime: " + openingTime, "downloadingTime: " + downloadingTime, "read: " + read };
    }
}
