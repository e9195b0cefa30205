/*
 * Builds each row of a template list from two parallel arrays: link[position] is loaded into an
 * ImageView through Glide and name[position] is shown in a TextView below it. Every size is
 * derived from ListDesignSlideshowActivity.witdhScreen, and both views are created in code and
 * added to the inflated row's layout_item frame. Once Glide delivers the image, its listener
 * narrows the row frame from full screen width to sizerow, so a row changes width after loading.
 * getCount follows link, so name needs at least as many entries.
 */
package com.video.happybirthday_paragon.PHOTO.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.video.happybirthday_paragon.PHOTO.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.R;

public class LazyAdapter extends BaseAdapter {
    private Context activity;
    private String[] link;
    private String[] name;
    int sizex, sizey;


    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;

    public LazyAdapter(Context a, String[] l, String[] n, int x, int y) {
        activity = a;
        link = l;
        sizex = x;
        sizey = y;
        name = n;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return link.length;
    }

    /**
     * Returns the position itself, not the link or the name.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // a fresh row is inflated every time; views are added to it below
        View vi = inflater.inflate(R.layout.item_frame, null);

        // For witdhScreen 1080: half is 540, sizerow is (int) 486.0 = 486 and rowhei is (int)
        // 636.66 = 636, so a row is about 1.31 times as tall as sizerow.
        int sizerow = (int) (((ListDesignSlideshowActivity.witdhScreen / 2)) * 0.9);
        int rowhei = (int) (((ListDesignSlideshowActivity.witdhScreen / 2)) * 1.31 * 0.9);

        final FrameLayout layoutRot = (FrameLayout) vi.findViewById(R.id.layout_item);
        layoutRot.setLayoutParams(new LinearLayout.LayoutParams(
                ListDesignSlideshowActivity.witdhScreen, rowhei));

        final ImageView image = new ImageView(activity);
        // The image is a square of 80% of sizerow (388 for 486) with a top margin of 9% (43).
        FrameLayout.LayoutParams params_thumbsource = new FrameLayout.LayoutParams(
                (int) (((double)sizerow) * 0.8),
                (int) (((double)sizerow) * 0.8));
        params_thumbsource.topMargin = (int) (sizerow * 0.09);
        params_thumbsource.gravity = 0x31;
        image.setLayoutParams(params_thumbsource);
        layoutRot.addView(image);
        final int finalSizerow = sizerow;
        final int finalRowhei = rowhei;
        RequestListener requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            // Returns false so Glide still places the drawable into the ImageView; this callback
            // only resizes the row to sizerow by rowhei and re-applies the same image layout.
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                        finalSizerow, finalRowhei);
                layoutRot.setLayoutParams(params);
                FrameLayout.LayoutParams params_thumbsource = new FrameLayout.LayoutParams(
                        (int) (((double)finalSizerow) * 0.8),
                        (int) (((double)finalSizerow) * 0.8));
                params_thumbsource.topMargin = (int) (finalSizerow * 0.09);
                params_thumbsource.gravity = 0x31;
                image.setLayoutParams(params_thumbsource);
                return false;
            }

        };
        Glide.with(activity).load(link[position]).listener(requestListener).into(image);

        TextView t = new TextView(activity);
        t.setText(name[position]);

        t.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams frMaskSize = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frMaskSize.gravity = Gravity.TOP | Gravity.CENTER;
        t.setGravity(Gravity.CENTER);
        // The label starts at 90% of sizerow (437 for 486), below the image, which ends at 43 +
        // 388 = 431.
        frMaskSize.topMargin = (int) (sizerow * 0.9);
        t.setLayoutParams(frMaskSize);
        layoutRot.addView(t);

        return vi;
    }
}
