/*
 * Adapts the list of page entries to a ListView, drawing each entry's title in a row inflated from
 * row_layout_with_icon_title. PageAdapter keeps the list reference the caller passed in and
 * reports its size and items straight from it.
 */
package com.mireno.sms.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mireno.sms.R;
import com.mireno.sms.model.Category;

import java.util.List;

public class PageAdapter extends ArrayAdapter {

    private List<Category> pages;
    private Activity activity;

    public PageAdapter(Activity activity, List<Category> pages) {
        super(activity, R.layout.row_layout_with_icon_title, pages);
        this.pages = pages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public Category getPage(int i) {
        return pages.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getPage(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused.
        View v = activity.getLayoutInflater().inflate(R.layout.row_layout_with_icon_title, null);
        TextView textView = (TextView) v.findViewById(R.id.tvTitle);
        textView.setText(this.pages.get(position).getTitle());

        return v;
    }

    @Override
    public long getItemId(int i) {
        // Row positions serve as item ids.
        return i;
    }

}
