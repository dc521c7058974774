/*
 * Single shared instance that checks connectivity and fetches whole files from the data server,
 * whose base address is a string resource.
 */
package com.torbetia.alexandrov.library.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.LibraryDefines;
import com.torbetia.alexandrov.library.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;

public class NetworkManager
{
    static private final NetworkManager m_instance = new NetworkManager();

    static public NetworkManager getInstance()
    {
        return m_instance;
    }

    public boolean isNetworkConnected(Context context)
    {
        // With no active network this gives null, which reads as not connected.
        NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        return (info != null) && info.isConnected();
    }

    /**
     * Fetches a file of the data server, path relative to uri_data_server.
     */
    public byte[] download(String path) throws IOException
    {
        URLConnection connection = new URL(LibraryApplication.getInstance().getString(R.string.uri_data_server) + path).openConnection();
        // The limits are defined in seconds and converted to the milliseconds URLConnection takes,
        // so a timeout surfaces to the caller as an IOException.
        connection.setConnectTimeout(LibraryDefines.TIMEOUT_URL_CONNECTION_CONNECT_S * 1000);
        connection.setReadTimeout(LibraryDefines.TIMEOUT_URL_CONNECTION_READ_S * 1000);
        // Reads the whole body into memory and closes the stream even when reading fails. An HTTP
        // error status throws from getInputStream, such as FileNotFoundException for a missing
        // file.
        try (InputStream in = connection.getInputStream()) { return in.readAllBytes(); }
    }
}
