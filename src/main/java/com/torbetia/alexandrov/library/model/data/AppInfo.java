/*
 * Object tree read from the app info JSON: ad settings with an app id and a scenario holding
 * separate ad module lists for the menu and for reading.
 */
package com.torbetia.alexandrov.library.model.data;

import java.util.ArrayList;

/**
 * The app info from the data server, stored as JSON under "app_info".
 */
public class AppInfo
{
    /**
     * Fields start non-null, so a JSON lacking them, or a fresh instance, still leads down to
     * empty lists.
     */
    public AdInfo adSetting = new AdInfo();

    static public class AdInfo
    {
        public String admobAppId;
        public Scenario scenario = new Scenario();
    }

    static public class Scenario
    {
        public ArrayList<AdModule> menu = new ArrayList<>();
        public ArrayList<AdModule> read = new ArrayList<>();
    }

    static public class AdModule
    {
        public String provider;
        public String type;
        public String id;
    }
}
