/*
 * Edits one text entry of the shared MANAGER_DATA.LIST_TEXT_DATA list, chosen by the number_text
 * intent extra, on a full-screen page whose sizes all come from the display's pixel width and
 * height. A 16:9 preview shows three stacked StrokeTextView copies of the text. Eight tabs switch
 * between eight overlapping option panels, which restyle the preview at once and record each pick
 * in pending fields, converting between pixels and video units by witdhScreen * 1.2 /
 * video_size_X. Only the OK icon copies the pending fields into the entry and returns RESULT_OK;
 * the typed text alone is stored as soon as the input dialog's Done is pressed.
 */
package com.video.happybirthday_paragon.templates.glitch;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.dhaval2404.colorpicker.ColorPickerDialog;
import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.listener.DismissListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.slider.Slider;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;
import com.video.happybirthday_paragon.templates.glitch_update.Gradient;
import com.video.happybirthday_paragon.templates.glitch_update.StrokeTextView;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all editor state in instance fields that the many anonymous listeners below read and
 * write, so a pick in one panel is visible to the OK handler without being passed around; the two
 * static screen-size fields are the exception and are rewritten on every onCreate.
 */
public class TextEditActivity extends Activity {

    /**
     * Screen size in pixels, read once in onCreate before any layout is built; nearly every size,
     * margin and offset below is a fraction of one of these, for example a 0.12 tile on a 2000 px
     * tall screen is 240 px. Being static, they are shared with anything else that reads them.
     */
    public static int witdhScreen, heightScreen;
    /**
     * Adaptive banner size; its pixel height is taken off the menu area and added to the bottom
     * tab bar's offset, so the menu, the tab bar and the ad strip stack without overlapping.
     */
    AdSize adSize;
    FrameLayout layoutRoot, layoutTop, layoutMenu, layoutAd, layoutBottom, layoutChangeGlitch, layoutSize;
    FrameLayout LAYOUT_MIDDLE, bg,  LAYOUT_BOTTOM,LAYOUT_GRADIENT,LAYOUT_PATTERN;
    FrameLayout LAYOUT_CHANGE_TEXT, videoLayout;
    CardView cardView;
    AdView adView;
    /**
     * Three copies of the same text: Top carries the user's color, stroke, gradient or pattern,
     * while Middel and Bottom are fixed-color, slightly shifted copies that are made visible only
     * for the glitch effect.
     */
    StrokeTextView textViewTop1, textViewMiddel1, textViewBottom1;

    /**
     * Text input dialog, kept in a field so onBackPressed can close it instead of leaving the
     * activity.
     */
    Dialog dialog;


    final int TYPE_GLITCH = 1;
    final int TYPE_NO_EFFECT = 0;
    /**
     * Starts at -1, which matches neither constant above, so the OK handler leaves the entry's
     * glitch flag exactly as stored unless an effect tile was tapped.
     */
    int TYPE_EFFECT = -1;
    FrameLayout LAYOUT_EFFECT_TEXT,LAYOUT_FONT,COLOR_TEXT_LAYOUT,LAYOUT_SIZE_TEXT,
            LAYOUT_STROKE,LAYOUT_SPACE;

    /**
     * -1000000000 marks a stroke color that was never picked; the OK handler writes a stroke color
     * only when the field for the current text differs from it. text1 is used when INDEX_TEXT is 0
     * and text2 for any other index.
     */
    int current_color_stroke_text1= -1000000000;
    int current_color_stroke_text2= -1000000000;
    /**
     * Pending stroke size in video units, not pixels; initTextView seeds it from the entry, so the
     * OK handler writes it back even if the stroke slider never moved.
     */
    float current_size_stroke_text1=-1;
    /**
     * Raw spacing slider value in thousandths of an em; -1 means the slider never fired, and the
     * OK handler then keeps the stored spacing.
     */
    public float CURRENT_SPACING=-1;

    /**
     * Index into MANAGER_DATA.LIST_TEXT_DATA of the entry being edited, read from the number_text
     * extra; every panel and the OK handler index the list with it.
     */
    int INDEX_TEXT=0;

    RecyclerView recyclerViewFont;
    RecyleViewFontAdapter2 mAdapterFont;
    /**
     * Set to the screen width by each grid panel init; being static, it is shared across
     * instances.
     */
    public static int  height_item_grid;
    /**
     * Backing list handed to mAdapterFont by reference, so items appended in loadFontText appear
     * once the adapter is notified.
     */
    List<InforIcon> arrayDatFont = new ArrayList<>();

    /**
     * Solid text color picked in the color panel, seeded from the entry in initTextView; the OK
     * handler always writes it, before the glitch check may overwrite it with -1.
     */
    int CURRENT_COLOR_TEXT;
    /**
     * Path of the chosen font file; it stays empty until a font item is applied, and the OK
     * handler calls setFont only when it is not empty.
     */
    String CURRENT_FONT = "";

    /**
     * Full paths of the pattern images found in the pattern folder, shared with adapterPattern by
     * reference.
     */
    ArrayList<String> listPattern = new ArrayList<>();
    RecyclerView recyclerViewPattern;
    RecyleViewPatternAdapter adapterPattern;
    /**
     * Path of the applied pattern; changePATTERN sets it and clears current_gradient,
     * changeGradient does the opposite, and a solid color clears both, so at most one shader
     * source is pending.
     */
    String current_Pattern;

    ArrayList<Gradient> listGradient = new ArrayList<>();
    RecyclerView recyclerViewGradient;
    RecyleViewGradientAdapter adapterGradient;
    /**
     * Applied gradient, or null when the text uses a solid color or a pattern.
     */
    Gradient current_gradient;

     /**
      * Pixel height of the 16:9 preview; the info strip, edit bar, divider and middle panel are
      * all positioned below it by adding this value.
      */
     int high_video;

  /**
   * Text size in video units that the OK handler stores unconditionally; seeded from the entry's
   * SIZE_TEXT truncated to int and replaced whenever the size bar moves.
   */
  int currentTextSize;
    /**
     * Styles the window, reads the display size, then builds the menu and the ad strip; all layout
     * code depends on witdhScreen and heightScreen being filled first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window calls are wrapped so a styling failure doesn't stop the page from being
        // built; requestWindowFeature has to run before setContentView, which is why this block
        // comes first.
        try {
            final Window w = getWindow();
            w.setStatusBarColor(Color.parseColor("#242424"));
            w.setNavigationBarColor(Color.parseColor("#242424"));
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);

        // Orientation is reset to unspecified on every API level except 26 exactly.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // The raw display size in pixels; every layout fraction below multiplies these values.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));


        // Content is built before the ad strip; both add their frames straight to layoutRoot.
        initLayoutScrollMain();
        loadAdViewButtomLayout();
    }

    /**
     * Builds the whole editor inside layoutMenu. The order matters: initVideoLayout creates
     * videoLayout, LAYOUT_MIDDLE and LAYOUT_CHANGE_TEXT, which initTextView,
     * INIT_CHANGE_TEXT_LAYOUT and every panel init then fill, and the panels use the text views
     * and the INDEX_TEXT read here.
     */
    public void initLayoutScrollMain(){
        adSize=getAdSize();

        // Menu height leaves room for the ad strip, which is the banner height plus 0.005 of the
        // screen height, as built in loadAdViewButtomLayout. Example: a 2000 px screen and a 150
        // px banner give 2000 - 10 - 150 = 1840 px.
        FrameLayout.LayoutParams layoutParamScrMenu = new FrameLayout.LayoutParams(witdhScreen,
                heightScreen-(int)(heightScreen*0.005)-adSize.getHeightInPixels(this));
        layoutParamScrMenu.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutMenu.setLayoutParams(layoutParamScrMenu);
        layoutRoot.addView(layoutMenu);

        // Read before any panel is built, because all of them index LIST_TEXT_DATA with it; a
        // missing extra means the first entry.
        INDEX_TEXT = getIntent().getIntExtra("number_text",0);
         


        initTitle();

        INIT_BOTTOM();

        initVideoLayout();
        initTextView();
        INIT_CHANGE_TEXT_LAYOUT();

        // All eight panels are full-size frames stacked in LAYOUT_MIDDLE; only visibility decides
        // which one the user sees.
        INIT_TEXT_COLOR(LAYOUT_MIDDLE);
        INIT_FONT_LAYOUT(LAYOUT_MIDDLE);
        INIT_TEXT_SIZE(LAYOUT_MIDDLE);
        INIT_SPACE(LAYOUT_MIDDLE);
        INIT_STROKE(LAYOUT_MIDDLE);
        INIT_EFFECT_TEXT(LAYOUT_MIDDLE);
        INIT_GRADIENT(LAYOUT_MIDDLE);
        INIT_PATTERN(LAYOUT_MIDDLE);

        // Start state: the SCALE panel shows, matching the tab highlighted in INIT_BOTTOM;
        // COLOR_TEXT_LAYOUT is the one panel its own init leaves visible, so it is hidden here.
        LAYOUT_SIZE_TEXT.setVisibility(View.VISIBLE);
        COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
        layoutMenu.setBackgroundColor(Color.parseColor("#242424"));
    }

    /**
     * Builds the EFFECT panel: a centered horizontal row, 0.80 of the width by 0.12 of the height,
     * holding a Default tile and a Glitch tile, each made by addButtonTypeArt.
     */
    public void INIT_EFFECT_TEXT(FrameLayout LAYOUT_MIDDLE){
        LAYOUT_EFFECT_TEXT = Util.createFrameCenter(this,0,0,-1,-1);
        LAYOUT_MIDDLE.addView(LAYOUT_EFFECT_TEXT);
        LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
        HorizontalScrollView scr = new HorizontalScrollView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(witdhScreen*0.80),(int)(heightScreen*0.12));
        layoutParams.gravity= Gravity.CENTER;
        scr.setHorizontalScrollBarEnabled(false);
        scr.setLayoutParams(layoutParams);
        LAYOUT_EFFECT_TEXT.addView(scr);

        LinearLayout layoutIconIn = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParamIconIn = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamIconIn.gravity= Gravity.CENTER;
        layoutIconIn.setLayoutParams(layoutParamIconIn);
        scr.addView(layoutIconIn);

        addButtonTypeArt("Default",layoutIconIn);
        addButtonTypeArt("Glitch",layoutIconIn);

    }


    /**
     * Adds one square effect tile, 0.12 of the screen height on each side, to the row and loads
     * its preview image from the assets according to name. Its tap handler only changes the
     * preview and TYPE_EFFECT; the entry itself changes only when OK is pressed.
     */
    public void addButtonTypeArt(String name, LinearLayout layoutIconIn){

        FrameLayout layoutOut= new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ( int) (heightScreen*0.12),(int)(heightScreen*0.12));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(10,0,10,10);
        layoutOut.setLayoutParams(layoutParams);
        layoutIconIn.addView(layoutOut);
        layoutOut.setBackgroundColor(Color.parseColor("#2f2f2f"));


        CardView cardViewOut= new CardView(this);
        cardViewOut.setBackgroundColor(Color.parseColor("#2f2f2f"));
        FrameLayout.LayoutParams layoutParamsIdCardH = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen*0.12));
        layoutParamsIdCardH.gravity=Gravity.CENTER;

        cardViewOut.setLayoutParams(layoutParamsIdCardH);
        layoutOut.addView(cardViewOut);
        cardViewOut.setElevation(0.0f);

        ImageView  imageViewOut= new ImageView(this);
        FrameLayout.LayoutParams layoutParamsIdLineH = new FrameLayout.LayoutParams( (int)(heightScreen*0.12), (int) (witdhScreen*0.12));
        layoutParamsIdLineH.gravity=Gravity.CENTER;
        imageViewOut.setLayoutParams(layoutParamsIdLineH);
        layoutOut.addView(imageViewOut);


        // Image loads are skipped once the activity is finishing, and any loader error is ignored,
        // which leaves the tile without an image.
        try {
            if (name.equals("Default")) {
                if (!isFinishing() ) {
                    Glide.with(this).load(Uri.parse("file:///android_asset/design/none.png")).into(imageViewOut);
                }
            }
            if (name.equals("Glitch")) {
                if (!isFinishing() ) {
                    Glide.with(this).load(Uri.parse("file:///android_asset/design/glitch.png")).into(imageViewOut);
                }
            }
            if (name.equals("RADIUS")) {
                if (!isFinishing() ) {
                    Glide.with(this).load(Uri.parse("file:///android_asset/design/shape_radius.png")).into(imageViewOut);
                }
            }
        }catch (Exception e){

        }

        layoutOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Glitch: sets TYPE_EFFECT, gives the top copy color -1 and no stroke, and
                    // shows the two shifted colored copies beneath it; the OK handler stores the
                    // same color and a zero stroke. Both INDEX_TEXT branches do the same work.
                    if (name.equals("Glitch")){
                        if (INDEX_TEXT==0){
                            TYPE_EFFECT = TYPE_GLITCH;
                            textViewTop1.setTextColor(-1);
                            textViewTop1.setStrokeWidth(0);
                            textViewMiddel1.setVisibility(View.VISIBLE);
                            textViewBottom1.setVisibility(View.VISIBLE);
                        }else {
                            TYPE_EFFECT = TYPE_GLITCH;
                            textViewTop1.setStrokeWidth(0);
                            textViewTop1.setTextColor(-1);
                            textViewMiddel1.setVisibility(View.VISIBLE);
                            textViewBottom1.setVisibility(View.VISIBLE);
                        }
                    }

                // Default: re-applies the top copy's stroke in pixels from
                // current_size_stroke_text1 and hides the two extra copies. Example: 10 video
                // units with a 1080 px width and video_size_X 1920 give 1296 * 10 / 1920 = 6.75
                // px.
                if (name.equals("Default")){
                    if (INDEX_TEXT==0){
                        textViewTop1.setStrokeWidth((witdhScreen*1.2f)*current_size_stroke_text1/MANAGER_DATA.video_size_X);
                        TYPE_EFFECT = TYPE_NO_EFFECT;
                        textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                        textViewMiddel1.setVisibility(View.INVISIBLE);
                        textViewBottom1.setVisibility(View.INVISIBLE);
                    }else {
                        TYPE_EFFECT = TYPE_NO_EFFECT;
                        textViewTop1.setStrokeWidth((witdhScreen*1.2f)*current_size_stroke_text1/MANAGER_DATA.video_size_X);
                        textViewMiddel1.setVisibility(View.INVISIBLE);
                        textViewBottom1.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

    }

    /**
     * Builds the STROKE panel: a more-colors icon opening a color picker, a scrollable row of 34
     * swatches, an Outline Size label and a 0 to 60 px width slider. A color pick goes to the top
     * copy at once and into the stroke color field that matches INDEX_TEXT.
     */
    public void INIT_STROKE(FrameLayout LAYOUT_MIDDLE){
        LAYOUT_STROKE = Util.createFrameCenter(this,0,0,-1,-1);
        LAYOUT_MIDDLE.addView(LAYOUT_STROKE);
        LAYOUT_STROKE.setVisibility(View.INVISIBLE);

        ImageView  imageView = Util.createImageViewLeftTOP(this,(int)(witdhScreen*0.0),(int)(heightScreen*0.205), ViewGroup.LayoutParams.WRAP_CONTENT,(int)(heightScreen*0.07));
        if (!isFinishing() ) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_color_more.png")).into(imageView);
        }
        LAYOUT_STROKE.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The picker hands back an int color; its dismiss listener is empty, so closing
                 // it without a pick changes nothing.
                 new ColorPickerDialog
                         .Builder(TextEditActivity.this)
                         .setDismissListener(new DismissListener() {
                             @Override
                             public void onDismiss() {
                             }
                         })
                         .setColorListener(new ColorListener() {
                             @Override
                             public void onColorSelected(int color, @NotNull String colorHex) {
                                 textViewTop1.setStrokeColor(color);
                                 if (INDEX_TEXT==0){
                                     current_color_stroke_text1=color;
                                 }else {
                                     current_color_stroke_text2=color;
                                 }

                             }
                         })
                         .show();
            }
        });


        HorizontalScrollView scr = new HorizontalScrollView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( (int) (witdhScreen*0.78),(int)(heightScreen*0.06));
        layoutParams.gravity=Gravity.LEFT|Gravity.TOP;
        layoutParams.leftMargin = (int)(witdhScreen*0.2);
        layoutParams.topMargin=(int)(heightScreen*0.21);
        scr.setHorizontalScrollBarEnabled(false);
        scr.setLayoutParams(layoutParams);
        LAYOUT_STROKE.addView(scr);

        LinearLayout layoutIconIn = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParamIconIn = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamIconIn.gravity= Gravity.LEFT|Gravity.CENTER_VERTICAL;
        layoutIconIn.setLayoutParams(layoutParamIconIn);
        scr.addView(layoutIconIn);

        // The array holds exactly 34 colors, which is the bound the loop below uses.
        String color[] = {"#ffffff","#cccccc","#999999","#666666","#333333","#000000",

                "#ffee90","#ffd700","#daa520","#b8860b","#ccff66","#adff2f","#01fa9a","#01ff7f","#01ff00","#32cd32",
                "#3cb371","#99cccc","#66cccc","#339999","#669999","#006666","#336666","#ffcccc","#ff9999","#ff3333","#ff0033","#cc0033",
                "#f3cebd", "#ebc243","#404041","#72c2bd", "#f96f7e","#aeed9e"};
        for (int i = 0 ;i<34; i++){
            CardView cardView = Util.addButtonColorText(this,0,0,(int)(witdhScreen*0.1),(int)(heightScreen*0.06),Color.parseColor(color[i]));
            layoutIconIn.addView(cardView);
            // finalI copies the loop index so the anonymous click listener can capture it.
            int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textViewTop1.setStrokeColor(Color.parseColor(color[finalI]));
                    if (INDEX_TEXT==0){
                        current_color_stroke_text1=Color.parseColor(color[finalI]);
                    }else {
                        current_color_stroke_text2=Color.parseColor(color[finalI]);
                    }

                }
            });

        }
        // Label placed 0.055 of the height from the top, above the slider at 0.08.
        TextView textCurrency = Util.createTextViewTopCener(this,(int)(witdhScreen*0.0),(int)(heightScreen*0.055), ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textCurrency.setTextColor(Color.WHITE);
        textCurrency.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        textCurrency.setText("Outline Size");
        textCurrency.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_STROKE.addView(textCurrency);


        Slider slider=new Slider(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen*0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        params.topMargin=(int)(heightScreen*0.08);
        slider.setLayoutParams(params);
        LAYOUT_STROKE.addView(slider);

        // The slider gets its range and listener only when INDEX_TEXT points at an existing entry;
        // otherwise it is added without either.
        if (INDEX_TEXT  < MANAGER_DATA.LIST_TEXT_DATA.size()){
            // Converts the stored stroke size from video units to screen pixels: value =
            // witdhScreen * 1.2 * stroke_size / video_size_X, so 10 units on a 1080 px screen with
            // a 1920 video width start the slider at 6.75.
            slider.setValue((float)(witdhScreen*1.2)* MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).stroke_size/ MANAGER_DATA.video_size_X);
            slider.setValueFrom(0f);
            slider.setValueTo(60.0f);

            // Applies the pixel width to the top copy live and keeps the inverse in video units,
            // size = video_size_X * value / (witdhScreen * 1.2); 6.75 px with a 1080 px width and
            // a 1920 video width gives 1920 * 6.75 / 1296 = 10.
            slider.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                    textViewTop1.setStrokeWidth(value);
                    float size = (MANAGER_DATA.video_size_X*value)/(float)(witdhScreen*1.2);
                    if (INDEX_TEXT==0){
                        current_size_stroke_text1=size;
                    }else {
                        current_size_stroke_text1=size;
                    }
                }
            });
        }
    }

    /**
     * Builds the SPACING panel: one slider whose value is letter spacing in thousandths of an em,
     * applied to all three copies so the glitch layers stay aligned with the top text.
     */
    public void INIT_SPACE(FrameLayout LAYOUT_MIDDLE){

        LAYOUT_SPACE = Util.createFrameCenter(this,0,0,-1,-1);
        LAYOUT_MIDDLE.addView(LAYOUT_SPACE);
        LAYOUT_SPACE.setVisibility(View.INVISIBLE);

        Slider slider=new Slider(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen*0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER;
        slider.setLayoutParams(params);
        LAYOUT_SPACE.addView(slider);



        try {
            // Range runs from 0 to the stored spacing plus 800; stored 50 gives 0..850 with the
            // thumb at 50, which is 0.05 em. Any failure here, such as an out-of-range INDEX_TEXT,
            // is swallowed and leaves the slider without a listener.
            slider.setValue( MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).space_character);
            slider.setValueFrom(0f);
            slider.setValueTo(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).space_character+800);

            slider.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                    // Dividing by 1000 turns the slider value into the em fraction
                    // setLetterSpacing takes; the raw value is kept in CURRENT_SPACING for the OK
                    // handler.
                    textViewTop1.setLetterSpacing(value / 1000);
                    textViewMiddel1.setLetterSpacing(value / 1000);
                    textViewBottom1.setLetterSpacing(value / 1000);
                    CURRENT_SPACING=value;
                }
            });
        }catch (Exception e){

        }


    }

    /**
     * Builds the SCALE panel: a two-way seek bar expressing the text size as 20 to 300 percent of
     * the effect's base size for this text, which is read from infor.txt.
     */
    public void INIT_TEXT_SIZE(FrameLayout LAYOUT_MIDDLE){
        LAYOUT_SIZE_TEXT = Util.createFrameCenter(this,0,0,-1,-1);
        LAYOUT_MIDDLE.addView(LAYOUT_SIZE_TEXT);
        LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);

            BiDirectionalSeekBar seekBar=new BiDirectionalSeekBar(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.CENTER;
            seekBar.setLayoutParams(params);
            // The range is a percentage of the base size, so 100 means the base size itself and
            // 300 triples it.
            seekBar.setMinValue(20);
            seekBar.setMaxValue(300);
            seekBar.setPercentageSign(true);
            seekBar.setIndicatorColor(Color.parseColor("#dd0844"));
            seekBar.setLabelColor(Color.WHITE);
            seekBar.setSeekBarTitle("Size Text");
            seekBar.setSeekBarTitleSize(1);
            seekBar.setSeekBarTitleColor(Color.parseColor("#dd0844"));
            seekBar.setStickColor(Color.WHITE);
            seekBar.setZeroStickColor(Color.parseColor("#dd0844"));
            seekBar.setStickGap(20);
            seekBar.setSeekBarStyle(1);
            LAYOUT_SIZE_TEXT.addView(seekBar);

        // With no text entries the effect data is treated as unusable: its folder is deleted, a
        // toast is shown and the activity finishes before any listener is attached.
        if (MANAGER_DATA.LIST_TEXT_DATA.size()==0){
            Toast.makeText(this,"Can't load data. Download data again", Toast.LENGTH_LONG).show();
            Util.deleteDir(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)));
            finish();
            return;
        }

        // Base size for this text comes from infor.txt in the effect folder, passing INDEX_TEXT +
        // 1 as the text number.
        int sizeT = ReadInfor.readSizeText(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt",INDEX_TEXT+1);
        // Starting progress is the stored size as a percent of the base: SIZE_TEXT 150 over a base
        // of 100 gives 150. When the base reads as 0, the bar keeps its default progress and no
        // division takes place.
        if (sizeT!=0){
            float RESULT = MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).SIZE_TEXT*100/sizeT;
            seekBar.setProgress((int) RESULT);

        }

            seekBar.setOnProgressChangeListener(new BiDirectionalSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(BiDirectionalSeekBar seekBar, int progress, boolean fromUser) {
                    Log.d("myLogs",String.valueOf(progress));
                    float sizeTextFin=0;
                    try {
                        // sizeTextFin is the base size in screen pixels; a base of 100 on a 1080
                        // px screen (1296 after the 1.2 factor) with a 1920 video width gives 67.5
                        // px. A failure leaves it at 0.
                        sizeTextFin = (float) sizeT * (int) (witdhScreen * 1.2f) / MANAGER_DATA.video_size_X;
                    }catch (Exception e){

                    }

                    // All three copies get the same pixel size so the glitch layers match;
                    // progress 150 gives 67.5 * 150 / 100 = 101.25 px.
                    textViewTop1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextFin*progress/100);
                    textViewMiddel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextFin*progress/100);
                    textViewBottom1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextFin*progress/100);
                    // The stored size is in video units and uses int arithmetic, so any fraction
                    // is dropped: a base of 75 at 33 percent gives 2475 / 100 = 24.
                    currentTextSize =sizeT*progress/100;


                }
            });



    }


    /**
     * Builds the 16:9 preview card, the strip with OK and cancel under it, the edit-text bar, a
     * divider and LAYOUT_MIDDLE for the panels. Every top offset is high_video plus fractions of
     * the screen height, so changing the preview height moves all of them together.
     */
    public void initVideoLayout(){

        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);

        cardView=new CardView(this);
        // The card is 0.95 of the width wide and 0.5625 of that tall, a 16:9 box; a 1080 px width
        // gives 1026 by 577.
        FrameLayout.LayoutParams layoutParamCard = new FrameLayout.LayoutParams((int)(witdhScreen*0.95f),(int)(witdhScreen*0.95f*0.5625f));
        layoutParamCard.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        layoutParamCard.topMargin=(int)(heightScreen*0.05);
        cardView.setLayoutParams(layoutParamCard);
        // The corner radius comes from ListDesignSlideshowActivity's static width rather than this
        // class's field.
        cardView.setRadius((int)(ListDesignSlideshowActivity.witdhScreen *0.017));
        cardView.setElevation(0);
        // bg and videoLayout use 0.96 of the width, slightly more than the card; the text views
        // are added to videoLayout later by initTextView.
        bg = Util.createFrameTop(this,0,(int)(heightScreen*0.0),(int)(witdhScreen*0.96f),(int)(witdhScreen*0.96f*0.5625f));

        videoLayout = Util.createFrameCenter(this,0,0,(int)(witdhScreen*0.96f),(int)(witdhScreen*0.96f*0.5625f));

        // A 1080 px width gives 1080 * 0.96 * 0.5625 = 583.2, stored as 583.
        high_video= (int)(witdhScreen*0.96f*0.5625f);
        // The strip sits 0.06 of the height plus the preview height from the top, just under the
        // card, whose own top margin is 0.05.
        FrameLayout  LAYOUT_INFOR_VIDEO = Util.createFrameTop(this,0,(int)(heightScreen*0.06)+high_video,witdhScreen,(int)(heightScreen*0.05));
        layoutMenu.addView(LAYOUT_INFOR_VIDEO);
        LAYOUT_INFOR_VIDEO.setBackgroundColor(Color.parseColor("#505050"));

        //=====button ok
        ImageView imagOk= new ImageView(this);
        FrameLayout.LayoutParams layoutParamOKimageview = new FrameLayout.LayoutParams((int)(heightScreen*0.06),(int)(witdhScreen*0.06));
        layoutParamOKimageview.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        layoutParamOKimageview.rightMargin=(int)(witdhScreen*0.04);
        imagOk.setLayoutParams(layoutParamOKimageview);
        LAYOUT_INFOR_VIDEO.addView(imagOk);
        try {
            if (!isFinishing() ) {
                Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok_white_2.png")).into(imagOk);
            }
        }catch (Exception e){

        }
        //=====button cancel

        ImageView imagCancel= new ImageView(this);
        FrameLayout.LayoutParams layoutParamCancelimageview = new FrameLayout.LayoutParams((int)(heightScreen*0.05),(int)(witdhScreen*0.05));
        layoutParamCancelimageview.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
        layoutParamCancelimageview.leftMargin=(int)(witdhScreen*0.04);
        imagCancel.setLayoutParams(layoutParamCancelimageview);
        LAYOUT_INFOR_VIDEO.addView(imagCancel);
        try {
            if (!isFinishing() ) {
                Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_cancel.png")).into(imagCancel);
            }
        }catch (Exception e){

        }

        // OK is the only path that writes the pending edits into the shared entry. Later writes
        // override earlier ones, so the order below matters: a gradient and the glitch effect both
        // force stroke size back to 0, and glitch replaces the color just written with -1.
        imagOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color is always written, even when a gradient or pattern shader is what the
                // preview showed.
                MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setTEXT_COLOR(CURRENT_COLOR_TEXT);
                // Spacing and stroke size are written only when they differ from -1; spacing is
                // truncated to int.
                if (CURRENT_SPACING!=-1){
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setSpace_character((int)CURRENT_SPACING);
                }
                if (current_size_stroke_text1!=-1){
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setStroke_size(current_size_stroke_text1);
                }
                // the stroke color picked for a non-first text is kept in the second field
                int strokeColor = INDEX_TEXT==0 ? current_color_stroke_text1 : current_color_stroke_text2;
                if (strokeColor!=-1000000000){
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setStroke_color(strokeColor);
                }
                if (!CURRENT_FONT.equals("")){
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setFont(CURRENT_FONT);
                }
                // Size is always written; with an untouched bar it is the stored size truncated to
                // int.
                MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setSIZE_TEXT(currentTextSize);

                // A gradient also clears the stroke size; with no gradient the entry's gradient is
                // set to null, removing any stored one.
                if (current_gradient!=null){
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setStroke_size(0);
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setGradient_text(current_gradient);
                }else {
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setGradient_text(null);
                }

                // The pattern is written or cleared the same way; because changeGradient and
                // changePATTERN each clear the other, at most one of the two reaches the entry.
                if (current_Pattern!=null){
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setPATTERN_TEXT(current_Pattern);
                }else {
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setPATTERN_TEXT(null);
                }

                // A TYPE_EFFECT of -1 matches neither check below, so isGlitch_text keeps its
                // stored value.
                if (TYPE_EFFECT == TYPE_GLITCH){
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setTEXT_COLOR(-1);
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setStroke_size(0);
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setGlitch_text(true);
                }
                if (TYPE_EFFECT == TYPE_NO_EFFECT){
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).setGlitch_text(false);
                }
                 // The edits travel through MANAGER_DATA, so the result intent carries no extras;
                 // the caller only learns that OK was pressed.
                 Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                TextEditActivity.this.finish();
            }
        });

        // Cancel finishes without setResult, so the caller receives RESULT_CANCELED and the entry
        // keeps its values, apart from text typed in the dialog, which Done has already stored.
        imagCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextEditActivity.this.finish();
            }
        });

        // Nesting: the card holds bg, bg holds videoLayout, and videoLayout later holds the three
        // text views.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));

        // Tap bar for editing the text, 0.70 of the width and 0.06 of the height, at high_video
        // plus 0.135 of the height.
        LAYOUT_CHANGE_TEXT = Util.createFrameTop(this,0,high_video+(int)(heightScreen*0.07)+(int)(heightScreen*0.065),(int)(witdhScreen*0.70),(int)(heightScreen*0.06));
        layoutMenu.addView(LAYOUT_CHANGE_TEXT);
        LAYOUT_CHANGE_TEXT.setBackgroundColor(Color.parseColor("#3c3c3c"));

        // A 0.002-high black divider 0.08 of the height below the top of the tap bar.
        FrameLayout line_top_layout = Util.createFrameTop(this,0,high_video+(int)(heightScreen*0.07)+(int)(heightScreen*0.065)+(int)(heightScreen*0.08),witdhScreen,(int)(heightScreen*0.002));
        layoutMenu.addView(line_top_layout);
        line_top_layout.setBackgroundColor(Color.BLACK);
        line_top_layout.setBackgroundColor(Color.BLACK);


        // The middle area starts at high_video + 0.22h and is h - 0.07h - banner - high_video -
        // 0.225h tall, so it ends 0.075h plus the banner height above the bottom, the same
        // distance INIT_BOTTOM uses for the bar's offset plus its height. Example: h 2000, banner
        // 150 and high_video 583 give a top of 1023 and a height of 677, ending at 1700.
        LAYOUT_MIDDLE =Util.createFrameTop(this,0,high_video+(int)(heightScreen*0.14)+(int)(heightScreen*0.08),witdhScreen,
                (int)(heightScreen-heightScreen*0.07-adSize.getHeightInPixels(this)-high_video-(int)(heightScreen*0.225)));
        layoutMenu.addView(LAYOUT_MIDDLE);

         layoutSize =Util.createFrameTop(this,0,high_video+(int)(heightScreen*0.07)+(int)(heightScreen*0.163),witdhScreen,(int)(heightScreen*0.07));
         layoutChangeGlitch = Util.createFrameTop(this,0,high_video+(int)(heightScreen*0.07)+(int)(heightScreen*0.463),witdhScreen,(int)(heightScreen*0.10));

    }


    /**
     * Fills the top copy's glyphs with the image at path, tiled in both directions by a
     * BitmapShader on its Paint, which takes over from the solid text color. Stroke goes to 0 and
     * any gradient is dropped. invalidate is needed because changing the Paint's shader alone does
     * not tell the view to redraw.
     */
    public void changePATTERN(String path){
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textViewTop1.getPaint().setShader(shader);
        textViewTop1.invalidate();
        textViewTop1.setStrokeWidth(0);
        current_Pattern=path;
        current_gradient=null;
    }
    /**
     * Builds the PATTERN panel: a 4-column grid of pattern images. The adapter shares listPattern,
     * so the files added below show up after the notify.
     */
    public void INIT_PATTERN(FrameLayout LAYOUT_MIDDLE){

        LAYOUT_PATTERN = Util.createFrameCenter(this,0,0,-1,-1);
        LAYOUT_MIDDLE.addView(LAYOUT_PATTERN);
        LAYOUT_PATTERN.setVisibility(View.INVISIBLE);

        height_item_grid = witdhScreen;
        FrameLayout layoutFont = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParamsLayout = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsLayout.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        layoutFont.setLayoutParams(layoutParamsLayout);
        LAYOUT_PATTERN.addView(layoutFont);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this,4);

        recyclerViewPattern = new RecyclerView(this);
        FrameLayout.LayoutParams layoutParamsRecygrid = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsRecygrid.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        recyclerViewPattern.setLayoutParams(layoutParamsRecygrid);
        adapterPattern = new RecyleViewPatternAdapter(this,listPattern);
        recyclerViewPattern.setLayoutManager(mGridLayoutManager);
        recyclerViewPattern.setAdapter(adapterPattern);
        recyclerViewPattern.getLayoutManager().setMeasurementCacheEnabled(false);
        layoutFont.addView(recyclerViewPattern);
        recyclerViewPattern.setHasFixedSize(true);
        recyclerViewPattern.setPadding(0,(int)(heightScreen*0.001),0,(int)(heightScreen*0.002));

        // File.list returns null when the folder is absent or not a directory, which leaves the
        // grid empty; any name containing jpg is taken and stored with its full path.
        String []datalist = new File(AppUtil.getPath_PATTERN()).list();
        if (datalist!=null){
            for (int i = 0 ;i<datalist.length; i++){
                if (datalist[i].contains("jpg")){
                    listPattern.add(AppUtil.getPath_PATTERN()+"/"+datalist[i]);
                }
            }
        }

              // runOnUiThread runs the refresh immediately when already on the UI thread, as it is
              // during onCreate.
              runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      adapterPattern.notifyDataSetChanged();
                  }
              });
    }



    /**
     * Applies a two-color diagonal gradient to the top copy's Paint, records it and drops any
     * pattern. The gradient line runs from (0,0) to (text width, text size), measured at the
     * moment of the call; text 300 px wide at 60 px blends from the top-left to (300, 60), and
     * CLAMP holds the end colors beyond that. Stroke goes to 0.
     */
    public void changeGradient(Gradient gradient){
        current_Pattern=null;
        current_gradient =gradient;
        LinearGradient txtGradient = new LinearGradient(0, 0, textViewTop1.getPaint().measureText(textViewTop1.getText().toString()) , textViewTop1.getTextSize(),
                new int[]{gradient.getColor1(), gradient.getColor2()}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        textViewTop1.setStrokeWidth(0);
        textViewTop1.getPaint().setShader(txtGradient);
        textViewTop1.invalidate();
    }
    /**
     * Builds the GRADIENT panel: a 3-column grid over listGradient, which is filled with fixed
     * color pairs right after the grid is set up.
     */
    public void INIT_GRADIENT(FrameLayout LAYOUT_MIDDLE){

        LAYOUT_GRADIENT = Util.createFrameCenter(this,0,0,-1,-1);
        LAYOUT_MIDDLE.addView(LAYOUT_GRADIENT);
         LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);

        height_item_grid = witdhScreen;
        FrameLayout layoutFont = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParamsLayout = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsLayout.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        layoutFont.setLayoutParams(layoutParamsLayout);
        LAYOUT_GRADIENT.addView(layoutFont);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this,3);

        recyclerViewGradient = new RecyclerView(this);
        FrameLayout.LayoutParams layoutParamsRecygrid = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsRecygrid.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        recyclerViewGradient.setLayoutParams(layoutParamsRecygrid);
        adapterGradient = new RecyleViewGradientAdapter(this,listGradient);
        recyclerViewGradient.setLayoutManager(mGridLayoutManager);
        recyclerViewGradient.setAdapter(adapterGradient);
        recyclerViewGradient.getLayoutManager().setMeasurementCacheEnabled(false);
        layoutFont.addView(recyclerViewGradient);
        recyclerViewGradient.setHasFixedSize(true);
        recyclerViewGradient.setPadding(0,(int)(heightScreen*0.001),0,(int)(heightScreen*0.002));

        // Each Gradient pairs a start and an end color parsed from hex strings; the order of these
        // calls is the order of the grid.
        listGradient.add(new Gradient(Color.parseColor("#bdc3c7"),Color.parseColor("#2c3e50")));
        listGradient.add(new Gradient(Color.parseColor("#800080"),Color.parseColor("#ffc0cb")));
        listGradient.add(new Gradient(Color.parseColor("#00F260"),Color.parseColor("#0575E6")));
        listGradient.add(new Gradient(Color.parseColor("#fc4a1a"),Color.parseColor("#f7b733")));
        listGradient.add(new Gradient(Color.parseColor("#74ebd5"),Color.parseColor("#ACB6E5")));
        listGradient.add(new Gradient(Color.parseColor("#6D6027"),Color.parseColor("#D3CBB8")));
        listGradient.add(new Gradient(Color.parseColor("#e1eec3"),Color.parseColor("#f05053")));
        listGradient.add(new Gradient(Color.parseColor("#22c1c3"),Color.parseColor("#fdbb2d")));
        listGradient.add(new Gradient(Color.parseColor("#ff9966"),Color.parseColor("#ff5e62")));
        listGradient.add(new Gradient(Color.parseColor("#7F00FF"),Color.parseColor("#E100FF")));
        listGradient.add(new Gradient(Color.parseColor("#C9D6FF"),Color.parseColor("#E2E2E2")));
        listGradient.add(new Gradient(Color.parseColor("#396afc"),Color.parseColor("#2948ff")));
        listGradient.add(new Gradient(Color.parseColor("#d9a7c7"),Color.parseColor("#fffcdc")));
        listGradient.add(new Gradient(Color.parseColor("#06beb6"),Color.parseColor("#48b1bf")));
        listGradient.add(new Gradient(Color.parseColor("#642B73"),Color.parseColor("#C6426E")));
        listGradient.add(new Gradient(Color.parseColor("#1c92d2"),Color.parseColor("#f2fcfe")));
        listGradient.add(new Gradient(Color.parseColor("#000000"),Color.parseColor("#0f9b0f")));
        listGradient.add(new Gradient(Color.parseColor("#36D1DC"),Color.parseColor("#5B86E5")));
        listGradient.add(new Gradient(Color.parseColor("#CB356B"),Color.parseColor("#BD3F32")));
        listGradient.add(new Gradient(Color.parseColor("#283c86"),Color.parseColor("#45a247")));
        listGradient.add(new Gradient(Color.parseColor("#EF3B36"),Color.parseColor("#FFFFFF")));
        listGradient.add(new Gradient(Color.parseColor("#c0392b"),Color.parseColor("#8e44ad")));
        listGradient.add(new Gradient(Color.parseColor("#159957"),Color.parseColor("#155799")));
        listGradient.add(new Gradient(Color.parseColor("#000046"),Color.parseColor("#1CB5E0")));
        listGradient.add(new Gradient(Color.parseColor("#007991"),Color.parseColor("#78ffd6")));
        listGradient.add(new Gradient(Color.parseColor("#56CCF2"),Color.parseColor("#2F80ED")));
        listGradient.add(new Gradient(Color.parseColor("#F2994A"),Color.parseColor("#F2C94C")));
        listGradient.add(new Gradient(Color.parseColor("#EB5757"),Color.parseColor("#000000")));
        listGradient.add(new Gradient(Color.parseColor("#E44D26"),Color.parseColor("#F16529")));
        listGradient.add(new Gradient(Color.parseColor("#4AC29A"),Color.parseColor("#BDFFF3")));
        listGradient.add(new Gradient(Color.parseColor("#B2FEFA"),Color.parseColor("#0ED2F7")));
        listGradient.add(new Gradient(Color.parseColor("#30E8BF"),Color.parseColor("#FF8235")));
        listGradient.add(new Gradient(Color.parseColor("#D66D75"),Color.parseColor("#E29587")));
        listGradient.add(new Gradient(Color.parseColor("#20002c"),Color.parseColor("#cbb4d4")));
        listGradient.add(new Gradient(Color.parseColor("#C33764"),Color.parseColor("#1D2671")));
        listGradient.add(new Gradient(Color.parseColor("#F7971E"),Color.parseColor("#FFD200")));
        listGradient.add(new Gradient(Color.parseColor("#34e89e"),Color.parseColor("#0f3443")));
        listGradient.add(new Gradient(Color.parseColor("#6190E8"),Color.parseColor("#A7BFE8")));
        listGradient.add(new Gradient(Color.parseColor("#00416A"),Color.parseColor("#E4E5E6")));
        listGradient.add(new Gradient(Color.parseColor("#FFE000"),Color.parseColor("#799F0C")));
        listGradient.add(new Gradient(Color.parseColor("#F7F8F8"),Color.parseColor("#ACBB78")));
        listGradient.add(new Gradient(Color.parseColor("#334d50"),Color.parseColor("#cbcaa5")));
        listGradient.add(new Gradient(Color.parseColor("#0052D4"),Color.parseColor("#6FB1FC")));
        listGradient.add(new Gradient(Color.parseColor("#5433FF"),Color.parseColor("#6FB1FC")));
        listGradient.add(new Gradient(Color.parseColor("#799F0C"),Color.parseColor("#ACBB78")));
        listGradient.add(new Gradient(Color.parseColor("#ffe259"),Color.parseColor("#ffa751")));
        listGradient.add(new Gradient(Color.parseColor("#00416A"),Color.parseColor("#E4E5E6")));
        listGradient.add(new Gradient(Color.parseColor("#FFE000"),Color.parseColor("#799F0C")));
        listGradient.add(new Gradient(Color.parseColor("#acb6e5"),Color.parseColor("#86fde8")));
        listGradient.add(new Gradient(Color.parseColor("#536976"),Color.parseColor("#292E49")));
        listGradient.add(new Gradient(Color.parseColor("#BBD2C5"),Color.parseColor("#292E49")));
        listGradient.add(new Gradient(Color.parseColor("#B79891"),Color.parseColor("#94716B")));
        listGradient.add(new Gradient(Color.parseColor("#9796f0"),Color.parseColor("#fbc7d4")));
        listGradient.add(new Gradient(Color.parseColor("#BBD2C5"),Color.parseColor("#536976")));
        listGradient.add(new Gradient(Color.parseColor("#076585"),Color.parseColor("#ffffff")));
        listGradient.add(new Gradient(Color.parseColor("#00467F"),Color.parseColor("#A5CC82")));
        listGradient.add(new Gradient(Color.parseColor("#1488CC"),Color.parseColor("#2B32B2")));
        listGradient.add(new Gradient(Color.parseColor("#ec008c"),Color.parseColor("#fc6767")));
        listGradient.add(new Gradient(Color.parseColor("#cc2b5e"),Color.parseColor("#753a88")));
        listGradient.add(new Gradient(Color.parseColor("#2193b0"),Color.parseColor("#6dd5ed")));
        listGradient.add(new Gradient(Color.parseColor("#ffafbd"),Color.parseColor("#ffc3a0")));
        listGradient.add(new Gradient(Color.parseColor("#cc2b5e"),Color.parseColor("#753a88")));
        listGradient.add(new Gradient(Color.parseColor("#ee9ca7"),Color.parseColor("#ffdde1")));
        listGradient.add(new Gradient(Color.parseColor("#42275a"),Color.parseColor("#734b6d")));
        listGradient.add(new Gradient(Color.parseColor("#bdc3c7"),Color.parseColor("#2c3e50")));
        listGradient.add(new Gradient(Color.parseColor("#de6262"),Color.parseColor("#ffb88c")));
        listGradient.add(new Gradient(Color.parseColor("#06beb6"),Color.parseColor("#48b1bf")));
        listGradient.add(new Gradient(Color.parseColor("#eb3349"),Color.parseColor("#f45c43")));
        listGradient.add(new Gradient(Color.parseColor("#dd5e89"),Color.parseColor("#f7bb97")));
        listGradient.add(new Gradient(Color.parseColor("#56ab2f"),Color.parseColor("#a8e063")));
        listGradient.add(new Gradient(Color.parseColor("#614385"),Color.parseColor("#516395")));
        listGradient.add(new Gradient(Color.parseColor("#eecda3"),Color.parseColor("#ef629f")));
        listGradient.add(new Gradient(Color.parseColor("#eacda3"),Color.parseColor("#d6ae7b")));
        listGradient.add(new Gradient(Color.parseColor("#02aab0"),Color.parseColor("#00cdac")));
        listGradient.add(new Gradient(Color.parseColor("#d66d75"),Color.parseColor("#e29587")));
        listGradient.add(new Gradient(Color.parseColor("#ddd6f3"),Color.parseColor("#faaca8")));
        listGradient.add(new Gradient(Color.parseColor("#7b4397"),Color.parseColor("#dc2430")));
        listGradient.add(new Gradient(Color.parseColor("#43cea2"),Color.parseColor("#185a9d")));
        listGradient.add(new Gradient(Color.parseColor("#ba5370"),Color.parseColor("#f4e2d8")));
        listGradient.add(new Gradient(Color.parseColor("#ff512f"),Color.parseColor("#dd2476")));
        listGradient.add(new Gradient(Color.parseColor("#4568dc"),Color.parseColor("#b06ab3")));
        listGradient.add(new Gradient(Color.parseColor("#ec6f66"),Color.parseColor("#f3a183")));
        listGradient.add(new Gradient(Color.parseColor("#ffd89b"),Color.parseColor("#19547b")));
        listGradient.add(new Gradient(Color.parseColor("#4ca1af"),Color.parseColor("#c4e0e5")));
        listGradient.add(new Gradient(Color.parseColor("#ff5f6d"),Color.parseColor("#ffc371")));
        listGradient.add(new Gradient(Color.parseColor("#36d1dc"),Color.parseColor("#5b86e5")));
        listGradient.add(new Gradient(Color.parseColor("#ff7e5f"),Color.parseColor("#feb47b")));
        listGradient.add(new Gradient(Color.parseColor("#ed4264"),Color.parseColor("#ffedbc")));
        listGradient.add(new Gradient(Color.parseColor("#ff9966"),Color.parseColor("#ff5e62")));
        listGradient.add(new Gradient(Color.parseColor("#0093E9"),Color.parseColor("#80D0C7")));
        listGradient.add(new Gradient(Color.parseColor("#8EC5FC"),Color.parseColor("#E0C3FC")));

        listGradient.add(new Gradient(Color.parseColor("#8EC5FC"),Color.parseColor("#E0C3FC")));
        listGradient.add(new Gradient(Color.parseColor("#00DBDE"),Color.parseColor("#FC00FF")));
        listGradient.add(new Gradient(Color.parseColor("#FFDEE9"),Color.parseColor("#B5FFFC")));
        listGradient.add(new Gradient(Color.parseColor("#21D4FD"),Color.parseColor("#B721FF")));
        listGradient.add(new Gradient(Color.parseColor("#A9C9FF"),Color.parseColor("#FFBBEC")));
        listGradient.add(new Gradient(Color.parseColor("#74EBD5"),Color.parseColor("#9FACE6")));
        listGradient.add(new Gradient(Color.parseColor("#FAACA8"),Color.parseColor("#DDD6F3")));
        listGradient.add(new Gradient(Color.parseColor("#FAD961"),Color.parseColor("#F76B1C")));
        listGradient.add(new Gradient(Color.parseColor("#FEE140"),Color.parseColor("#FA709A")));




        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterFont.notifyDataSetChanged();
            }
        });
    }
    /**
     * Builds the FONT panel: a 3-column vertical grid of font names with 2 px gaps that include
     * the outer edges, filled by loadFontText.
     */
    public void INIT_FONT_LAYOUT(FrameLayout LAYOUT_MIDDLE){
        LAYOUT_FONT = Util.createFrameCenter(this,0,0,-1,-1);
        LAYOUT_MIDDLE.addView(LAYOUT_FONT);
        LAYOUT_FONT.setVisibility(View.INVISIBLE);

        height_item_grid = witdhScreen;
        RelativeLayout layoutFont = new RelativeLayout(this);
        FrameLayout.LayoutParams layoutParamsLayout = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsLayout.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
        layoutFont.setLayoutParams(layoutParamsLayout);
        LAYOUT_FONT.addView(layoutFont);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);

        recyclerViewFont = new RecyclerView(this);
        RelativeLayout.LayoutParams layoutParamsRecy = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerViewFont.setLayoutParams(layoutParamsRecy);
        mAdapterFont = new RecyleViewFontAdapter2(this,arrayDatFont);
        recyclerViewFont.setLayoutManager(mGridLayoutManager);
        recyclerViewFont.setAdapter(mAdapterFont);
        recyclerViewFont.getLayoutManager().setMeasurementCacheEnabled(false);
        // With includeEdge true, every column gap and both outer edges get the same 2 px spacing.
        recyclerViewFont.addItemDecoration(new GridSpacingItemDecoration(3, 2, true));
        layoutFont.addView(recyclerViewFont);
        recyclerViewFont.setHasFixedSize(true);
        recyclerViewFont.setPadding(0,(int)(heightScreen*0.001),0,(int)(heightScreen*0.002));
        loadFontText();
    }
    /**
     * Builds the COLOR panel: a picker icon on the left and a scrollable row of 34 swatches. Every
     * pick sets CURRENT_COLOR_TEXT, paints the top copy, removes its shader and drops any gradient
     * or pattern, so a solid color replaces them.
     */
    public void INIT_TEXT_COLOR(FrameLayout LAYOUT_MIDDLE){



        COLOR_TEXT_LAYOUT = Util.createFrameCenter(this,0,0,-1,-1);
        LAYOUT_MIDDLE.addView(COLOR_TEXT_LAYOUT);

            ImageView  imageView = Util.createImageViewLeftCenter(this,(int)(witdhScreen*0.00),(int)(heightScreen*0.0), ViewGroup.LayoutParams.WRAP_CONTENT,(int)(heightScreen*0.09));
            if (!isFinishing() ) {
                Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_color_more.png")).into(imageView);
            }
            COLOR_TEXT_LAYOUT.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog
                        .Builder(TextEditActivity.this)
                        .setDismissListener(new DismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        })
                        .setColorListener(new ColorListener() {
                            @Override
                            public void onColorSelected(int color, @NotNull String colorHex) {
                                if (INDEX_TEXT==0){
                                    CURRENT_COLOR_TEXT=color;
                                    textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                                    // Removing the shader is what makes the solid color visible
                                    // again after a gradient or pattern; the two INDEX_TEXT
                                    // branches do the same work.
                                    textViewTop1.getPaint().setShader(null);
                                    textViewTop1.invalidate();
                                    current_gradient =null;
                                    current_Pattern = null;
                                }else {
                                    CURRENT_COLOR_TEXT=color;
                                    textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                                    textViewTop1.getPaint().setShader(null);
                                    textViewTop1.invalidate();
                                    current_gradient =null;
                                    current_Pattern = null;
                                }

                            }
                        })
                        .show();
            }
        });


            HorizontalScrollView scr = new HorizontalScrollView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( (int) (witdhScreen*0.78),(int)(heightScreen*0.12));
            layoutParams.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = (int)(witdhScreen*0.2);
            scr.setHorizontalScrollBarEnabled(false);
            scr.setLayoutParams(layoutParams);
            COLOR_TEXT_LAYOUT.addView(scr);

            LinearLayout layoutIconIn = new LinearLayout(this);
            FrameLayout.LayoutParams layoutParamIconIn = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamIconIn.gravity= Gravity.LEFT|Gravity.CENTER_VERTICAL;
            layoutIconIn.setLayoutParams(layoutParamIconIn);
            scr.addView(layoutIconIn);

            // The same 34 colors as the stroke panel; swatches here are 0.12 of the height, twice
            // as tall as the stroke swatches.
            String color[] = {"#ffffff","#cccccc","#999999","#666666","#333333","#000000",

                    "#ffee90","#ffd700","#daa520","#b8860b","#ccff66","#adff2f","#01fa9a","#01ff7f","#01ff00","#32cd32",
                    "#3cb371","#99cccc","#66cccc","#339999","#669999","#006666","#336666","#ffcccc","#ff9999","#ff3333","#ff0033","#cc0033",
                     "#f3cebd", "#ebc243","#404041","#72c2bd", "#f96f7e","#aeed9e"};
            for (int i = 0 ;i<34; i++){
                CardView cardView = Util.addButtonColorText(this,0,0,(int)(witdhScreen*0.12),(int)(heightScreen*0.12),Color.parseColor(color[i]));
                layoutIconIn.addView(cardView);
                int finalI = i;
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (INDEX_TEXT==0){
                            CURRENT_COLOR_TEXT=Color.parseColor(color[finalI]);
                            textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                            textViewTop1.getPaint().setShader(null);
                            textViewTop1.invalidate();
                            current_gradient =null;
                            current_Pattern = null;
                        }else {
                            CURRENT_COLOR_TEXT=Color.parseColor(color[finalI]);
                            textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                            textViewTop1.getPaint().setShader(null);
                            textViewTop1.invalidate();
                            current_gradient =null;
                            current_Pattern = null;
                        }

                    }
                });

            }
    }

    /**
     * Builds the bottom bar of eight tabs. Each tab listener shows its own panel and hides the
     * other seven, highlights its own tab and clears the other seven highlights, then scrolls the
     * strip so the tapped tab sits about a third of the width from the left edge.
     */
    public void INIT_BOTTOM(){
        // The offset passed is the ad strip's height, banner plus 0.005h, so the bar sits right
        // above the ad strip.
        LAYOUT_BOTTOM = Util.createFrameBottomCenter(this,0,adSize.getHeightInPixels(this)+(int)(heightScreen*0.005),witdhScreen,(int)(heightScreen*0.07));
        layoutRoot.addView(LAYOUT_BOTTOM);
        LAYOUT_BOTTOM.setBackgroundColor(Color.parseColor("#343434"));

        FrameLayout FR_R = Util.createFrameRight(this,0,0,witdhScreen/2,(int)(heightScreen*0.07));
        FrameLayout FR_L = Util.createFrameLEFT(this,0,0,witdhScreen/2,(int)(heightScreen*0.07));

        LAYOUT_BOTTOM.addView(FR_R);
        LAYOUT_BOTTOM.addView(FR_L);

        HorizontalScrollView scroTop = new HorizontalScrollView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(witdhScreen,(int)(heightScreen*0.05));
        layoutParams.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = (int)(witdhScreen*0.0);
        scroTop.setHorizontalScrollBarEnabled(false);
        scroTop.setLayoutParams(layoutParams);
        LAYOUT_BOTTOM.addView(scroTop);

        LinearLayout layoutIconIn = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParamIconIn = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamIconIn.gravity= Gravity.LEFT|Gravity.CENTER_VERTICAL;
        layoutIconIn.setLayoutParams(layoutParamIconIn);
        scroTop.addView(layoutIconIn);

        CardView text_size = Util.addNewTabText(this,"SCALE",(int)(witdhScreen*0.02),0,(int)(witdhScreen*0.2),(int)(heightScreen*0.04));
        layoutIconIn.addView(text_size);
        CardView text_Font = Util.addNewTabText(this,"FONT",(int)(witdhScreen*0.02),0,(int)(witdhScreen*0.2),(int)(heightScreen*0.04));
        layoutIconIn.addView(text_Font);
        CardView text_color = Util.addNewTabText(this,"COLOR",(int)(witdhScreen*0.02),0,(int)(witdhScreen*0.2),(int)(heightScreen*0.04));
        layoutIconIn.addView(text_color);
        CardView text_stoke = Util.addNewTabText(this,"STROKE",(int)(witdhScreen*0.02),0,(int)(witdhScreen*0.2),(int)(heightScreen*0.04));
        layoutIconIn.addView(text_stoke);
        CardView space_text = Util.addNewTabText(this,"SPACING",(int)(witdhScreen*0.02),0,(int)(witdhScreen*0.2),(int)(heightScreen*0.04));
        layoutIconIn.addView(space_text);
        CardView text_grap = Util.addNewTabText(this,"GRADIENT",(int)(witdhScreen*0.02),0,(int)(witdhScreen*0.2),(int)(heightScreen*0.04));
        layoutIconIn.addView(text_grap);
        CardView text_PATTERN = Util.addNewTabText(this,"PATTERN",(int)(witdhScreen*0.02),0,(int)(witdhScreen*0.2),(int)(heightScreen*0.04));
        layoutIconIn.addView(text_PATTERN);
        CardView shadow = Util.addNewTabText(this,"EFFECT",(int)(witdhScreen*0.02),0,(int)(witdhScreen*0.2),(int)(heightScreen*0.04));
        layoutIconIn.addView(shadow);

        // SCALE starts highlighted, matching the panel made visible at the end of
        // initLayoutScrollMain.
        text_size.setBackgroundResource(R.drawable.color_tag_text);

        text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post defers the scroll until pending layout is done; a target left of 0, as for
                // the first tabs, is clamped to the start of the strip.
                scroTop.post(new Runnable() {
                    @Override
                    public void run() {
                        scroTop.smoothScrollTo((int) text_color.getX()-witdhScreen/3, 0);
                    }
                });
                space_text.setBackgroundResource(0);
                text_Font.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                text_color.setBackgroundResource(R.drawable.color_tag_text);
                shadow.setBackgroundResource(0);
                text_size.setBackgroundResource(0);

                COLOR_TEXT_LAYOUT.setVisibility(View.VISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                text_grap.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                text_PATTERN.setBackgroundResource(0);
            }
        });
        // FONT tab: the same show, hide, highlight and scroll steps as COLOR, for LAYOUT_FONT.
        text_Font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroTop.post(new Runnable() {
                    @Override
                    public void run() {
                        scroTop.smoothScrollTo((int) text_Font.getX()-witdhScreen/3, 0);
                    }
                });
                text_size.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                text_color.setBackgroundResource(0);
                space_text.setBackgroundResource(0);
                shadow.setBackgroundResource(0);
                text_Font.setBackgroundResource(R.drawable.color_tag_text);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_FONT.setVisibility(View.VISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                text_grap.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                text_PATTERN.setBackgroundResource(0);
            }
        });
        // SCALE tab: shows the size seek bar panel.
        text_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroTop.post(new Runnable() {
                    @Override
                    public void run() {
                        scroTop.smoothScrollTo((int) text_size.getX()-witdhScreen/3, 0);
                    }
                });
                text_color.setBackgroundResource(0);
                text_Font.setBackgroundResource(0);
                space_text.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                shadow.setBackgroundResource(0);
                text_size.setBackgroundResource(R.drawable.color_tag_text);

                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.VISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                text_grap.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                text_PATTERN.setBackgroundResource(0);
            }
        });

        // SPACING tab: shows the letter-spacing slider panel.
        space_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroTop.post(new Runnable() {
                    @Override
                    public void run() {
                        scroTop.smoothScrollTo((int) space_text.getX()-witdhScreen/3, 0);
                    }
                });
                text_color.setBackgroundResource(0);
                text_Font.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                shadow.setBackgroundResource(0);
                text_size.setBackgroundResource(0);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                space_text.setBackgroundResource(R.drawable.color_tag_text);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.VISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                text_grap.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                text_PATTERN.setBackgroundResource(0);
            }
        });
        // STROKE tab: shows the outline color and width panel.
        text_stoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroTop.post(new Runnable() {
                    @Override
                    public void run() {
                        scroTop.smoothScrollTo((int) text_stoke.getX()-witdhScreen/3, 0);
                    }
                });
                space_text.setBackgroundResource(0);
                text_Font.setBackgroundResource(0);
                text_color.setBackgroundResource(0);
                text_stoke.setBackgroundResource(R.drawable.color_tag_text);
                shadow.setBackgroundResource(0);
                text_size.setBackgroundResource(0);

                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.VISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                text_grap.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                text_PATTERN.setBackgroundResource(0);
            }
        });
        // EFFECT tab: shows the Default and Glitch tiles.
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroTop.post(new Runnable() {
                    @Override
                    public void run() {
                        scroTop.smoothScrollTo((int) shadow.getX()-witdhScreen/3, 0);
                    }
                });
                space_text.setBackgroundResource(0);
                text_Font.setBackgroundResource(0);
                text_color.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                shadow.setBackgroundResource(R.drawable.color_tag_text);
                text_size.setBackgroundResource(0);

                LAYOUT_EFFECT_TEXT.setVisibility(View.VISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                text_grap.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                text_PATTERN.setBackgroundResource(0);
            }
        });
        // GRADIENT tab: shows the gradient grid.
        text_grap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroTop.post(new Runnable() {
                    @Override
                    public void run() {
                        scroTop.smoothScrollTo((int) text_grap.getX()-witdhScreen/3, 0);
                    }
                });
                space_text.setBackgroundResource(0);
                text_Font.setBackgroundResource(0);
                text_color.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                shadow.setBackgroundResource(0);
                text_size.setBackgroundResource(0);

                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.VISIBLE);
                text_grap.setBackgroundResource(R.drawable.color_tag_text);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                text_PATTERN.setBackgroundResource(0);
            }
        });
        // PATTERN tab: shows the pattern grid.
        text_PATTERN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroTop.post(new Runnable() {
                    @Override
                    public void run() {
                        scroTop.smoothScrollTo((int) text_PATTERN.getX()-witdhScreen/3, 0);
                    }
                });
                space_text.setBackgroundResource(0);
                text_Font.setBackgroundResource(0);
                text_color.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                shadow.setBackgroundResource(0);
                text_size.setBackgroundResource(0);

                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                text_grap.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.VISIBLE);
                text_PATTERN.setBackgroundResource(R.drawable.color_tag_text);
            }
        });
    }

    /**
     * Puts a hint label on the edit bar and makes the whole bar open the text input dialog.
     */
    public void INIT_CHANGE_TEXT_LAYOUT(){


        TextView textViewD = Util.createTextViewCenter(this,(int)(witdhScreen*0.0),(int)(witdhScreen*0.0), ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewD.setTextColor(Color.WHITE);
        textViewD.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textViewD.setText("TAP HERE TO EDIT TEXT ");
        LAYOUT_CHANGE_TEXT.addView(textViewD);

        LAYOUT_CHANGE_TEXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTextINPUT();
            }
        });
    }
    /**
     * Opens a dialog with a dimmed full-screen backdrop, an EditText prefilled with the entry's
     * text and a Done button, and forces the keyboard up. Done writes the text straight into the
     * entry and all three copies, unlike the other edits, which wait for OK.
     */
    public void showDialogTextINPUT() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // This local layoutRoot is the dialog's own root and shadows the activity field of the
        // same name.
        FrameLayout layoutRoot = dialog.findViewById(R.id.layoutRoot);
        FrameLayout layoutAlp = Util.createFrameCenter(this, 0, 0, -1, -1);
        layoutAlp.setBackgroundColor(Color.BLACK);
        // Black at 0.5 alpha dims everything behind the input.
        layoutAlp.setAlpha(0.5f);
        layoutRoot.addView(layoutAlp);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        layoutParams.gravity = Gravity.CENTER;
        layoutRoot.setLayoutParams(layoutParams);

        EditText input = new EditText(this);
        input.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams layoutParamsCC = new FrameLayout.LayoutParams( (int)(witdhScreen*0.8f),FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsCC.gravity=Gravity.LEFT|Gravity.TOP;
        layoutParamsCC.topMargin=(int)(heightScreen*0.3);
        layoutParamsCC.leftMargin=(int)(witdhScreen*0.02);
        input.setLayoutParams(layoutParamsCC);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        layoutRoot.addView(input);

        Button button = new Button(this);
        FrameLayout.LayoutParams layoutParamsbt = new FrameLayout.LayoutParams( (int)(witdhScreen*0.1),(int)(witdhScreen*0.1));
        layoutParamsbt.gravity=Gravity.RIGHT|Gravity.TOP;
        layoutParamsbt.topMargin=(int)(heightScreen*0.3);
        layoutParamsbt.rightMargin=(int)(witdhScreen*0.02);
        button.setLayoutParams(layoutParamsbt);

        layoutRoot.addView(button);
        button.setBackgroundColor(Color.RED);
        button.setText("Done");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        button.setTextColor(Color.WHITE);


        String rs = MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_DATA;
        input.setText(rs);
        input.setBackgroundColor(Color.parseColor("#242424"));
        // Hides the keyboard however the dialog closes, including the dismiss done by
        // onBackPressed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( input.getWindowToken(), 0 );
            }
        });

        input.requestFocus();
        InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the dismiss
        // listener and hideKeyboard take care of.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An exception while storing or showing the text is swallowed, and since dismiss
                // comes last the dialog then stays open.
                try {
                    MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_DATA=input.getText().toString();
                   textViewTop1.setText(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_DATA);
                   textViewMiddel1.setText(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_DATA);
                   textViewBottom1.setText(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_DATA);
                   hideKeyboard(TextEditActivity.this);
                   dialog.dismiss();
            }catch (Exception e){

                }
            }
        });
    }

    /**
     * A showing text dialog is closed first; only a back press with no dialog up leaves the
     * activity, which returns RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {

        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            hideKeyboard(this);
            return;
        }
        super.onBackPressed();
    }
    /**
     * Sets the window's soft input mode to always hidden; a null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null){
            activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        }
    }
    /**
     * Creates the three text copies from the entry at INDEX_TEXT and adds them to videoLayout.
     * Size, spacing and stroke are converted from video units to pixels, the font is resolved, a
     * stored gradient or pattern is reapplied, and the glitch copies show only when the entry is
     * flagged as glitch.
     */
    public void initTextView(){

        float sizeTextFin=0;
        try {
             // Pixel size = SIZE_TEXT * witdhScreen * 1.2 / video_size_X; SIZE_TEXT 100 on a 1080
             // px screen with a 1920 video width gives 67.5 px. A failure leaves 0.
             sizeTextFin = (MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).SIZE_TEXT * (float)(witdhScreen * 1.2)) /  MANAGER_DATA.video_size_X;
        }catch (Exception e){

        }
        // The glitch shifts come from 5% of the width after int division: a 1080 px width gives
        // 54, so Middel is created with -4 and 4 and Bottom with 3 and -3.
        float w_text = (float)(witdhScreen*0.05);
        textViewTop1 = Util.createTextViewCenter_Stroke(this,0,0, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewMiddel1 = Util.createTextViewCenter_Stroke(this,(int)(-w_text)/13,(int)(w_text)/13, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewBottom1 = Util.createTextViewCenter_Stroke(this,(int)(w_text)/15,-(int)(w_text/14), ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        textViewTop1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextFin);
        textViewMiddel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextFin);
        textViewBottom1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextFin);


        textViewTop1.setGravity(Gravity.CENTER);
        textViewMiddel1.setGravity(Gravity.CENTER);
        textViewBottom1.setGravity(Gravity.CENTER);

        // An empty list deletes the effect folder and finishes, the same check INIT_TEXT_SIZE
        // makes.
        if (MANAGER_DATA.LIST_TEXT_DATA.size()==0){
            Toast.makeText(this,"Can't load data. Download data again", Toast.LENGTH_LONG).show();
            Util.deleteDir(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)));
            finish();
            return;
        }
        // Seeds the pending color and size from the entry, so an untouched panel writes the stored
        // values back on OK.
        CURRENT_COLOR_TEXT =  MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_COLOR;
        currentTextSize=(int) MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).SIZE_TEXT;

        // Font lookup order: the entry's own font file, then the effect's text/font.ttf, then bold
        // Arial.
        if (Util.checkExitFile(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).font)) {
            Typeface typeface =Typeface.createFromFile(new File(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).font));

            textViewTop1.setTypeface(typeface);
            textViewMiddel1.setTypeface(typeface);
            textViewBottom1.setTypeface(typeface);
        }else {
            if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf")) {
                Typeface typeface = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf"));

                textViewTop1.setTypeface(typeface);
                textViewMiddel1.setTypeface(typeface);
                textViewBottom1.setTypeface(typeface);
            }else {
                textViewTop1.setTypeface(Typeface.create("Arial",Typeface.BOLD));
                textViewMiddel1.setTypeface(Typeface.create("Arial",Typeface.BOLD));
                textViewBottom1.setTypeface(Typeface.create("Arial",Typeface.BOLD));
            }

        }


        textViewTop1.setText(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_DATA);
        textViewTop1.setTextColor(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_COLOR);


        textViewMiddel1.setText(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_DATA);

        textViewBottom1.setText(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).TEXT_DATA);

        // Middel and Bottom use fixed colors and get no stroke; only the top copy takes the user's
        // color and outline.
        textViewMiddel1.setTextColor(Color.parseColor("#ff5c23"));

        textViewBottom1.setTextColor(Color.parseColor("#14d8d1"));

        // space_character is in thousandths of an em, so 50 becomes 0.05.
        textViewTop1.setLetterSpacing(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).space_character/1000.0f);
        textViewMiddel1.setLetterSpacing(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).space_character/1000.0f);
        textViewBottom1.setLetterSpacing(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).space_character/1000.0f);
        // The same video-to-pixel conversion as the stroke slider; the stroke goes on the top copy
        // only.
        float size_stroke=(witdhScreen*1.2f)*MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).stroke_size/MANAGER_DATA.video_size_X;
        textViewTop1.setStrokeWidth(size_stroke);
        textViewTop1.setStrokeColor(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).stroke_color);
        // Seeds the pending stroke size with the stored value, in video units.
        current_size_stroke_text1=MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).stroke_size;


        // A stored gradient or pattern is reapplied through the same methods the panels use, which
        // also set current_gradient and current_Pattern.
        if (MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).gradient_text!=null){
            changeGradient(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).gradient_text);
        }
        if (MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).PATTERN_TEXT!=null){
            changePATTERN(MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).PATTERN_TEXT);
        }
        // current_Pattern is then taken from the entry directly, whether or not it is null.
        current_Pattern = MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).PATTERN_TEXT;

        if (!MANAGER_DATA.LIST_TEXT_DATA.get(INDEX_TEXT).isGlitch_text){
            textViewBottom1.setVisibility(View.INVISIBLE);
            textViewMiddel1.setVisibility(View.INVISIBLE);
        }else {
            textViewBottom1.setVisibility(View.VISIBLE);
            textViewMiddel1.setVisibility(View.VISIBLE);
        }
        // Added bottom, middle, top, so FrameLayout draws the top copy over the two glitch copies.
        videoLayout.addView(textViewBottom1);
        videoLayout.addView(textViewMiddel1);
        videoLayout.addView(textViewTop1);
    }


    /**
     * Builds the title row with a back icon that finishes without a result, which the caller sees
     * as RESULT_CANCELED.
     */
    public void initTitle() {

        RequestOptions options = new RequestOptions();
        // These RequestOptions calls change the object itself, so the options applied to the back
        // icon below load it without animation and at high priority.
        options.dontAnimate();
        options.priority(Priority.HIGH);


        layoutTop = Util.createFrameTop(this,0,0,witdhScreen,(int)(heightScreen*0.05));
        layoutMenu .addView(layoutTop);


        ImageView view = Util.createImageViewLeft(this,(int)(witdhScreen*0.04),(int)(heightScreen*0.0), (int)(heightScreen*0.026),(int)(heightScreen*0.026));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_white.png")).apply(options).into(view);
        layoutTop.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Builds the bottom ad strip: a frame as tall as the banner plus 0.005h holding the AdView and
     * a placeholder label. An ad is requested only when AppConst.STATUS_PURCHASE is false;
     * otherwise the strip still takes its space and shows only the label.
     */
    public void loadAdViewButtomLayout(){
        adSize=getAdSize();

        layoutAd = Util.createFrameBottom(this,0,(int)(heightScreen*0.0),witdhScreen,adSize.getHeightInPixels(this)+(int)(heightScreen*0.005));
        layoutRoot.addView(layoutAd);

        adView = new AdView(this);
        FrameLayout.LayoutParams layoutParamSppp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamSppp.gravity= Gravity.TOP;
        layoutParamSppp.topMargin=(int)(heightScreen*0.005);
        adView.setLayoutParams(layoutParamSppp);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        layoutAd.addView(adView);
        layoutAd.setBackgroundColor(Color.parseColor("#242424"));

        if (!AppConst.STATUS_PURCHASE){
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        TextView textViewD = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) (heightScreen*0.02);
        textViewD.setLayoutParams(layoutParams);
        textViewD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textViewD.setTypeface(textViewD.getTypeface(), Typeface.NORMAL);
        textViewD.setTextColor(Color.parseColor("#ffffff"));
        // The label is added after the AdView, so FrameLayout draws it above the banner slot.
        layoutAd.addView(textViewD);

        textViewD.setText("Space for Ad. Loading Ad..");
        textViewD.setAlpha(0.5f);
    }

    /**
     * Computes an adaptive anchored banner size for the current orientation from the screen width
     * in dp, pixels divided by density; 1080 px at density 2.75 gives 392 after truncation. The
     * returned size's pixel height drives the menu, bottom bar and ad strip sizes.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Spaces grid items evenly by giving each item a share of the gap on its left and right so
     * that neighbouring shares add up to one full spacing.
     */
    public  class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            // With 3 columns, spacing 2 and edges included, int math gives lefts 2, 2, 1 and
            // rights 0, 1, 2, so each inner gap is 0 + 2 or 1 + 1 = 2 and both outer edges are 2.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the same setup gives lefts 0, 0, 1 and rights 2, 1, 0: inner gaps
                // are still 2 + 0 and 1 + 1, and the outer edges get 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /  spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }


        }
    }
    /**
     * Applies the font named by a font-grid item to all three copies and records its path in
     * CURRENT_FONT for the OK handler. A name containing Default picks the effect's text/font.ttf,
     * or bold Arial when that file is absent; any other name is a file in the app font folder. A
     * font file that can't be loaded throws, which shows a toast and leaves CURRENT_FONT
     * unchanged.
     */
    public void textChangedFont(String namefont) {
        try {
            if (namefont.contains("Default")) {
                if (INDEX_TEXT==0){
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf")) {
                        Typeface typeface = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf"));
                        if (typeface!=null){
                            textViewTop1.setTypeface(typeface);
                            textViewMiddel1.setTypeface(typeface);
                            textViewBottom1.setTypeface(typeface);
                        }

                        CURRENT_FONT = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf";
                    }else {
                        Typeface typeface = Typeface.create("Arial",Typeface.BOLD);
                        if (typeface!=null){
                            textViewTop1.setTypeface(typeface);
                            textViewMiddel1.setTypeface(typeface);
                            textViewBottom1.setTypeface(typeface);
                        }


                        // CURRENT_FONT still records the effect's font path on this branch; when
                        // the entry is loaded again, initTextView finds that file absent and falls
                        // back to the same bold Arial.
                        CURRENT_FONT = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf";
                    }
                }else {
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf")) {
                        Typeface typeface = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf"));
                        if (typeface!=null){
                            textViewTop1.setTypeface(typeface);
                            textViewMiddel1.setTypeface(typeface);
                            textViewBottom1.setTypeface(typeface);
                        }

                        CURRENT_FONT = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf";
                    }else {
                        Typeface typeface = Typeface.create("Arial",Typeface.BOLD);
                        if (typeface!=null){
                            textViewTop1.setTypeface(typeface);
                            textViewMiddel1.setTypeface(typeface);
                            textViewBottom1.setTypeface(typeface);
                        }

                        CURRENT_FONT = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/text/font.ttf";
                    }
                }
            } else {
                // Both INDEX_TEXT branches load from the app font folder and do the same work.
                if (INDEX_TEXT == 0) {
                    Typeface typeface = Typeface.createFromFile(new File(AppUtil.getPath_Font() + "/" + namefont));
                    if (typeface!=null){
                        textViewTop1.setTypeface(typeface);
                        textViewMiddel1.setTypeface(typeface);
                        textViewBottom1.setTypeface(typeface);
                    }

                    CURRENT_FONT = AppUtil.getPath_Font() + "/" + namefont;
                } else {
                    Typeface typeface = Typeface.createFromFile(new File(AppUtil.getPath_Font() + "/" + namefont));
                    if (typeface!=null){
                        textViewTop1.setTypeface(typeface);
                        textViewMiddel1.setTypeface(typeface);
                        textViewBottom1.setTypeface(typeface);
                    }

                    CURRENT_FONT = AppUtil.getPath_Font() + "/" + namefont;
                }
            }
        }catch (Exception e){
            Toast.makeText(this,"Can't apply font",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fills arrayDatFont for the font grid: a Default item first, then the font folder's files in
     * reverse listing order, skipping any name containing font_app.ttf. If the folder can't be
     * listed, the exception is swallowed and only Default remains.
     */
    public void loadFontText(){
        arrayDatFont.add(new InforIcon("Default","Default","","","",""));
        try {
        String path = AppUtil.getPath_Font();
        File file = new File(path);
        String[] nameFile = file.list();
            // Walking from the last index down to 0 is what reverses the listing order.
            for (int i = nameFile.length -1; i>=0 ; i--) {
                if (!nameFile[i].contains("font_app.ttf")){
                    arrayDatFont.add(new InforIcon(nameFile[i], nameFile[i], "", "", "", ""));
                }

            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapterFont.notifyDataSetChanged();
                }
            });
        }catch (Exception e){

        }
    }

}
