/*
 * A bookmark row whose id the database generates, so one book can hold many bookmarks, each naming
 * a BookInfo id and a page.
 */
package com.torbetia.alexandrov.library.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "bookmark")
public class Bookmark
{
    @DatabaseField(generatedId = true) public int id;
    @DatabaseField public String bookInfoId;
    @DatabaseField public int page;

    public String[] getDump()
    {
        return new String[] { "id: " + id, "bookInfoId: " + bookInfoId, "page: " + page };
    }
}
