/*
 * Shows stored readings as RecyclerView rows: the bpm value on a circle colored by its zone, the
 * zone name, a formatted time, a "(+)" badge for readings taken today, and a filled or outlined
 * label icon. The adapter stores the caller's list itself rather than a copy. Its mutators
 * (delete, addHead, setValue, update, resetData) therefore change that same list and then redraw
 * every row. Row clicks go to the listener given at construction, with the row's current position
 * and its tuple.
 */
package com.selririx.BMICalculator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.List;

public class AdaptorStat extends RecyclerView.Adapter<AdaptorStat.ViewHolder> {
    /**
     * Held by reference, so changes made here are visible to whoever passed the list in, and
     * outside changes appear after the next notify call.
     */
    private List<DBTuple> mDataset;
    /**
     * Captured from the parent in onCreateViewHolder and used while binding; this works because
     * RecyclerView always creates a holder before it binds one.
     */
    private Context context;

    public void delete(int position) {
        // An out-of-range position leaves the list unchanged, but the view is still refreshed.
        try {
            mDataset.remove(position);
        } catch (IndexOutOfBoundsException e) {
        }
        notifyDataSetChanged();
    }

    public void addHead(DBTuple tuple) {
        mDataset.add(0, tuple);
        notifyDataSetChanged();
    }

    public void setValue(int position, DBTuple tuple) {
        mDataset.set(position, tuple);
        notifyDataSetChanged();
    }

    public void update(int position, String label) {
        // The tuple object is edited in place, so any other reference to this same object also
        // sees the new label.
        DBTuple t = mDataset.get(position);
        t.setLabel(label);
        mDataset.set(position, t);
        notifyDataSetChanged();
    }

    public void resetData(List<DBTuple> data) {
        mDataset = data;
        notifyDataSetChanged();
    }

    public AdaptorStat(List<DBTuple> myDataset, OnItemClickListener listener) {
        mDataset = myDataset;
        this.listener = listener;
    }

    public OnItemClickListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView bpm;
        public TextView badge;
        public TextView hrz;
        public TextView date;
        public ImageView label;

        public ViewHolder(View itemView) {
            super(itemView);
            bpm = itemView.findViewById(R.id.icon2);
            badge = itemView.findViewById(R.id.date);

            hrz = itemView.findViewById(R.id.label);
            date = itemView.findViewById(R.id.record);
            label = itemView.findViewById(R.id.imageView1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_stat, parent, false);
        final ViewHolder vh = new ViewHolder(v);
        context = parent.getContext();

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read when the click happens, so after inserts or removals
                // the callback still gets the row's present index and the tuple at that index.
                listener.onItemClick(v, vh.getLayoutPosition(), mDataset.get(vh.getLayoutPosition()));
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int bpm = mDataset.get(position).getBpm();
        holder.bpm.setText(Integer.toString(bpm));

        // The bpm view's background must be a GradientDrawable; recoloring it tints the circle
        // with the zone color.
        GradientDrawable drawable = (GradientDrawable) holder.bpm.getBackground();
        drawable.setColor(Utility.getHRZColor(mDataset.get(position).getHrz(), context));
        String hrzName = Utility.getHRZName(mDataset.get(position).getHrz(), context);
        holder.hrz.setText(hrzName);

        long time = mDataset.get(position).getTime();
        String timeStr = Utility.getTimeString(context, time);
        holder.date.setText(timeStr);

        // getTime is compared against the current local day, so a reading from earlier today gets
        // the badge and one from yesterday gets an empty string.
        if (DateUtils.isToday(mDataset.get(position).getTime()))
            holder.badge.setText("(+)");
        else
            holder.badge.setText("");


        // The label must not be null; an empty label picks the outline icon, and any other text
        // picks the filled one.
        if (mDataset.get(position).getLabel().equalsIgnoreCase("")) {
            VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_label_outline_black_24dp, null);
            holder.label.setBackground(vectorDrawable);

        } else {
            VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_label_black_24dp, null);
            holder.label.setBackground(vectorDrawable);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position,
                         DBTuple item);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
