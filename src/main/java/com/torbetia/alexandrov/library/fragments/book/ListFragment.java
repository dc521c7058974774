/*
 * Base for the pages of the book list activity: it keeps the unfiltered list, filters it by the
 * activity's search settings, passes the result to a subclass-built adapter and lets the subclass
 * sort it. Filtering runs in a BookInfoSearchTask when a search is active and directly otherwise;
 * both paths end with adapter.setBooks and sort. The host must implement IListFragmentListener and
 * be a BooksListActivity, and the fragment must be created with arguments from putArgument. The
 * first visible row is saved with the state and restored once after recreation, unless the user
 * scrolls first.
 */
package com.torbetia.alexandrov.library.fragments.book;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetia.alexandrov.library.R;
import com.torbetia.alexandrov.library.activities.BooksListActivity;
import com.torbetia.alexandrov.library.adapters.LibraryAdapter;
import com.torbetia.alexandrov.library.adapters.holders.book.BookViewFlags;
import com.torbetia.alexandrov.library.fragments.BaseFragment;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;
import com.torbetia.alexandrov.library.tasks.BookInfoSearchTask;

public abstract class ListFragment extends BaseFragment implements BookInfoSearchTask.IBookInfoSearchListener
{
    protected static final String ARG_FRAGMENT_NUMBER = "number";
    protected static final String SAVE_STATE_SCROLL_POS = "scroll_pos";

    /**
     * Page number taken from the arguments in onCreate.
     */
    protected int m_number;
    protected RecyclerView rvList = null;
    protected LibraryAdapter m_adapter;
    /**
     * First visible position saved before recreation; NO_POSITION means no scroll is pending.
     */
    private int m_scrollPos = RecyclerView.NO_POSITION;

    /**
     * Full unfiltered list; the adapter receives either this or a search result.
     */
    protected BookInfoArray m_array = new BookInfoArray();

    protected BookInfoSearchTask m_searchTask = null;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Checking the host here makes a wrong host fail at attach time instead of at the first
        // callback.
        try { m_listener = (IListFragmentListener)context; }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement IListFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getArguments is null unless the fragment came from putArgument, which makes this line
        // throw.
        m_number = getArguments().getInt(ARG_FRAGMENT_NUMBER);
        if (savedInstanceState != null) m_scrollPos = savedInstanceState.getInt(SAVE_STATE_SCROLL_POS);
    }

    @Override
    public void onDestroy()
    {
        // The running search is interrupted and dropped so its result cannot reach a destroyed
        // fragment.
        if (m_searchTask != null)
        {
            m_searchTask.cancel(true);
            m_searchTask = null;
        }

        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.fragment_list, container, false);

        // set adapter to the RecyclerView
        rvList = view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManagerList = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManagerList);
        rvList.setAdapter(m_adapter);
        // Removes itself on the first vertical scroll and drops the pending position, so a later
        // setBookList does not jump back to the old row.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if (dy != 0)
                {
                    recyclerView.removeOnScrollListener(this);
                    m_scrollPos = RecyclerView.NO_POSITION;
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A page created after the list was read takes it from the activity.
        m_array.addAll(getBookListActivity().getBookInfos());
        search();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saves the first visible row, which onCreate reads back into m_scrollPos.
        LinearLayoutManager layoutManager = (LinearLayoutManager)rvList.getLayoutManager();
        outState.putInt(SAVE_STATE_SCROLL_POS, layoutManager.findFirstVisibleItemPosition());
    }

    public int getNumber()
    {
        return m_number;
    }

    /**
     * Replaces the whole list and re-runs the search. A pending position, e.g. 12, is applied only
     * when rows are already laid out.
     */
    public void setBookList(BookInfoArray array)
    {
        m_array.clear();
        m_array.addAll(array);
        search();

        if (m_scrollPos != RecyclerView.NO_POSITION)
        {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) rvList.getLayoutManager());
            if (layoutManager.getChildCount() > 0) layoutManager.scrollToPosition(m_scrollPos);
        }
    }

    public abstract void sort();

    public void refreshBook(BookInfo bookInfo)
    {
        m_adapter.refreshBook(bookInfo);
    }

    /**
     * A previous search is cancelled without interruption before a new one starts. With no
     * activity nothing happens; without an active search type or text the full list is shown and
     * sorted synchronously.
     */
    public void search()
    {
        if (m_searchTask != null)
        {
            m_searchTask.cancel(false);
        }

        BooksListActivity activity = getBookListActivity();
        if (activity != null)
        {
            BookInfoSearchTask.SearchType type = activity.getSearchType();
            String text = activity.getSearchText();
            if (type != BookInfoSearchTask.SearchType.no && !text.isEmpty())
            {
                m_searchTask = new BookInfoSearchTask(text, type, this);
                m_searchTask.execute(m_array);
            }
            else
            {
                m_adapter.setBooks(m_array);
                sort();
            }
        }
    }

    @Override
    public void onBookInfoSearchEnd(BookInfoArray resultArray)
    {
        // Cleared so that onDestroy and the next search do not cancel a finished task.
        m_searchTask = null;

        m_adapter.setBooks(resultArray);
        sort();
    }

    protected IListFragmentListener getListFragmentListener()
    {
        return (IListFragmentListener)m_listener;
    }

    protected BooksListActivity getBookListActivity()
    {
        return (BooksListActivity)getActivity();
    }

    protected static Bundle putArgument(int number)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FRAGMENT_NUMBER, number);

        return bundle;
    }

    /**
     * Each type maps to its own page class, and any other value falls back to the book list.
     */
    public static ListFragment createFragment(FragmentType type, int number)
    {
        ListFragment fragment;
        switch (type)
        {
            case Book:
                fragment = BookListFragment.newInstance(number);
                break;
            case Author:
                fragment = AuthorListFragmentV0.newInstance(number);
                break;
            case Cycle:
                fragment = CycleListFragmentV0.newInstance(number);
                break;
            case Series:
                fragment = SeriesListFragment.newInstance(number);
                break;
            default:
                fragment = BookListFragment.newInstance(number);
                break;
        }

        return fragment;

    }

    /**
     * Returns the flags unchanged; a page class can override this to adjust how a row is shown.
     */
    public BookViewFlags fillViewFlags(@Nullable BookInfo bookInfo, BookViewFlags viewFlags)
    {
        return viewFlags;
    }

    public interface IListFragmentListener extends BaseFragment.IFragmentListener
    {
        void onBookMenuOpen(View v, BookInfo bookInfo);
        void onBookSelected(BookInfo bookInfo);
        BookViewFlags fillViewFlags(ListFragment listFragment, @Nullable BookInfo bookInfo, BookViewFlags viewFlags);
    }

    /**
     * The page kinds that createFragment can build.
     */
    public enum FragmentType { Book, Author, Cycle, Series }
}
