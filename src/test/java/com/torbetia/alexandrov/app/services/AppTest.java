/*
 * Base for the screen cases. Before each case it serves the stubs/server folder over HTTP on the
 * local port. start launches LibraryActivity from the launch intent, then runs by hand each
 * DataService intent the activity queued. rows and titles read a tab's list after idling the main
 * looper. AsyncTasks run inline, so their work ends inside the call that starts them.
 */
package com.torbetia.alexandrov.app.services;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torbetia.alexandrov.app.R;
import com.torbetia.alexandrov.app.activities.LibraryActivity;
import com.torbetia.alexandrov.library.fragments.book.ListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its launcher does, with stubs/server served on the data server's address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    protected Context m_app;
    protected HttpServer m_server;
    protected ActivityController<LibraryActivity> m_controller;
    protected LibraryActivity m_activity;

    @Before
    public void startServer() throws IOException
    {
        m_app = RuntimeEnvironment.getApplication();
        // Runs AsyncTask work on the calling thread so each task finishes before the next step; a
        // case can override this again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // If the port is taken, whatever already serves it is used and m_server stays null.
        try { m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0); }
        catch (BindException e) { return; } // served already, as the README starts it
        m_server.createContext("/", exchange ->
        {
            File file = new File("stubs/server" + exchange.getRequestURI().getPath());
            // A missing file answers 404 with no body; a length of -1 tells the server that no
            // body follows.
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        m_server.start();
    }

    @After
    public void stopServer()
    {
        // Null when the port was already in use. Cases also call this directly to make the server
        // unreachable.
        if (m_server != null) m_server.stop(0);
    }

    /** Starts the launcher activity, then runs the DataService work started so far. */
    protected LibraryActivity start()
    {
        Intent intent = m_app.getPackageManager().getLaunchIntentForPackage(m_app.getPackageName());
        m_controller = Robolectric.buildActivity(LibraryActivity.class, intent).setup();
        m_activity = m_controller.get();
        runServices();
        return m_activity;
    }

    protected void runServices()
    {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
        {
            // onHandleIntent is called on the current thread, so each service's work, including
            // AsyncTasks it starts, is done before the next intent is taken.
            Robolectric.buildService(DataService.class, intent).create().get().onHandleIntent(intent);
        }
        idle();
    }

    /** Runs what is due on the main thread, the next frame included. */
    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The rows that the tab's list shows. */
    protected List<View> rows(int tab)
    {
        // Idles first, so adapter updates are laid out before rows are read.
        idle();
        List<View> rows = new ArrayList<>();
        for (Fragment fragment : m_activity.getSupportFragmentManager().getFragments())
        {
            // Every fragment is taken to be a ListFragment, and the tab is matched by its number.
            if (((ListFragment)fragment).getNumber() != tab) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
            // Only attached child views are read, so rows scrolled off screen are not counted.
            for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        }

        return rows;
    }

    protected List<String> titles(int tab)
    {
        List<String> titles = new ArrayList<>();
        for (View row : rows(tab)) titles.add(text(row, R.id.tv_title));

        return titles;
    }

    protected static String text(View view, int id)
    {
        return ((TextView)view.findViewById(id)).getText().toString();
    }
}
