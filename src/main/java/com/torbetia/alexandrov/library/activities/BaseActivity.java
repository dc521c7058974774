/*
 * Activity base that keeps at most one progress dialog and forwards its cancellation to an
 * overridable hook.
 */
package com.torbetia.alexandrov.library.activities;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity with one progress dialog at a time.
 */
public class BaseActivity extends AppCompatActivity
{
    protected ProgressDialog m_progress = null;

    protected ProgressDialog createProgress(String title, boolean cancelable, boolean indeterminate)
    {
        // Dismisses any open dialog first, so a new one never stacks on top of an old one.
        destroyProgress();
        m_progress = new ProgressDialog(this);
        m_progress.setTitle(title);
        m_progress.setCancelable(cancelable);
        m_progress.setIndeterminate(indeterminate);
        m_progress.setOnCancelListener(dialog -> onProgressCancelled());

        return m_progress;
    }

    protected void progress(int n)
    {
        // Does nothing when no dialog is open.
        if (m_progress != null) m_progress.setProgress(n);
    }

    protected void destroyProgress()
    {
        // Clearing the field afterwards makes a second call do nothing.
        if (m_progress != null) m_progress.dismiss();
        m_progress = null;
    }

    /**
     * The user cancelled the progress dialog.
     */
    protected void onProgressCancelled()
    {
    }
}
