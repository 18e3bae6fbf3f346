/*
 * Binds a list of Ahdath events to RecyclerView rows inflated from monasaba_item, filling four
 * TextViews per row with the event's day, geo date, hijri date and text. Every TextView uses the
 * typeface from Utils.getTypeFace. That typeface is fetched in onCreateViewHolder and kept in a
 * field that onBindViewHolder reads. This works because RecyclerView always creates a holder
 * before binding it.
 */
package com.oblarix.marw.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.marw.R;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Ahdath;

import java.util.List;

/*
  My class for RecyclerView monasabat
 */
public class MonasabaAdapter extends RecyclerView.Adapter<MonasabaAdapter.MyViewHolder> {

    private List<Ahdath> list;
    private Context context;
    private Typeface tf;

    public MonasabaAdapter(Context context, List<Ahdath> list) {
        this.context = context;
        this.list = list;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fetched again for every new holder, overwriting the field, and binding depends on this
        // having run at least once.
        tf = Utils.getTypeFace(context);
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.monasaba_item, parent, false);
        return new MyViewHolder(v); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // set the data in views
        Ahdath ahdath = list.get(position);
        // Text and typeface are both set on every bind, so a recycled row shows only the current
        // item's values.
        holder.tv_day_monasaba.setText(ahdath.getDay());
        holder.tv_day_monasaba.setTypeface(tf);

        holder.tv_geo_monasaba.setText(ahdath.getGeoDate());
        holder.tv_geo_monasaba.setTypeface(tf);

        holder.tv_hijri_monasaba.setText(ahdath.getHijriDate());
        holder.tv_hijri_monasaba.setTypeface(tf);

        holder.tv_monasaba.setText(ahdath.getHadath());
        holder.tv_monasaba.setTypeface(tf);

    }

    @Override
    public int getItemCount() {
        // Rows map one-to-one to list entries, and an empty list shows no rows.
        return list.size();
    }

    // inner class to hold a reference to each item of RecyclerView

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_monasaba;
        TextView tv_day_monasaba;
        TextView tv_hijri_monasaba;
        TextView tv_geo_monasaba;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_monasaba = itemView.findViewById(R.id.tv_monasaba);
            tv_day_monasaba = itemView.findViewById(R.id.tv_day_monasaba);
            tv_hijri_monasaba = itemView.findViewById(R.id.tv_hijri_monasaba);
            tv_geo_monasaba = itemView.findViewById(R.id.tv_geo_monasaba);

        }
    }
}
