/*
 * Filters a catalogue off the main thread. Each entry's chosen field is lowercased and checked for
 * the lowercased text. The matches, in catalogue order, go to the listener on the main thread.
 */
package com.torbetia.alexandrov.library.tasks;

import android.os.AsyncTask;

import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;

import java.util.Locale;

/**
 * Keeps the books whose title or authors, by the search type, contain the text, case ignored.
 */
public class BookInfoSearchTask extends AsyncTask<BookInfoArray, Void, BookInfoArray>
{
    private final String m_text;
    private final SearchType m_type;
    private final IBookInfoSearchListener m_listener;

    public BookInfoSearchTask(String text, SearchType type, IBookInfoSearchListener listener)
    {
        // Locale.ROOT keeps case folding the same under every device locale. A null text throws
        // here.
        m_text = text.toLowerCase(Locale.ROOT);
        m_type = type;
        m_listener = listener;
    }

    @Override
    protected BookInfoArray doInBackground(BookInfoArray... arrays)
    {
        BookInfoArray result = new BookInfoArray();
        for (BookInfo bookInfo : arrays[0])
        {
            // Only Title searches titles; Author and no both search authors.
            String field = (m_type == SearchType.Title) ? bookInfo.title : bookInfo.authors;
            // Entries lacking the field are skipped. An empty text matches every entry that has
            // the field.
            if ((field != null) && field.toLowerCase(Locale.ROOT).contains(m_text)) result.add(bookInfo);
        }

        return result;
    }

    @Override
    protected void onPostExecute(BookInfoArray result)
    {
        m_listener.onBookInfoSearchEnd(result);
    }

    public enum SearchType { no, Title, Author }

    public interface IBookInfoSearchListener
    {
        void onBookInfoSearchEnd(BookInfoArray resultArray);
    }
}
