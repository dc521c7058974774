/*
 * Maps the bookinfo table of the older layout, where title is the key and id a plain column.
 * migrate copies every field into a BookInfo. findId lets the Book and Bookmark migrations turn a
 * title into the new id.
 */
package com.torbetia.alexandrov.library.model.migrate;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;

/**
 * The BookInfo table of the title-id schema, keyed by title.
 */
@DatabaseTable(tableName = "bookinfo")
public class BookInfoTitleId
{
    @DatabaseField(id = true) public String title;
    @DatabaseField public String id;
    @DatabaseField public String authors;
    @DatabaseField public String cycle;
    @DatabaseField public String date;
    @DatabaseField public int dbVersion;
    @DatabaseField public long openingTime;
    @DatabaseField public long downloadingTime;
    @DatabaseField public boolean read;

    public BookInfo migrate()
    {
        BookInfo bookInfo = new BookInfo();
        bookInfo.id = id;
        bookInfo.title = title;
        bookInfo.authors = authors;
        bookInfo.cycle = cycle;
        bookInfo.date = date;
        bookInfo.dbVersion = dbVersion;
        bookInfo.openingTime = openingTime;
        bookInfo.downloadingTime = downloadingTime;
        bookInfo.read = read;

        return bookInfo;
    }

    static String findId(BookInfoArray bookInfos, String title)
    {
        // Linear search that returns the id of the first entry with an equal title, so duplicate
        // titles resolve to the earliest entry. It gives null when none matches and throws on an
        // entry with a null title.
        for (BookInfo bookInfo : bookInfos) if (bookInfo.title.equals(title)) return bookInfo.id;

        return null;
    }
}
