/*
 * Abstract list screen that owns the merged book list shared by its ListFragment children, and the
 * search and sort state they read back through the getters. Books arrive from the database through
 * startBookInfoArrayRead, or directly through updateBookList, and are merged by id into
 * m_bookInfos and pushed to every list fragment. Menu items change the search type, sort type or
 * reverse flag, then ask each fragment to search or sort again. Book taps and popup actions save
 * the book and refresh it in every fragment. It listens on the event bus only between onStart and
 * onStop, to show task errors.
 */
package com.torbetia.alexandrov.library.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.R;
import com.torbetia.alexandrov.library.adapters.holders.book.BookViewFlags;
import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.fragments.book.ListFragment;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;
import com.torbetia.alexandrov.library.tasks.BookInfoSearchTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the books of its list fragments, and the search and sort that they apply.
 */
public abstract class BooksListActivity extends SidePanelTitlebarWallpaperActivity implements ListFragment.IListFragmentListener
{
    /**
     * The order must match SortType's constants, because the index of the chosen id picks the sort
     * type.
     */
    static private final int[] SORT_MENU_IDS = { R.id.menu_sort_title, R.id.menu_sort_date, R.id.menu_sort_opening, R.id.menu_sort_downloading };

    protected BookInfoArray m_bookInfos = new BookInfoArray();

    private String m_searchText = "";
    private BookInfoSearchTask.SearchType m_searchType = BookInfoSearchTask.SearchType.Title;
    private SortType m_sortType = SortType.Title;
    // the tabs sorted in reverse order
    private final EnumSet<ListFragment.FragmentType> m_sortDesc = EnumSet.noneOf(ListFragment.FragmentType.class);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(getTitleResId());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registered only while started, so events posted while the activity is stopped are not
        // shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected abstract int getTitleResId();

    protected abstract ViewGroup inflatePopupMenu();

    /**
     * Reads the books off the main thread, then hands them to updateBookList.
     */
    protected void startBookInfoArrayRead(final BookInfoDbHelper.BookInfoType type)
    {
        new AsyncTask<Void, Void, BookInfoArray>()
        {
            @Override
            protected BookInfoArray doInBackground(Void... voids)
            {
                // Runs on a background thread; the result is delivered to onPostExecute on the
                // main thread.
                return new BookInfoDbHelper().getAll(type);
            }

            @Override
            protected void onPostExecute(BookInfoArray bookInfos)
            {
                updateBookList(bookInfos);
            }
        }.execute();
    }

    /**
     * Merges the books into m_bookInfos by id and gives the result to every list fragment.
     */
    protected void updateBookList(BookInfoArray newBookInfos)
    {
        // A LinkedHashMap keeps each id at the position it first took while a later put replaces
        // its value; for example old [a, b] merged with new [b', c] gives [a, b', c].
        Map<String, BookInfo> bookInfos = new LinkedHashMap<>();
        for (BookInfo bookInfo : m_bookInfos) bookInfos.put(bookInfo.id, bookInfo);
        for (BookInfo bookInfo : newBookInfos) bookInfos.put(bookInfo.id, bookInfo);

        m_bookInfos.clear();
        m_bookInfos.addAll(bookInfos.values());

        // Every fragment receives the same m_bookInfos instance.
        for (ListFragment fragment : getListFragments()) fragment.setBookList(m_bookInfos);
    }

    public BookInfoArray getBookInfos()
    {
        return m_bookInfos;
    }

    private List<ListFragment> getListFragments()
    {
        List<ListFragment> fragments = new ArrayList<>();
        // Only ListFragment instances currently held by the support fragment manager are returned.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof ListFragment) fragments.add((ListFragment)fragment);
        }

        return fragments;
    }

    public SortType getSortType()
    {
        return m_sortType;
    }

    public boolean isSortAsc(ListFragment.FragmentType type)
    {
        // Ascending is the default; a type sorts descending only while it is in m_sortDesc.
        return !m_sortDesc.contains(type);
    }

    public BookInfoSearchTask.SearchType getSearchType()
    {
        return m_searchType;
    }

    public String getSearchText()
    {
        return m_searchText;
    }

    /**
     * The fragment type whose order the reverse item flips.
     */
    protected ListFragment.FragmentType getCurrentFragmentType()
    {
        // Subclasses with several fragment types override this; the base always answers Book.
        return ListFragment.FragmentType.Book;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_books_list, menu);

        SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String text)
            {
                // Submitting does nothing extra, since every text change already searches.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text)
            {
                // The text is stored before the fragments search, so they read the new value
                // through getSearchText.
                m_searchText = text;
                for (ListFragment fragment : getListFragments()) fragment.search();

                return true;
            }
        });
        menu.findItem(R.id.menu_search).setActionView(searchView);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if ((id == R.id.menu_search_title) || (id == R.id.menu_search_author))
        {
            m_searchType = (id == R.id.menu_search_title) ? BookInfoSearchTask.SearchType.Title : BookInfoSearchTask.SearchType.Author;
            for (ListFragment fragment : getListFragments()) fragment.search();
        }
        else if (id == R.id.menu_sort_reverse)
        {
            ListFragment.FragmentType type = getCurrentFragmentType();
            // Toggles the flag: remove returns false when the type was absent, and then it is
            // added.
            if (!m_sortDesc.remove(type)) m_sortDesc.add(type);
            for (ListFragment fragment : getListFragments()) fragment.sort();
        }
        else
        {
            // Finds the index of the chosen id; for example menu_sort_opening gives 2, which is
            // SortType.Opening.
            int i = 0;
            while ((i < SORT_MENU_IDS.length) && (SORT_MENU_IDS[i] != id)) i++;
            // An id outside the sort items goes to the superclass.
            if (i == SORT_MENU_IDS.length) return super.onOptionsItemSelected(item);

            m_sortType = SortType.values()[i];
            for (ListFragment fragment : getListFragments()) fragment.sort();
        }
        // Reached only for items this method handled itself.
        item.setChecked(true);

        return true;
    }

    /**
     * Records the opening time, then opens the book's preview.
     */
    @Override
    public void onBookSelected(BookInfo bookInfo)
    {
        // The opening time is stored before the preview starts, so the Opening sort sees it.
        bookInfo.openingTime = System.currentTimeMillis();
        saveBook(bookInfo);

        startActivity(LibraryApplication.getInstance().getBookPreviewActivityStartIntent(bookInfo, m_bookInfos.size()));
    }

    /**
     * Shows the popup menu, whose item marks the book read or unread.
     */
    @Override
    public void onBookMenuOpen(View v, final BookInfo bookInfo)
    {
        ViewGroup content = inflatePopupMenu();
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView tvMarkRead = content.findViewById(R.id.tv_mark_read);
        tvMarkRead.setText(bookInfo.read ? R.string.mark_unread : R.string.mark_read);
        tvMarkRead.setOnClickListener(view ->
        {
            popup.dismiss();
            // The read flag flips in place on the shared BookInfo, which is then saved and
            // refreshed in every fragment.
            bookInfo.read = !bookInfo.read;
            saveBook(bookInfo);
        });

        popup.showAsDropDown(v);
    }

    private void saveBook(BookInfo bookInfo)
    {
        // The book is saved before the fragments are refreshed with the same instance.
        new BookInfoDbHelper().set(bookInfo);
        for (ListFragment fragment : getListFragments()) fragment.refreshBook(bookInfo);
    }

    @Override
    public BookViewFlags fillViewFlags(ListFragment listFragment, @Nullable BookInfo bookInfo, BookViewFlags viewFlags)
    {
        // The fragment decides which parts of a row show.
        return listFragment.fillViewFlags(bookInfo, viewFlags);
    }

    /**
     * MAIN thread mode is needed because DataService posts from its worker thread and a Toast must
     * be shown on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event)
    {
        // Events with a null error, that is successful tasks, are ignored here.
        if (event.getError() != null) Toast.makeText(this, event.getError(), Toast.LENGTH_LONG).show();
    }

    public enum SortType { Title, Date, Opening, Downloading }
}
