/*
 * Base RecyclerView adapter holding its own copy of the book list, so its sorting never reorders
 * the caller's list.
 */
package com.torbetia.alexandrov.library.adapters;

import android.support.v7.widget.RecyclerView;

import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;

/**
 * A list adapter over a copy of the books it is given.
 */
public abstract class LibraryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    protected BookInfoArray m_books = new BookInfoArray();

    public void setBooks(BookInfoArray books)
    {
        m_books = new BookInfoArray(books);
        notifyDataSetChanged();
    }

    /**
     * Puts the changed book in place of the one with its id.
     */
    public void refreshBook(BookInfo bookInfo)
    {
        // Every book with the same id is replaced and redrawn; nothing changes when none matches.
        for (int i = 0; i < m_books.size(); i++) if (m_books.get(i).id.equals(bookInfo.id))
        {
            m_books.set(i, bookInfo);
            notifyItemChanged(i);
        }
    }

    @Override
    public int getItemCount()
    {
        return m_books.size();
    }
}
