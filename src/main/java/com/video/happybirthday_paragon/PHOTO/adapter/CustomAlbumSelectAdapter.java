/*
 * Supplies the cells of an album grid: each cell shows an album's name and its cover, loaded
 * through Glide with center crop, disk caching of all variants and high priority. Cell size comes
 * from the width passed to the constructor, and setLayoutParams changes it for cells drawn
 * afterwards. getView reuses a recycled cell by reading the ViewHolder stored in its tag, so view
 * lookups by id happen only when a cell is first inflated. releaseResources nulls the list and
 * context, so it belongs after the grid stops asking for cells.
 */
package com.video.happybirthday_paragon.PHOTO.adapter;

import android.content.Context;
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
import com.video.happybirthday_paragon.PHOTO.adapter.model.Album;
import com.video.happybirthday_paragon.R;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends BaseAdapter {

    protected LayoutInflater layoutInflater;
    protected ArrayList<Album> arrayList;
    /**
     * Holds a cell's image and label views and is kept in the cell's tag, so recycled cells skip
     * findViewById.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    int sizeItem;
    Context context;

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> arrayList, int w_screen) {
        this.sizeItem = w_screen;
        this.arrayList = arrayList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public Album getItem(int index) {
        return this.arrayList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        try {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_album_image);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view_album_name);


                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = 0x13;
                // A left margin equal to the item width places the label just past the image,
                // which is drawn at 98% of that width.
                params.leftMargin = sizeItem;
                viewHolder.textView.setLayoutParams(params);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Runs for new and recycled cells alike, so a width changed through setLayoutParams
            // applies on the next draw; e.g. sizeItem 300 gives a 294-pixel square.
            viewHolder.imageView.getLayoutParams().width = (int) (sizeItem * 0.98);
            viewHolder.imageView.getLayoutParams().height = (int) (sizeItem * 0.98);
            // Only indexes inside the list get text and a cover; otherwise the recycled cell keeps
            // whatever it showed before.
            if (index < this.arrayList.size()) {
                viewHolder.textView.setText(this.arrayList.get(index).name);


                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.priority(Priority.HIGH);
                requestOptions.centerCrop();
                Glide.with(context).load(this.arrayList.get(index).cover).apply(requestOptions).into(viewHolder.imageView);

            }
        } catch (Exception ex) {

        }
        return convertView;
    }

    public void setLayoutParams(int wScreen) {
        this.sizeItem = wScreen;
    }

    public void releaseResources() {
        arrayList = null;
        context = null;
    }
}
