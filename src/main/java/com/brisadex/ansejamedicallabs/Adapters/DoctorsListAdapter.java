/*
 * Shows a list of Doctor records in a RecyclerView, one card per entry inflated from the
 * doctorcell layout. The holder looks up the card's views once. Each bind then fills those views
 * from the Doctor at that position, loads its picture with Glide, and sets a card click that hands
 * that Doctor to the listener given to the constructor. The list is held by reference, so the item
 * count follows whatever the caller's list holds.
 */
package com.brisadex.ansejamedicallabs.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brisadex.ansejamedicallabs.Objects.Doctor;
import com.brisadex.ansejamedicallabs.R;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class DoctorsListAdapter extends RecyclerView.Adapter<DoctorsListAdapter.ViewHolder> {
    /**
     * Read on every count and bind, so a caller with no doctors passes an empty list; getItemCount
     * calls size() on it unconditionally.
     */
    private List<Doctor> data;
    private Context context;
    private OnDocClickedListener onDocClickedListener;

    public interface OnDocClickedListener{
        public void docClicked(Doctor doctor);
    }

    public DoctorsListAdapter(Context context, List<Doctor> data, OnDocClickedListener onDocClickedListener) {
        this.context = context;
        this.data = data;
        this.onDocClickedListener = onDocClickedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView, while the RecyclerView itself decides when to attach it.
        View view = layoutInflater.inflate(R.layout.doctorcell, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Doctor doctor = data.get(i);
        viewHolder.aboutdoc.setText(doctor.getAbout());
        viewHolder.docarea.setText(doctor.getArea());
        viewHolder.docname.setText(doctor.getTitle());
        viewHolder.docspec.setText(doctor.getSpec());
        //clicklistener
        viewHolder.docitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDocClickedListener.docClicked(doctor);
            }
        });
        //image load
        Glide.with(context).load(doctor.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.docimage);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView docname, docarea, docspec, aboutdoc;
        ImageView docimage;
        MaterialCardView docitem;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            docname = itemView.findViewById(R.id.docname);
            docarea = itemView.findViewById(R.id.docarea);
            docspec = itemView.findViewById(R.id.docspec);
            aboutdoc = itemView.findViewById(R.id.aboutdoc);
            docimage = itemView.findViewById(R.id.docimg);
            docitem = itemView.findViewById(R.id.docitem);
        }

        @Override
        public void onClick(View v) {
            onDocClickedListener.docClicked(data.get(getAdapterPosition()));
        }
    }
}
