/*
 * Abstract tabbed list screen that puts its list fragments on ViewPager pages and keeps the
 * TabLayout and the pager in step both ways. The subclass fills the pager adapter's fragment types
 * in setFragmentTypes, before the adapter is set on the pager, and names the pager's view id. The
 * current page index maps back to a fragment type, which the reverse-sort item of
 * BooksListActivity uses.
 */
package com.torbetia.alexandrov.library.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.torbetia.alexandrov.library.R;
import com.torbetia.alexandrov.library.adapters.ListPagerAdapter;
import com.torbetia.alexandrov.library.fragments.book.ListFragment;

import java.util.Arrays;

/**
 * List fragments as pages of a ViewPager, switched by tabs that the subclass adds in the order of
 * its fragment types.
 */
public abstract class TabBooksListActivity extends BooksListActivity
{
    private final int m_pageCount;
    private final boolean m_keepPages;

    protected TabLayout m_tabLayout;
    protected ViewPager m_viewPager;
    protected ListPagerAdapter m_pagerAdapter;

    /**
     * pageCount sets the offscreen page limit when keepPages is true; for example 3 pages keep 2
     * pages alive off screen.
     */
    public TabBooksListActivity(int pageCount, boolean keepPages)
    {
        m_pageCount = pageCount;
        m_keepPages = keepPages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_books_list);

        m_tabLayout = findViewById(R.id.tab_layout);
        m_viewPager = findViewById(getFragmentContainerResId());
        m_pagerAdapter = new ListPagerAdapter(getSupportFragmentManager());
        // Types are set before setAdapter, so the pager sees the full page count from the start.
        setFragmentTypes();

        // Kept pages stay alive, so each of them gets the list.
        if (m_keepPages) m_viewPager.setOffscreenPageLimit(m_pageCount - 1);
        m_viewPager.setAdapter(m_pagerAdapter);

        m_tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(m_viewPager));
        m_viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(m_tabLayout));
    }

    protected abstract void setFragmentTypes();

    protected abstract int getFragmentContainerResId();

    protected void showListFragment(ListFragment.FragmentType type)
    {
        // The page index is the type's position in the adapter's array.
        m_viewPager.setCurrentItem(Arrays.asList(m_pagerAdapter.getFragmentTypes()).indexOf(type));
    }

    @Override
    protected ListFragment.FragmentType getCurrentFragmentType()
    {
        return m_pagerAdapter.getFragmentTypes()[m_viewPager.getCurrentItem()];
    }
}
