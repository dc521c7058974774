/*
 * Ad channel for a rewarded Appodeal unit, holding only its id.
 */
package com.torbetia.alexandrov.library.ad;

public class AppodealRewardedAdChannel extends AdChannel
{
    public AppodealRewardedAdChannel(String id)
    {
        super(id);
    }
}
