/*
 * An abstract Application base that keeps a static instance, set in the constructor, and declares
 * the hooks each app supplies: settings, database, intents, resources and versions. onCreate
 * creates a Firebase event sender. initAd rebuilds ad setup from the "app_info" settings object.
 * It sorts each ad module of the menu and read scenarios into one of five maps, by provider and
 * type, keyed by unit id. It then registers one channel per unit id with LibraryAdManager. Google
 * Mobile Ads and Audience Network are initialised only when units for them exist. initAd clears
 * its maps and the manager first, so it can be called again.
 */
package com.torbetia.alexandrov.library;

import android.app.Application;
import android.content.Intent;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.util.ArrayUtils;
import com.torbetia.alexandrov.library.activities.BaseActivity;
import com.torbetia.alexandrov.library.activities.BookPreviewActivity;
import com.torbetia.alexandrov.library.activities.SidePanelTitlebarWallpaperActivity;
import com.torbetia.alexandrov.library.ad.AppodealAdChannel;
import com.torbetia.alexandrov.library.ad.AppodealRewardedAdChannel;
import com.torbetia.alexandrov.library.ad.FacebookAdChannel;
import com.torbetia.alexandrov.library.ad.GoogleAdChannel;
import com.torbetia.alexandrov.library.ad.GoogleRewardedAdChannel;
import com.torbetia.alexandrov.library.ad.LibraryAdManager;
import com.torbetia.alexandrov.library.analytics.firebase.FirebaseEventSender;
import com.torbetia.alexandrov.library.content.LibrarySettingsManager;
import com.torbetia.alexandrov.library.db.DbHelper;
import com.torbetia.alexandrov.library.model.data.AppInfo;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

abstract public class LibraryApplication extends Application
{
    /**
     * Set in the constructor, so it is available before onCreate. getInstance returns null until
     * an instance has been constructed.
     */
    static private LibraryApplication m_instance;

    private FirebaseEventSender m_firebaseEventSender;

    /**
     * Each map pairs a unit id with one ChannelParams. That object collects a priority and a group
     * id for every module entry naming that id.
     */
    private Map<String, ChannelParams> admobInterstitials = new HashMap<>();
    private Map<String, ChannelParams> admobRewardeds = new HashMap<>();
    private Map<String, ChannelParams> appodealInterstitials = new HashMap<>();
    private Map<String, ChannelParams> appodealRewardeds = new HashMap<>();
    private Map<String, ChannelParams> facebookInterstitials = new HashMap<>();

    static public LibraryApplication getInstance()
    {
        return m_instance;
    }

    abstract public Intent getDataServiceStartIntent();

    abstract public int getSidePanelHeaderWallpaper();

    abstract public int getSidePanelLogo();

    abstract public LibrarySettingsManager getSettingsManager();

    abstract public DbHelper getDbHelper();

    abstract public String  getAppPackageName();

    abstract public void    startCommandActivity(BaseActivity activity, int command);

    abstract public RequestCreator loadWallpaper();

    abstract public String getAppVersionName();

    protected LibraryApplication()
    {
        m_instance = this;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // getFirebaseEventSender returns null until this line has run.
        m_firebaseEventSender = new FirebaseEventSender(this);
    }

    public Intent getBookPreviewActivityStartIntent(BookInfo bookInfo, int bookCount)
    {
        // The intent is built from bookInfo alone. Subclasses can override this to build it
        // differently.
        return BookPreviewActivity.getStartIntent(this, bookInfo);
    }

    public void initAd()
    {
        // Clearing first keeps a repeated call from appending duplicate priorities to unit ids
        // left over from the previous call.
        admobInterstitials.clear();
        admobRewardeds.clear();
        appodealInterstitials.clear();
        appodealRewardeds.clear();
        facebookInterstitials.clear();

        AppInfo.AdInfo adInfo = getAdInfo();

        // Menu modules are parsed before read modules. A unit id used in both lists therefore gets
        // its menu entry first.
        parseAdModules(adInfo.scenario.menu, LibraryDefines.AD_GROUP_ID_MENU);
        parseAdModules(adInfo.scenario.read, LibraryDefines.AD_GROUP_ID_BOOK_READ);

        LibraryAdManager adManager = LibraryAdManager.getInstance(this);
        // The manager is emptied so that only channels from the current settings remain
        // registered.
        adManager.clear();

        for (Map.Entry<String, ChannelParams> entry : admobInterstitials.entrySet())
        {
            ChannelParams channelParams = entry.getValue();
            // The two arrays are parallel, one index per appearance of the unit. For example, an
            // id at position 0 of the menu list and position 2 of the read list gives priorities
            // [0, 2] and groupIds [1, 2].
            int[] priorities = ArrayUtils.toPrimitiveArray(channelParams.priorities);
            int[] groupIds = ArrayUtils.toPrimitiveArray(channelParams.groupIds);

            // Each appearance gets an impression interval of 0 and a last impression interval of
            // Integer.MAX_VALUE, one slot per priority.
            int[] impressionIntervals = new int[priorities.length];
            int[] lastImpressionIntervals = new int[priorities.length];

            for (int i = 0; i < impressionIntervals.length; i++)
            {
                impressionIntervals[i] = 0;
                lastImpressionIntervals[i] = Integer.MAX_VALUE;
            }

            adManager.addChannel(new GoogleAdChannel(entry.getKey()), impressionIntervals, lastImpressionIntervals, priorities, groupIds);
        }

        // The same conversion as the loop above, registered as a GoogleRewardedAdChannel.
        for (Map.Entry<String, ChannelParams> entry : admobRewardeds.entrySet())
        {
            ChannelParams channelParams = entry.getValue();
            int[] priorities = ArrayUtils.toPrimitiveArray(channelParams.priorities);
            int[] groupIds = ArrayUtils.toPrimitiveArray(channelParams.groupIds);

            int[] impressionIntervals = new int[priorities.length];
            int[] lastImpressionIntervals = new int[priorities.length];

            for (int i = 0; i < impressionIntervals.length; i++)
            {
                impressionIntervals[i] = 0;
                lastImpressionIntervals[i] = Integer.MAX_VALUE;
            }

            adManager.addChannel(new GoogleRewardedAdChannel(entry.getKey()), impressionIntervals, lastImpressionIntervals, priorities, groupIds);
        }

        // The same conversion, registered as an AppodealAdChannel.
        for (Map.Entry<String, ChannelParams> entry : appodealInterstitials.entrySet())
        {
            ChannelParams channelParams = entry.getValue();
            int[] priorities = ArrayUtils.toPrimitiveArray(channelParams.priorities);
            int[] groupIds = ArrayUtils.toPrimitiveArray(channelParams.groupIds);

            int[] impressionIntervals = new int[priorities.length];
            int[] lastImpressionIntervals = new int[priorities.length];

            for (int i = 0; i < impressionIntervals.length; i++)
            {
                impressionIntervals[i] = 0;
                lastImpressionIntervals[i] = Integer.MAX_VALUE;
            }

            adManager.addChannel(new AppodealAdChannel(entry.getKey()), impressionIntervals, lastImpressionIntervals, priorities, groupIds);
        }

        // The same conversion, registered as an AppodealRewardedAdChannel.
        for (Map.Entry<String, ChannelParams> entry : appodealRewardeds.entrySet())
        {
            ChannelParams channelParams = entry.getValue();
            int[] priorities = ArrayUtils.toPrimitiveArray(channelParams.priorities);
            int[] groupIds = ArrayUtils.toPrimitiveArray(channelParams.groupIds);

            int[] impressionIntervals = new int[priorities.length];
            int[] lastImpressionIntervals = new int[priorities.length];

            for (int i = 0; i < impressionIntervals.length; i++)
            {
                impressionIntervals[i] = 0;
                lastImpressionIntervals[i] = Integer.MAX_VALUE;
            }

            adManager.addChannel(new AppodealRewardedAdChannel(entry.getKey()), impressionIntervals, lastImpressionIntervals, priorities, groupIds);
        }

        // The same conversion, registered as a FacebookAdChannel.
        for (Map.Entry<String, ChannelParams> entry : facebookInterstitials.entrySet())
        {
            ChannelParams channelParams = entry.getValue();
            int[] priorities = ArrayUtils.toPrimitiveArray(channelParams.priorities);
            int[] groupIds = ArrayUtils.toPrimitiveArray(channelParams.groupIds);

            int[] impressionIntervals = new int[priorities.length];
            int[] lastImpressionIntervals = new int[priorities.length];

            for (int i = 0; i < impressionIntervals.length; i++)
            {
                impressionIntervals[i] = 0;
                lastImpressionIntervals[i] = Integer.MAX_VALUE;
            }

            adManager.addChannel(new FacebookAdChannel(entry.getKey()), impressionIntervals, lastImpressionIntervals, priorities, groupIds);
        }

        // The Mobile Ads SDK starts only if at least one AdMob unit, interstitial or rewarded, was
        // found. No SDK start is made here for Appodeal.
        if ((admobInterstitials.size() != 0) || (admobRewardeds.size() != 0))
        {
            MobileAds.initialize(this, adInfo.admobAppId);
        }

        if (facebookInterstitials.size() != 0)
        {
            AudienceNetworkAds.initialize(this);
        }
    }

    protected AppInfo.AdInfo getAdInfo()
    {
        return getSettingsManager().getObject("app_info", AppInfo.class, true).adSetting;
    }

    private void parseAdModules(ArrayList<AppInfo.AdModule> adModules, int groupId)
    {
        // The priority is the module's index in its scenario list, so earlier modules get lower
        // numbers. Providers and types that match no case are ignored. A null provider or type
        // throws NullPointerException from the string switch.
        for (int i = 0; i < adModules.size(); i++)
        {
            AppInfo.AdModule adModule = adModules.get(i);

            switch (adModule.provider)
            {
                case "admob":
                    switch (adModule.type)
                    {
                        case "interstitial":
                            addChannel(admobInterstitials, adModule.id, i, groupId);
                            break;

                        case "rewarded":
                            addChannel(admobRewardeds, adModule.id, i, groupId);
                            break;
                    }

                    break;

                case "appodeal":
                    switch (adModule.type)
                    {
                        case "interstitial":
                            addChannel(appodealInterstitials, adModule.id, i, groupId);
                            break;

                        case "rewarded":
                            addChannel(appodealRewardeds, adModule.id, i, groupId);
                            break;
                    }

                    break;

                case "facebook":
                    // For Facebook only interstitials are accepted; any other type is dropped.
                    switch (adModule.type)
                    {
                        case "interstitial":
                            addChannel(facebookInterstitials, adModule.id, i, groupId);
                            break;
                    }

                    break;
            }
        }
    }

    private void addChannel(Map<String, ChannelParams> channels, String channelId, int priority, int groupId)
    {
        // This gets or creates the unit's params. Repeated ids add more entries instead of
        // replacing the existing ones.
        ChannelParams params = channels.get(channelId);
        if (params == null)
        {
            params = new ChannelParams();

            channels.put(channelId, params);
        }

        params.priorities.add(priority);
        params.groupIds.add(groupId);
    }

    /**
     * Both lists always grow together in addChannel, so they stay the same length and are matched
     * by index.
     */
    private class ChannelParams
    {
        ArrayList<Integer> priorities = new ArrayList<>();
        ArrayList<Integer> groupIds = new ArrayList<>();
    }

    public String getAppGroupLink()
    {
        return getString(R.string.uri_app_group);
    }

    public String getContactLink()
    {
        return getString(R.string.uri_contact);
    }

    public FirebaseEventSender getFirebaseEventSender()
    {
        return m_firebaseEventSender;
    }

    public SidePanelTitlebarWallpaperActivity.SidePanelTitlebarWallpaperModifier getSidePanelTitlebarWallpaperModifier(SidePanelTitlebarWallpaperActivity activity)
    {
        // A new modifier is built for each call; subclasses can override this to supply their own.
        return new SidePanelTitlebarWallpaperActivity.SidePanelTitlebarWallpaperModifier(activity);
    }
}
