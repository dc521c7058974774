/*
 * Drives the download-all button. The first press opens the promotion, whose button opens the app
 * group link and finishes it. Later presses ask for confirmation, then download every book and
 * hide the button once all files exist. A second case queues the task to cancel it, then lets a
 * book with no file on the server fail the run.
 */
package com.torbetia.alexandrov.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.torbetia.alexandrov.app.services.AppTest;
import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.activities.PromotionActivity;
import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.utils.BookUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Download all books, behind the promotion.
 */
public class DownloadTest extends AppTest
{
    /** Clicks the download button and confirms; gives the question asked. */
    private String confirmDownload()
    {
        m_activity.findViewById(R.id.iv_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm click posted to the main thread before the dialog's message is
        // read.
        idle();

        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void promotionThenDownloadAll()
    {
        start();
        m_activity.findViewById(R.id.iv_download).performClick();
        Intent intent = shadowOf(m_activity).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());

        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        promotion.findViewById(R.id.btn_promotion).performClick();
        assertEquals(LibraryApplication.getInstance().getAppGroupLink(), shadowOf(promotion).getNextStartedActivity().getDataString());
        assertTrue(promotion.isFinishing());

        assertEquals("Download 4 books?", confirmDownload());
        for (BookInfo bookInfo : new BookInfoDbHelper().getAllBooks()) assertTrue(BookUtils.isBookDownloaded(bookInfo));
        assertEquals(View.GONE, m_activity.findViewById(R.id.iv_download).getVisibility());
    }

    @Test
    public void aMissingFileEndsTheRunAndCancelStopsIt()
    {
        BookInfo missing = new BookInfo();
        missing.id = "b9";
        missing.title = "Missing";
        new BookInfoDbHelper().set(missing);
        // Marks the promotion as seen, so the button goes straight to the confirm dialog.
        LibraryApplication.getInstance().getSettingsManager().set("promoted", true);
        start();

        List<Runnable> tasks = new ArrayList<>();
        // Queues AsyncTask work instead of running it at once, so the cancel below happens before
        // any file is fetched.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        confirmDownload();
        // Cancelling the dialog shown after confirming is expected to cancel the task. The queued
        // run then stops before its first file, and the toast reports 0.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        tasks.remove(0).run();
        idle();
        assertEquals("0 books downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(BookUtils.isBookDownloaded(new BookInfoDbHelper().getAll().get(0)));
        // All five entries stay in the list, including the one with no file on the server.
        assertEquals(5, titles(0).size());

        confirmDownload();
        tasks.remove(0).run();
        idle();
        // The missing book's 404 reaches the task as FileNotFoundException, which ends the run and
        // keeps the button visible.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("FileNotFoundException"));
        assertEquals(View.VISIBLE, m_activity.findViewById(R.id.iv_download).getVisibility());
    }
}
