/*
 * Lists SMS in the same full-screen layout the category list uses. When a PAGE_NO extra is present
 * it shows one page of 20 from a category; without one it shows all favorites. The toolbar shows
 * CATEGORY_TITLE, and both back controls call onBackPressed.
 */
package com.mireno.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.sms.adapter.SmsAdapter;
import com.mireno.sms.database.DatabaseHelper;
import com.mireno.sms.model.SmsMessage;

import java.util.List;

public class SmsListViewActivity extends Activity {

    ListView listView;
    SmsAdapter adapter;
    int categoryId;
    DatabaseHelper database;
    List<SmsMessage> smsList;
    String categoryTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.choose_item_list_layout);

        // The favorites intent sends no CATEGORY_ID, so this is 0 there and is not used.
        categoryId = getIntent().getExtras().getInt("CATEGORY_ID");
        categoryTitle = getIntent().getExtras().getString("CATEGORY_TITLE");

        int itemPerPage = 20;

        this.database = new DatabaseHelper(getApplicationContext());

        // Without a page number the list shows the favorites
        if (getIntent().hasExtra("PAGE_NO")) {
            int pageNo = getIntent().getExtras().getInt("PAGE_NO");
            // Page numbers start at 1. Page 1 asks for offset 0, and page 2 asks for (2 - 1) * 20
            // = 20, so a category of 23 SMS gives its last three here.
            this.smsList = database.loadSms(categoryId, (pageNo - 1) * itemPerPage, itemPerPage);
        } else {
            this.smsList = database.getFavorites();
        }
        // The list is loaded only in onCreate, so favorites changed on another screen appear only
        // when this screen is built again.
        this.adapter = new SmsAdapter(this, this.smsList);

        this.listView = (ListView) findViewById(R.id.lvItemList);
        this.listView.setAdapter(adapter);

        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        findViewById(R.id.btnBack).setOnClickListener(backListener);

        TextView toolbarText = (TextView) findViewById(R.id.tvListTitle);
        toolbarText.setOnClickListener(backListener);
        toolbarText.setText(categoryTitle);
    }
}
