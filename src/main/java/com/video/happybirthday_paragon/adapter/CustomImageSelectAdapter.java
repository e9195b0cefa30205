/*
 * Grid adapter that shows one square thumbnail per Image, loading its path through Glide with a
 * placeholder and center cropping. Cells are recycled through a view holder kept in each view's
 * tag. The cell size comes from the static screen width in ListDesignSlideshowActivityNew, not
 * from sizeItem. releaseResources drops the list and context, after which the adapter should no
 * longer be asked for views.
 */
package com.video.happybirthday_paragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.adapter.model.Image;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends BaseAdapter {


    protected LayoutInflater layoutInflater;
    ArrayList<Image> images;
    int sizeItem;

    public CustomImageSelectAdapter(Context context, ArrayList<Image> images, int sizeItem) {
        this.sizeItem = sizeItem;
        this.images = images;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    Context context;

    @Override
    public Image getItem(int position) {
        return this.images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            // Any exception in binding is swallowed, so the view is returned as it stands.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
                viewHolder.layoutItem = (FrameLayout) convertView.findViewById(R.id.layoutItem);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A third of the screen width by integer division, e.g. 1080 gives 360-pixel cells and
            // 1000 gives 333.
            viewHolder.layoutItem.getLayoutParams().width = ListDesignSlideshowActivityNew.witdhScreen / 3;
            viewHolder.layoutItem.getLayoutParams().height = ListDesignSlideshowActivityNew.witdhScreen / 3;

            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            // With no transition, a recycled cell switches straight from the placeholder to the
            // new image.
            options.dontAnimate();
            options.skipMemoryCache(false);
            options.placeholder(R.drawable.image_placeholder);
            options.centerCrop();

            // Glide ties the request to the ImageView, so binding a recycled view replaces the
            // load it was showing.
            Glide.with(context).load(images.get(position).path).apply(options).into(viewHolder.imageView);
        }catch (Exception e){

        }

        return convertView;
    }

    public void setLayoutParams(int sizeItem) {
        this.sizeItem = sizeItem;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public FrameLayout layoutItem;
    }

    public void releaseResources() {
        images = null;
        context = null;
    }

}
