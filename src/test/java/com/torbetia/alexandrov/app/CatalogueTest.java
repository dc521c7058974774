/*
 * Checks the catalogue load end to end against the stub server. Stored rows take the server's
 * catalogue fields while their local fields survive. A down server or no network falls back to the
 * database. New marks follow the shown version until the library screen is destroyed.
 */
package com.torbetia.alexandrov.app;

import android.net.ConnectivityManager;
import android.view.View;

import com.torbetia.alexandrov.app.activities.LibraryActivity;
import com.torbetia.alexandrov.app.services.AppTest;
import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.model.data.BookInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue from the data server, the offline list and the New marks.
 */
public class CatalogueTest extends AppTest
{
    /**
     * Saves an entry flagged read, so a later check can tell whether local fields survived the
     * server update.
     */
    private static BookInfo storeBook(String id, String title)
    {
        BookInfo bookInfo = new BookInfo();
        bookInfo.id = id;
        bookInfo.title = title;
        bookInfo.read = true;
        new BookInfoDbHelper().set(bookInfo);

        return bookInfo;
    }

    @Test
    public void booksComeFromTheServerKeepingLocalFields()
    {
        // Stored under an id the server list also has, but with a different title.
        BookInfo key = storeBook("b1", "Old title");
        start();

        assertEquals(Arrays.asList("Anna Karenina", "The Fellowship of the Ring", "The Two Towers", "War and Peace"), titles(0));
        BookInfo stored = new BookInfoDbHelper().get(key);
        assertEquals("War and Peace", stored.title);
        assertTrue(stored.read);
        // The version is stored as an Integer, which get returns boxed, so it equals the boxed 3.
        assertEquals(3, LibraryApplication.getInstance().getSettingsManager().get("db_version_books"));
    }

    @Test
    public void serverDownToastsTheErrorAndReadsTheDatabase()
    {
        // Stopped before start, so the catalogue request fails and the toast carries a connect
        // error.
        stopServer();
        storeBook("b9", "Stored book");
        start();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));
        assertEquals(Arrays.asList("Stored book"), titles(0));
    }

    @Test
    public void offlineReadsTheDatabaseAtOnce()
    {
        // No active network makes isNetworkConnected false. The activity is built directly, and no
        // queued service is run by hand.
        shadowOf((ConnectivityManager)m_app.getSystemService(m_app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        storeBook("b9", "Stored book");
        m_activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertEquals(Arrays.asList("Stored book"), titles(0));
    }

    @Test
    public void newMarksLastUntilTheScreenIsLeft()
    {
        // With shown version 1, only rows whose catalogue version is above 1 show the mark. The
        // expected pattern reads one character per row in list order.
        LibraryApplication.getInstance().getSettingsManager().set("db_version_shown_books", 1);
        start();
        StringBuilder marks = new StringBuilder();
        for (View row : rows(0)) marks.append(row.findViewById(R.id.tv_new).getVisibility() == View.VISIBLE ? "N" : "-");
        assertEquals("-NN-", marks.toString());

        // Leaving the screen is what stores the latest version as shown and clears the new_books
        // flag.
        m_activity.finish();
        m_controller.pause().stop().destroy();
        assertEquals(3, LibraryApplication.getInstance().getSettingsManager().get("db_version_shown_books"));
        assertEquals(false, LibraryApplication.getInstance().getSettingsManager().get("new_books"));
        start();
        for (View row : rows(0)) assertEquals(View.GONE, row.findViewById(R.id.tv_new).getVisibility());
    }
}
