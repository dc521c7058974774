/*
 * Checks that LibraryAdManager starts with no channels and, once runServices has run, holds one
 * channel per ad unit in the stored app info. Each channel must carry as many impression intervals
 * as priorities.
 */
package com.torbetia.alexandrov.library.ad;

import com.torbetia.alexandrov.app.services.AppTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/**
 * initAd turns the stored app info into ad channels.
 */
public class AdTest extends AppTest
{
    @Test
    public void appInfoFromTheServerGivesOneChannelPerUnit()
    {
        LibraryAdManager adManager = LibraryAdManager.getInstance(m_app);
        // nothing stored at start: no channel
        assertEquals(0, adManager.m_channels.size());

        runServices();

        // A TreeSet sorts the description strings, so the comparison does not depend on the order
        // of m_channels.
        TreeSet<String> channels = new TreeSet<>();
        for (LibraryAdManager.Channel c : adManager.m_channels)
        {
            assertEquals(c.priorities.length, c.impressionIntervals.length);
            channels.add(c.channel.getClass().getSimpleName() + " " + c.channel.m_id + " " + Arrays.toString(c.priorities) + " " + Arrays.toString(c.groupIds));
        }
        // admob-both carries two priorities and two group ids, so a single unit can serve more
        // than one group.
        assertEquals("[AppodealAdChannel appodeal-menu [1] [1], AppodealRewardedAdChannel appodeal-rewarded [2] [2], "
                + "FacebookAdChannel facebook-menu [3] [1], GoogleAdChannel admob-both [2, 0] [1, 2], "
                + "GoogleRewardedAdChannel admob-rewarded [1] [2]]", channels.toString());
    }
}
