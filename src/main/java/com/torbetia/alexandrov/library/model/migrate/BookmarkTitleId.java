/*
 * Old bookmark row that names its book by title. migrate builds a Bookmark pointing at the
 * matching BookInfo id in the given catalogue.
 */
package com.torbetia.alexandrov.library.model.migrate;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbetia.alexandrov.library.model.Bookmark;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;

/**
 * The Bookmark table of the title-id schema, pointing at its book by title.
 */
@DatabaseTable(tableName = "bookmark")
public class BookmarkTitleId
{
    @DatabaseField(generatedId = true) public int id;
    @DatabaseField public String title;
    @DatabaseField public int page;

    public Bookmark migrate(BookInfoArray bookInfos)
    {
        // The new id is left at zero so the database generates it when the Bookmark is stored. The
        // bookInfoId is null if the title has no match.
        Bookmark bookmark = new Bookmark();
        bookmark.bookInfoId = BookInfoTitleId.findId(bookInfos, title);
        bookmark.page = page;

        return bookmark;
    }
}
