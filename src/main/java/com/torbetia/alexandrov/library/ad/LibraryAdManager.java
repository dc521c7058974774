/*
 * Process-wide registry of ad channels, each stored with its impression interval, last impression
 * interval, priority and group id arrays. clear empties the list, so that a fresh set can then be
 * added through addChannel.
 */
package com.torbetia.alexandrov.library.ad;

import android.content.Context;

import java.util.ArrayList;

/**
 * Keeps the ad channels and, for each, its interval, priority and group arrays, for the ads to
 * come.
 */
public class LibraryAdManager
{
    static private LibraryAdManager m_instance;

    final ArrayList<Channel> m_channels = new ArrayList<>();

    static public LibraryAdManager getInstance(Context context)
    {
        // Created on the first call and shared afterwards.
        if (m_instance == null) m_instance = new LibraryAdManager();

        return m_instance;
    }

    public void clear()
    {
        m_channels.clear();
    }

    public void addChannel(AdChannel channel, int[] impressionIntervals, int[] lastImpressionIntervals, int[] priorities, int[] groupIds)
    {
        // The arrays are kept as given, not copied, so later changes by the caller show through.
        m_channels.add(new Channel(channel, impressionIntervals, lastImpressionIntervals, priorities, groupIds));
    }

    static class Channel
    {
        final AdChannel channel;
        final int[] impressionIntervals, lastImpressionIntervals, priorities, groupIds;

        Channel(AdChannel channel, int[] impressionIntervals, int[] lastImpressionIntervals, int[] priorities, int[] groupIds)
        {
            this.channel = channel;
            this.impressionIntervals = impressionIntervals;
            this.lastImpressionIntervals = lastImpressionIntervals;
            this.priorities = priorities;
            this.groupIds = groupIds;
        }
    }
}
