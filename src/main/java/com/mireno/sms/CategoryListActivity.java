/*
 * Shows the categories of one language, chosen by the IS_BANGLA extra, in a full-screen list, and
 * opens SmsPageListActivity for the tapped one. onCreate reads the categories from DatabaseHelper
 * once and hands that same list to both the adapter and the click handler, so a row position i
 * always matches categories.get(i). The back button and the toolbar title share one listener that
 * calls onBackPressed.
 */
package com.mireno.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.sms.adapter.PageAdapter;
import com.mireno.sms.database.DatabaseHelper;
import com.mireno.sms.model.Category;

import java.util.List;

public class CategoryListActivity extends Activity {

    ListView listView;
    PageAdapter adapter;
    int isBangla;
    DatabaseHelper database;
    List<Category> categories;

    /**
     * Sends the id as CATEGORY_ID and the title as CATEGORY_TITLE; StartTest checks that the id
     * arrives and that the title shows in the next screen's toolbar.
     */
    private void openPageList(int categoryId, String categoryTitle) {
        Intent intent = new Intent(getApplicationContext(), SmsPageListActivity.class);
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("CATEGORY_TITLE", categoryTitle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.choose_item_list_layout);

        // getExtras() must not be null: starting this screen without extras throws a
        // NullPointerException here, while a bundle lacking IS_BANGLA gives 0.
        isBangla = getIntent().getExtras().getInt("IS_BANGLA");

        this.database = new DatabaseHelper(getApplicationContext());
        this.categories = database.getCategories(isBangla);
        this.adapter = new PageAdapter(this, this.categories);

        this.listView = (ListView) findViewById(R.id.lvItemList);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Correct only while categories is still the list the adapter was built from,
                // because i is a row position in that list.
                openPageList(categories.get(i).getId(), categories.get(i).getTitle());
            }
        });

        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        findViewById(R.id.btnBack).setOnClickListener(backListener);

        TextView toolbarText = (TextView) findViewById(R.id.tvListTitle);
        toolbarText.setOnClickListener(backListener);
        toolbarText.setText(R.string.categories_title);
    }
}
