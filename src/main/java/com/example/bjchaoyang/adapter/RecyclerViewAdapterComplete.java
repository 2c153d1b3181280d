/*
 * Shows a list of entries in two row layouts, chosen by each entry's display order. Entries with a
 * display order below 5 use item_complete, with a title, time and cover image. All others use
 * iten_completea, with a title and three image slots. getItemViewType picks the layout and
 * onCreateViewHolder builds the matching holder. onBindViewHolder then recomputes the type to cast
 * the holder and fill it, and images load through Glide with the constructor's context.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.CompleteGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class RecyclerViewAdapterComplete extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder must
     * use the same values to pick and cast holders.
     */
    private   final static int FLAG=0;
    private final static  int FLOW=1;
    private List<CompleteGson.DataBean> completeGson;
    private Context context;

    public RecyclerViewAdapterComplete(List<CompleteGson.DataBean> completeGson, Context context) {
        this.completeGson = completeGson;
        this.context = context;
    }
@Override
    public int getItemViewType(int position) {
        // For example, display order 3 gives FLAG and the single-image layout, while display order
        // 5 or 12 gives FLOW.
        if(completeGson.get(position).getDisplayOrder() < 5){
            return FLAG;
        }
        return FLOW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==FLAG){
            // View.inflate with a null root gives the inflated row no parent to build layout
            // parameters against, so the root's layout attributes from the XML are not applied
            // against the RecyclerView.
            return  new ViewHolder(View.inflate(context, R.layout.item_complete,null));
        }else{
             return  new ViewHolderA(View.inflate(context, R.layout.iten_completea,null));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputing the type from the same entry matches the type used when the holder was
        // created, so each cast below fits the holder's class.
        int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case FLAG:
                ViewHolder viewHolder=(ViewHolder)holder;
                viewHolder.texe_complete.setText(completeGson.get(position).getTitle());
                viewHolder.text_completea.setText(completeGson.get(position).getNewTime());
                Glide.with(context).load(completeGson.get(position).getCoverUrl()).into(viewHolder.img_complete);
                break;
            case FLOW:
                ViewHolderA holderA=(ViewHolderA)holder;
                holderA.mText_complete.setText(completeGson.get(position).getTitle());
                // The three slots show the entry's first three images, and only when it has three.
                if (completeGson.get(position).getImgList() != null && completeGson.get(position).getImgList().size() >= 3) {

                    // Entries with no image list or fewer than three images skip all three loads,
                    // so a reused row keeps the images of the entry it showed before.
                    Glide.with(context).load(completeGson.get(position).getImgList().get(0)).into(holderA.mImg_complete);
                    Glide.with(context).load(completeGson.get(position).getImgList().get(1)).into(holderA.mImg_completea);
                    Glide.with(context).load(completeGson.get(position).getImgList().get(2)).into(holderA.mImg_completeb);

                }


                break;
        }


    }

    @Override
    public int getItemCount() {
        return completeGson.size();
    }

    /**
     * Holder for FLAG rows, resolving the title, time and cover views once.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView texe_complete;
        private TextView text_completea;
        private ImageView img_complete;
        public ViewHolder(View itemView) {
            super(itemView);
            texe_complete=itemView.findViewById(R.id.text_complete);
            text_completea=itemView.findViewById(R.id.text_completea);
            img_complete=itemView.findViewById(R.id.img_complete);
        }
    }
    /**
     * Holder for FLOW rows: the title plus three image views, filled in list order.
     */
    public class ViewHolderA extends RecyclerView.ViewHolder{
        private TextView mText_complete;
        private ImageView mImg_complete;
        private ImageView mImg_completea;
        private ImageView mImg_completeb;
        public ViewHolderA(View itemView) {
            super(itemView);
            mText_complete=itemView.findViewById(R.id.mText_complete);
            mImg_complete=itemView.findViewById(R.id.mImg_complete);
            mImg_completea=itemView.findViewById(R.id.mImg_completea);
            mImg_completeb=itemView.findViewById(R.id.mImg_completeb);
        }
    }




}
