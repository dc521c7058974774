/*
 * Preview screen that receives only a book id in its intent, rereads that book from the database,
 * and fills the title, authors and cycle views.
 */
package com.torbetia.alexandrov.library.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torbetia.alexandrov.library.R;
import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.model.data.BookInfo;

/**
 * Shows a book's title, authors and cycle.
 */
public class BookPreviewActivity extends BaseActivity
{
    static private final String EXTRA_BOOK_INFO_ID = "book_info_id";

    static public Intent getStartIntent(Context context, BookInfo bookInfo)
    {
        // Only the id travels in the intent; every other field is read back from the database in
        // onCreate.
        return new Intent(context, BookPreviewActivity.class).putExtra(EXTRA_BOOK_INFO_ID, bookInfo.id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_preview);

        // A BookInfo with just its id set serves as the lookup key for BookInfoDbHelper.get.
        BookInfo bookInfo = new BookInfo();
        bookInfo.id = getIntent().getStringExtra(EXTRA_BOOK_INFO_ID);
        bookInfo = new BookInfoDbHelper().get(bookInfo);

        ((TextView)findViewById(R.id.tv_title)).setText(bookInfo.title);
        ((TextView)findViewById(R.id.tv_authors)).setText(bookInfo.authors);
        ((TextView)findViewById(R.id.tv_cycle)).setText(bookInfo.cycle);
    }
}
