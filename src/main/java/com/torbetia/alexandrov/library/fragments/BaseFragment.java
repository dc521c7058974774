/*
 * Base for the app's fragments, holding a host listener whose interface declares no methods of its
 * own.
 */
package com.torbetia.alexandrov.library.fragments;

import android.support.v4.app.Fragment;

/**
 * Base fragment; m_listener is its host activity.
 */
public class BaseFragment extends Fragment
{
    protected IFragmentListener m_listener;

    public interface IFragmentListener
    {
    }
}
