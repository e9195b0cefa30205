/*
 * Base activity that gets permission to read the user's photos: checkPermission chooses the
 * permission for the running API level, requests it when missing, and calls permissionGranted once
 * it is held. Subclasses override permissionGranted to continue; a refusal shows a short message
 * and closes the screen.
 */
package com.video.happybirthday_paragon.adapter.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

public class HelperActivity extends Activity {
    private static final int REQUEST_READ_IMAGES = 1000;
    protected View view;

    protected void checkPermission() {
        // From API 33 photo access is READ_MEDIA_IMAGES; earlier levels use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below API 23 permissions are granted at install, so no runtime request is made.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass; for this one an empty result array counts as a
        // refusal.
        if (requestCode != REQUEST_READ_IMAGES) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
        } else {
            Toast.makeText(this, "Permission to read photos is required", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    protected void permissionGranted() {
    }

    protected void setView(View view) {
        this.view = view;
    }
}
