/*
 * Feeds a RecyclerView with square tiles, one per string in the list, each loaded by Glide as a
 * background image with a bold letter "A" drawn on top. Each tile's card, container, image and
 * label are built in code inside the inflated item_frame1 layout, sized to a quarter of
 * TextEditActivity.witdhScreen. Tapping a tile passes that item's string to
 * activity.changePATTERN. Every position uses one view type, and a static helper abbreviates large
 * counts.
 */
package com.video.happybirthday_paragon.templates.glitch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.video.happybirthday_paragon.R;

import java.util.List;

public class RecyleViewPatternAdapter extends RecyclerView.Adapter<RecyleViewPatternAdapter.MyViewHolder> {


    int colorIndex = 0;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout layoutRot;
        TextView name;
        ImageView bg;
        FrameLayout layoutCotain;
        CardView cardView;
        /**
         * With witdhScreen 1080, layout, card, container and image are each 270 px square and the
         * card radius is 10 px (1080 × 0.01 = 10.8, cast down); the 5-unit padding and margins are
         * raw pixels, not dp.
         */
        public MyViewHolder(View view, int viewType) {
            super(view);

            layoutRot = view.findViewById(R.id.layout_item);

            // Child views are created with the activity as context, so the adapter must hold a
            // non-null activity before the first holder is made.
            cardView = new CardView(activity);
            layoutRot.addView(cardView);
            int radius = (int) (TextEditActivity.witdhScreen * 0.01);
            cardView.setRadius(radius);
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setElevation(0);

            layoutRot.setPadding(5,5,5,5);
            // The inflated layout params of layout_item are resized in place, so that id must
            // exist in item_frame1.
            layoutRot.getLayoutParams().width = TextEditActivity.witdhScreen / 4;
            layoutRot.getLayoutParams().height = TextEditActivity.witdhScreen / 4;

            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4,
                            TextEditActivity.witdhScreen / 4);

            layoutParams.setMargins(5,5,5,5);
            layoutParams.gravity = Gravity.CENTER;
            cardView.setLayoutParams(layoutParams);
            cardView.removeAllViews();



            layoutCotain = new FrameLayout(activity);
            FrameLayout.LayoutParams  layoutContain_Param = new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4,
                    TextEditActivity.witdhScreen / 4);
            layoutContain_Param.gravity = Gravity.CENTER;
            layoutCotain.setLayoutParams(layoutContain_Param);
            cardView.addView(layoutCotain);


            bg = new ImageView(activity);
            FrameLayout.LayoutParams bg_Param = new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4,
                    TextEditActivity.witdhScreen / 4);
            bg_Param.gravity = Gravity.CENTER;

            colorIndex++;
            bg.setLayoutParams(bg_Param);
            layoutCotain.addView(bg);

            name = new TextView(activity);
            FrameLayout.LayoutParams name_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            name_params.gravity = Gravity.CENTER;
            name.setLayoutParams(name_params);
            layoutCotain.addView(name);

        }
    }

    private TextEditActivity activity;
    private List<String> listData;

    public RecyleViewPatternAdapter(TextEditActivity activity, List<String> listData) {
        this.listData = listData;
        this.activity = activity;
    }

    // ---------------------------------------------------------------- Adapter Method.

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int _NATIVE_AD_VIEW_TYPE = 1;
    private static final int COLOR = 2;
    private static final int MY_AD = 4;
Shader shaderObj;
Bitmap bitmap;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view

            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame1, parent, false);
            MyViewHolder vh = new MyViewHolder(itemLayoutView, viewType);
            return vh;

    }

    AdView adBannerView;

    /**
     * Picks the largest band the value reaches and prints one decimal in the default locale: 1500
     * gives "1.5K", 250000 gives "2.5L" (divisor 100000), 2500000 gives "2.5M". Because the L band
     * starts at 100000, K only covers 1000 to 99999, and rounding can carry past a band, as 999999
     * gives "10.0L". Values under 1000, negatives included, come back as plain digits.
     */
    public static String convertNumberToCharactor(long value) {
        if (value >= 1000000000) {
            double average = value / 1E09;
            return String.format("%.1fB", average);
        } else if (value >= 1000000) {
            double average = value / 1E06;
            return String.format("%.1fM", average);
        } else if (value >= 100000) {
            double average = value / 100000.0;
            return String.format("%.1fL", average);
        } else if (value >= 1000) {
            double average = value / 1000.0;
            return String.format("%.1fK", average);
        } else {
            return String.valueOf(value);
        }
    }

    Typeface type ;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Every tile shows the same letter at 50 sp; passing the current typeface with
        // Typeface.BOLD keeps the face and adds only the bold style.
        holder.name.setText("A");
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        holder.name.setTypeface(holder.name.getTypeface(), Typeface.BOLD);

        Glide.with(activity)
                .load(listData.get(position))
                .into(holder.bg);

        // The listener keeps the position from bind time, so after the list changes the items must
        // be rebound or a tap sends whatever string now sits at that index.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          activity.changePATTERN(listData.get(position));
            }
        });



        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();


        holder.bg.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        listData.get(position);
        // One layout serves every item, so every position reports type 0 and onCreateViewHolder
        // ignores the type.
        return MENU_ITEM_VIEW_TYPE;
    }

}
