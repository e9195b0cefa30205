/*
 * Builds rows in code, each with a track name, a play icon and a "USE" label, at a height of 16%
 * of ListMusicActivity.witdhScreen. One shared MediaPlayer previews one track at a time, and the
 * playing index tells each row whether to show the pressed icon. Tapping USE stops any preview and
 * then finds a file for the track: its own path, then the downloaded copy, and otherwise it
 * downloads the track first. That file goes to TrimMusicActicity, which is started for a result so
 * that the activity receives the trimmed track.
 */
package com.video.happybirthday_paragon.templates.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.ListMusicActivity;
import com.video.happybirthday_paragon.templates.TrimMusicActicity;
import com.video.happybirthday_paragon.thread.DownloadFileMusic;

import java.io.File;
import java.util.ArrayList;

// Lists the featured (server) or local tracks: play a preview, or pick one to trim it.
public class RecyleViewAdapterMusic extends RecyclerView.Adapter<RecyleViewAdapterMusic.MyViewHolder> {

    ListMusicActivity activity;
    ArrayList<InforMusic> data;
    MediaPlayer mediaPlayer;
    /**
     * Adapter position of the track being previewed, or -1 for none; play() compares against it to
     * toggle, and binding draws the pressed icon there.
     */
    int playing = -1;

    public RecyleViewAdapterMusic(ListMusicActivity activity, ArrayList<InforMusic> data) {
        this.activity = activity;
        this.data = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, use;
        ImageView play;

        MyViewHolder(FrameLayout row) {
            super(row);
            // Row height comes from the layout params set in onCreateViewHolder, so the holder
            // must be built from that row; every Util argument below is a fraction of it, e.g. h =
            // 160 gives 40, 256 and 80.
            int h = row.getLayoutParams().height;
            name = Util.createTextViewCENTERLEFT(activity, h / 4, 0, -2, -2);
            name.setTextColor(Color.BLACK);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            play = Util.createImageViewRight(activity, (int) (h * 1.6), 0, h / 2, h / 2);
            use = Util.createTextViewRight(activity, h / 4, 0, -2, -2);
            use.setText("USE");
            use.setTextColor(Color.parseColor("#419ea9"));
            row.addView(name);
            row.addView(play);
            row.addView(use);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(activity);
        // Height is 16% of screen width, e.g. 1080 px gives a 172 px row.
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) (ListMusicActivity.witdhScreen * 0.16)));
        return new MyViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        InforMusic music = data.get(position);
        // The author is appended only when it is non-null and non-empty, giving "Song - Band" or
        // just "Song".
        holder.name.setText(music.name + (music.author == null || music.author.isEmpty() ? "" : " - " + music.author));
        holder.play.setBackgroundResource(position == playing ? R.drawable.icon_play_music_press : R.drawable.icon_play_music);
        // The position is read at click time, not captured at bind, so the click acts on the row's
        // current index after the list has shifted.
        holder.play.setOnClickListener(v -> play(holder.getAdapterPosition()));
        holder.use.setOnClickListener(v -> pick(data.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // a local track is a file path, a featured one a name on the server
    String source(InforMusic music) {
        // Unlike pick, this does not look at the downloaded copy, so a featured track is previewed
        // from its server address.
        return new File(music.full_name).exists() ? music.full_name : AppUtil.getSEVER_DATA_MUSIC_ONLINE(music.full_name);
    }

    void play(int position) {
        // Computed before stopMedia, which resets playing to -1; tapping the row that is playing
        // therefore only stops it.
        boolean same = position == playing;
        stopMedia();
        if (!same) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(source(data.get(position)));
                // Playback starts only once asynchronous preparation finishes, so a streamed track
                // does not block the main thread.
                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                mediaPlayer.prepareAsync();
                // Set only after setDataSource succeeded; if any step throws, stopMedia drops the
                // player and playing stays -1.
                playing = position;
            } catch (Exception e) {
                stopMedia();
            }
        }
        // Rebinds every row so the old row loses the pressed icon and the new one gains it.
        notifyDataSetChanged();
    }

    /**
     * Can be called repeatedly. Errors from stop or release are ignored, and the reference is
     * dropped either way.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
        // Reset even when there was no player, so no row keeps the pressed icon.
        playing = -1;
    }

    void pick(InforMusic music) {
        // The preview is stopped and the icons are redrawn before the trim screen can take over.
        stopMedia();
        notifyDataSetChanged();
        if (new File(music.full_name).exists()) {
            trim(music.full_name, music.name);
            return;
        }
        String path = AppUtil.get_Path_DATA_Music_ONline(music.full_name);
        // length() is 0 for a missing file, so this test needs both a downloaded copy and at least
        // one byte in it.
        if (new File(path).length() > 0) {
            trim(path, music.name);
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("Download..");
        new DownloadFileMusic(activity, dialog, AppUtil.getSEVER_DATA_MUSIC_ONLINE(music.full_name), music.full_name) {
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the main thread after the download. Trimming opens only if isFinish()
                // reports true and the file at path now has data.
                if (isFinish() && new File(path).length() > 0) trim(path, music.name);
            }
        }.execute();
    }

    void trim(String path, String name) {
        Intent intent = new Intent(activity, TrimMusicActicity.class);
        intent.putExtra("link_music", path);
        intent.putExtra("name_music", name);
        // The trimmed result comes back to the activity under ListMusicActivity.TRIM_MUSIC.
        activity.startActivityForResult(intent, ListMusicActivity.TRIM_MUSIC);
    }
}
