/*
 * Background service that runs one download task per intent and posts the outcome on the event
 * bus. The task type comes from the DataTaskData extra. App info is stored as raw JSON in the
 * settings and ads are set up again, while the book catalogue is parsed with Gson and merged into
 * the book database. Any exception becomes the error text of the Event, which list activities show
 * as a toast; success posts a null error.
 */
package com.torbetia.alexandrov.app.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.content.LibrarySettingsManager;
import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.manager.NetworkManager;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;
import com.torbetia.alexandrov.library.tasks.download.DataTaskData;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Runs the data tasks against the data server, then posts an Event with the error, or null.
 */
public class DataService extends IntentService
{
    public DataService()
    {
        super("DataService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // IntentService calls this on its worker thread, one intent at a time, so database and
        // network work may block here.
        DataTaskData.TaskType taskType = ((DataTaskData)intent.getSerializableExtra("data_task_data")).getTaskType();
        LibraryApplication application = LibraryApplication.getInstance();
        LibrarySettingsManager settingsManager = application.getSettingsManager();

        String error = null;
        try
        {
            switch (taskType)
            {
                case DownloadAppInfo:
                    settingsManager.set("app_info", download("app_info.json"));
                    application.initAd();
                    break;

                case DownloadBooks:
                    Catalogue catalogue = new Gson().fromJson(download("books.json"), Catalogue.class);
                    BookInfoDbHelper dbHelper = new BookInfoDbHelper();
                    for (BookInfo bookInfo : catalogue.books)
                    {
                        // A stored book keeps its local fields.
                        BookInfo stored = dbHelper.get(bookInfo);
                        if (stored != null)
                        {
                            bookInfo.openingTime = stored.openingTime;
                            bookInfo.downloadingTime = stored.downloadingTime;
                            bookInfo.read = stored.read;
                        }
                        dbHelper.set(bookInfo);
                    }
                    // The version is saved only after every book is written, so a failure midway
                    // leaves the old version in place.
                    settingsManager.set("db_version_books", catalogue.version);
                    break;
            }
        }
        catch (Exception e) { error = e.toString(); }

        // Posted in every case, so subscribers learn of both success and failure.
        EventBus.getDefault().post(new Event(taskType, error));
    }

    private static String download(String path) throws IOException
    {
        // The server's bytes are decoded as UTF-8.
        return new String(NetworkManager.getInstance().download(path), StandardCharsets.UTF_8);
    }

    /**
     * books.json: the catalogue's version and its books.
     */
    static class Catalogue
    {
        int version;
        BookInfoArray books;
    }
}
