/*
 * Author tab of the book list. sort asks the host activity whether the Author tab is ascending and
 * has the BookRowAdapter reorder by authors. newInstance stores the given number in the fragment's
 * arguments.
 */
package com.torbetia.alexandrov.library.fragments.book;

import com.torbetia.alexandrov.library.adapters.BookRowAdapter;

/**
 * Books ordered by authors.
 */
public class AuthorListFragmentV0 extends BookListFragment
{
    @Override
    public void sort()
    {
        ((BookRowAdapter)m_adapter).sortByAuthors(getBookListActivity().isSortAsc(FragmentType.Author));
    }

    public static AuthorListFragmentV0 newInstance(int number)
    {
        AuthorListFragmentV0 fragment = new AuthorListFragmentV0();
        fragment.setArguments(putArgument(number));

        return fragment;
    }
}
