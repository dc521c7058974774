/*
 * Holds shared constants for the library: list version, rating and notification delays, connection
 * timeouts in seconds, animation and display times in milliseconds, book id prefixes, navigation
 * command codes, and ad group ids with tick periods.
 */
package com.torbetia.alexandrov.library;

public class LibraryDefines
{
    static public final int VERSION_APP_LIST = 2;

    static public final int RATING_DELAY_MINUTES = 2 * 60;
    static public final int NEW_APP_NOTIFY_DELAY = 3;
    static public final boolean DOWNLOAD_ALLOWED = true;

    static public final int TIMEOUT_URL_CONNECTION_CONNECT_S = 3;
    static public final int TIMEOUT_URL_CONNECTION_READ_S = 3;

    static public final int FTP_LOAD_TRY_COUNT_S = 3;

    static public final int TIMEOUT_FIREBASE_STORAGE_DOWNLOAD_S = 10;


    static public final int TIME_PUSH_DISPLAY_MS = 200;

    static public final int TOOLBAR_ANIMATION_DIRATION_MS = 300;

    static public final int PROMO_PROPOSE_DELAY_TIMES = 20;

    static public final String BOOK_INFO_ID_PREFIX_BOOK     = "b";
    static public final String BOOK_INFO_ID_PREFIX_FANFIC   = "f";

    /**
     * Command codes, with -1 and 0 as special values and positive values naming screens. These are
     * the int values that startCommandActivity receives.
     */
    static public final int COMMAND_PREVIOUS    = -1;
    static public final int COMMAND_NO          =  0;
    static public final int COMMAND_APPLICATIONS =  1;
    static public final int COMMAND_LIBRARY     =  2;
    static public final int COMMAND_FANFICS     =  3;
    static public final int COMMAND_BOOKSHELF   =  4;
    static public final int COMMAND_BOOKMARKS   =  5;
    static public final int COMMAND_SETTINGS    =  6;
    static public final int COMMAND_FAQ         =  7;

    /**
     * initAd tags modules of the menu scenario with group 1 and modules of the read scenario with
     * group 2.
     */
    static public final int AD_GROUP_ID_MENU    =   1;
    static public final int AD_GROUP_ID_BOOK_READ   = 2;

    static public final int AD_PERIOD_TICKS_MENU_START = 1;
    static public final int AD_PERIOD_TICKS_MENU = 2;

    static public final int AD_PERIOD_TICKS_BOOK_READ_START = 3;
    static public final int AD_PERIOD_TICKS_BOOK_READ = 3;

    static public final int OFFLINE_AD_PERIOD_TICKS = 6;

    static public final int OFFLINE_AD_SHOW_DURATION_S = 5;
}
