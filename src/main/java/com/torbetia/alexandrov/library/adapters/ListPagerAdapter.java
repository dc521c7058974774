/*
 * Fragment pager adapter with one page per fragment type, in array order, each page made by
 * ListFragment.createFragment from its type and position. It starts with no types, and so with no
 * pages.
 */
package com.torbetia.alexandrov.library.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torbetia.alexandrov.library.fragments.book.ListFragment;

/**
 * A page a fragment type, in the order given.
 */
public class ListPagerAdapter extends FragmentPagerAdapter
{
    private ListFragment.FragmentType[] m_types = new ListFragment.FragmentType[0];

    public ListPagerAdapter(FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }

    public void setFragmentTypes(ListFragment.FragmentType[] types)
    {
        m_types = types;
        notifyDataSetChanged();
    }

    public ListFragment.FragmentType[] getFragmentTypes()
    {
        return m_types;
    }

    @Override
    public Fragment getItem(int position)
    {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        return ListFragment.createFragment(m_types[position], position);
    }

    @Override
    public int getCount()
    {
        return m_types.length;
    }
}
