/*
 * Ad channel for a Google unit, holding only its id.
 */
package com.torbetia.alexandrov.library.ad;

public class GoogleAdChannel extends AdChannel
{
    public GoogleAdChannel(String id)
    {
        super(id);
    }
}
