/*
 * Keeps two app-wide ProgressDialog instances in static fields, so any screen can open, update or
 * close them without holding a reference. One slot is created through ProgressDialog.show, and the
 * other is built as a horizontal-style dialog. Each getter first dismisses and nulls the dialog
 * already in its slot, then creates and shows a new one bound to the given Activity, so each slot
 * holds at most one dialog. Every exception is swallowed, so callers must accept a null return or
 * a dialog that never appeared.
 */
package com.video.happybirthday_paragon.staticclass;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogLoading {


    public static ProgressDialog progressStatus = null;
    public static ProgressDialog progressStatus_have_percent = null;

    /**
     * Does nothing when no dialog is held in this slot, so it is harmless to call after
     * dimissedDialog_have_perent.
     */
    public static void setMessageProcess_have_percent(String message) {
        if (progressStatus_have_percent != null) {
            progressStatus_have_percent.setMessage(message);
        }
    }


    public static ProgressDialog getNewProcess_Have_percent(Activity mActivity, String message, boolean cancelable) {
        try {
            if (progressStatus_have_percent != null
                    && progressStatus_have_percent.isShowing())
                progressStatus_have_percent.dismiss();
        } catch (Exception e) {

        } finally {
            // Cleared in finally so the slot is empty even if dismiss threw, for example because
            // the window was already gone.
            progressStatus_have_percent = null;
        }
        try {
            progressStatus_have_percent = ProgressDialog.show(mActivity, message, "", cancelable);

            if (!progressStatus_have_percent.isShowing() && !mActivity.isFinishing()) {
                progressStatus_have_percent.show();
                progressStatus_have_percent.setCancelable(cancelable);
            }

        } catch (Exception e) {

        }
        return progressStatus_have_percent;
    }

    public static void dimissedDialog_have_perent() {

        try {
            if (progressStatus_have_percent != null
                    && progressStatus_have_percent.isShowing())
                progressStatus_have_percent.dismiss();
        } catch (Exception e) {

        } finally {
            progressStatus_have_percent = null;
        }
    }


    public static ProgressDialog getNewIntast(Activity mActivity, String message, boolean cancelable) {
        try {
            if (progressStatus != null
                    && progressStatus.isShowing())
                progressStatus.dismiss();
        } catch (Exception e) {

        } finally {
            progressStatus = null;
        }
        try {
            if (progressStatus == null)
                progressStatus = new ProgressDialog(mActivity);
            progressStatus.setMessage(message);
            progressStatus.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressStatus.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog is shown only while the Activity is not finishing, and cancelable is
            // applied after show.
            if (!progressStatus.isShowing() && !mActivity.isFinishing()) {
                progressStatus.show();

                progressStatus.setCancelable(cancelable);
            }

        } catch (Exception e) {

        }
        return progressStatus;

    }

    public static void dimissedDialog() {

        try {
            if (progressStatus != null
                    && progressStatus.isShowing())
                progressStatus.dismiss();
        } catch (Exception e) {

        } finally {
            progressStatus = null;
        }

    }

}
