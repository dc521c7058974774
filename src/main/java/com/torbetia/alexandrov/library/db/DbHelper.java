/*
 * Opens the app's SQLite database through ORMLite, defines its six tables and offers generic
 * per-class read and write helpers that subclasses and wrappers build on. Each helper catches
 * SQLException, prints it and reports failure as null, false or an empty list instead of throwing.
 * onUpgrade is final and brackets the overridable upgrade with optional listener callbacks; by
 * default upgrade drops and recreates every table, so stored data is lost. migrateTitleId reads
 * the three old title-id tables into memory, converts them, then replaces those tables with the
 * current BookInfo, Book and Bookmark tables. Subclasses supply the database name, version and
 * file name.
 */
package com.torbetia.alexandrov.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbetia.alexandrov.library.model.Book;
import com.torbetia.alexandrov.library.model.BookArray;
import com.torbetia.alexandrov.library.model.BookViewParams;
import com.torbetia.alexandrov.library.model.Bookmark;
import com.torbetia.alexandrov.library.model.BookmarkArray;
import com.torbetia.alexandrov.library.model.data.Ad;
import com.torbetia.alexandrov.library.model.data.Application;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;
import com.torbetia.alexandrov.library.model.migrate.BookInfoTitleId;
import com.torbetia.alexandrov.library.model.migrate.BookTitleId;
import com.torbetia.alexandrov.library.model.migrate.BookmarkTitleId;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DbHelper extends OrmLiteSqliteOpenHelper
{
	/**
	 * Optional; while null, upgrades run without start and end notifications.
	 */
	protected IDbHelperListener m_listener = null;
	
	protected DbHelper(Context context, String databaseName, int databaseVersion)
	{
		// A null cursor factory makes SQLiteOpenHelper use its default cursors.
		super(context, databaseName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource)
	{
        // Tables are created one by one, so an exception leaves the later tables uncreated and is
        // only printed.
        try
        {
            TableUtils.createTable(connectionSource, BookInfo.class);
            TableUtils.createTable(connectionSource, BookViewParams.class);
            TableUtils.createTable(connectionSource, Book.class);
            TableUtils.createTable(connectionSource, Bookmark.class);
            TableUtils.createTable(connectionSource, Application.class);
            TableUtils.createTable(connectionSource, Ad.class);
        }
        catch (SQLException e) { e.printStackTrace(); }
	}

	/**
	 * Kept final so the listener calls always surround whatever upgrade a subclass supplies.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
        if (m_listener != null) m_listener.onUpgradeStart(oldVersion, newVersion);
		upgrade(db, connectionSource, oldVersion, newVersion);
        if (m_listener != null) m_listener.onUpgradeEnd();
	}
	
	public void setDbHelperListener(IDbHelperListener listener)
	{
		m_listener = listener;
	}
	
	/**
	 * Drops are called with ignoreErrors true, so a table that is missing does not abort the rest;
	 * onCreate then rebuilds every table empty.
	 */
	protected void upgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
        try
        {
            TableUtils.dropTable(connectionSource, Bookmark.class, true);
            TableUtils.dropTable(connectionSource, Book.class, true);
            TableUtils.dropTable(connectionSource, BookViewParams.class, true);
            TableUtils.dropTable(connectionSource, BookInfo.class, true);
            TableUtils.dropTable(connectionSource, Application.class, true);
            TableUtils.dropTable(connectionSource, Ad.class, true);

            onCreate(db, connectionSource);
        }
        catch (SQLException e) { e.printStackTrace(); }
	}

	/**
	 * BookInfo rows are converted first because each migrated Book and Bookmark is built against
	 * the converted bookInfos. Every old row is read before the old tables are dropped; a null
	 * read leaves that list empty. Writing happens only after the new tables exist.
	 */
	protected void migrateTitleId(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        BookInfoArray bookInfos = new BookInfoArray();
        List<BookInfoTitleId> listBookInfoTitleId = getAll(BookInfoTitleId.class);
        if (listBookInfoTitleId != null) for (BookInfoTitleId bookInfoTitleId : listBookInfoTitleId) bookInfos.add(bookInfoTitleId.migrate());

        BookArray books = new BookArray();
        List<BookTitleId> listBookTitleId = getAll(BookTitleId.class);
        if (listBookTitleId != null) for (BookTitleId bookTitleId : listBookTitleId) books.add(bookTitleId.migrate(bookInfos));

        BookmarkArray bookmarks = new BookmarkArray();
        List<BookmarkTitleId> listBookmarkTitleId = getAll(BookmarkTitleId.class);
        if (listBookmarkTitleId != null) for (BookmarkTitleId bookmarkTitleId : listBookmarkTitleId) bookmarks.add(bookmarkTitleId.migrate(bookInfos));

        try
        {
            TableUtils.dropTable(connectionSource, BookmarkTitleId.class, true);
            TableUtils.dropTable(connectionSource, BookTitleId.class, true);
            TableUtils.dropTable(connectionSource, BookInfoTitleId.class, true);

            TableUtils.createTable(connectionSource, BookInfo.class);
            TableUtils.createTable(connectionSource, Book.class);
            TableUtils.createTable(connectionSource, Bookmark.class);

            // setAll clears each table before inserting, so the migrated rows become the whole
            // content.
            setAll(BookInfo.class, bookInfos);
            setAll(Book.class, books);
            setAll(Bookmark.class, bookmarks);
        }
        catch (SQLException e) { e.printStackTrace(); }
    }

    public abstract String getDbFileName();

    /**
     * Looks the row up by the id held in record; returns null if no row matches or the query
     * fails.
     */
    protected <T> T get(Class<T> clazz, T record)
	{
		T result = null;
		try
		{
			result = getDao(clazz).queryForSameId(record);
		}
		catch (SQLException e) { e.printStackTrace(); }
		
		return result;
	}

    /**
     * createOrUpdate inserts the record when its id is not stored yet and updates the existing row
     * otherwise; errors are only printed.
     */
    protected <T> void set(Class<T> clazz, T record)
    {
        try
        {
            getDao(clazz).createOrUpdate(record);
        }
        catch (SQLException e) { e.printStackTrace(); }
    }

	/**
	 * True only when exactly one row was deleted; no match or an error gives false.
	 */
	protected <T> boolean delete(Class<T> clazz, T record)
	{
		int deleted = 0;
		try
		{
			deleted = getDao(clazz).delete(record);
		}
		catch (SQLException e) { e.printStackTrace(); }
		
		return deleted == 1;
	}
	
	/**
	 * Returns null on failure, so callers must check it, unlike getAllOrdered.
	 */
	protected <T> List<T> getAll(Class<T> clazz)
	{
		List<T> list = null;
		try
		{
            list = getDao(clazz).queryForAll();
		}
		catch (SQLException e) { e.printStackTrace(); }
		
		return list;
	}

    protected <T> List<T> getAll(Class<T> clazz, Map<String, Object> fieldValues)
    {
        List<T> books = null;
        try
        {
            // Each map entry becomes an equality test on that column, and the tests are combined
            // with AND.
            books = getDao(clazz).queryForFieldValuesArgs(fieldValues);
        }
        catch (SQLException | IllegalStateException e) { e.printStackTrace(); }

        return books;
    }

    /**
     * Keys are column names. In orders, true means ascending, and orderings are added in the map's
     * iteration order. Field values are joined with AND. The result is never null: a failure, or
     * no field values, yields an empty list.
     */
    protected <T> List<T> getAllOrdered(Class<T> clazz, Map<String, Object> fieldValues, Map<String, Boolean> orders)
    {
        List<T> objects = null;
        try
        {
            QueryBuilder builder = getDao(clazz).queryBuilder();
            Where where = builder.where();
            // Each eq pushes one clause; and(n) then joins the last n clauses, e.g. {author: a,
            // fanfic: true} becomes author = a AND fanfic = true. A single clause stands alone and
            // needs no and.
            for (Map.Entry<String, Object> fieldValue : fieldValues.entrySet())
            {
                where.eq(fieldValue.getKey(), fieldValue.getValue());
            }
            if (fieldValues.size() > 1) where.and(fieldValues.size());
            for (Map.Entry<String, Boolean> order : orders.entrySet())
            {
                builder.orderBy(order.getKey(), order.getValue());
            }
            objects = builder.query();
        }
        catch (SQLException | IllegalStateException e) { e.printStackTrace(); }

        if (objects == null) objects = new ArrayList<>();

        return objects;
    }
	
	/**
	 * Replaces the whole table: every row is deleted first, then each element is inserted. If an
	 * insert fails, the rows inserted so far stay and the rest are skipped.
	 */
	protected <T> void setAll(Class<T> clazz, List<T> listElements)
	{
		try
		{
            Dao<T, Integer> dao = getDao(clazz);
            TableUtils.clearTable(getConnectionSource(), clazz);
            for (T element : listElements)
            {
                dao.create(element);
            }
		}
		catch (SQLException e) { e.printStackTrace(); }
	}

	/**
	 * Writes every row of the BookInfo, BookViewParams, Book and Bookmark tables to the log under
	 * tag DBH, as a header with the row index followed by that record's getDump lines indented two
	 * spaces; a table whose read fails is skipped.
	 */
	public static <T extends DbHelper> void printDump(T dbHelper)
    {
        List<BookInfo> listBookInfo = dbHelper.getAll(BookInfo.class);
        if (listBookInfo != null) for (int i = 0; i < listBookInfo.size(); i++)
        {
            BookInfo bookInfo = listBookInfo.get(i);

            print(String.format("BookInfo %d:", i));
            for (String s : bookInfo.getDump()) print("  " + s);
        }

        List<BookViewParams> listBookViewParams = dbHelper.getAll(BookViewParams.class);
        if (listBookViewParams != null) for (int i = 0; i < listBookViewParams.size(); i++)
        {
            BookViewParams bookViewParams = listBookViewParams.get(i);

            print(String.format("BookViewParams %d:", i));
            for (String s : bookViewParams.getDump()) print("  " + s);
        }

        List<Book> listBook = dbHelper.getAll(Book.class);
        if (listBook != null) for (int i = 0; i < listBook.size(); i++)
        {
            Book book = listBook.get(i);

            print(String.format("Book %d:", i));
            for (String s : book.getDump()) print("  " + s);
        }

        List<Bookmark> listBookmark = dbHelper.getAll(Bookmark.class);
        if (listBookmark != null) for (int i = 0; i < listBookmark.size(); i++)
        {
            Bookmark bookmark = listBookmark.get(i);

            print(String.format("Bookmark %d:", i));
            for (String s : bookmark.getDump()) print("  " + s);
        }
    }

    private static void print(String s)
    {
        Log.i("DBH", s);
    }

    /**
     * Notified around onUpgrade: start with the old and new versions, end once upgrade has
     * returned.
     */
    public interface IDbHelperListener
	{
		void onUpgradeStart(int oldVersion, int newVersion);
		void onUpgradeEnd();
	}
}
