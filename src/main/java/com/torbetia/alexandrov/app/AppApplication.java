/*
 * Android application that builds the settings manager and database helper at start-up, sets up
 * ads, and starts DataService to download the app info. It answers the library's questions about
 * this app: its side-panel art, wallpaper, package and version name, and which activity a
 * side-panel command opens. The fields are filled in onCreate and then read through the getters
 * for the rest of the process.
 */
package com.torbetia.alexandrov.app;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.torbetia.alexandrov.app.activities.LibraryActivity;
import com.torbetia.alexandrov.app.content.SettingsManager;
import com.torbetia.alexandrov.app.db.AppDbHelper;
import com.torbetia.alexandrov.app.services.DataService;
import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.LibraryDefines;
import com.torbetia.alexandrov.library.activities.BaseActivity;
import com.torbetia.alexandrov.library.db.DbHelper;
import com.torbetia.alexandrov.library.tasks.download.DataTaskData;

/**
 * The application: its settings, database and art, and the data service started with it.
 */
public class AppApplication extends LibraryApplication
{
    private SettingsManager m_settingsManager;
    private AppDbHelper m_dbHelper;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Both are created before the service starts, because DataService reads the settings
        // manager through LibraryApplication.getInstance().
        m_settingsManager = new SettingsManager(this);
        m_dbHelper = new AppDbHelper(this);

        // initAd runs again in DataService once fresh app info has been stored.
        initAd();
        startService(getDataServiceStartIntent());
    }

    @Override
    public Intent getDataServiceStartIntent()
    {
        // The extra key must match the one DataService reads in onHandleIntent.
        return new Intent(this, DataService.class).putExtra("data_task_data", new DataTaskData(DataTaskData.TaskType.DownloadAppInfo));
    }

    @Override
    public int getSidePanelHeaderWallpaper()
    {
        return R.drawable.side_panel_header;
    }

    @Override
    public int getSidePanelLogo()
    {
        return R.drawable.logo;
    }

    @Override
    public SettingsManager getSettingsManager()
    {
        return m_settingsManager;
    }

    @Override
    public DbHelper getDbHelper()
    {
        return m_dbHelper;
    }

    @Override
    public String getAppPackageName()
    {
        return getPackageName();
    }

    @Override
    public void startCommandActivity(BaseActivity activity, int command)
    {
        // Only the library command is handled; any other command does nothing.
        if (command == LibraryDefines.COMMAND_LIBRARY) activity.startActivity(new Intent(activity, LibraryActivity.class));
    }

    @Override
    public RequestCreator loadWallpaper()
    {
        return Picasso.with(this).load(R.drawable.wallpaper);
    }

    @Override
    public String getAppVersionName()
    {
        // Returns an empty name when the package lookup fails.
        try { return getPackageManager().getPackageInfo(getPackageName(), 0).versionName; }
        catch (PackageManager.NameNotFoundException e) { return ""; }
    }
}
