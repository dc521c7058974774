/*
 * A plain list of Bookmark rows that adds nothing to ArrayList.
 */
package com.torbetia.alexandrov.library.model;

import java.util.ArrayList;

public class BookmarkArray extends ArrayList<Bookmark>
{
}
