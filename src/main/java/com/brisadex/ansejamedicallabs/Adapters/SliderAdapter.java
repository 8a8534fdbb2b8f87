/*
 * Feeds the auto image slider with Slider entries. Each page is inflated from slider_tmpl, its
 * picture is loaded by Glide, and its title and subtitle are set from the entry at that position.
 */
package com.brisadex.ansejamedicallabs.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brisadex.ansejamedicallabs.Objects.Slider;
import com.brisadex.ansejamedicallabs.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.ViewHolder> {
    private List<Slider> data;
    private Context context;

    public SliderAdapter(Context context, List<Slider> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.slider_tmpl, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the slider never asks onBindViewHolder, which reads
        // the list directly, for any position.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Slider slider = data.get(position);
        //loading pic
        Glide.with(context).load(slider.getPicture())
                .into(viewHolder.sliderimg);
        viewHolder.slidertitle.setText(slider.getTitle());
        viewHolder.slidersubtitle.setText(slider.getSubtitle());
    }

    public class ViewHolder extends SliderViewAdapter.ViewHolder {
        ImageView sliderimg;
        TextView slidertitle, slidersubtitle;

        ViewHolder(View itemView) {
            super(itemView);
            // The layout ids differ from the field names: sliderhead and slidersubhead back the
            // title and subtitle fields.
            sliderimg = itemView.findViewById(R.id.sliderimg);
            slidertitle = itemView.findViewById(R.id.sliderhead);
            slidersubtitle = itemView.findViewById(R.id.slidersubhead);
        }
    }
}
