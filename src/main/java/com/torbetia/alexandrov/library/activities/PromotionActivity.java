/*
 * Screen with one button that opens the app group link in a viewer, records the promoted setting
 * and closes itself.
 */
package com.torbetia.alexandrov.library.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.R;

/**
 * Tells the offer; its button opens the app group, which unlocks downloading all books.
 */
public class PromotionActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        findViewById(R.id.btn_promotion).setOnClickListener(v ->
        {
            LibraryApplication application = LibraryApplication.getInstance();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(application.getAppGroupLink())));
            // The flag is set as soon as the link is opened, whatever the user then does on the
            // opened page.
            application.getSettingsManager().set("promoted", true);
            finish();
        });
    }
}
