/*
 * A plain list of Book rows that adds nothing to ArrayList.
 */
package com.torbetia.alexandrov.library.model;

import java.util.ArrayList;

public class BookArray extends ArrayList<Book>
{
}
