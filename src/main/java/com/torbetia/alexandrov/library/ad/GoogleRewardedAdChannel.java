/*
 * Ad channel for a rewarded Google unit, holding only its id.
 */
package com.torbetia.alexandrov.library.ad;

public class GoogleRewardedAdChannel extends AdChannel
{
    public GoogleRewardedAdChannel(String id)
    {
        super(id);
    }
}
