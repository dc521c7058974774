/*
 * Abstract ad unit that only stores its id, exposed as a public final field.
 */
package com.torbetia.alexandrov.library.ad;

/**
 * An ad unit of one provider and type, by its id.
 */
public abstract class AdChannel
{
    public final String m_id;

    protected AdChannel(String id)
    {
        m_id = id;
    }
}
