/*
 * Series tab of the book list. sort has the BookRowAdapter order rows by cycle, in the direction
 * the host activity keeps for the Series tab. newInstance keeps the number in the arguments.
 */
package com.torbetia.alexandrov.library.fragments.book;

import com.torbetia.alexandrov.library.adapters.BookRowAdapter;

/**
 * Books ordered by cycle.
 */
public class SeriesListFragment extends BookListFragment
{
    @Override
    public void sort()
    {
        ((BookRowAdapter)m_adapter).sortByCycle(getBookListActivity().isSortAsc(FragmentType.Series));
    }

    public static SeriesListFragment newInstance(int number)
    {
        SeriesListFragment fragment = new SeriesListFragment();
        fragment.setArguments(putArgument(number));

        return fragment;
    }
}
