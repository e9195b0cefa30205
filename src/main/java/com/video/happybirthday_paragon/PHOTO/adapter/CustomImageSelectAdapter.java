/*
 * Supplies the cells of an image grid, loading each Image's path into a square cell through Glide
 * with a placeholder while loading, no animation, center crop and full disk caching. getView
 * reuses recycled cells through the ViewHolder in the view's tag and sizes every cell from the
 * static witdhScreen of ListDesignSlideshowActivity rather than from sizeItem, which the
 * constructor and setLayoutParams only store. releaseResources nulls the list and context, so it
 * belongs after the grid stops asking for cells.
 */
package com.video.happybirthday_paragon.PHOTO.adapter;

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
import com.video.happybirthday_paragon.PHOTO.adapter.model.Image;
import com.video.happybirthday_paragon.PHOTO.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.R;

import java.util.ArrayList;

public class CustomImageSelectAdapter  extends BaseAdapter{
    protected LayoutInflater layoutInflater;
    ArrayList<Image> images;
    int sizeItem;
    Context context;

    public CustomImageSelectAdapter(Context context, ArrayList<Image> images,int  w_screen) {
        this.sizeItem = w_screen;
        this.images = images;
        this.layoutInflater = LayoutInflater.from(context);
        this.context=context;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public FrameLayout layoutItem;
    }

    @Override
    public Image getItem(int index) {
        return this.images.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        try {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
                viewHolder.layoutItem = (FrameLayout) convertView.findViewById(R.id.layoutItem);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Integer division makes each cell a third of the screen width, e.g. 1080 gives 360
            // pixels and 1000 gives 333, so three cells add up to at most the screen width.
            viewHolder.layoutItem.getLayoutParams().width = ListDesignSlideshowActivity.witdhScreen/3;
            viewHolder.layoutItem.getLayoutParams().height = ListDesignSlideshowActivity.witdhScreen/3;

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(Priority.HIGH);
            requestOptions.dontAnimate();
            requestOptions.skipMemoryCache(false);
            requestOptions.placeholder(R.drawable.image_placeholder);
            requestOptions.centerCrop();
            // There is no bounds check here, so index has to be below images.size(); the load
            // targets the recycled ImageView, and Glide replaces any earlier request on that view.
            Glide.with(context).load(this.images.get(index).path).apply(requestOptions).into(viewHolder.imageView);
        } catch (Exception ex) {

        }
        return convertView;
    }

    public void setLayoutParams(int wScreen) {
        this.sizeItem = wScreen;
    }

    public void releaseResources() {
        images = null;
        context = null;
    }
}
