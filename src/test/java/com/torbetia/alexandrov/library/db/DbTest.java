/*
 * Exercises BookInfoDbHelper and DbHelper on the app database: storing, typed reads, filtered and
 * ordered queries, the log dump, deletion and the reset done by onUpgrade. It also covers opening
 * an old title-keyed database, whose rows must come back keyed by book id. Rows are created
 * through book(), so every test row has dbVersion 1.
 */
package com.torbetia.alexandrov.library.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;
import com.torbetia.alexandrov.app.db.AppDbHelper;
import com.torbetia.alexandrov.app.services.AppTest;
import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.model.Book;
import com.torbetia.alexandrov.library.model.Bookmark;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.migrate.BookInfoTitleId;
import com.torbetia.alexandrov.library.model.migrate.BookTitleId;
import com.torbetia.alexandrov.library.model.migrate.BookmarkTitleId;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The database through the app's own DbHelper.
 */
public class DbTest extends AppTest
{
    /**
     * Stores the info at once through set(), with dbVersion 1, so every row made here matches the
     * dbVersion filters below.
     */
    private static BookInfo book(String id, String title)
    {
        BookInfo bookInfo = new BookInfo();
        bookInfo.id = id;
        bookInfo.title = title;
        bookInfo.dbVersion = 1;
        new BookInfoDbHelper().set(bookInfo);

        return bookInfo;
    }

    /**
     * Keeps the query's order, so the assertions also check the ordering.
     */
    private static List<String> ids(List<BookInfo> bookInfos)
    {
        List<String> ids = new ArrayList<>();
        for (BookInfo bookInfo : bookInfos) ids.add(bookInfo.id);

        return ids;
    }

    @Test
    public void setGetDeleteAndTypedReads()
    {
        BookInfoDbHelper dbHelper = new BookInfoDbHelper();
        book("b1", "War and Peace");
        BookInfo b2 = book("b2", "Anna Karenina");
        book("f1", "A Walk in the Shire");

        // Storing b1 a second time here still leaves three rows below, so set() with an existing
        // id replaces the row and does not add one.
        assertEquals("War and Peace", dbHelper.get(book("b1", "War and Peace")).title);
        // Books and fanfics are separate reads: b1 and b2 come back only as books, and f1 only as
        // a fanfic.
        assertEquals(List.of("b1", "b2"), ids(dbHelper.getAll(BookInfoDbHelper.BookInfoType.Books)));
        assertEquals(List.of("f1"), ids(dbHelper.getAllFanfics()));
        assertEquals(3, dbHelper.getAll().size());
        // With true, titles run ascending: A Walk in the Shire, then Anna Karenina (space sorts
        // before n), then War and Peace. With false, the order is reversed.
        assertEquals(List.of("f1", "b2", "b1"), ids(dbHelper.getAllOrdered(Collections.singletonMap("dbVersion", 1), Collections.singletonMap("title", true))));
        assertEquals(List.of("b1", "b2", "f1"), ids(dbHelper.getAllOrdered(Collections.singletonMap("dbVersion", 1), Collections.singletonMap("title", false))));
        // Two values are joined with AND; none yields an empty list.
        assertEquals(List.of("b1"), ids(dbHelper.getAllOrdered(Map.of("dbVersion", 1, "title", "War and Peace"), Collections.singletonMap("title", true))));
        assertEquals(List.of(), ids(dbHelper.getAllOrdered(Collections.emptyMap(), Collections.singletonMap("title", true))));

        // Clears the log so that only lines from this dump are counted.
        ShadowLog.clear();
        DbHelper.printDump(LibraryApplication.getInstance().getDbHelper());
        // The expected count is written as three stored book infos times ten lines under the tag
        // DBH.
        assertEquals(3 * 10, ShadowLog.getLogsForTag("DBH").size());

        assertTrue(dbHelper.delete(b2));
        // A second delete finds no row and returns false.
        assertFalse(dbHelper.delete(b2));

        DbHelper helper = LibraryApplication.getInstance().getDbHelper();
        // Calling onUpgrade with equal old and new versions still empties the table.
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), AppDbHelper.DB_VERSION, AppDbHelper.DB_VERSION);
        assertEquals(0, dbHelper.getAll().size());
    }

    @Test
    public void titleIdDatabaseIsMigrated() throws Exception
    {
        // Builds the old schema in the file the app helper will open, before that helper has
        // created anything there.
        File file = m_app.getDatabasePath(AppDbHelper.DB_FILE_NAME);
        // The databases folder may not exist yet, and openOrCreateDatabase needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        AndroidConnectionSource source = new AndroidConnectionSource(db);
        for (Class<?> table : List.of(BookInfoTitleId.class, BookTitleId.class, BookmarkTitleId.class)) TableUtils.createTable(source, table);
        BookInfoTitleId bookInfo = new BookInfoTitleId();
        bookInfo.title = "War and Peace";
        bookInfo.id = "b1";
        bookInfo.read = true;
        DaoManager.createDao(source, BookInfoTitleId.class).create(bookInfo);
        BookTitleId book = new BookTitleId();
        book.title = "War and Peace";
        book.page = 7;
        DaoManager.createDao(source, BookTitleId.class).create(book);
        BookmarkTitleId bookmark = new BookmarkTitleId();
        bookmark.title = "War and Peace";
        DaoManager.createDao(source, BookmarkTitleId.class).create(bookmark);
        // The version marks the file as the title-keyed schema, which the app helper must migrate.
        db.setVersion(AppDbHelper.DB_VERSION_TITLE_ID);
        // Closed so that the app helper opens the file itself.
        db.close();

        DbHelper helper = LibraryApplication.getInstance().getDbHelper();
        assertTrue(new BookInfoDbHelper().getAll().get(0).read);
        // The book was stored with only a title; after migration it carries id b1, taken from the
        // book info with the same title, and keeps page 7.
        assertEquals("b1 7", helper.getAll(Book.class).get(0).id + " " + helper.getAll(Book.class).get(0).page);
        assertEquals("b1", helper.getAll(Bookmark.class).get(0).bookInfoId);
    }
}
