/*
 * Initialising does nothing here, while the real SDK starts itself.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK, which is not rebuilt: initialising it shows no ads.
 */
public class AudienceNetworkAds
{
    public static void initialize(Context context)
    {
    }
}
