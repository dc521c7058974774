/*
 * Exercises the library screen through its menu and views: tab switching and per-tab orderings,
 * title and author search, sort choices and reverse, the per-book popup that marks a book read,
 * opening a preview, and the images and link of the title bar and side panel.
 */
package com.torbetia.alexandrov.app;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.torbetia.alexandrov.app.activities.LibraryActivity;
import com.torbetia.alexandrov.app.services.AppTest;
import com.torbetia.alexandrov.library.activities.BookPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tabs, search, sort, book menu, preview, side panel.
 */
public class LibraryScreenTest extends AppTest
{
    /**
     * Built in each case after start, because onCreateOptionsMenu needs the created activity.
     */
    private RoboMenu m_menu;

    private void select(int id)
    {
        // Calls the activity's handler directly with the menu's item, as a tap would.
        m_activity.onOptionsItemSelected(m_menu.findItem(id));
    }

    /**
     * Sets the query without submitting, so results come only through the text-change listener.
     */
    private void search(String text)
    {
        ((SearchView)m_menu.findItem(R.id.menu_search).getActionView()).setQuery(text, false);
    }

    private View row(String title)
    {
        // Finds a row by its title on the first tab. The title must be shown, or indexOf gives -1
        // and get throws.
        return rows(0).get(titles(0).indexOf(title));
    }

    @Test
    public void tabsSearchAndSort()
    {
        start();
        m_menu = new RoboMenu(m_activity);
        m_activity.onCreateOptionsMenu(m_menu);

        ((TabLayout)m_activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting the tab moves the pager to the same index.
        assertEquals(2, ((ViewPager)m_activity.findViewById(R.id.pager)).getCurrentItem());
        // Tab 2 orders by authors and tab 1 by cycle, so the same four books come out in different
        // orders.
        assertEquals(Arrays.asList("Anna Karenina", "War and Peace", "The Fellowship of the Ring", "The Two Towers"), titles(2));
        assertEquals(Arrays.asList("The Fellowship of the Ring", "The Two Towers", "Anna Karenina", "War and Peace"), titles(1));

        // The case differs from the title, which checks that the search ignores case.
        search("WAR");
        assertEquals(Arrays.asList("War and Peace"), titles(0));
        select(R.id.menu_search_author);
        search("tolkien");
        assertEquals(Arrays.asList("The Fellowship of the Ring", "The Two Towers"), titles(0));
        // An empty query brings back every book.
        search("");
        assertEquals(4, titles(0).size());

        select(R.id.menu_sort_date);
        assertEquals(Arrays.asList("Anna Karenina", "War and Peace", "The Fellowship of the Ring", "The Two Towers"), titles(0));
        ((TabLayout)m_activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Reverse applies only to the selected tab. The Authors tab keeps its order, as its first
        // title shows.
        select(R.id.menu_sort_reverse);
        assertEquals(Arrays.asList("The Two Towers", "The Fellowship of the Ring", "War and Peace", "Anna Karenina"), titles(0));
        assertEquals("Anna Karenina", titles(2).get(0));
    }

    @Test
    public void bookMenuMarksReadAndChoosingOpensThePreview()
    {
        start();
        row("Anna Karenina").findViewById(R.id.btn_menu).performClick();
        TextView item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_mark_read);
        assertEquals("Mark read", item.getText().toString());
        // Marking a book read shows the read icon on that row only.
        item.performClick();
        assertEquals(View.VISIBLE, row("Anna Karenina").findViewById(R.id.iv_read).getVisibility());
        assertEquals(View.GONE, row("War and Peace").findViewById(R.id.iv_read).getVisibility());

        m_menu = new RoboMenu(m_activity);
        m_activity.onCreateOptionsMenu(m_menu);
        // Opening the preview records the book's opening time. Under reversed opening-time order
        // that book then moves to the top, as the last check expects.
        select(R.id.menu_sort_opening);
        select(R.id.menu_sort_reverse);
        row("The Two Towers").performClick();
        Intent intent = shadowOf(m_activity).getNextStartedActivity();
        BookPreviewActivity preview = Robolectric.buildActivity(BookPreviewActivity.class, intent).setup().get();
        assertEquals("The Two Towers", ((TextView)preview.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("The Two Towers", titles(0).get(0));
    }

    @Test
    public void titleBarAndSidePanelShowTheAppAndOpenTheLibrary() throws InterruptedException
    {
        start();
        ImageView wallpaper = m_activity.findViewById(R.id.iv_titlebar_wallpaper);
        // Picasso decodes on its own threads and batches its results by the clock
        for (int i = 0; (i < 50) && (wallpaper.getDrawable() == null); i++)
        {
            // Polls up to 50 times, sleeping so Picasso's threads can finish, then advancing the
            // main looper so their batched result is delivered.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertNotNull(wallpaper.getDrawable());
        assertNotNull(((ImageView)m_activity.findViewById(R.id.iv_side_panel_header)).getDrawable());
        assertNotNull(((ImageView)m_activity.findViewById(R.id.iv_side_panel_logo)).getDrawable());
        assertEquals("1.0", ((TextView)m_activity.findViewById(R.id.tv_app_version)).getText().toString());

        // The side panel's library entry starts LibraryActivity again.
        m_activity.findViewById(R.id.tv_side_panel_library).performClick();
        assertEquals(LibraryActivity.class.getName(), shadowOf(m_activity).getNextStartedActivity().getComponent().getClassName());
    }
}
