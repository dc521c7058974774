/*
 * List of BookInfo entries. The copy constructor takes the elements of any list, so query results
 * can be wrapped.
 */
package com.torbetia.alexandrov.library.model.data;

import java.util.ArrayList;
import java.util.List;

public class BookInfoArray extends ArrayList<BookInfo>
{
    public BookInfoArray()
    {
    }

    public BookInfoArray(List<BookInfo> books)
    {
        super(books);
    }
}
