/*
 * Set of row parts to show, built on an EnumSet; a new instance has none set, so a row shows only
 * what is added.
 */
package com.torbetia.alexandrov.library.adapters.holders.book;

import java.util.EnumSet;

/**
 * What a book row shows.
 */
public class BookViewFlags
{
    private final EnumSet<F> m_flags = EnumSet.noneOf(F.class);

    public void set(F flag)
    {
        m_flags.add(flag);
    }

    public boolean isSet(F flag)
    {
        return m_flags.contains(flag);
    }

    public enum F { New, MarkRead, ShowMenu, ShowAuthors, ShowCycle }
}
