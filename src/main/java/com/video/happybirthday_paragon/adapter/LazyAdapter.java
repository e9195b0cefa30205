/*
 * Builds each grid cell from scratch: a frame holding an icon ImageView and a caption TextView,
 * with the icon loaded through Glide from the link array and the caption from the name array at
 * the same position. A cell starts as wide as ListDesignSlideshowActivity's screen width, and when
 * Glide reports the image ready, the listener narrows the frame to half of AllProductsActivity's
 * screen width. getView computes its own sizex and sizey locals, which shadow the fields the
 * constructor stores.
 */
package com.video.happybirthday_paragon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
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
import com.video.happybirthday_paragon.AllProductsActivity;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;

public class LazyAdapter extends BaseAdapter {

    private Context activity;
    private String[] link;
    private String[] name;
    int sizex,sizey;

    /**
     * Static, so every instance shares it and the most recent constructor's inflater is the one
     * used.
     */
    private static LayoutInflater inflater=null;

    public LazyAdapter(Context a, String[] link, String[] name, int sizex, int sizey) {
        activity = a;
        this.link=link;
        this.sizex=sizex;
        this.sizey=sizey;
        this.name=name;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from link alone, so name must be at least as long as link.
        return link.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused.
        View vi = inflater.inflate(R.layout.item_frame, null);
        final int sizex=AllProductsActivity.witdhScreen/2;
        // Halving happens in integer math before scaling, e.g. a 1080-pixel width gives sizex 540
        // and sizey (int)(540*1.21) = 653.
        final int sizey=(int)(AllProductsActivity.witdhScreen/2*1.21);
        final FrameLayout layoutRot=(FrameLayout)vi.findViewById(R.id.layout_item);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, sizey);
        lp.gravity = Gravity.CENTER;
        layoutRot.setLayoutParams(lp);
        final ImageView image=new ImageView(activity);
        // The icon is a square of 80% of sizex with a 12% top margin, e.g. 432 pixels with a
        // margin of 64 for sizex 540.
        FrameLayout.LayoutParams pl=new FrameLayout.LayoutParams((int)(0.8*sizex),(int)(0.8*sizex));
        pl.topMargin=(int)(0.12*sizex);
        pl.gravity=Gravity.TOP| Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(pl);
        layoutRot.addView(image);
        // once the image is loaded, shrink the item to its own size
        RequestListener listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on to its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only after a successful load is the frame narrowed from the full width to sizex
                // by sizey.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizex, sizey);
                layoutRot.setLayoutParams(lp);
                FrameLayout.LayoutParams pl=new FrameLayout.LayoutParams((int)(0.8*sizex),(int)(0.8*sizex));
                pl.topMargin=(int)(0.12*sizex);
                pl.gravity=Gravity.TOP| Gravity.CENTER_HORIZONTAL;
                image.setLayoutParams(pl);
                // Returning false lets Glide still set the drawable on the ImageView.
                return false;
            }
        };
        Glide.with(activity).load(link[position]).listener(listener).into(image);
        TextView te=new TextView(activity);
        te.setText(name[position]);
        te.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams pl2=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pl2.gravity=Gravity.TOP| Gravity.CENTER_HORIZONTAL;
        te.setGravity(Gravity.CENTER);
        // The caption sits at 94% of sizex, e.g. 507 for sizex 540, just below the icon, which
        // ends at 64 + 432 = 496.
        pl2.topMargin=(int)(0.94*sizex);
        te.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        te.setLayoutParams(pl2);
        layoutRot.addView(te);
        return vi;
    }
}
