/*
 * Lets the user choose a soundtrack and returns its file path to the calling screen through
 * setResult. The screen is built in code as a weighted column: a title bar, Local/Featured tabs, a
 * strip that opens the system audio picker, and a RecyclerView whose rows come from the static
 * dataAdapter list. Two AsyncTasks fill that list, one from MediaStore and one from a JSON
 * endpoint. Only the task held in loadMusicTask may add rows, and each fill clears the list and
 * cancels the previous task first. A picked file goes to TrimMusicActicity, its result is cut with
 * FFmpeg to the video's length, and onClickUseIcon then returns the output.
 */
package com.video.happybirthday_paragon.templates;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.adapter.InforMusic;
import com.video.happybirthday_paragon.templates.adapter.JSONParser;
import com.video.happybirthday_paragon.templates.adapter.RecyleViewAdapterMusic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

/**
 * Lint's NewApi check is suppressed for the whole class, so calls that need a newer API level,
 * such as setStatusBarColor, are not flagged. Version checks like those in onCreate and
 * checkPermissonStore have to be kept by hand.
 */
@SuppressLint("NewApi")
public class ListMusicActivity extends Activity {
    LinearLayout layoutContain;
    /**
     * Screen size in pixels, written in onCreate and public static so other classes can read it.
     * width and witdhScreen hold the same value, as do height and heightScreen.
     */
    public static int width, height;
    public static int witdhScreen;
    public static int heightScreen;
    LinearLayout Layout;
    FrameLayout layoutRoot;
    FrameLayout layoutTitle;
    FrameLayout layoutList;
    public static ArrayList<InforMusic> arrayMusic;

    TextView name;
    MediaPlayer mediaPlayer;
    FrameLayout bgLay;
    long duration_music = 0;

    RecyclerView recyclerView;
    /**
     * Static list handed to the adapter once. Both loaders and refreshList change it in place and
     * then notify mAdapter, so it is only touched on the UI thread. Being static, it outlives this
     * activity, and it is cleared at the start of every fill.
     */
    public static ArrayList<InforMusic> dataAdapter = new ArrayList<InforMusic>();
    RecyleViewAdapterMusic mAdapter;
    /**
     * The one loader allowed to add rows. Each fill cancels it before starting another, and its
     * rows are added only while it is not cancelled.
     */
    AsyncTask<?, ?, ?> loadMusicTask;
    final int REQUEST_CODE_ASK_PERMISSIONS_STORE = 289;
    /**
     * Source list that refreshList copies into dataAdapter.
     */
    ArrayList<InforMusic> dataContain = new ArrayList<>();

    FrameLayout layoutType;
    FrameLayout layout_brower_local;
    CardView cardTitle;
    /**
     * RQS_OPEN_AUDIO_MP3 marks the system picker's result and TRIM_MUSIC the trimming screen's;
     * onActivityResult tells the two stages apart by these codes.
     */
    int RQS_OPEN_AUDIO_MP3 = 3;
    public static final int TRIM_MUSIC = 16;
    int FINISH_TRIM = 5;
    /**
     * Display name of the trimmed track. It is set from the trimmer's result and returned
     * alongside the new file by onClickUseIcon, and it stays empty until a trim result arrives.
     */
    String name_music = "";
    private Handler handler = new Handler();
    private String[] mFileStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Status bar styling runs before super.onCreate. The draw-backgrounds flag is needed for
        // setStatusBarColor to take effect, and the light flag darkens the icons against the white
        // bar. Any failure is only printed.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_music);
        // On API 26 the requested orientation is left unchanged, so whatever the manifest declares
        // stays in force. On every other level it is reset to unspecified.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // All later sizes on this screen are fractions of these pixel dimensions.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        witdhScreen = display.getWidth();
        height = display.getHeight();

        heightScreen = display.getHeight();

        layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);
        layoutContain = new LinearLayout(this);
        layoutRoot.addView(layoutContain);
        layoutContain.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutContain.setOrientation(LinearLayout.VERTICAL);


        // The four rows below all use MATCH_PARENT height with a weight, so LinearLayout hands out
        // the negative leftover space by weight and each row gets the height times (1 − weight).
        // With a 2000 px tall root that is a 200 px title, 160 px tabs, a 120 px browse strip and
        // a 1520 px list.
        layoutTitle = new FrameLayout(this);
        layoutContain.addView(layoutTitle);
        layoutTitle.setLayoutParams(new LinearLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.MATCH_PARENT, 0.90f));
        cardTitle = new CardView(this);
        layoutContain.addView(cardTitle);
        cardTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.92f));
        cardTitle.setElevation(0);


        layout_brower_local = new FrameLayout(this);
        layoutContain.addView(layout_brower_local);
        layout_brower_local.setLayoutParams(new LinearLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.MATCH_PARENT, 0.94f));
        // Grey strip 92% of the screen width, centred, behind the hint text added in initGallery.
        FrameLayout layout = Util.createFrameCenter(ListMusicActivity.this, 0, 0, (int) (witdhScreen * 0.92), ViewGroup.LayoutParams.MATCH_PARENT);
        layout_brower_local.addView(layout);
        layout.setBackgroundColor(Color.parseColor("#bdbdbd"));


        layoutList = new FrameLayout(this);
        layoutContain.addView(layoutList);
        layoutList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.24f));
        // initGallery creates mAdapter, which both loaders and onDestroy use, so it must run
        // before any fill starts. initFeature only registers click handlers that use it later.
        initTitle();
        initFeature();
        initGallery();

        // Loading overlay: a square 20% of the screen width, added to layoutRoot after
        // layoutContain so it draws on top of the list. It is shown when a tab is tapped and
        // hidden by the loaders once rows arrive or loading ends.
        bgLay = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.2), (int) (witdhScreen * 0.2));
        bgLay.setBackgroundColor(Color.parseColor("#41c8c0"));
        layoutRoot.addView(bgLay);
        SpinKitView spinKitView = new SpinKitView(this);
        // The spinner is sized from ListDesignSlideshowActivity's static width rather than this
        // activity's, so it relies on that value having been set earlier.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.witdhScreen * 0.15), (int) (ListDesignSlideshowActivity.witdhScreen * 0.15));
        params.gravity = Gravity.CENTER;
        Sprite doubleBounce = new DoubleBounce();
        spinKitView.setIndeterminateDrawable(doubleBounce);
        spinKitView.setLayoutParams(params);
        bgLay.addView(spinKitView);

        // When the permission is already held on API 23+, checkPermissonStore starts the local
        // loader and returns true, so this call then cancels that task and starts the online list
        // in its place. Below API 23 only the online list starts. When the permission has to be
        // requested, nothing loads here, and onRequestPermissionsResult starts the local list if
        // it is granted.
        if (checkPermissonStore()) {
            fillAdapteronlineline();
        }
    }

    /**
     * Returns false only when a permission request was just issued. true can mean the local loader
     * was already started (API 23+) or that no runtime check applies (below 23). API 33 and up
     * asks for READ_MEDIA_AUDIO, older levels for READ_EXTERNAL_STORAGE.
     */
    public boolean checkPermissonStore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
            int hasWriteContactsPermission = checkSelfPermission(permission);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission},
                        REQUEST_CODE_ASK_PERMISSIONS_STORE);
                return false;
            } else {

                fillAdapterOffline();
            }
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // An empty result array, as delivered when the request is interrupted, leaves the list as
        // it is. Only one permission is requested, so its grant sits at index 0, and a denial
        // starts no loader.
        if (grantResults.length > 0) {

            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS_STORE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        fillAdapterOffline();
                    }
                    break;

                default:
                    super.onRequestPermissionsResult(requestCode, permissions,
                            grantResults);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any preview the adapter is playing before the activity goes away. mAdapter is set
        // during onCreate, so it is non-null here.
        mAdapter.stopMedia();
        super.onDestroy();

    }

    public void initGallery() {


        TextView textHint = new TextView(this);
        layout_brower_local.addView(textHint);
        FrameLayout.LayoutParams textHint_para = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textHint_para.gravity = Gravity.CENTER;
        textHint.setLayoutParams(textHint_para);
        textHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textHint.setTextColor(Color.parseColor("#393939"));
        textHint.setText("Tap to go SDcard..");

        // Tapping the browse strip stops any row preview first, so it does not keep playing under
        // the system picker.
        layout_brower_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.stopMedia();
                pickAudio();

            }
        });

        recyclerView = new RecyclerView(ListMusicActivity.this);
        // The list spans the full screen width, fills its row and is pinned to the top.
        FrameLayout.LayoutParams layoutParamsRe = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsRe.gravity = (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        recyclerView.setLayoutParams(layoutParamsRe);
        layoutList.addView(recyclerView);
        mAdapter = new RecyleViewAdapterMusic(this, dataAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setClipToPadding(false);

        // Fixed size lets the RecyclerView skip a relayout when only the contents change. Up to 20
        // off-screen rows are kept bound, so scrolling back does not rebind them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Ends the flow: the caller receives RESULT_OK with the audio path under new_music plus
     * name_music. exeFFmpeg calls this with the trimmed output file.
     */
    public void onClickUseIcon(String link) {
        Intent intent = new Intent();
        intent.putExtra("new_music", link);
        intent.putExtra("name_music", name_music);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void refreshList() {
        // Posted to the UI thread, so it can be called from a background thread. The copy replaces
        // dataAdapter's contents in place, and any exception is dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dataAdapter.clear();
                    dataAdapter.addAll(dataContain);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });

    }

    public void initFeature() {

        // Tab bar made of two half-width frames side by side inside cardTitle. The Local card sits
        // at the right edge of the left half and the Featured card at the left edge of the right
        // half, so the two cards, each 45% of the width, meet near the centre. Each card is 6% of
        // the screen height tall.
        layoutType = Util.createFrameCenter(ListMusicActivity.this, 0, (int) (heightScreen * 0.0), witdhScreen, ViewGroup.LayoutParams.MATCH_PARENT);
        cardTitle.addView(layoutType);
        FrameLayout layoutFeatured = new FrameLayout(this);
        layoutType.addView(layoutFeatured);
        layoutFeatured.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen / 2, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        FrameLayout today = new FrameLayout(this);
        layoutType.addView(today);
        today.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen / 2, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));


        CardView todaycardView = new CardView(this);
        FrameLayout.LayoutParams footer_cardView_para = new FrameLayout.LayoutParams((int) (witdhScreen * 0.45), (int) (heightScreen * 0.06));
        footer_cardView_para.setMargins(5, 5, 5, 5);
        footer_cardView_para.gravity = Gravity.RIGHT;
        todaycardView.setLayoutParams(footer_cardView_para);
        layoutFeatured.addView(todaycardView);
        // Corner radius is 5% of ListDesignSlideshowActivity's screen width.
        todaycardView.setRadius(((int) (ListDesignSlideshowActivity.witdhScreen * 0.05)));
        todaycardView.setCardBackgroundColor(Color.parseColor("#282828"));
        todaycardView.setElevation(10);
        TextView name_today = new TextView(this);
        name_today.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        name_today.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name_today.setTextColor(Color.parseColor("#ffffff"));
        todaycardView.addView(name_today);
        // Local starts highlighted with a dark card and white text, while Featured starts plain.
        name_today.setText("Local");


        CardView new_cardView = new CardView(this);
        FrameLayout.LayoutParams costCardViewCard = new FrameLayout.LayoutParams((int) (witdhScreen * 0.45), (int) (heightScreen * 0.06));
        costCardViewCard.setMargins(5, 5, 5, 5);
        costCardViewCard.gravity = Gravity.LEFT;
        new_cardView.setLayoutParams(costCardViewCard);
        today.addView(new_cardView);
        new_cardView.setRadius(((int) (ListDesignSlideshowActivity.witdhScreen * 0.05)));
        new_cardView.setElevation(10);
        TextView name_new = new TextView(this);
        name_new.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        name_new.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name_new.setTextColor(Color.parseColor("#282828"));
        new_cardView.addView(name_new);
        name_new.setText("Featured");


        // Each tab swaps the highlight colours, shows the overlay and drops recycled row views so
        // every row is created fresh for the new source. It then starts its loader, which clears
        // dataAdapter itself before loading.
        todaycardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgLay.setVisibility(View.VISIBLE);
                todaycardView.setCardBackgroundColor(Color.parseColor("#282828"));
                name_today.setTextColor(Color.parseColor("#ffffff"));
                new_cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                name_new.setTextColor(Color.parseColor("#282828"));
                recyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                fillAdapterOffline();
                // Stops any preview after the switch, so audio from the previous list does not
                // keep playing.
                mAdapter.stopMedia();
            }
        });
        new_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgLay.setVisibility(View.VISIBLE);
                new_cardView.setCardBackgroundColor(Color.parseColor("#282828"));
                name_new.setTextColor(Color.parseColor("#ffffff"));
                todaycardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                name_today.setTextColor(Color.parseColor("#282828"));
                recyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                fillAdapteronlineline();
                mAdapter.stopMedia();

            }
        });
    }

    public void initFeature2() {
        // Builds a header strip placed 8% of the height from the top and 10% tall, with a 2 px
        // line along its bottom and a centred title. It is added straight onto layoutRoot rather
        // than into the weighted column.
        FrameLayout layoutType = Util.createLayerTop(ListMusicActivity.this, 0, (int) (height * 0.08), width, (int) (height * 0.1));
        layoutRoot.addView(layoutType);

        FrameLayout layLine = Util.createLayerBottom(this, 0, 0, width, 2);
        layLine.setBackgroundColor(Color.parseColor("#ff73b0"));
        layoutType.addView(layLine);

        TextView tx = Util.createTextViewCenter(getApplicationContext(), (int) (width * 0.00), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tx.setTextAppearance(ListMusicActivity.this, android.R.style.TextAppearance_Medium);
        tx.setTextColor(Color.parseColor("#ff73b0"));
        tx.setText("Library Music");
        layoutType.addView(tx);

    }

    public void initTitle() {

        // Back arrow 4.5% of the width square, 7% in from the left, loaded by Glide from the app's
        // assets.
        ImageView imBack = Util.createImageViewLeftCenter(ListMusicActivity.this, (int) (width * 0.07), (int) (width * 0.0), (int) (width * 0.045), (int) (width * 0.045));
        Glide.with(ListMusicActivity.this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(imBack);

        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult hands the caller RESULT_CANCELED.
                finish();
            }
        });

        layoutTitle.addView(imBack);

        TextView tx = Util.createTextViewCenter(getApplicationContext(), (int) (width * 0.00), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tx.setTextAppearance(ListMusicActivity.this, android.R.style.TextAppearance_Medium);
        tx.setTextColor(Color.parseColor("#333333"));
        tx.setText("Select Music");
        layoutTitle.addView(tx);

    }


    /**
     * Opens the system content picker for any audio MIME type behind a chooser. The result arrives
     * in onActivityResult with RQS_OPEN_AUDIO_MP3.
     */
    public void pickAudio() {
        // Pick audio
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("audio/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(photoPickerIntent, "Open Audio (mp3) file"),
                RQS_OPEN_AUDIO_MP3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Second stage: the trimmer returns the source path, its display name and a start offset
        // in milliseconds, and the track is then cut to the video's length. Any exception,
        // including one from a null data Intent, is only logged, and the screen stays open.
        if (requestCode == TRIM_MUSIC && resultCode == RESULT_OK) {

            try {
                String link = data.getStringExtra("link_music");
                name_music = data.getStringExtra("name_music");
                int duration_music = data.getIntExtra("start_trim", 0);
                mergeNewAudio(link, duration_music, MANAGER_DATA.duration_video);

            } catch (Exception e) {
                Log.d("erreor", String.valueOf(e.getMessage()));
            }
        }

        // First stage: the picked content Uri is turned into a file path and handed, with its file
        // name, to the trimming screen. If the conversion yields null, new File(null) throws and
        // the pick is silently dropped.
        if (requestCode == RQS_OPEN_AUDIO_MP3) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    Uri selectedImageUri = data.getData();
                    String pathMusic = Util.getPathFromUri(this, selectedImageUri);

                    Intent intent = new Intent(this, TrimMusicActicity.class);
                    intent.putExtra("link_music", pathMusic);
                    intent.putExtra("name_music", new File(pathMusic).getName());
                    startActivityForResult(intent, TRIM_MUSIC);

                } catch (Exception e) {
                }
            }

        }
        // Both checks run for every result, but the two request codes differ, so at most one
        // branch does work.
        super.onActivityResult(requestCode, resultCode, data);

    }

    String outputAudioTrim;

    @SuppressLint("DefaultLocale")
    public void mergeNewAudio(String linkMusic, int startTrim, int durationVideo) {

        // The loading dialog is shown only while the activity is not finishing. DialogLoading's
        // dismiss calls close it again.
        if (!isFinishing()) {
            DialogLoading.getNewIntast(this, "Trim..", false).show();
        }
        // The trim temp folder is wiped and the folder tree recreated, so the output below is
        // written into an emptied directory.
        File dirMusicTrim = new File(AppUtil.getPath_Music_trim_temp());
        Util.deleteDir(dirMusicTrim);
        AppUtil.createAllFolderIfNotExit();
        // An empty link does nothing further. A duration of 0 means the metadata could not be
        // read, and the track is rejected with a toast.
        if (!linkMusic.equals("")) {
            if (getDurationAudio(linkMusic) != 0) {
                File fileMp3 = new File(linkMusic);
                String nameFile = fileMp3.getName();
                // Fixed output name, so each trim replaces the previous file.
                String outputAudioTrim = AppUtil.getPath_Out_Music_trim_Temp("new_trim_audio.aac");

                ArrayList<String[]> inputCmds = new ArrayList<>();
                // Input whose name contains .aac is stream-copied, since the output is AAC too;
                // any other format is re-encoded to AAC. A start of 75500 ms with a 15000 ms video
                // gives -ss 1:15 and -t 15.0, because formateMilliSeccond drops the half second.
                if (nameFile.contains(".aac")) {
                    inputCmds.add(new String[]{"-ss", "" + formateMilliSeccond(startTrim), "-i",
                            linkMusic, "-t", (durationVideo / 1000f) + "", "-c", "copy", outputAudioTrim});
                    exeFFmpeg(inputCmds, 0, outputAudioTrim);

                } else {
                    inputCmds.add(new String[]{"-ss", "" + formateMilliSeccond(startTrim), "-i",
                            linkMusic, "-t", (durationVideo / 1000f) + "", "-c:a", "aac", outputAudioTrim});
                    exeFFmpeg(inputCmds, 0, outputAudioTrim);
                }

            } else {
                Toast.makeText(ListMusicActivity.this, "Can't pick music", Toast.LENGTH_SHORT).show();
                DialogLoading.dimissedDialog();
                DialogLoading.dimissedDialog_have_perent();
            }
        }

    }

    /**
     * Returns the track length in milliseconds from the file's metadata. It returns 0 when the
     * file cannot be opened or has no duration entry, because parseInt then throws on null.
     */
    public long getDurationAudio(String linkMusic) {
        int duration = 0;
        try {
            File fileMp3 = new File(linkMusic);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(fileMp3.getAbsolutePath());
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return duration;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Runs the FFmpeg commands in inputCmds one after another, with each finished command starting
     * the next through recursion on i + 1. After the last one succeeds, the output path is
     * returned through onClickUseIcon, and inputCmds must hold at least i + 1 entries. A failing
     * command shows a toast and finishes the activity without a result, so the caller sees
     * RESULT_CANCELED and the remaining commands never run.
     */
    public void exeFFmpeg(final ArrayList<String[]> inputCmds, final int i, final String finalOutPut) {
        final int nextIndex = i + 1;

        FFmpeg.executeAsync(inputCmds.get(i), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // The command has finished. Check returnCode for success or failure.
                DialogLoading.dimissedDialog();
                // The dialog has already been dismissed above for every outcome. With a single
                // command, as mergeNewAudio builds, the first success ends the flow.
                if (returnCode == RETURN_CODE_SUCCESS) {
                    // The command finished successfully.
                    if (nextIndex >= inputCmds.size()) {
                        onClickUseIcon(finalOutPut);

                    } else {
                        exeFFmpeg(inputCmds, nextIndex, finalOutPut);
                    }
                } else {
                    // The command failed or was canceled.
                    Toast.makeText(ListMusicActivity.this, "Fail create video", Toast.LENGTH_LONG).show();
                    ListMusicActivity.this.finish();
                }
            }
        });

    }

    /**
     * Default back handling: the activity finishes and the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clears the shared list and refreshes the adapter before the new loader starts, so rows from
     * the previous source disappear at once. cancel(true) marks the old task cancelled. Its
     * already-posted add runnables check isCancelled on the UI thread and are skipped, so no old
     * rows slip in after the clear.
     */
    private void fillAdapteronlineline() {
        dataAdapter.clear();
        mAdapter.notifyDataSetChanged();
        if (loadMusicTask != null) loadMusicTask.cancel(true);
        loadMusicTask = new LoadDataMusicOnLine(this).execute();
    }

    /**
     * Same sequence as fillAdapteronlineline, but with the MediaStore loader.
     */
    private void fillAdapterOffline() {
        dataAdapter.clear();
        mAdapter.notifyDataSetChanged();
        if (loadMusicTask != null) loadMusicTask.cancel(true);
        loadSongClass loadSongClass = new loadSongClass();
        loadMusicTask = loadSongClass.execute();
    }

    /**
     * Loads the online catalogue with a GET to the URL from AppUtil. The reply is JSON whose
     * success field must be 1 and whose data_music_online array holds one object per track.
     */
    public class LoadDataMusicOnLine extends AsyncTask<String, String, String> {

        boolean show;

        // Creating JSON Parser object
        JSONParser jParser = new JSONParser();

        public ArrayList<HashMap<String, String>> adsList;


        // url to get all products list
        private String url_all_products;

        // JSON Node names
        public static final String TAG_SUCCESS = "success";
        public static final String TAG_TABLE_ADS = "data_music_online";
        public static final String TAG_PID = "id";
        public static final String TAG_NAME = "name";
        public static final String TAG_AUTHOR = "author";
        public static final String TAG_LINK = "link";
        public static final String TAG_ICON = "icon";
        public static final String TAG_DURATION = "duration";

        // products JSONArray
        JSONArray table_ads = null;
        Activity context;
        /**
         * Stays 0 while all goes well. It becomes 1 when the server reports a success value other
         * than 1, and 2 when the JSON could not be read.
         */
        int flag = 0;

        public LoadDataMusicOnLine(Activity context) {
            this.context = context;
            url_all_products = AppUtil.getURL_SEVER_DATA_MUSIC_ONLINE_PHP();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            adsList = new ArrayList<HashMap<String, String>>();
            // Runs on the background thread. A null reply ends the task with no rows added and no
            // progress published.
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
            if (json == null) {
                return "";
            }

            Log.d("All Products: ", json.toString());
            try {

                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {

                    table_ads = json.getJSONArray(TAG_TABLE_ADS);
                    String packageName = context.getPackageName();
                    String filepath = Environment.getExternalStorageDirectory().getPath();
                    packageName = context.getPackageName();
                    // Each object becomes an InforMusic and is posted to the UI thread, since
                    // dataAdapter may only be changed there. A missing key throws JSONException,
                    // which stops the loop, and rows added before it stay in the list.
                    for (int lenghtJsonArr = 0; lenghtJsonArr < table_ads.length(); lenghtJsonArr++) {
                        JSONObject c = table_ads.getJSONObject(lenghtJsonArr);

                        String pid = c.getString(TAG_PID);
                        String name = c.getString(TAG_NAME);
                        String link = c.getString(TAG_LINK);
                        String author = c.getString(TAG_AUTHOR);
                        String duration = c.getString(TAG_DURATION);
                        String icon = c.getString(TAG_ICON);
                        AppUtil.createAllFolderIfNotExit();
                        InforMusic music = new InforMusic(name, link, duration, author, icon);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCancelled()) {
                                    dataAdapter.add(music);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // Each item also publishes progress, which hides the overlay as soon as
                        // the first row is queued.
                        publishProgress();
                    }

                } else {
                    flag = 1;
                }
            } catch (JSONException e) {
                flag = 2;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread after each published item; hiding the already hidden overlay
            // again has no further effect.
            bgLay.setVisibility(View.INVISIBLE);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(String file_url) {
        }

    }

    /**
     * Formats a file's metadata duration as m:ss, or h:m:ss, through formateMilliSeccond. It
     * returns an empty string when the file cannot be read.
     */
    private static String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            long durationInMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return formateMilliSeccond(durationInMs);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Converts milliseconds to text and drops any remainder under a second. Hours appear only when
     * non-zero, minutes are never padded and seconds always have two digits, so 65000 gives 1:05,
     * 3723000 gives 1:2:03 and 0 gives 0:00.
     */
    public static String formateMilliSeccond(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // The cast applies to the remainder within the hour before dividing, so minutes range from
        // 0 to 59.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Appends to arrayPaths the bare names, not full paths, of files in the app's music folder
     * whose names contain a known audio extension anywhere, so a.mp3.bak also matches. mkdir
     * creates only the last folder level. listFiles returns null when the folder is missing or
     * unreadable, and then nothing is added.
     */
    public void loadMusicFromSdcard(ArrayList<String> arrayPaths) {
        String rootPath = AppUtil.get_Path_Music();
        File rootFolder = new File(rootPath);
        rootFolder.mkdir();
        File[] files = rootFolder.listFiles();
        if (files != null) {
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String nameMusic = files[i].getName();
                    if (nameMusic.contains(".mp3") || nameMusic.contains(".aac") || nameMusic.contains(".mid") || nameMusic.contains(".ogg") || nameMusic.contains(".wav")) {
                        arrayPaths.add(files[i].getName());
                    }
                }
            }
        }
    }

    /**
     * Shows a preview dialog for one track, with playback starting at once and looping. The icon
     * toggles play and pause, and dismissing the dialog frees the player. The dialog is 90% of the
     * screen width and 1.7 times wider than tall, e.g. 972 by 571 px on a 1080 px wide screen.
     */
    public void showDialog(final String path, final String name) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout((int) (width * 0.90), (int) (width * 0.9 / 1.7));
        int widthPopup = (int) (width * 0.90);
        int heightPopup = (int) (width * 0.9 / 1.7);
        FrameLayout layoutRootD = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams layoutParamsRoot = new FrameLayout.LayoutParams(widthPopup, heightPopup);
        layoutRootD.setBackgroundColor(Color.parseColor("#ffffff"));

        final FrameLayout buttonCanel = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams layoutParamsButton = new FrameLayout.LayoutParams(widthPopup / 2, (int) (heightPopup * 0.2));
        layoutParamsButton.gravity = Gravity.BOTTOM | Gravity.LEFT;
        buttonCanel.setLayoutParams(layoutParamsButton);
        buttonCanel.setBackgroundColor(Color.parseColor("#b2c7c9"));
        layoutRootD.addView(buttonCanel);
        // Cancel only closes the dialog; the player is then freed by the dismiss listener.
        buttonCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonCanel.setBackgroundColor(Color.parseColor("#e6245f"));
                dialog.dismiss();
            }
        });
        TextView txtTextCanel = new TextView(getApplicationContext());
        txtTextCanel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        txtTextCanel.setText("Cancel");
        txtTextCanel.setTextColor(Color.WHITE);
        txtTextCanel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        buttonCanel.addView(txtTextCanel);

        final FrameLayout buttonNext = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams layoutParamsButtonNext = new FrameLayout.LayoutParams(widthPopup / 2, (int) (heightPopup * 0.2));
        layoutParamsButtonNext.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        buttonNext.setLayoutParams(layoutParamsButtonNext);
        buttonNext.setBackgroundColor(Color.parseColor("#419ea9"));
        TextView txtTextNext = new TextView(getApplicationContext());
        txtTextNext.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        txtTextNext.setText("Add Music");
        txtTextNext.setTextColor(Color.WHITE);
        txtTextNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        buttonNext.addView(txtTextNext);
        layoutRootD.addView(buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // prepare() is synchronous, so the file is opened on the UI thread before the dialog
        // appears.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        } catch (IOException e) {
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {


            }
        });

        ImageView play = Util.createImageView(getApplicationContext(), widthPopup / 3, -widthPopup / 14, widthPopup / 6, widthPopup / 6);
        play.setBackgroundResource(R.drawable.icon_play_music);
        layoutRootD.addView(play);
        play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        play.setBackgroundResource(R.drawable.icon_play_music_press);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Toggle playback on release
                        play.setBackgroundResource(R.drawable.icon_play_music);
                        // Playback toggles on finger release, while ACTION_DOWN only swaps in the
                        // pressed icon. Returning true claims the whole gesture, so the later
                        // ACTION_UP is delivered here.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                        }
                        break;

                }

                return true;
            }
        });

        TextView name_T = Util.createTextView(getApplicationContext(), widthPopup / 30, heightPopup / 40, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String nameShow;
        // Names over 20 characters are cut to the first 19 plus two dots, so a 25-character name
        // shows as 21 characters.
        if (name.length() > 20) {
            nameShow = name.substring(0, 19) + "..";
        } else {
            nameShow = name;
        }
        name_T.setText("Name: " + nameShow);
        name_T.setTextColor(Color.BLACK);
        name_T.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layoutRootD.addView(name_T);

        // Splits the player's duration into hours, minutes and seconds without padding, so 185000
        // ms shows as 0:3:5.
        int durationMusic = mediaPlayer.getDuration();
        int hours = durationMusic / (1000 * 60 * 60);
        durationMusic = durationMusic - (hours * 1000 * 60 * 60);
        int minutes = durationMusic / (1000 * 60);
        durationMusic = durationMusic - (minutes * 1000 * 60);
        int seconds = (durationMusic) / 1000;

        TextView duration_T = Util.createTextView(getApplicationContext(), widthPopup / 30, heightPopup / 4, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        duration_T.setText("Duration: " + hours + ":" + minutes + ":" + seconds);
        duration_T.setTextColor(Color.BLACK);
        duration_T.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layoutRootD.addView(duration_T);

        TextView author_T = Util.createTextView(getApplicationContext(), widthPopup / 30, heightPopup / 2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String authorT = "Music: Freestockmusic";
        author_T.setText(authorT);
        author_T.setTextColor(Color.BLACK);
        author_T.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        layoutRootD.addView(author_T);


        dialog.show();
        // The listener is set after show() but fires on any later dismissal, whether from Cancel,
        // back or an outside tap. It frees the player, and if one of these calls throws, the field
        // is set to null instead.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } catch (Exception e) {
                    mediaPlayer = null;
                }
            }
        });


    }

    /**
     * Loads every entry of MediaStore's external audio table on a background thread. Each entry is
     * added to the front of dataAdapter, so rows appear in reverse cursor order.
     */
    public class loadSongClass extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void feed) {
            super.onPostExecute(feed);
            try {
                // Runs only when the task finished without being cancelled; a cancelled task skips
                // onPostExecute, so the overlay is left to the loader that replaced it. An empty
                // list at this point, including after a failed query, shows a toast.
                if (dataAdapter.size() == 0) {
                    Toast.makeText(ListMusicActivity.this, "No Music founded", Toast.LENGTH_LONG).show();
                }
                bgLay.setVisibility(View.INVISIBLE);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }


        @Override
        protected Void doInBackground(Void... params) {


            try {
                ArrayList<Uri> audioPaths = new ArrayList<Uri>();

                ContentResolver cr = getContentResolver();
                Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // No selection or sort order is given, so every row of the table is read in the
                // provider's default order. A null cursor makes getCount throw, which the catch
                // below swallows, leaving the list empty.
                Cursor c = cr.query(uri, new String[]{
                                MediaStore.Audio.Media.DISPLAY_NAME,
                                MediaStore.Audio.Media.DATA},
                        null,
                        null,
                        null);
                int totalAudioCount = c.getCount();
                System.out.println("total no of songs are=" + totalAudioCount);
                while (c.moveToNext()) {
                    // The DATA column gives the file path, which is used both to read the duration
                    // and as the row's link. Reading each file's metadata makes the loop's time
                    // grow with the number of tracks.
                    String duration = getDuration(new File(c.getString(c.getColumnIndexOrThrow(Media.DATA))));
                    InforMusic inforMusic = new InforMusic(c.getString(c.getColumnIndexOrThrow(Media.DISPLAY_NAME)),
                            c.getString(c.getColumnIndexOrThrow(Media.DATA)),
                            duration, "", null);
                    // Rows go through the UI thread and are added only while this task is not
                    // cancelled, since a tab switch may replace it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCancelled()) {
                                dataAdapter.add(0, inforMusic);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // Progress updates do nothing in this task; the overlay is hidden in
                    // onPostExecute instead.
                    publishProgress();
                }
                c.close();
            } catch (Exception e) {

            }


            return null;
        }
    }

    public void getRandomPicturePath(ListView lv) {
    }

}
