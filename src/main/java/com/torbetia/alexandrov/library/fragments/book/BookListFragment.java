/*
 * Book list page: it builds a BookRowAdapter and orders it by the sort type and direction
 * currently chosen in BooksListActivity. The base class calls sort after each search result or
 * refresh.
 */
package com.torbetia.alexandrov.library.fragments.book;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torbetia.alexandrov.library.adapters.BookRowAdapter;
import com.torbetia.alexandrov.library.model.data.BookInfo;

public class BookListFragment extends ListFragment
{
    public BookListFragment()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created in onCreate so that the base onCreateView can attach it to the RecyclerView.
        m_adapter = new BookRowAdapter(this, getListFragmentListener());
    }

    @Override
    public void refreshBook(BookInfo bookInfo)
    {
        super.refreshBook(bookInfo);

        // Only the Opening and Downloading orders are re-applied after a book changes; under Title
        // or Date the current order is kept.
        switch (getBookListActivity().getSortType())
        {
            case Opening:
            case Downloading:
                sort();
                break;
        }
    }

    @Override
    public void sort()
    {
        // The direction is read for the Book page type, separately from the other page types.
        boolean isSortAsc = getBookListActivity().isSortAsc(FragmentType.Book);

        switch (getBookListActivity().getSortType())
        {
            case Title:
                ((BookRowAdapter)m_adapter).sortByTitle(isSortAsc);
                break;
            case Date:
                ((BookRowAdapter)m_adapter).sortByDate(isSortAsc);
                break;
            case Opening:
                ((BookRowAdapter)m_adapter).sortByOpening(isSortAsc);
                break;
            case Downloading:
                ((BookRowAdapter)m_adapter).sortByDownloading(isSortAsc);
                break;
        }
    }

    /**
     * The number goes into the arguments, where ListFragment.onCreate reads it back.
     */
    public static BookListFragment newInstance(int number)
    {
        BookListFragment fragment = new BookListFragment();
        fragment.setArguments(putArgument(number));

        return fragment;
    }
}
