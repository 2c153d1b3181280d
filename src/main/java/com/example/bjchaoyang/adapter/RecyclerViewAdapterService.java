/*
 * Backs a services list in a RecyclerView, choosing among four row layouts by view type but
 * filling in only two of them. onCreateViewHolder maps types 0 and 1 to item_service, 2 to
 * item_service2, 3 to item_service4 and 4 to item_service3. Any other type gets a null holder.
 * onBindViewHolder branches on the holder class, and for the two filled layouts it reads the first
 * entry of the item's often-used service list. The constructor does not keep its context; rows are
 * inflated with the parent's context instead.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.R;

import java.util.List;

/**
 * This is the service list, with four row layouts selected by view type 1 to 4. The adapter does
 * not override getItemViewType, so its rows come with type 0 and use the type 1 layout.
 */
public class RecyclerViewAdapterService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; getItemCount and every bind read it directly.
     */
    private List<ServerListGson.DataBean> serviceGsonList;

    public RecyclerViewAdapterService(List<ServerListGson.DataBean> serviceGsonList, Context context) {
        this.serviceGsonList = serviceGsonList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder holder;
        // Types 3 and 4 inflate item_service4 and item_service3 respectively, so the layout file
        // suffix does not follow the type number.
        switch (viewType) {
            case 0:
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
                holder = new OneViewHolder(view);
                return holder;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service2, parent, false);
                holder = new TwoViewHolder(view);
                return holder;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service4, parent, false);
                holder = new ThreeViewHolder(view);
                return holder;

            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service3, parent, false);
                holder = new FourViewHolder(view);
                return holder;

        }
        // Reached only for a view type outside 0 to 4.
        return null;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Each item must carry a non-empty often-used service list, because both filled branches
        // read its entry 0.
        if (holder instanceof OneViewHolder) {
            OneViewHolder holder1 = (OneViewHolder) holder;
            holder1.text_cy.setText(serviceGsonList.get(position).getOftenUseServiceList().get(0).getServiceName());
            // Both text views show the same service name, taken from entry 0.
            holder1.text_wd.setText(serviceGsonList.get(position).getOftenUseServiceList().get(0).getServiceName());

        } else if (holder instanceof TwoViewHolder) {
            TwoViewHolder holder1 = (TwoViewHolder) holder;
            holder1.text_cyone.setText(serviceGsonList.get(position).getOftenUseServiceList().get(0).getServiceName());
            // These three labels show the service id of entry 0.
            holder1.text_cytwo.setText(serviceGsonList.get(position).getOftenUseServiceList().get(0).getServiceId());
            holder1.text_cythree.setText(serviceGsonList.get(position).getOftenUseServiceList().get(0).getServiceId());
            holder1.text_cyfour.setText(serviceGsonList.get(position).getOftenUseServiceList().get(0).getServiceId());


        } else if (holder instanceof ThreeViewHolder) {


        } else if (holder instanceof FourViewHolder) {


        }

    }

    @Override
    public int getItemCount() {
        return serviceGsonList.size();

    }


    /**
     * Holder for types 0 and 1; bind sets its two labels, and its two image views are looked up
     * but never set.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_cy;
        private TextView text_cy;
        private TextView text_wd;
        private ImageView img_cyb;

        public OneViewHolder(View itemView) {
            super(itemView);
            img_cy = (ImageView) itemView.findViewById(R.id.img_cy);
            text_cy = (TextView) itemView.findViewById(R.id.text_cy);
            text_wd = (TextView) itemView.findViewById(R.id.text_wd);
            img_cyb = (ImageView) itemView.findViewById(R.id.img_cyb);

        }
    }

    /**
     * Holder for type 2: four icon and label pairs, of which bind sets only the labels.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_cyone;
        private TextView text_cyone;
        private ImageView img_cytwo;
        private TextView text_cytwo;
        private ImageView img_cythree;
        private TextView text_cythree;
        private ImageView img_cyfour;
        private TextView text_cyfour;

        public TwoViewHolder(View itemView) {
            super(itemView);
            img_cyone = (ImageView) itemView.findViewById(R.id.img_cyone);
            text_cyone = (TextView) itemView.findViewById(R.id.text_cyone);
            img_cytwo = (ImageView) itemView.findViewById(R.id.img_cytwo);
            text_cytwo = (TextView) itemView.findViewById(R.id.text_cytwo);
            img_cythree = (ImageView) itemView.findViewById(R.id.img_cythree);
            text_cythree = (TextView) itemView.findViewById(R.id.text_cythree);
            img_cyfour = (ImageView) itemView.findViewById(R.id.img_cyfour);
            text_cyfour = (TextView) itemView.findViewById(R.id.text_cyfour);
        }
    }

    /**
     * Holder for type 3 (item_service4); bind leaves its four labels as the layout defines them.
     */
    public class ThreeViewHolder extends RecyclerView.ViewHolder {
        private TextView text_government;
        private TextView text_medical;
        private TextView text_traffic;
        private TextView text_synthesize;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            text_government = (TextView) itemView.findViewById(R.id.text_government);
            text_medical = (TextView) itemView.findViewById(R.id.text_medical);
            text_traffic = (TextView) itemView.findViewById(R.id.text_traffic);
            text_synthesize = (TextView) itemView.findViewById(R.id.text_synthesize);


        }
    }

    /**
     * Holder for type 4 (item_service3), with seven labels that bind does not set.
     */
    public class FourViewHolder extends RecyclerView.ViewHolder {
        private TextView text_governmentone;
        private TextView text_governmenttwo;
        private TextView text_governmentthree;
        private TextView text_governmentfour;
        private TextView text_governmentfive;
        private TextView text_governmentsix;
        private TextView text_governmentseven;

        public FourViewHolder(View itemView) {
            super(itemView);
            text_governmentone = (TextView) itemView.findViewById(R.id.text_governmentone);
            text_governmenttwo = (TextView) itemView.findViewById(R.id.text_governmenttwo);
            text_governmentthree = (TextView) itemView.findViewById(R.id.text_governmentthree);
            text_governmentfour = (TextView) itemView.findViewById(R.id.text_governmentfour);
            text_governmentfive = (TextView) itemView.findViewById(R.id.text_governmentfive);
            text_governmentsix = (TextView) itemView.findViewById(R.id.text_governmentsix);
            text_governmentseven = (TextView) itemView.findViewById(R.id.text_governmentseven);
        }
    }
}
