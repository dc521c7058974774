/*
 * One row per book in the "bookviewparams" table, holding its font size, with getDump giving each
 * field as a label-value line.
 */
package com.torbetia.alexandrov.library.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * How a book is shown, keyed by its BookInfo id.
 */
@DatabaseTable(tableName = "bookviewparams")
public class BookViewParams
{
    @DatabaseField(id = true) public String id;
    @DatabaseField public int fontSize;

    public String[] getDump()
    {
        return new String[] { "id: " + id, "fontSize: " + fontSize };
    }
}
