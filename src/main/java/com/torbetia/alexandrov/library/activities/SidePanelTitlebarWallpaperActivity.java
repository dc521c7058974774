/*
 * Base for activities whose layout has a title-bar wallpaper and a side panel. After creation, a
 * modifier obtained through the application fills in the wallpaper, header image, logo, version
 * name and the library entry.
 */
package com.torbetia.alexandrov.library.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.LibraryDefines;
import com.torbetia.alexandrov.library.R;

/**
 * An activity with a wallpaper in its title bar and a side panel.
 */
public class SidePanelTitlebarWallpaperActivity extends BaseActivity
{
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs after the subclass's onCreate has set its content view, so the views
        // that modify looks up already exist.
        LibraryApplication.getInstance().getSidePanelTitlebarWallpaperModifier(this).modify();
    }

    /**
     * Fills the title bar and the side panel of the activity's layout.
     */
    static public class SidePanelTitlebarWallpaperModifier
    {
        private final SidePanelTitlebarWallpaperActivity m_activity;

        public SidePanelTitlebarWallpaperModifier(SidePanelTitlebarWallpaperActivity activity)
        {
            m_activity = activity;
        }

        public void modify()
        {
            LibraryApplication application = LibraryApplication.getInstance();

            // The layout must contain all of these ids; the wallpaper is loaded into its view
            // through Picasso.
            application.loadWallpaper().into((ImageView)m_activity.findViewById(R.id.iv_titlebar_wallpaper));
            ((ImageView)m_activity.findViewById(R.id.iv_side_panel_header)).setImageResource(application.getSidePanelHeaderWallpaper());
            ((ImageView)m_activity.findViewById(R.id.iv_side_panel_logo)).setImageResource(application.getSidePanelLogo());
            ((TextView)m_activity.findViewById(R.id.tv_app_version)).setText(application.getAppVersionName());
            // A tap on the library entry asks the application to start its library activity.
            m_activity.findViewById(R.id.tv_side_panel_library).setOnClickListener(
                    v -> application.startCommandActivity(m_activity, LibraryDefines.COMMAND_LIBRARY));
        }
    }
}
