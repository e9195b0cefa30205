/*
 * Shows a list of InforLogo entries as square grid cells, each half the screen width as read from
 * ListLogoActivity.witdhScreen. The view holder builds a card, a logo image and a lock badge in
 * code inside the inflated item_frame root. onBindViewHolder loads the logo image by URL with
 * Glide and shows the lock only for ad-locked logos whose file is not yet on local storage. Taps
 * on a card go back to the activity as a list position.
 */
package com.video.happybirthday_paragon.templates.logopackage;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;

import java.util.ArrayList;

public class LogoRecyleViewAdapter extends RecyclerView.Adapter<LogoRecyleViewAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layoutRot;
        CardView cardView;
        ImageView icon;
        ImageView lock;

        public MyViewHolder(View view) {
            super(view);
            // Two cells fit across the screen: a witdhScreen of 1080 gives 540-pixel cells, and
            // the centred card below is 520 pixels, leaving 10 pixels on each side.
            int size = ListLogoActivity.witdhScreen / 2;
            layoutRot = view.findViewById(R.id.layout_item);
            layoutRot.getLayoutParams().width = size;
            layoutRot.getLayoutParams().height = size;

            cardView = new CardView(activity);
            FrameLayout.LayoutParams card_param = new FrameLayout.LayoutParams(size - 20, size - 20);
            card_param.gravity = Gravity.CENTER;
            cardView.setLayoutParams(card_param);
            cardView.setRadius(ListLogoActivity.witdhScreen * 0.02f);
            cardView.setCardBackgroundColor(Color.parseColor("#282828"));
            layoutRot.addView(cardView);

            icon = Util.createImageViewCenter(activity, 0, 0, -1, -1);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cardView.addView(icon);

            // The badge is a seventh of the cell by integer division, so a 540-pixel cell gives a
            // 77-pixel lock.
            lock = Util.createImageViewRightTop(activity, 10, 10, size / 7, size / 7);
            lock.setImageResource(android.R.drawable.ic_lock_lock);
            cardView.addView(lock);
        }
    }

    private ListLogoActivity activity;
    private ArrayList<InforLogo> listData;

    public LogoRecyleViewAdapter(ListLogoActivity activity, ArrayList<InforLogo> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        return new MyViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        InforLogo data = listData.get(position);
        // Once the activity is finishing, no load is started, and the holder keeps whatever image
        // it last showed.
        if (!activity.isFinishing()) {
            Glide.with(activity).load(AppUtil.getURL_LOGO_DATA(data.link)).into(holder.icon);
        }
        // The lock shows only when lock_ads is exactly "1" and no file named by data.link exists
        // under the local logo folder. After that file is saved, the badge is gone on the next
        // bind.
        holder.lock.setVisibility("1".equals(data.lock_ads)
                && !Util.checkExitFile(AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + data.link) ? View.VISIBLE : View.GONE);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position from this bind, not the InforLogo itself, so the activity
                // must resolve it against the same list order.
                activity.clickItemData(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
