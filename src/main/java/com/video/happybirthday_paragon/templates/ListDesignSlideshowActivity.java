/*
 * Builds the home screen in code: a top bar, three tabs, a horizontal category strip and a
 * two-column theme grid, each sized as a fraction of the screen height, plus a full-screen retry
 * panel. Loaders receive the shared lists and the retry panel, and refreshList and
 * refreshListTheme redraw after the lists change. Choosing a tab stores its kind in
 * AppConst.KIND_LOAD, fills the grid with six placeholders, shows a loading dialog and restarts
 * the theme loader. Cells open PreviewVideoActivity with the template's fields, and likes toggle
 * both a stored flag and the shown count.
 */
package com.video.happybirthday_paragon.templates;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.happybirthday_paragon.AllProductsActivity;
import com.video.happybirthday_paragon.MyVideoActivity2;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.mbit.LoadInforFilterType;
import com.video.happybirthday_paragon.mbit.LoadListAd;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.adapter.InforBorder;

import java.util.ArrayList;

// The template list (hub): New / Trending / Favourite tabs from the content server, the category row, likes,
// My videos and More apps. ListDesignSlideshowActivityNew builds on it with the New loaders.
public class ListDesignSlideshowActivity extends Activity {

    /**
     * Static and written in onCreate; width holds the shorter screen side and height the longer,
     * whatever the orientation.
     */
    public static int witdhScreen;
    public static int heightScreen;

    public ArrayList<InforBorder> listTheme = new ArrayList<>();
    public ArrayList<InforBorder> listCategory = new ArrayList<>();
    public FrameLayout layoutRoot, layoutLost;
    /**
     * Slots 0 to 2 hold New, Trending and Favourite; a tab's kind is its index plus 1.
     */
    public TextView[] tabs = new TextView[3];
    public ItemAdapter adapterTheme, adapterCategory;
    LoadInforFaceAni loadTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppUtil(this);
        AppUtil.createAllFolderIfNotExit();
        try {
            // the blank video that the cut-out editors play the body on (AppUtil.getPath_source_video_ex)
            Util.doCopyAssets(this, getAssets(), "video_ex", AppUtil.getPath_source_video_ex_no_child());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so the layout is sized to the whole physical
        // screen.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        witdhScreen = Math.min(dm.widthPixels, dm.heightPixels);
        heightScreen = Math.max(dm.widthPixels, dm.heightPixels);
        setContentView(R.layout.activity_main);
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        // E.g. on 1080x2340: top bar 163 px, tabs 140 px, categories 374 px, and the grid gets the
        // remaining 1663 px.
        int top = (int) (heightScreen * 0.07), tabH = (int) (heightScreen * 0.06), catH = (int) (heightScreen * 0.16);

        addText(layoutRoot, "My videos", Util.createTextView(this, (int) (witdhScreen * 0.03), 0, (int) (witdhScreen * 0.3), top))
                .setOnClickListener(v -> startActivity(new Intent(this, MyVideoActivity2.class)));
        addText(layoutRoot, "More apps", Util.createTextView(this, (int) (witdhScreen * 0.67), 0, (int) (witdhScreen * 0.3), top))
                .setOnClickListener(v -> startActivity(new Intent(this, AllProductsActivity.class)));
        String[] names = {"New", "Trending", "Favourite"};
        for (int i = 0; i < 3; i++) {
            final int kind = i + 1;
            // E.g. at width 1080 the tabs start at x 0, 360 and 720, each 360 wide.
            tabs[i] = addText(layoutRoot, names[i], Util.createTextView(this, witdhScreen * i / 3, top, witdhScreen / 3, tabH));
            tabs[i].setOnClickListener(v -> selectTab(kind));
        }
        adapterCategory = new ItemAdapter(listCategory, catH, catH);
        addList(adapterCategory, new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false), top + tabH, catH);
        // Grid cells are half the screen width and 1.3 times as tall, e.g. 540x702 at width 1080.
        adapterTheme = new ItemAdapter(listTheme, witdhScreen / 2, (int) (witdhScreen / 2 * 1.3));
        addList(adapterTheme, new GridLayoutManager(this, 2), top + tabH + catH, heightScreen - top - tabH - catH);

        layoutLost = Util.createFrameCenter(this, 0, 0, -1, -1);
        layoutLost.setBackgroundColor(Color.parseColor("#181818"));
        addText(layoutLost, "Lost connection, tap to retry", Util.createTextViewCenter(this, 0, 0, -2, -2));
        // Hidden at first; the loaders are handed this panel, and tapping it reloads the
        // categories and the kind stored in AppConst.KIND_LOAD.
        layoutLost.setVisibility(View.INVISIBLE);
        layoutLost.setOnClickListener(v -> {
            layoutLost.setVisibility(View.INVISIBLE);
            loadCategories();
            selectTab(AppConst.KIND_LOAD);
        });
        // Added last so, when shown, it covers every other view.
        layoutRoot.addView(layoutLost);

        new LoadListAd(this).execute();
        loadCategories();
        selectTab(AppConst.LOAD_NEW);
    }

    /**
     * Styles the given TextView, adds it to parent and returns it so a listener can be chained on.
     */
    TextView addText(ViewGroup parent, String text, TextView tv) {
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setGravity(android.view.Gravity.CENTER);
        parent.addView(tv);
        return tv;
    }

    /**
     * Each list is a RecyclerView the full screen width, placed in the root FrameLayout by its top
     * margin.
     */
    void addList(ItemAdapter adapter, RecyclerView.LayoutManager manager, int top, int height) {
        RecyclerView recyclerView = new RecyclerView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(witdhScreen, height);
        lp.topMargin = top;
        recyclerView.setLayoutParams(lp);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        layoutRoot.addView(recyclerView);
    }

    public void selectTab(int kind) {
        AppConst.KIND_LOAD = kind;
        for (int i = 0; i < 3; i++) {
            // Highlights the tab whose index plus 1 equals kind; a kind outside 1 to 3 leaves all
            // tabs white.
            tabs[i].setTextColor(i + 1 == kind ? Color.parseColor("#e6f131") : Color.WHITE);
        }
        listTheme.clear();
        // Six "color" placeholders show as empty grey cells while loading; the loader is then
        // given this same list to fill.
        for (int i = 0; i < 6; i++) {
            listTheme.add(new InforBorder("color", "color"));
        }
        refreshListTheme();
        DialogLoading.getNewIntast(this, "Loading...", true);
        loadThemes();
    }

    protected void loadThemes() {
        // The previous loader is told to stop before a new one is handed the same list.
        if (loadTheme != null) loadTheme.stopLOADATA();
        loadTheme = new LoadInforFaceAni(this, listTheme, layoutLost, true);
        loadTheme.execute();
    }

    protected void loadCategories() {
        // Cleared with no placeholders, so the strip stays empty until the loader adds data.
        listCategory.clear();
        new LoadInforFilterType(this, listCategory, layoutLost, true).execute();
    }

    public void refreshList() {
        adapterCategory.notifyDataSetChanged();
        adapterTheme.notifyDataSetChanged();
    }

    public void refreshListTheme() {
        adapterTheme.notifyDataSetChanged();
    }

    /**
     * Passes the item's fields as extras; item.type goes under the key "style".
     */
    public void openTemplate(InforBorder item) {
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra("source_link", item.source_link);
        intent.putExtra("icon_link", item.icon_link);
        intent.putExtra("music", item.music);
        intent.putExtra("name", item.name);
        intent.putExtra("style", item.type);
        startActivity(intent);
    }

    public void clickLike(InforBorder item) {
        // The stored flag decides the direction: unliking sends 0 to UpdateLikeCount, liking sends
        // 1, and the flag is then flipped.
        boolean liked = ReadInfor.read_Data_Like(this, item.source_link);
        new UpdateLikeCount(item.source_link, liked ? 0 : 1).execute();
        ReadInfor.write_Data_Like(this, item.source_link, !liked);
        try {
            // like holds a number as text, e.g. "12" becomes "13" on a like; a null or non-numeric
            // value throws and leaves it unchanged.
            item.like = "" + (Integer.parseInt(item.like) + (liked ? -1 : 1));
        } catch (Exception e) {
        }
        // Redraws both lists, since the item may appear in either.
        refreshList();
    }

    /**
     * Serves both lists; each cell is width x height as given here, and data is the activity's own
     * list, so changes show only after a notify call.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        ArrayList<InforBorder> data;
        int width, height;

        ItemAdapter(ArrayList<InforBorder> data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name, like;

            /**
             * The icon fills the cell, the name sits centred at the bottom and the like count at
             * the right; added in that order so the text draws over the icon.
             */
            Holder(FrameLayout item) {
                super(item);
                icon = Util.createImageViewCenter(ListDesignSlideshowActivity.this, 0, 0, -1, -1);
                name = Util.createTextViewCenterBottom(ListDesignSlideshowActivity.this, 0, 0, -1, -2);
                like = Util.createTextViewRight(ListDesignSlideshowActivity.this, 0, 0, -2, -2);
                name.setTextColor(Color.WHITE);
                like.setTextColor(Color.WHITE);
                item.addView(icon);
                item.addView(name);
                item.addView(like);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout item = new FrameLayout(ListDesignSlideshowActivity.this);
            item.setLayoutParams(new RecyclerView.LayoutParams(width, height));
            return new Holder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            InforBorder item = data.get(position);
            String link = item.source_link;
            // Source links "color", "ad" and "my_ad" mark placeholder cells with no icon or like
            // count; "color" shows no name and the other two show "AD".
            boolean placeholder = link.equals("color") || link.equals("ad") || link.equals("my_ad");
            holder.itemView.setBackgroundColor(Color.parseColor("#303030"));
            holder.name.setText(link.equals("color") ? "" : placeholder ? "AD" : item.name);
            holder.like.setText(placeholder || item.like == null ? ""
                    : (ReadInfor.read_Data_Like(ListDesignSlideshowActivity.this, link) ? "♥ " : "♡ ") + item.like);
            // Holders are reused, so the icon is cleared first to keep an old image from showing
            // in a recycled cell.
            holder.icon.setImageDrawable(null);
            if (!placeholder) {
                Glide.with(ListDesignSlideshowActivity.this)
                        .load(AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(link, item.icon_link)).into(holder.icon);
            }
            // Listeners are set or cleared on every bind for the same reason, since a reused
            // holder keeps the last ones.
            holder.like.setOnClickListener(placeholder ? null : v -> clickLike(item));
            // "color" and "ad" cells do nothing on tap; "my_ad" opens the product list and a real
            // template opens the preview.
            holder.itemView.setOnClickListener(link.equals("color") || link.equals("ad") ? null : v -> {
                if (link.equals("my_ad")) startActivity(new Intent(ListDesignSlideshowActivity.this, AllProductsActivity.class));
                else openTemplate(item);
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
