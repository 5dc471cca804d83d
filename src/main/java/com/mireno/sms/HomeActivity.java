/*
 * Home screen with three buttons: it passes the IS_BANGLA value it received on to the category
 * list, opens the favorites list, and starts an SmsUpdateTask. The favorites intent carries a
 * CATEGORY_TITLE but no PAGE_NO, and that missing extra is what makes SmsListViewActivity load
 * favorites instead of a page.
 */
package com.mireno.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mireno.sms.data.SmsUpdateTask;

public class HomeActivity extends Activity {

    int isBangla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        // Read once and forwarded unchanged; LandingScreenActivity always sends 1.
        isBangla = getIntent().getExtras().getInt("IS_BANGLA");

        findViewById(R.id.btnCategories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CategoryListActivity.class);
                intent.putExtra("IS_BANGLA", isBangla);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnFavorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SmsListViewActivity.class);
                intent.putExtra("CATEGORY_TITLE", getString(R.string.favorites_title));
                startActivity(intent);
            }
        });

        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new ProgressDialog tied to this activity. execute() returns
                // at once, and the update finishes later, which is why UpdateTest waits before it
                // checks the database.
                new SmsUpdateTask(HomeActivity.this, new ProgressDialog(HomeActivity.this)).execute();
            }
        });
    }
}
