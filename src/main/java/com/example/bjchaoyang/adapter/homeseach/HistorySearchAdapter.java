/*
 * Shows past search strings in a RecyclerView, one text row per string, and forwards row taps to a
 * caller-supplied listener with the tapped position. The searchType given at construction picks
 * the row layout for every row. The listener is handed to each ViewHolder when the holder is
 * created, so setOnItemClickListener has to be called before rows are first laid out for taps to
 * reach it.
 */
package com.example.bjchaoyang.adapter.homeseach;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bjchaoyang.R;

import java.util.List;

public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ViewHolder> {

    private Context context;
    private List<String> historySearch;
    private int searchType;//搜索类型 1:手动搜索   2:语音搜索
    private OnItemClickListener mClickListener;


    public HistorySearchAdapter(Context context, List<String> historySearch,int searchType) {
        this.context = context;
        this.historySearch = historySearch;
        this.searchType = searchType;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any searchType other than 1 falls through to the voice layout, so both layouts need a
        // TextView with id history_name.
        if(searchType==1)
            view = LayoutInflater.from(context).inflate(R.layout.history_search_item, parent, false);
        else
            view = LayoutInflater.from(context).inflate(R.layout.history_voice_search_item, parent, false);
        return new ViewHolder(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(historySearch.get(position));
    }

    @Override
    public int getItemCount() {
        return historySearch.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private OnItemClickListener mListener;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            // The holder handles its own clicks and reports getPosition() at tap time, so no
            // position tag is stored during binding.
            itemView.setOnClickListener(this);
            name = itemView.findViewById(R.id.history_name);
        }


        @Override
        public void onClick(View view) {
            mListener.onItemClick(view, getPosition());
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
