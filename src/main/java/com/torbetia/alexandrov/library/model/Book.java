/*
 * One row per book in the "book" table, holding the page reached, with getDump giving each field
 * as a label-value line.
 */
package com.torbetia.alexandrov.library.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The reading state of a book, keyed by its BookInfo id.
 */
@DatabaseTable(tableName = "book")
public class Book
{
    @DatabaseField(id = true) public String id;
    @DatabaseField public int page;

    public String[] getDump()
    {
        return new String[] { "id: " + id, "page: " + page };
    }
}
