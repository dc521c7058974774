/*
 * Downloads book files one after another on a background thread. Each file comes from books/ plus
 * the id on the data server and is written under the app's files. Then the entry's downloadingTime
 * is saved and the listener hears of it on the main thread. The listener gets begin before any
 * work, then either end with an error or null, or cancel with the count so far.
 */
package com.torbetia.alexandrov.library.tasks;

import android.os.AsyncTask;

import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.manager.NetworkManager;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;
import com.torbetia.alexandrov.library.utils.BookUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fetches each book's file from the data server into the app's files. The first failure ends the
 * run with its error.
 */
public class BooksDownloadTask extends AsyncTask<BookInfoArray, BookInfo, String>
{
    private final IBooksDownloadListener m_listener;
    private BookInfoArray m_bookInfos = new BookInfoArray();
    /**
     * Changed only in onProgressUpdate on the main thread; it counts the files reported so far.
     */
    private int m_downloadCount = 0;

    public BooksDownloadTask(IBooksDownloadListener listener)
    {
        m_listener = listener;
    }

    public BookInfoArray getBookInfos()
    {
        return m_bookInfos;
    }

    @Override
    protected void onPreExecute()
    {
        m_listener.onBooksDownloadBegin();
    }

    @Override
    protected String doInBackground(BookInfoArray... arrays)
    {
        // Replaces the empty list, so getBookInfos gives the run's entries once the run has begun.
        m_bookInfos = arrays[0];
        BookInfoDbHelper dbHelper = new BookInfoDbHelper();
        for (BookInfo bookInfo : m_bookInfos)
        {
            // Checked before each file, so a cancel stops the run between files rather than during
            // a write.
            if (isCancelled()) break;

            try
            {
                byte[] data = NetworkManager.getInstance().download("books/" + bookInfo.id);
                File file = BookUtils.getBookFile(bookInfo);
                // Creates the books folder when missing; without it, FileOutputStream could not
                // open the file.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) { out.write(data); }
            }
            catch (IOException e) { return e.toString(); }

            // Reached only after the file is fully written, so a failed book keeps its old time
            // and is never reported as downloaded.
            bookInfo.downloadingTime = System.currentTimeMillis();
            dbHelper.set(bookInfo);
            publishProgress(bookInfo);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(BookInfo... bookInfos)
    {
        m_listener.onBookDownloaded(++m_downloadCount, bookInfos[0]);
    }

    @Override
    protected void onPostExecute(String error)
    {
        m_listener.onBooksDownloadEnd(error);
    }

    @Override
    protected void onCancelled(String error)
    {
        m_listener.onBooksDownloadCancel(m_downloadCount, null);
    }

    public interface IBooksDownloadListener
    {
        void onBooksDownloadBegin();
        void onBookDownloaded(int downloadCount, BookInfo bookInfo);
        void onBooksDownloadEnd(String error);
        void onBooksDownloadCancel(int downloadCount, String reason);
    }
}
