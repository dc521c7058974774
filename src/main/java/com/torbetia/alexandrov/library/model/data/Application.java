/*
 * A row of the "application" table, keyed only by its string id.
 */
package com.torbetia.alexandrov.library.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Another app of the list.
 */
@DatabaseTable(tableName = "application")
public class Application
{
    @DatabaseField(id = true) public String id;
}
