/*
 * Starts the app from its launch intent. It checks the tab titles, the four books on the first
 * tab, and the link getters against their string resources, printing tabs and titles along the
 * way.
 */
package com.torbetia.alexandrov.app;

import android.support.design.widget.TabLayout;

import com.torbetia.alexandrov.app.services.AppTest;
import com.torbetia.alexandrov.library.LibraryApplication;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The app starts and opens the library with its three tabs. Also the README's start command.
 */
public class StartTest extends AppTest
{
    @Test
    public void startsWithThreeTabsAndTheBooks()
    {
        LibraryApplication app = LibraryApplication.getInstance();
        assertNotNull(app.getFirebaseEventSender());
        start();

        TabLayout tabs = m_activity.findViewById(R.id.tab_layout);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = tabs.getTabAt(i).getText().toString();
        // The printout is only for reading a run's output; the asserts below do the checking.
        System.out.println("Tabs: " + Arrays.toString(titles));
        for (int tab = 0; tab < titles.length; tab++) System.out.println(titles[tab] + ": " + titles(tab));

        assertEquals("[Books, Series, Authors]", Arrays.toString(titles));
        assertEquals(4, titles(0).size());
        // The links come from string resources, so they are compared with those rather than with
        // fixed text.
        assertEquals(m_app.getString(R.string.uri_app_group), app.getAppGroupLink());
        assertEquals(m_app.getString(R.string.uri_contact), app.getContactLink());
    }
}
