/*
 * Adapter over a list of strings held by reference. getView reuses the recycled row when one is
 * offered and inflates home_search_item only when convertView is null. The TextView is looked up
 * on every call, since no holder is cached, and getItemId returns the position itself.
 */
package com.example.bjchaoyang.adapter.homeseach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.bjchaoyang.R;

import java.util.List;

/**
 * Lists the search suggestions under the search box, one word a row.
 */
public class HomeSearchAdapter extends BaseAdapter {

    private List<String> data;
    private Context context;

    public HomeSearchAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_search_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.search_remind_name);
        name.setText(data.get(position));
        return convertView;
    }
}
