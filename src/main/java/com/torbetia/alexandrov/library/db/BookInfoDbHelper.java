/*
 * Gives typed access to stored BookInfo records by passing BookInfo.class to the inherited
 * m_dbHelper, and wraps every list result in a BookInfoArray. Each list query replaces a null
 * result with an empty list, so callers never get null. The type filter loads all rows and removes
 * the non-matching ones in memory instead of querying by column.
 */
package com.torbetia.alexandrov.library.db;

import android.support.annotation.NonNull;

import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookInfoDbHelper extends WrapperDbHelper
{
    public BookInfo get(@NonNull BookInfo bookInfo)
    {
        return m_dbHelper.get(BookInfo.class, bookInfo);
    }

    public void set(@NonNull BookInfo bookInfo)
    {
        m_dbHelper.set(BookInfo.class, bookInfo);
    }

    public boolean delete(@NonNull BookInfo bookInfo)
    {
        return m_dbHelper.delete(BookInfo.class, bookInfo);
    }

    /**
     * A null from m_dbHelper (how DbHelper reports a failed query) becomes an empty array, not a
     * null return.
     */
    public BookInfoArray getAll()
    {
        List<BookInfo> books = m_dbHelper.getAll(BookInfo.class);
        if (books == null) books = new ArrayList<>();

        return new BookInfoArray(books);
    }

    public BookInfoArray getAll(Map<String, Object> fieldValues)
    {
        List<BookInfo> books = m_dbHelper.getAll(BookInfo.class, fieldValues);
        if (books == null) books = new ArrayList<>();

        return new BookInfoArray(books);
    }

    public BookInfoArray getAllOrdered(Map<String, Object> fieldValues, Map<String, Boolean> orders)
    {
        List<BookInfo> books = m_dbHelper.getAllOrdered(BookInfo.class, fieldValues, orders);
        if (books == null) books = new ArrayList<>();

        return new BookInfoArray(books);
    }

    public BookInfoArray getAllBooks()
    {
        return getAll(BookInfoType.Books);
    }

    public BookInfoArray getAllFanfics()
    {
        return getAll(BookInfoType.Fanfics);
    }

    /**
     * For all, the whole list is returned unfiltered; for Books or Fanfics, rows are removed in
     * place by isFanfic.
     */
    public BookInfoArray getAll(BookInfoType type)
    {
        List<BookInfo> books = m_dbHelper.getAll(BookInfo.class);
        if (books != null)
        {
            if (type != BookInfoType.all) for (int i = 0; i < books.size(); i++)
            {
                BookInfo book = books.get(i);
                switch (type)
                {
                    case Books:
                        if (!book.isFanfic()) break;
                        // Stepping i back makes the element that shifted into slot i get checked
                        // on the next pass; e.g. with Books and [fanfic, fanfic, book], both
                        // fanfics are removed at index 0 and the book is kept.
                        books.remove(i--);
                        break;
                    case Fanfics:
                        if (book.isFanfic()) break;
                        books.remove(i--);
                        break;
                }
            }
        }
        else books = new ArrayList<>();

        return new BookInfoArray(books);
    }

    /**
     * all turns off filtering; Books keeps rows that are not fanfics, Fanfics keeps only fanfics.
     */
    public enum BookInfoType { all, Books, Fanfics }
}
