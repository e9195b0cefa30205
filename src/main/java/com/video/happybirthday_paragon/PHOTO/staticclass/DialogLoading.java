/*
 * Keeps two app-wide progress dialogs in static fields: one created with ProgressDialog.show using
 * the message as its title, and one built by hand in horizontal style with the message as its
 * body. Each getNew method first dismisses and clears the dialog already held in its field, so
 * each field refers to at most the newest dialog of its kind. The matching dimissed method
 * dismisses that dialog and nulls the field. Exceptions from dismissing or showing are swallowed,
 * so callers can get a null dialog back when creation fails.
 */
package com.video.happybirthday_paragon.PHOTO.staticclass;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogLoading {
	public static ProgressDialog progressStatus_have_percent;
	public static ProgressDialog progressStatus;

	/**
	 * Does nothing when no percent dialog currently exists, so it is safe to call before
	 * getNewProcess_Have_percent or after dimissedDialog_have_perent.
	 */
	public static void setMessageProcess_have_percent(String message) {
		if (progressStatus_have_percent != null)
			progressStatus_have_percent.setMessage(message);
	}

	public static ProgressDialog getNewProcess_Have_percent(Activity context,
			String message, boolean cancel) {
		try {
			if (progressStatus_have_percent != null) {
				if (progressStatus_have_percent.isShowing()) {
					progressStatus_have_percent.dismiss();
				}
			}
		} catch (Exception e) {
		} finally {
			// Clearing the field in finally drops the old reference even when dismiss throws, for
			// example once its window has gone.
			progressStatus_have_percent = null;
		}

		try {
			// The message becomes the dialog title and the body text is empty. ProgressDialog.show
			// already displays the dialog, so the branch below only runs if it is not showing.
			progressStatus_have_percent = ProgressDialog.show(context, message,
					"", cancel);
			if (!progressStatus_have_percent.isShowing()
					&& !context.isFinishing()) {
				progressStatus_have_percent.show();
				progressStatus_have_percent.setCancelable(cancel);
			}

		} catch (Exception ex) {
		}
		// This is null if ProgressDialog.show threw, because the field was cleared above.
		return progressStatus_have_percent;
	}

	public static void dimissedDialog_have_perent() {
		try {
			if (progressStatus_have_percent != null) {
				if (progressStatus_have_percent.isShowing()) {
					progressStatus_have_percent.dismiss();
				}
			}
		} catch (Exception e) {
		} finally {
			progressStatus_have_percent = null;
		}
	}

	public static ProgressDialog getNewIntast(Activity context, String message,
			boolean cancel) {
		try {
			if (progressStatus != null) {
				if (progressStatus.isShowing()) {
					progressStatus.dismiss();
				}
			}
		} catch (Exception e) {
		} finally {
			progressStatus = null;
		}
		try {
			if (progressStatus == null) {
				progressStatus = new ProgressDialog(context);
			}
			progressStatus.setMessage(message);
			// The later setProgressStyle call replaces this value, leaving the dialog in
			// horizontal style.
			progressStatus.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			progressStatus.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			if (!progressStatus.isShowing() && !context.isFinishing()) {
				progressStatus.show();
				progressStatus.setCancelable(cancel);
			}

		} catch (Exception ex) {
		}
		return progressStatus;
	}

	public static void dimissedDialog() {
		try {
			if (progressStatus != null) {
				if (progressStatus.isShowing()) {
					progressStatus.dismiss();
				}
			}
		} catch (Exception e) {
		} finally {
			progressStatus = null;
		}
	}
}
