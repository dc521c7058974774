/*
 * Reuses SeriesListFragment's cycle sort unchanged and differs only in the class that newInstance
 * creates.
 */
package com.torbetia.alexandrov.library.fragments.book;

/**
 * Books ordered by cycle, as SeriesListFragment.
 */
public class CycleListFragmentV0 extends SeriesListFragment
{
    public static CycleListFragmentV0 newInstance(int number)
    {
        CycleListFragmentV0 fragment = new CycleListFragmentV0();
        fragment.setArguments(putArgument(number));

        return fragment;
    }
}
