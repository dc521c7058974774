/*
 * Old book row keyed by title. migrate resolves that title to a BookInfo id through the given
 * catalogue and copies the page.
 */
package com.torbetia.alexandrov.library.model.migrate;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbetia.alexandrov.library.model.Book;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;

/**
 * The Book table of the title-id schema, keyed by the book's title.
 */
@DatabaseTable(tableName = "book")
public class BookTitleId
{
    @DatabaseField(id = true) public String title;
    @DatabaseField public int page;

    public Book migrate(BookInfoArray bookInfos)
    {
        Book book = new Book();
        // Null when no catalogue entry has this title, which leaves the Book without a key.
        book.id = BookInfoTitleId.findId(bookInfos, title);
        book.page = page;

        return book;
    }
}
