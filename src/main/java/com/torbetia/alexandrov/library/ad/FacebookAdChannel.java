/*
 * Ad channel for a Facebook unit, holding only its id.
 */
package com.torbetia.alexandrov.library.ad;

public class FacebookAdChannel extends AdChannel
{
    public FacebookAdChannel(String id)
    {
        super(id);
    }
}
