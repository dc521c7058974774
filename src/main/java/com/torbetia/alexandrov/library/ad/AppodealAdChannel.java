/*
 * Ad channel for an Appodeal unit, holding only its id.
 */
package com.torbetia.alexandrov.library.ad;

public class AppodealAdChannel extends AdChannel
{
    public AppodealAdChannel(String id)
    {
        super(id);
    }
}
