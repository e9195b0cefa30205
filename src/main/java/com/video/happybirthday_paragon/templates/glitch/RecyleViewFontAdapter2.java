/*
 * Font picker cells inflated from item_frame1, each holding a dark rounded card with a sample
 * text. An item whose source_link contains "Default" shows the word in bold system type. Other
 * items show "Abc" in a font loaded from the font folder and cached by name in typefaces, so each
 * file is read at most once. Tapping a card passes the item's font name to
 * activity.textChangedFont.
 */
package com.video.happybirthday_paragon.templates.glitch;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class RecyleViewFontAdapter2 extends RecyclerView.Adapter<RecyleViewFontAdapter2.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layoutRot;
        CardView cardView;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            layoutRot = view.findViewById(R.id.layout_item);
            // Three cells per row, e.g. a 1080 px screen gives w = 360 - 6 = 354 and h = 129.
            int w = TextEditActivity.witdhScreen / 3 - 6, h = (int) (TextEditActivity.witdhScreen * 0.12);
            // Mutates the params the inflated root received from the parent, so the cell takes
            // this size.
            layoutRot.getLayoutParams().width = w;
            layoutRot.getLayoutParams().height = h;

            // The card and text are built once per holder; a recycled holder keeps them, and
            // binding changes only the text and typeface.
            cardView = new CardView(activity);
            // Radius is 1% of screen width, e.g. 10 px on a 1080 px screen.
            cardView.setRadius((int) (TextEditActivity.witdhScreen * 0.01));
            cardView.setCardBackgroundColor(Color.parseColor("#2f2f2f"));
            cardView.setElevation(0);
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(w, h);
            cardParams.gravity = Gravity.CENTER;
            cardView.setLayoutParams(cardParams);
            layoutRot.addView(cardView);

            name = new TextView(activity);
            FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            nameParams.gravity = Gravity.CENTER;
            name.setLayoutParams(nameParams);
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setSingleLine(true);
            cardView.addView(name);
        }
    }

    private final TextEditActivity activity;
    private final List<InforIcon> listData;
    /**
     * Maps a font name to its loaded typeface. A load that failed is stored as null.
     */
    private final HashMap<String, Typeface> typefaces = new HashMap<>();

    public RecyleViewFontAdapter2(TextEditActivity activity, List<InforIcon> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame1, parent, false));
    }

    Typeface getTypeface(String nameFont) {
        // containsKey rather than a null check, so a font that failed to load is not read again on
        // every bind.
        if (!typefaces.containsKey(nameFont)) {
            Typeface typeface = null;
            try {
                // Path is the font folder plus "/" plus the item's source_link. Any exception
                // leaves typeface null.
                typeface = Typeface.createFromFile(new File(AppUtil.getPath_Font() + "/" + nameFont));
            } catch (Exception e) {
            }
            typefaces.put(nameFont, typeface);
        }
        return typefaces.get(nameFont);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String nameFont = listData.get(position).source_link;
        // Substring match, so any name containing "Default" takes this branch.
        if (nameFont.contains("Default")) {
            holder.name.setText("Default");
            holder.name.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.name.setText("Abc");
            Typeface typeface = getTypeface(nameFont);
            // Falls back to the plain default face when the file could not be loaded.
            holder.name.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        }
        // The listener captures this bind's font name; rebinding the holder replaces it.
        holder.cardView.setOnClickListener(v -> activity.textChangedFont(nameFont));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
