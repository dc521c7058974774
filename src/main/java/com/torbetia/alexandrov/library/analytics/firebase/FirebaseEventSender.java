/*
 * Analytics sender whose constructor takes a context and does nothing; the class keeps no state.
 */
package com.torbetia.alexandrov.library.analytics.firebase;

import android.content.Context;

/**
 * Stand-in for the analytics sender: the analytics service is not rebuilt, and nothing is sent.
 */
public class FirebaseEventSender
{
    public FirebaseEventSender(Context context)
    {
    }
}
