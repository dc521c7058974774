/*
 * A row of the "ad" table, keyed only by its string id.
 */
package com.torbetia.alexandrov.library.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ad")
public class Ad
{
    @DatabaseField(id = true) public String id;
}
