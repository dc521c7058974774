/*
 * Runs the library screen, which has three tabs (books, series, authors) over a shared book list.
 * On creation it shows the book list, reads stored book info straight away when offline, and
 * starts DataService with a DownloadBooks task. A DownloadBooks event triggers another read. Each
 * list update recounts the books not yet downloaded and shows or hides the download icon. Tapping
 * the icon either opens the promotion screen or offers to download every missing book through a
 * BooksDownloadTask. The task's listener callbacks drive a horizontal progress dialog and refresh
 * the list. When the screen finishes, it records the current books database version as shown and
 * clears the "new_books" setting.
 */
package com.torbetia.alexandrov.app.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbetia.alexandrov.app.AppApplication;
import com.torbetia.alexandrov.app.R;
import com.torbetia.alexandrov.app.content.SettingsManager;
import com.torbetia.alexandrov.app.services.DataService;
import com.torbetia.alexandrov.library.activities.PromotionActivity;
import com.torbetia.alexandrov.library.activities.TabBooksListActivity;
import com.torbetia.alexandrov.library.adapters.holders.book.BookViewFlags;
import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.fragments.book.ListFragment;
import com.torbetia.alexandrov.library.manager.NetworkManager;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;
import com.torbetia.alexandrov.library.tasks.BooksDownloadTask;
import com.torbetia.alexandrov.library.tasks.download.DataTaskData;
import com.torbetia.alexandrov.library.utils.BookUtils;

public class LibraryActivity extends TabBooksListActivity
        implements BooksDownloadTask.IBooksDownloadListener
{
    /**
     * Null whenever no download runs. It is set by the dialog's download button and cleared in
     * both the end and cancel callbacks, so every other use checks for null first.
     */
    private BooksDownloadTask m_booksDownloadTask = null;
    /**
     * Recomputed on each list update. It supplies both the number in the confirm message and the
     * maximum of the progress bar.
     */
    private int m_notDownloadedBooksCount = 0;
    private ImageView ivDownload;

    public LibraryActivity()
    {
        // The 3 equals the number of tabs added in onCreate and of fragment types passed in
        // setFragmentTypes.
        super(3, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The tab order, Books then Series then Authors, is the same as the fragment type order in
        // setFragmentTypes. Keep the two in step when adding or moving a tab.
        m_tabLayout.addTab(
                m_tabLayout.newTab()
                        .setText(
                                getString(R.string.tab_books)
                        )
        );

        m_tabLayout.addTab(
                m_tabLayout.newTab()
                        .setText(
                                getString(R.string.tab_series)
                        )
        );

        m_tabLayout.addTab(
                m_tabLayout.newTab()
                        .setText(
                                getString(R.string.tab_authors)
                        )
        );

        ivDownload = findViewById(R.id.iv_download);
        ivDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onDownloadClick(view);
            }
        });

        showListFragment(ListFragment.FragmentType.Book);

        // When online, no read happens here; the list is read in onEvent once a DownloadBooks
        // event arrives.
        if (!NetworkManager.getInstance().isNetworkConnected(this))
        {
            startBookInfoArrayRead(BookInfoDbHelper.BookInfoType.Books);
        }

        // The service is started on every creation, whether or not the network is connected.
        Intent intent = new Intent(this, DataService.class);
        intent.putExtra(
                "data_task_data",
                new DataTaskData(DataTaskData.TaskType.DownloadBooks)
        );

        startService(intent);
    }

    @Override
    protected void onPause()
    {
        // This runs only when the activity is really closing, not when it is merely paused.
        if (isFinishing())
        {
            if (m_booksDownloadTask != null)
            {
                m_booksDownloadTask.cancel(false);
            }

            SettingsManager settingsManager =
                    (SettingsManager) AppApplication.getInstance().getSettingsManager();

            // The unboxing cast throws if the setting holds null. Storing this version as shown
            // means fillViewFlags stops marking these books as new on the next visit.
            int dbVersionBooks = (int) settingsManager.get("db_version_books");

            settingsManager.set(
                    "db_version_shown_books",
                    dbVersionBooks
            );
            settingsManager.set(
                    "new_books",
                    false
            );
        }

        super.onPause();
    }

    @Override
    protected void onProgressCancelled()
    {
        super.onProgressCancelled();

        // The progress dialog can be cancelled when no download task exists, so the null check is
        // needed.
        if (m_booksDownloadTask != null)
        {
            m_booksDownloadTask.cancel(false);
        }
    }

    @Override
    protected void setFragmentTypes()
    {
        m_pagerAdapter.setFragmentTypes(
                new ListFragment.FragmentType[]
                        {
                                ListFragment.FragmentType.Book,
                                ListFragment.FragmentType.Series,
                                ListFragment.FragmentType.Author
                        }
        );
    }

    @Override
    public void onEvent(Event event)
    {
        // Only DownloadBooks gets extra handling here. Every event, this one included, still goes
        // on to the superclass.
        switch (event.getTaskType())
        {
            case DownloadBooks:
                startBookInfoArrayRead(BookInfoDbHelper.BookInfoType.Books);
                break;
        }

        super.onEvent(event);
    }

    @Override
    public void onBooksDownloadBegin()
    {
        ProgressDialog progress =
                createProgress(getString(R.string.download_books_title), true, false);

        // The maximum is the count from the last list update, which matches the number of books
        // queued in onDownloadClick if the list has not changed since.
        progress.setMax(m_notDownloadedBooksCount);
        progress.setProgress(0);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.show();
    }

    @Override
    public void onBookDownloaded(int downloadCount, BookInfo bookInfo)
    {
        progress(downloadCount);
    }

    @Override
    public void onBooksDownloadEnd(String error)
    {
        // The books are taken from the task before the field is nulled, because the next lines
        // drop the only reference to it. The list refresh then also updates the download icon.
        BookInfoArray newBookInfos = m_booksDownloadTask.getBookInfos();
        destroyProgress();
        m_booksDownloadTask = null;

        updateBookList(newBookInfos);

        if (error != null)
        {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBooksDownloadCancel(int downloadCount, String reason)
    {
        BookInfoArray newBookInfos = m_booksDownloadTask.getBookInfos();
        destroyProgress();
        m_booksDownloadTask = null;

        updateBookList(newBookInfos);

        // With no reason given, the toast shows the progress string instead. For example, after 5
        // books it formats download_books_progress with 5.
        Toast.makeText(this, reason != null ? reason :
                        getString(R.string.download_books_progress, downloadCount),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public BookViewFlags fillViewFlags(ListFragment fragment, @Nullable BookInfo bookInfo, BookViewFlags flags)
    {
        // The superclass flags come first. New is added only for a non-null book that isBookNew
        // judges against the shown database version; the other four flags are set on every call,
        // even for a null book.
        flags = super.fillViewFlags(fragment, bookInfo, flags);

        if ((bookInfo != null) && (BookUtils.isBookNew(bookInfo, (Integer) AppApplication.getInstance().getSettingsManager().get("db_version_shown_books"))))
        {
            flags.set(BookViewFlags.F.New);
        }

        flags.set(BookViewFlags.F.MarkRead);

        flags.set(BookViewFlags.F.ShowMenu);

        flags.set(BookViewFlags.F.ShowAuthors);

        flags.set(BookViewFlags.F.ShowCycle);

        return flags;
    }

    @Override
    protected ViewGroup inflatePopupMenu()
    {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.popup_menu_library, null);
    }

    @Override
    protected void updateBookList(BookInfoArray newBookInfos)
    {
        // The download icon is refreshed after every list update, including the ones after a
        // download ends or is cancelled.
        super.updateBookList(newBookInfos);

        updateDownloadButton();
    }

    private void updateDownloadButton()
    {
        // The count is reset before each recount. For example, 10 books with 7 downloaded gives 3.
        m_notDownloadedBooksCount = 0;

        for (BookInfo bookInfo : m_bookInfos)
        {
            if (!BookUtils.isBookDownloaded(bookInfo))
            {
                m_notDownloadedBooksCount++;
            }
        }

        // Hidden only once promoted and nothing is left to download
        boolean visible =
                !((boolean) ((SettingsManager) AppApplication.getInstance().getSettingsManager()).get("promoted", false)) ||
                        (m_notDownloadedBooksCount > 0);

        // Before promotion the icon is always visible. After promotion it disappears once the
        // count reaches 0.
        ivDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void onDownloadClick(View view)
    {
        // Once the "promoted" setting is true, a confirm dialog appears. Otherwise the promotion
        // screen opens with request code 1.
        if (((boolean) ((SettingsManager) AppApplication.getInstance().getSettingsManager()).get("promoted", false)))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getString(R.string.message_download_all, m_notDownloadedBooksCount));


            builder.setPositiveButton(R.string.button_download, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, int which)
                {
                    dialog.dismiss();

                    // The queue is rebuilt from m_bookInfos at confirm time, so it may differ from
                    // the count shown in the message if the list changed in between.
                    BookInfoArray bookInfos = new BookInfoArray();

                    for (BookInfo bookInfo : m_bookInfos)
                    {
                        if (!BookUtils.isBookDownloaded(bookInfo))
                        {
                            bookInfos.add(bookInfo);
                        }
                    }

                    // The activity is the task's listener, and the field keeps the task so the
                    // callbacks and the cancel paths can reach it.
                    m_booksDownloadTask = new BooksDownloadTask(LibraryActivity.this);
                    m_booksDownloadTask.execute(bookInfos);
                }
            });

            builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    dialog.dismiss();
                }
            });

            // Back or an outside tap cancels the dialog, and the cancel listener dismisses it.
            builder.setCancelable(true);
            builder.show();
        }
        else
        {
            Intent intent = new Intent(this, PromotionActivity.class);

            startActivityForResult(intent, 1);
        }
    }

    @IdRes
    @Override
    protected int getFragmentContainerResId()
    {
        return R.id.pager;
    }

    @StringRes
    @Override
    protected int getTitleResId()
    {
        return R.string.title_library;
    }
}
