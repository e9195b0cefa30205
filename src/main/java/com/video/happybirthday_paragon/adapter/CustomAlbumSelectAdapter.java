/*
 * Grid adapter that shows one cell per Album with its name and a center-cropped cover image loaded
 * through Glide. Cells are recycled through a view holder kept in each view's tag. sizeItem sets
 * both the square image size and the text's left margin; setLayoutParams changes it for later
 * getView calls. releaseResources drops the list and context, after which the adapter should no
 * longer be asked for views.
 */
package com.video.happybirthday_paragon.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.adapter.model.Album;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends BaseAdapter {


    protected LayoutInflater layoutInflater;
    protected ArrayList<Album> arrayList;
    /**
     * Item size in pixels, used for the image's sides and the caption's left margin.
     */
    int sizeItem;

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> arrayList, int sizeItem) {
        this.sizeItem = sizeItem;
        this.arrayList = arrayList;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    Context context;

    @Override
    public Album getItem(int position) {
        return this.arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception is swallowed, so a failed bind returns convertView as it stands, which is
        // null if inflation itself failed.
        try{
            ViewHolder viewHolder = null;
            // The caption's layout params are set only when a view is first inflated, so a
            // recycled view keeps the margin from the sizeItem current at that time.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_album_image);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view_album_name);
                convertView.setTag(viewHolder);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                layoutParams.leftMargin = sizeItem;
                viewHolder.textView.setLayoutParams(layoutParams);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The image is resized on every bind, so a new sizeItem reaches recycled views too,
            // e.g. 300 gives a 294-pixel square.
            viewHolder.imageView.getLayoutParams().width = (int) (sizeItem * 0.98);
            viewHolder.imageView.getLayoutParams().height = (int) (sizeItem * 0.98);
            // Positions past the list's end leave the view as it was instead of throwing.
            if (position < this.arrayList.size()) {
                viewHolder.textView.setText(this.arrayList.get(position).name);

                RequestOptions options = new RequestOptions();
                // ALL caches both the source and the transformed image on disk, so scrolling back
                // to a cover avoids refetching it.
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.priority(Priority.HIGH);
                options.centerCrop();
                Glide.with(context).load(this.arrayList.get(position).cover).apply(options).into(viewHolder.imageView);
            }
        }catch (Exception e){

        }

        return convertView;
    }

    public void setLayoutParams(int sizeItem) {
        this.sizeItem = sizeItem;
    }

    private static class ViewHolder {

        public ImageView imageView;
        public TextView textView;
    }

    public void releaseResources() {
        arrayList = null;
        context = null;
    }
}
