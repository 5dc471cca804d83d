/*
 * Shows one category's messages as a list of numbered pages and opens the chosen page in the
 * message list screen. onCreate reads the category id and title from the launching intent, asks
 * DatabaseHelper how many messages the category holds, and turns that count into page entries with
 * buildPages. PageAdapter draws those entries. The click listener looks up the same list by
 * position and passes the category id, the page's title and its page number to
 * SmsListViewActivity. The back button and the title text both leave the screen.
 */
package com.mireno.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.sms.adapter.PageAdapter;
import com.mireno.sms.database.DatabaseHelper;
import com.mireno.sms.model.Category;

import java.util.ArrayList;
import java.util.List;

public class SmsPageListActivity extends Activity {

    ListView listView;
    PageAdapter adapter;
    int categoryId;
    DatabaseHelper database;
    /**
     * Page entries built in onCreate. The same list object backs the adapter and is indexed by the
     * click listener, so its order is the row order.
     */
    List<Category> pages;
    String categoryTitle;

    /**
     * Splits totalSms into pages of smsPerPage and labels each page with its page number and its
     * first and last message numbers. These are converted by toBanglaDigits and filled into the
     * page_format string. Example: 45 messages at 20 per page gives ceil(2.25) = 3 pages covering
     * 1-20, 21-40 and 41-45. A count of zero yields an empty list.
     */
    private List<Category> buildPages(int totalSms, int smsPerPage) {
        List<Category> pages = new ArrayList<Category>();
        int totalPages = (int) Math.ceil((double) totalSms / (double) smsPerPage);

        for (int i = 1; i <= totalPages; i++) {

            int startCount = (i - 1) * smsPerPage + 1;
            int endCount = i * smsPerPage;

            // Only the last page can run past the total, so clamp its end to totalSms.
            if (endCount > totalSms) {
                endCount = totalSms;
            }

            String page = toBanglaDigits(String.valueOf(i));
            String start = toBanglaDigits(String.valueOf(startCount));
            String end = toBanglaDigits(String.valueOf(endCount));

            Category category = new Category();
            // The id carries the 1-based page number, which the click listener forwards as
            // PAGE_NO.
            category.setId(i);
            category.setTitle(String.format(getString(R.string.page_format), page, start, end));

            pages.add(category);
        }

        return pages;
    }

    private void openSmsList(int categoryId, String categoryTitle, int pageNo) {
        Intent intent = new Intent(getApplicationContext(), SmsListViewActivity.class);
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("CATEGORY_TITLE", categoryTitle);
        intent.putExtra("PAGE_NO", pageNo);
        startActivity(intent);
    }

    /**
     * Swaps each digit character for the table entry at index (digit - '0') and copies every other
     * character unchanged. Callers pass String.valueOf of an int, so inputs hold only 0-9 and
     * possibly a minus sign.
     */
    public String toBanglaDigits(String string) {

        final char[] banglaDigits = {'\u09e6', '\u09e7', '\u09e8', '\u09e9', '\u09ea', '\u09eb', '\u09ec', '\u09ed', '\u09ee', '\u09ef'};
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < string.length(); i++) {
            if (Character.isDigit(string.charAt(i))) {
                builder.append(banglaDigits[string.charAt(i) - '0']);//converting digit to banglaDigits
            } else {
                builder.append(string.charAt(i));
            }
        }

        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.choose_item_list_layout);

        // The launching intent must carry extras; a missing CATEGORY_ID reads as 0.
        categoryId = getIntent().getExtras().getInt("CATEGORY_ID");
        categoryTitle = getIntent().getExtras().getString("CATEGORY_TITLE");

        int itemPerPage = 20;

        this.database = new DatabaseHelper(getApplicationContext());

        // The count is read once here, so the page list does not change while this screen is open.
        this.pages = buildPages(database.countSms(categoryId), itemPerPage);
        this.adapter = new PageAdapter(this, this.pages);

        this.listView = (ListView) findViewById(R.id.lvItemList);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i matches the index in pages because the adapter draws pages in
                // list order.
                int pageNo = pages.get(i).getId();
                String pageTitle = pages.get(i).getTitle();
                openSmsList(categoryId, pageTitle, pageNo);
            }
        });


        final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView toolbarText = (TextView) findViewById(R.id.tvListTitle);
        toolbarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarText.setText(categoryTitle);
    }
}
