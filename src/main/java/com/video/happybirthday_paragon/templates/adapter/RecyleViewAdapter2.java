/*
 * Binds a list of InforBorder items to fixed-height rows built in code: a thumbnail loaded by
 * Glide from the file at source_link, with the file's name beside it. Taps go back to
 * MyVideoActivity2.onClickItem with the row's current position.
 */
package com.video.happybirthday_paragon.templates.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.happybirthday_paragon.MyVideoActivity2;
import com.video.happybirthday_paragon.lib.Util;

import java.io.File;
import java.util.ArrayList;

// Rows of My videos: a frame of the video and its name; "ad" rows stay empty (no ad loads).
public class RecyleViewAdapter2 extends RecyclerView.Adapter<RecyleViewAdapter2.MyViewHolder> {

    MyVideoActivity2 activity;
    ArrayList<InforBorder> data;

    public RecyleViewAdapter2(MyVideoActivity2 activity, ArrayList<InforBorder> data) {
        this.activity = activity;
        this.data = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView name;

        MyViewHolder(FrameLayout row) {
            super(row);
            // Reads the height that onCreateViewHolder set on the row before creating the holder;
            // the thumbnail is a square of 80 % of it.
            int h = row.getLayoutParams().height;
            thumb = Util.createImageViewLeft(activity, h / 10, 0, (int) (h * 0.8), (int) (h * 0.8));
            name = Util.createTextViewCENTERLEFT(activity, h, 0, -2, -2);
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            row.addView(thumb);
            row.addView(name);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(activity);
        // Each row fills the width and is 12 % of MyVideoActivity2.height tall.
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) (MyVideoActivity2.height * 0.12)));
        return new MyViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        InforBorder item = data.get(position);
        boolean ad = item.source_link.equals("ad");
        holder.name.setText(ad ? "" : new File(item.source_link).getName());
        // Clears the image first so a recycled row does not keep an earlier item's thumbnail,
        // which matters for ad rows that load nothing.
        holder.thumb.setImageDrawable(null);
        if (!ad) Glide.with(activity).load(new File(item.source_link)).into(holder.thumb);
        // The position is read at tap time, not bind time, so moves after binding are respected;
        // ad rows get a null listener, removing one left from an earlier binding.
        holder.itemView.setOnClickListener(ad ? null : v -> activity.onClickItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
