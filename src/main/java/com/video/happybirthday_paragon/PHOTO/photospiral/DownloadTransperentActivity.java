/*
 * Hosts a single download: it adds a centred circular progress view sized to a fifth of the screen
 * width, builds the download URL from the source_link extra and starts DownloadFileSpriteData with
 * that view. On success the task calls downloadFinish, which records the effect name in
 * MANAGER_DATA and returns RESULT_OK. Leaving the screen early cancels an unfinished download in
 * onDestroy.
 */
package com.video.happybirthday_paragon.PHOTO.photospiral;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.CircleProgressBar;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;

public class DownloadTransperentActivity extends Activity {

	FrameLayout layoutRoot;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Status bar styling sits inside try, so a failure there does not stop the screen from
		// opening.
		try {
			Window w = getWindow(); 
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			w.setStatusBarColor(Color.parseColor("#ffffff"));
		}catch (Exception e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT != 26)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		setContentView(R.layout.activity_main);
			
		
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		
		layoutRoot=(FrameLayout) findViewById(R.id.layoutRoot);
		cirl=new CircleProgressBar(DownloadTransperentActivity.this);
		// Square, 20% of screen width: a 1080 px wide screen gives 216 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * 0.2),
				(int) (witdhScreen * 0.2));
		params.gravity=Gravity.CENTER;
		cirl.setLayoutParams(params);
		layoutRoot.addView(cirl);
		
		cirl.setProgressColor(Color.parseColor("#fa384f"));
		cirl.setBackgroundColor(Color.parseColor("#d3d3d3"));
		cirl.setMaxValue(100);
		cirl.setProgress(0);
		cirl.setSuffix("%");
		// Integer division: 1080 / 160 gives a width of 6, and the text size below is 1080 / 25 =
		// 43.
		cirl.setStrokeWidth(witdhScreen/160);
		cirl.setBackgroundWidth(witdhScreen/160);
		cirl.setPrefix("");
		cirl.setTextColor(Color.parseColor("#fa384f"));
		cirl.setTextSize(witdhScreen/25);

		// The same extra is used both to build the URL and as the local file and folder name.
		String source_link = getIntent().getStringExtra("source_link");
		final String linkDownload = AppUtil.getURL_SEVER_DATA_LIB_THEME_Spiral(source_link);

		if (d != null && !d.isFinish())
			d.cancelDow();
		d = new DownloadFileSpriteData(DownloadTransperentActivity.this, 
				cirl, linkDownload , source_link);
		d.execute();
	}
	CircleProgressBar cirl;
	int heightScreen;
	int witdhScreen;

	DownloadFileSpriteData d;

	@Override
	protected void onDestroy() {
		// Cancelling stops the read loop and keeps onPostExecute from calling downloadFinish on a
		// destroyed activity.
		if (d != null && !d.isFinish())
			d.cancelDow();
		super.onDestroy();
	}

	public void downloadFinish(String name_effect) {
		// Static field, so the caller reads the chosen name from MANAGER_DATA rather than from the
		// empty result intent.
		MANAGER_DATA.name_effect = name_effect;
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);
		finish();
	}

}
