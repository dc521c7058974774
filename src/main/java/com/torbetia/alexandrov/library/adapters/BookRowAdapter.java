/*
 * RecyclerView adapter that draws each book as an item_book row and sorts its own copy of the
 * books. On every bind it asks the listener, which hands the question to the fragment, which parts
 * of the row to show, and it routes row taps and menu taps back to the listener. The sort methods
 * build a comparator on one book field and reverse it for descending order.
 */
package com.torbetia.alexandrov.library.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetia.alexandrov.library.R;
import com.torbetia.alexandrov.library.adapters.holders.book.BookViewFlags;
import com.torbetia.alexandrov.library.fragments.book.ListFragment;
import com.torbetia.alexandrov.library.model.data.BookInfo;

import java.util.Collections;
import java.util.Comparator;

/**
 * A row a book: title, and as the view flags say, authors, cycle, New, read mark and menu button.
 */
public class BookRowAdapter extends LibraryAdapter<BookRowAdapter.Holder>
{
    private final ListFragment m_fragment;
    private final ListFragment.IListFragmentListener m_listener;

    public BookRowAdapter(ListFragment fragment, ListFragment.IListFragmentListener listener)
    {
        m_fragment = fragment;
        m_listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        final BookInfo bookInfo = m_books.get(position);
        // A fresh flags object per bind starts empty, so only what the fragment sets is shown.
        BookViewFlags flags = m_listener.fillViewFlags(m_fragment, bookInfo, new BookViewFlags());

        holder.tvTitle.setText(bookInfo.title);
        holder.tvAuthors.setText(bookInfo.authors);
        holder.tvCycle.setText(bookInfo.cycle);
        show(holder.tvAuthors, flags.isSet(BookViewFlags.F.ShowAuthors));
        // The cycle stays hidden for a book without one, even when the flag asks for it.
        show(holder.tvCycle, flags.isSet(BookViewFlags.F.ShowCycle) && (bookInfo.cycle != null));
        show(holder.tvNew, flags.isSet(BookViewFlags.F.New));
        // The read mark needs both the flag and a book marked read.
        show(holder.ivRead, flags.isSet(BookViewFlags.F.MarkRead) && bookInfo.read);
        show(holder.btnMenu, flags.isSet(BookViewFlags.F.ShowMenu));

        // Listeners are set on every bind because holders are reused for other books.
        holder.btnMenu.setOnClickListener(v -> m_listener.onBookMenuOpen(v, bookInfo));
        holder.itemView.setOnClickListener(v -> m_listener.onBookSelected(bookInfo));
    }

    private static void show(View view, boolean visible)
    {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void sortByTitle(boolean asc)
    {
        // Null titles go last in ascending order; the reversed comparator puts them first.
        sort(Comparator.comparing(b -> b.title, Comparator.nullsLast(Comparator.naturalOrder())), asc);
    }

    public void sortByDate(boolean asc)
    {
        sort(Comparator.comparing(b -> b.date, Comparator.nullsLast(Comparator.naturalOrder())), asc);
    }

    public void sortByOpening(boolean asc)
    {
        sort(Comparator.comparingLong(b -> b.openingTime), asc);
    }

    public void sortByDownloading(boolean asc)
    {
        sort(Comparator.comparingLong(b -> b.downloadingTime), asc);
    }

    public void sortByCycle(boolean asc)
    {
        // Ties within one cycle fall back to the title, so books of the same cycle are ordered by
        // their titles.
        sort(Comparator.comparing((BookInfo b) -> b.cycle, Comparator.nullsLast(Comparator.naturalOrder())).thenComparing(b -> b.title), asc);
    }

    public void sortByAuthors(boolean asc)
    {
        sort(Comparator.comparing((BookInfo b) -> b.authors, Comparator.nullsLast(Comparator.naturalOrder())).thenComparing(b -> b.title), asc);
    }

    private void sort(Comparator<BookInfo> comparator, boolean asc)
    {
        // Collections.sort is stable, so books with equal keys keep their previous relative order.
        Collections.sort(m_books, asc ? comparator : comparator.reversed());
        // The whole list is redrawn, since any row may have moved.
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder
    {
        final TextView tvTitle, tvAuthors, tvCycle, tvNew;
        final View ivRead, btnMenu;

        Holder(View view)
        {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAuthors = view.findViewById(R.id.tv_authors);
            tvCycle = view.findViewById(R.id.tv_cycle);
            tvNew = view.findViewById(R.id.tv_new);
            ivRead = view.findViewById(R.id.iv_read);
            btnMenu = view.findViewById(R.id.btn_menu);
        }
    }
}
