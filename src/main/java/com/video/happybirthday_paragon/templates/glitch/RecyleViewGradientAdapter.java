/*
 * Gradient picker: each cell is a third of the screen width by an eighth of it, padded 5 px. It
 * holds a rounded card 10 px smaller than the cell, and a swatch view fills the card. Binding
 * paints the swatch from color1 on the left to color2 on the right. Tapping the card hands that
 * Gradient object to activity.changeGradient.
 */
package com.video.happybirthday_paragon.templates.glitch;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.templates.glitch_update.Gradient;

import java.util.ArrayList;

public class RecyleViewGradientAdapter extends RecyclerView.Adapter<RecyleViewGradientAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layoutRot;
        CardView cardView;
        View swatch;

        public MyViewHolder(View view) {
            super(view);
            layoutRot = view.findViewById(R.id.layout_item);
            // E.g. a 1080 px screen gives a 360 by 135 cell.
            int w = TextEditActivity.witdhScreen / 3, h = TextEditActivity.witdhScreen / 8;
            // 5 px on each side, which is why the card below is 10 px smaller in both directions,
            // e.g. 350 by 125.
            layoutRot.setPadding(5, 5, 5, 5);
            layoutRot.getLayoutParams().width = w;
            layoutRot.getLayoutParams().height = h;

            cardView = new CardView(activity);
            // Radius is 1% of screen width, e.g. 10 px on 1080.
            cardView.setRadius((int) (TextEditActivity.witdhScreen * 0.01));
            cardView.setElevation(0);
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(w - 10, h - 10);
            cardParams.gravity = Gravity.CENTER;
            cardView.setLayoutParams(cardParams);
            layoutRot.addView(cardView);

            swatch = new View(activity);
            // Fills the card, so the gradient covers the whole card area.
            swatch.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            cardView.addView(swatch);
        }
    }

    private final TextEditActivity activity;
    private final ArrayList<Gradient> listData;

    public RecyleViewGradientAdapter(TextEditActivity activity, ArrayList<Gradient> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Gradient gradient = listData.get(position);
        // A new drawable is made on each bind, so recycled holders never share one.
        holder.swatch.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{gradient.getColor1(), gradient.getColor2()}));
        // The listener captures this position's Gradient object; rebinding replaces it.
        holder.cardView.setOnClickListener(v -> activity.changeGradient(gradient));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
