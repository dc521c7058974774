/*
 * Initialising ignores both arguments and does nothing, unlike the real SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt: initialising it shows no ads.
 */
public class MobileAds
{
    public static void initialize(Context context, String applicationId)
    {
    }
}
