/*
 * Feeds a RecyclerView with a table of dated imsak and iftar times, where adapter position 0 is a
 * column header and every later position shows the Imsakia at the same list index. The constructor
 * loads one typeface and wraps the given RecyclerView in a RecyclerViewAnimator. getItemViewType
 * picks the row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * the views and hands each bound view to the animator.
 */
package com.oblarix.marw.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.marw.R;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Imsakia;
import com.oblarix.marw.util.RecyclerViewAnimator;

import java.util.Calendar;
import java.util.List;

public class ImsakiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for position 0 only; every other position gets the default type 0 from super,
     * which onCreateViewHolder treats as a data row.
     */
    private static final int HEADER_VIEW = 1;
    private List<Imsakia> list;
    private Context context;
    private RecyclerViewAnimator mAnimator;
    /**
     * Loaded once in the constructor and reapplied on every bind, so recycled rows always carry
     * it.
     */
    private Typeface tf_AraHamah1964B_Bold;

    public ImsakiaAdapter(Context context, RecyclerView view, List<Imsakia> list) {
        this.list = list;
        this.context = context;
        this.mAnimator = new RecyclerViewAnimator(view);
        this.tf_AraHamah1964B_Bold = Utils.getTypeFace(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Header holders fall to the else branch, which sets only typefaces and no text.
        if (holder instanceof ImsakiaAdapter.NormalViewHolder) {
            ((NormalViewHolder) holder).tv_nbr.setTypeface(tf_AraHamah1964B_Bold);
            ((NormalViewHolder) holder).tv_dateg.setTypeface(tf_AraHamah1964B_Bold);
            ((NormalViewHolder) holder).tv_imsak.setTypeface(tf_AraHamah1964B_Bold);
            ((NormalViewHolder) holder).tv_iftar.setTypeface(tf_AraHamah1964B_Bold);

            // Stripes rows by adapter position, so positions 2 and 4 get colorPrimaryTra and 1 and
            // 3 get white; both branches set a color so a recycled view never keeps its old
            // stripe.
            if (position % 2 == 0) {
                ((NormalViewHolder) holder).rl_altern.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryTra));
            } else {
                ((NormalViewHolder) holder).rl_altern.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }



            // The header takes position 0 while list.get uses the same index, so list item 0 never
            // appears as a row, and the number column shows the list index starting at 1.
            Imsakia imsakia = list.get(position);
            Calendar cal = Calendar.getInstance();
            // The same geo date feeds both this Calendar and the formatter call below, which
            // receives the two together.
            cal.setTime(imsakia.getGeoDate());

            ((NormalViewHolder) holder).tv_nbr.setText(String.valueOf(position));
            ((NormalViewHolder) holder).tv_dateg.setText(Utils.FormatedGeorgianDate(cal, imsakia.getGeoDate()));
            ((NormalViewHolder) holder).tv_imsak.setText(Utils.formatDateSalat(Utils.parseDateSalat(imsakia.getImsak())));
            ((NormalViewHolder) holder).tv_iftar.setText(Utils.formatDateSalat(Utils.parseDateSalat(imsakia.getIftar())));
        } else {
            ((HeaderViewHolder) holder).tv_nbr_header.setTypeface(tf_AraHamah1964B_Bold);
            ((HeaderViewHolder) holder).tv_dateg_header.setTypeface(tf_AraHamah1964B_Bold);
            ((HeaderViewHolder) holder).tv_imsak_header.setTypeface(tf_AraHamah1964B_Bold);
            ((HeaderViewHolder) holder).tv_iftar_header.setTypeface(tf_AraHamah1964B_Bold);
        }

        // Runs for header and data rows alike, after their content has been set.
        mAnimator.onBindViewHolder(holder.itemView, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
            return new HeaderViewHolder(v1);
        }

        View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.imsakia_item, parent, false);
        // Only data-row views are prepared by the animator here, while header views still reach
        // mAnimator.onBindViewHolder.
        mAnimator.onCreateViewHolder(v2);
        return new NormalViewHolder(v2);

    }

    @Override
    public int getItemCount() {
        // The header shares position 0 with the list, so the item count equals the list size
        // rather than size plus one.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HEADER_VIEW;
        return super.getItemViewType(position);
    }

    private static class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_nbr;
        private TextView tv_dateg;
        private TextView tv_imsak;
        private TextView tv_iftar;
        private RelativeLayout rl_altern;

        private NormalViewHolder(View itemView) {
            super(itemView);
            tv_nbr = itemView.findViewById(R.id.tv_nbr);
            tv_dateg = itemView.findViewById(R.id.tv_dateg);
            tv_imsak = itemView.findViewById(R.id.tv_imsak);
            tv_iftar = itemView.findViewById(R.id.tv_iftar);
            rl_altern = itemView.findViewById(R.id.rl_altern);

        }
    }

    /**
     * Unlike NormalViewHolder this class is not static, so each instance keeps a reference to its
     * enclosing adapter.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_nbr_header;
        private TextView tv_dateg_header;
        private TextView tv_imsak_header;
        private TextView tv_iftar_header;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            tv_nbr_header = itemView.findViewById(R.id.tv_nbr_header);
            tv_dateg_header = itemView.findViewById(R.id.tv_dateg_header);
            tv_imsak_header = itemView.findViewById(R.id.tv_imsak_header);
            tv_iftar_header = itemView.findViewById(R.id.tv_iftar_header);
        }
    }
}
