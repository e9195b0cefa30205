/*
 * Collects static helpers for an Android app in four groups: zip extraction into a directory, view
 * factories with preset layout params, bitmap transforms (sketch filter, masking, cropping,
 * overlaying, scaling, circular clipping, rendering a view), and file, asset and content-Uri
 * utilities. Every view factory passes its argument named height as the LayoutParams width and its
 * argument named with as the height, then sets layout gravity and, in most, margins. Static state
 * is read in two places: BUFFER_SIZE in unzip and TextEditActivity.witdhScreen in addNewTabText. A
 * few methods chain: getPathFromUri resolves through getDataColumn, doCopyAssets recurses through
 * doCopy and copyAndClose, and getBitmapGallery sizes its decode with calculateInSampleSize.
 */
package com.video.happybirthday_paragon.lib;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import com.video.happybirthday_paragon.templates.glitch.TextEditActivity;
import com.video.happybirthday_paragon.templates.glitch_update.StrokeTextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Holds no instance state; every member is static and is called as Util.method without creating an
 * instance.
 */
@SuppressWarnings("deprecation")
public class Util {

	/**
	 * Chunk size in bytes for unzip's buffered streams and its read buffer; it is neither private
	 * nor final, so code in this package can change it before a call.
	 */
	static int BUFFER_SIZE = 1024;

	/**
	 * Extracts every entry of zipFile into location, creating directories as needed and
	 * overwriting existing files. Each entry is resolved to a canonical path first: with location
	 * /data/out, an entry ../x.txt resolves to /data/x.txt and is skipped. Comparing against the
	 * canonical location plus a separator also rejects a sibling such as /data/outer, which a bare
	 * prefix test would accept. Any failure, including a runtime exception, is logged and rethrown
	 * wrapped in a new IOException whose cause is the original.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static void unzip(String zipFile, String location) throws IOException {
		try {
			File f = new File(location);
			if (!f.isDirectory()) {
				f.mkdirs();
			}
			// The trailing slash lets entry names be appended directly: location /data/out and
			// entry img/a.png give /data/out/img/a.png.
			location = (location.endsWith("/")) ? location : location + "/";
			// entries are only written when they resolve inside the target directory
			String canonicalLocation = new File(location).getCanonicalPath();

			BufferedOutputStream bos;
			ZipInputStream inputStream;
			ZipEntry zentry;
			inputStream = new ZipInputStream(
					new BufferedInputStream(new FileInputStream(zipFile), BUFFER_SIZE));
			try {
				byte data[] = new byte[BUFFER_SIZE];
				// getNextEntry positions the stream at the start of the next entry's data and
				// returns null after the last one.
				while ((zentry = inputStream.getNextEntry()) != null) {
					String strpath = location + zentry.getName();
					File destinationFilePath = new File(strpath);
					String canonicalPath = destinationFilePath.getCanonicalPath();
					// The equals branch admits an entry that resolves to the target itself, such
					// as ./, and the startsWith branch admits anything beneath it.
					if (!canonicalPath.equals(canonicalLocation)
							&& !canonicalPath.startsWith(canonicalLocation + File.separator)) {
						continue;
					}

					/* make directory or file */
					if (zentry.isDirectory()) {
						if (!destinationFilePath.isDirectory()) {
							destinationFilePath.mkdirs();
						}
					} else {
						// An entry can arrive without a directory entry for its folder, or before
						// it, so each file creates its own parent chain.
						File parentDirPath = destinationFilePath.getParentFile();
						if (parentDirPath != null && !parentDirPath.isDirectory()) {
							parentDirPath.mkdirs();
						}

						// Append flag false truncates an existing file, so extracting over an
						// earlier run replaces content instead of growing it.
						FileOutputStream outputStream = new FileOutputStream(destinationFilePath,
								false);
						bos = new BufferedOutputStream(outputStream, BUFFER_SIZE);
						try {
							int size ;
							// On a ZipInputStream, read returns -1 at the end of the current entry
							// rather than the whole archive, which is what ends this loop for each
							// file.
							while ((size = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
								bos.write(data, 0, size);
							}
							// closeEntry finishes the current entry so the next getNextEntry
							// starts at a clean boundary.
							inputStream.closeEntry();
						} finally {
							// Runs even when reading the entry throws, so a partly written file's
							// stream is flushed and released before the exception leaves the loop.
							bos.flush();
							bos.close();
						}
					}
				}
			} finally {
				// The archive stream is closed whether the loop ends normally or by exception.
				inputStream.close();
			}
		} catch (Exception e) {
			Log.e("XXX", "Unzip exception", e);
			throw new IOException(e);
		}
	}



	/**
	 * Builds a FrameLayout carrying LinearLayout.LayoutParams, which a LinearLayout parent reads
	 * directly; there CENTER acts as layout gravity on the parent's cross axis, and the two
	 * margins offset the view from the left and top.
	 */
	public static FrameLayout createLayerLin(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Builds a FrameLayout sized by the two size arguments and centered on the cross axis of a
	 * LinearLayout parent.
	 */
	public static FrameLayout createLayerLin2(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(height, with);

		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Creates the custom StrokeTextView centered in a FrameLayout parent. FrameLayout shifts a
	 * centered child by its margins: in a 1000 px wide parent, a 200 px wide child with leftMargin
	 * 20 lands at x = (1000 - 200) / 2 + 20 = 420.
	 */
	public static StrokeTextView createTextViewCenter_Stroke(Context mContext, int marginLe, int maginTo, int height, int with) {
		StrokeTextView relativeLayout = new StrokeTextView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Pins a LinearLayout to the bottom-left of a FrameLayout parent; the first margin argument
	 * pushes it right from the left edge and the second becomes bottomMargin, lifting it from the
	 * bottom edge.
	 */
	public static LinearLayout createLayerLineroButton(Context mContext, int marginLe, int maginTo, int height, int with) {
		LinearLayout relativeLayout = new LinearLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.bottomMargin = maginTo;
		relativeParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

		relativeLayout.setLayoutParams(relativeParams);

		return relativeLayout;
	}

	/**
	 * Returns a flat colored CardView: vertically centered and left-aligned in a FrameLayout
	 * parent, elevation 0 so no shadow is drawn, background set to the given ARGB color.
	 */
	public static CardView addButtonColorText(Context mContext, int marginLe, int maginTo, int height, int with, int color) {

		CardView relativeLayout = new CardView(mContext);


		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				height, with);

		layoutParams.gravity = Gravity.CENTER_VERTICAL
				| Gravity.LEFT;


		layoutParams.leftMargin = marginLe;
		layoutParams.topMargin = maginTo;

		relativeLayout.setLayoutParams(layoutParams);

		relativeLayout.setElevation(0);

		relativeLayout.setBackgroundColor(color);
		return relativeLayout;
	}

	/**
	 * Builds a rounded CardView holding a centered label with the given text. The corner radius is
	 * 1% of TextEditActivity.witdhScreen, truncated to int, so a value of 1080 gives 10 px and 0
	 * gives square corners.
	 */
	public static CardView addNewTabText(Context mContext, String text, int marginLe, int maginTo, int height, int with) {

		CardView relativeLayout = new CardView(mContext);


		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				height, with);
		// setMargins assigns all four sides first; the next lines overwrite left and top, so only
		// right and bottom keep 5 px.
		layoutParams.setMargins(5, 5, 5, 5);
		layoutParams.gravity = Gravity.CENTER_VERTICAL
				| Gravity.LEFT;


		layoutParams.leftMargin = marginLe;
		layoutParams.topMargin = maginTo;

		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.setRadius((int) (TextEditActivity.witdhScreen*0.01));


		relativeLayout.setElevation(0);


		TextView center = new TextView(mContext);
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.gravity = Gravity.CENTER;


		center.setLayoutParams(layoutParams2);
		// The size is in scale-independent pixels, so it follows the user's font size setting.
		center.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
		// Passing the current typeface keeps its family and only adds bold.
		center.setTypeface(center.getTypeface(), Typeface.BOLD);
		center.setTextColor(Color.parseColor("#ffffff"));
		relativeLayout.addView(center);
		center.setText(text);

		// Runs after the label is added; resource id 0 clears the card's background drawable.
		relativeLayout.setBackgroundResource(0);
		return relativeLayout;
	}

	/**
	 * Filters each pixel from its 3x3 window: every color channel of the center is multiplied by
	 * sketchLevel, the four corner pixels are subtracted, contrast is added and the sum is clamped
	 * to 0..255, while alpha is copied from the center. Example for red: center 100, sketchLevel
	 * 5, corners 90, 80, 100 and 110 give 500 - 380 = 120, and contrast 20 makes it 140. The edge
	 * neighbours of the window are not used. Output goes into a new bitmap of the source's size
	 * and config.
	 */
	public static final Bitmap changeToSketch(Bitmap bmpOriginal, int sketchLevel ,int contrast){

		int width = bmpOriginal.getWidth();
		int height = bmpOriginal.getHeight();
		@SuppressLint("DrawAllocation") Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());

		int A, R, G, B;
		int r, g, b;
		int pixelColor[][] = new int[3][3];

		// x and y stop two short of the size because the window reaches x + 2 and y + 2; results
		// land at (x + 1, y + 1), so the outermost one-pixel frame is never written by this loop,
		// and a bitmap under 3 px in either direction gets no pixels written at all.
		for(int x = 0; x < (width - 2); x++){
			for(int y = 0; y < (height - 2); y++){

				for(int k = 0; k < 3; k ++){
					for(int l = 0; l < 3; l ++){
						// pixelColor[k][l] holds the pixel at (x + k, y + l), so [0][0], [0][2],
						// [2][0] and [2][2] are the top-left, bottom-left, top-right and
						// bottom-right corners.
						pixelColor[k][l] = bmpOriginal.getPixel(x + k, y + l);
					}
				}

				A = Color.alpha(pixelColor[1][1]);
				R = Color.red(pixelColor[1][1]);
				G = Color.green(pixelColor[1][1]);
				B = Color.blue(pixelColor[1][1]);

				R = (R * sketchLevel) - Color.red(pixelColor[0][0]) - Color.red(pixelColor[0][2]);
				R = R - (Color.red(pixelColor[2][0]) + Color.red(pixelColor[2][2]));

				G = (G * sketchLevel) - Color.green(pixelColor[0][0]) - Color.green(pixelColor[0][2]);
				G = G - (Color.green(pixelColor[2][0]) + Color.green(pixelColor[2][2]));

				B = (B * sketchLevel) - Color.blue(pixelColor[0][0]) - Color.blue(pixelColor[0][2]);
				B = B - (Color.blue(pixelColor[2][0]) + Color.blue(pixelColor[2][2]));

				// Clamping is needed because the weighted sum can go negative or far above 255; a
				// white center with sketchLevel 5 starts at 1275 before the corners are
				// subtracted.
				r = R + contrast;
				if(r < 0){ r = 0;}
				else if(r > 255){ r = 255;}

				g = G + contrast;
				if(g < 0){ g = 0;}
				else if(g > 255){ g =255;}

				b = B + contrast;
				if(b < 0){ b = 0;}
				else if(b > 255){ b =255;}

				bmpGrayscale.setPixel(x + 1, y + 1, Color.argb(A, r, g, b));
			}
		}
		return bmpGrayscale;
	}


	/**
	 * Keeps the bitmap's pixels only where the mask has alpha: the bitmap is drawn first, then the
	 * mask with DST_IN, which multiplies the destination by the mask's alpha and ignores its
	 * colors. The mask is drawn at its own size from the top-left corner and is not scaled. A null
	 * mask returns null before any work; otherwise the result is ARGB_8888 at the bitmap's size.
	 */
	public static Bitmap cropBitmapWithMask(Bitmap bitmap, Bitmap mask){
		if(mask == null){
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		if(w > 0 && h > 0){
			Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawBitmap(mask, 0, 0, paint);
			paint.setXfermode(null);
			return output;
		}else{
			return  null;
		}
	}

	/**
	 * Copies bitmap1 and draws bitmap2 centered on it at half the size difference: an 800x600 base
	 * with a 200x100 overlay puts it at (300, 250). A larger overlay gets a negative offset and is
	 * clipped on every side; the result keeps bitmap1's size and config.
	 */
	public static Bitmap bitmapOverlayToCenter(Bitmap bitmap1, Bitmap bitmap2) {
		int width = bitmap1.getWidth();
		int height = bitmap1.getHeight();
		int width2 = bitmap2.getWidth();
		int height2 = bitmap2.getHeight();
		Bitmap resultBitmap = Bitmap.createBitmap(width, height, bitmap1.getConfig());
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(bitmap1, new Matrix(), null);
		canvas.drawBitmap(bitmap2, (float)(width * 0.5 - width2 * 0.5), (float)(height * 0.5 - height2 * 0.5), null);
		return resultBitmap;
	}


	/**
	 * Creates path under the external storage root and returns true when it already exists, even
	 * as a plain file, or when mkdirs succeeds; otherwise logs and returns false.
	 */
	public static boolean createDirIfNotExists(String path) {
		boolean ret = true;
		File file = new File(Environment.getExternalStorageDirectory(), path);

		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e("TravellerLog :: ", "Problem creating Image folder");
				ret = false;
			}
		}
		return ret;
	}


	/**
	 * Writes bitmap as PNG to fold/imageName and returns the file's path, or an empty string if
	 * opening, compressing or closing throws. fold is first passed to createDirIfNotExists, which
	 * resolves it under external storage, and is then used as a File on its own, where mkdir
	 * creates at most the last missing level. PNG is lossless, so the quality value 100 does not
	 * change the output.
	 */
	public static String savePhotoBitmap(Bitmap bitmap, String fold, String imageName) {
		createDirIfNotExists(fold);
		File direct = new File(fold);
		FileOutputStream fOut;

		direct.mkdir();


		File file = new File(direct, imageName);

		try {
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();

			return file.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Same PNG write as savePhotoBitmap without creating any folder; when fold does not exist,
	 * FileOutputStream throws and the empty string is returned.
	 */
	public static String savePhotoBitmapFullPaht(Bitmap bitmap, String fold, String imageName) {


		File file = new File(fold, imageName);

		try {
			FileOutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();

			return file.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}


	/**
	 * Copies firstImage and draws secondImage on it at (tx, ty) after scaling it by scale percent:
	 * a 400x200 overlay with scale 50 becomes 200x100. getResizedBitmap takes height before width,
	 * which is the order used here. Sizes are truncated to int, so a scale that yields 0 makes
	 * Bitmap.createBitmap throw IllegalArgumentException. Anything beyond firstImage's bounds is
	 * clipped.
	 */
	public static Bitmap createSingleImageFromMultipleImages(Bitmap firstImage, Bitmap secondImage,
															 int tx, int ty, float scale) {

		Bitmap result = Bitmap.createBitmap(firstImage.getWidth(), firstImage.getHeight(), firstImage.getConfig());
		secondImage = getResizedBitmap(secondImage, (int) (secondImage.getHeight() * scale / 100), (int) (secondImage.getWidth() * scale / 100));
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(firstImage, 0f, 0f, null);

		canvas.drawBitmap(secondImage, tx, ty, null);


		return result;
	}


	/**
	 * Draws bm2 unscaled at the origin over a copy of bm1; the result has bm1's size and config,
	 * so any part of bm2 beyond it is clipped.
	 */
	public static Bitmap createSingleImageFromMultipleImages(Bitmap bm1, Bitmap bm2) {

		Bitmap result = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(), bm1.getConfig());

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bm1, 0f, 0f, null);


		canvas.drawBitmap(bm2, 0f, 0f, null);


		return result;
	}

	/**
	 * Works like cropBitmapWithMask, except that the result takes the mask's size: original is
	 * drawn unscaled at the origin, so it is cropped or leaves uncovered area to fit, then DST_IN
	 * keeps it only where the mask has alpha. A null original returns null without touching the
	 * mask. Only OutOfMemoryError is caught; it is printed and whatever result holds at that
	 * moment, null or a partly drawn bitmap, is returned.
	 */
	public static Bitmap stackMaskingProcess(Bitmap original, Bitmap mask) {
		Bitmap result = null;
		if (original != null) {
			try {
				int width = mask.getWidth();
				int height = mask.getHeight();
				result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Bitmap scaledMask = Bitmap.createScaledBitmap(mask, width, height, true);
				Canvas canvas = new Canvas(result);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				canvas.drawBitmap(original, 0, 0, null);
				canvas.drawBitmap(scaledMask, 0, 0, paint);
				paint.setXfermode(null);
				paint.setStyle(Paint.Style.STROKE);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Cuts the largest centered square: the shorter side sets its size and the offset is half the
	 * difference, computed with integer division per side. A 1000x600 bitmap yields the 600x600
	 * square starting at x = 500 - 300 = 200; a 600x1000 one starts at y = 200. A square input
	 * yields the whole image.
	 */
	public static Bitmap cropBitmapCenter(Bitmap bitmap) {
		if (bitmap.getWidth() >= bitmap.getHeight()) {
			return Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0,
					bitmap.getHeight(), bitmap.getHeight());
		} else {
			return Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
					bitmap.getWidth(), bitmap.getWidth());
		}
	}

	/**
	 * Landscape and square bitmaps get the horizontally centered square as in cropBitmapCenter;
	 * portrait ones keep their top square, so a 600x1000 bitmap yields rows 0 to 599.
	 */
	public static Bitmap cropBitmapTop(Bitmap bitmap) {
		if (bitmap.getWidth() >= bitmap.getHeight()) {
			return Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0,
					bitmap.getHeight(), bitmap.getHeight());
		} else {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth());
		}
	}

	/**
	 * Recycles only a non-null bitmap that is not yet recycled, so a second call on the same
	 * bitmap does nothing; any exception is swallowed.
	 */
	public static void recyleBitmap(Bitmap bitmap) {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Turns a Uri into a file-system path, or null when none is found. Document Uris are
	 * dispatched by provider authority, other content Uris query the _data column directly and
	 * file Uris return their path. Document Uris from any other provider, and external storage ids
	 * on a volume other than primary, fall through to null.
	 */
	public static String getPathFromUri(Context mContext, Uri uri) {
		if (DocumentsContract.isDocumentUri(mContext, uri)) {
			if (isExternalStorageDocument(uri)) {
				// External storage document ids have the form volume:relative path, so
				// primary:DCIM/a.jpg becomes the external storage root plus /DCIM/a.jpg.
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if (isDownloadsDocument(uri)) {
				// Download ids are parsed as a long for the public downloads table; a non-numeric
				// id makes Long.valueOf throw NumberFormatException, which propagates to the
				// caller.
				String id = DocumentsContract.getDocumentId(uri);
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
				return getDataColumn(mContext, contentUri, null, null);
			} else if (isMediaDocument(uri)) {
				// Media ids look like image:42; the prefix picks the MediaStore table and the
				// number is bound as the _id selection argument.
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				String type = split[0];

				Uri contentUri = null;
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				return getDataColumn(mContext, contentUri, "_id=?", new String[]{split[1]});
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(mContext, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Queries the single _data column and returns the first row's value. A null cursor or an empty
	 * result gives null, a provider without that column makes getColumnIndexOrThrow throw
	 * IllegalArgumentException, and the finally closes the cursor on every path, the early return
	 * included.
	 */
	public static String getDataColumn(Context mContext, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = {"_data"};
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Providers are told apart by Uri authority; calling equals on the constant means a null
	 * authority returns false instead of throwing.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * TOP sets no horizontal gravity, which FrameLayout treats as left-aligned, so the view lands
	 * at (leftMargin, topMargin).
	 */
	public static FrameLayout createLayerTop(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Explicit LEFT|TOP places the view the same way as createLayerTop: x = leftMargin, y =
	 * topMargin.
	 */
	public static FrameLayout createLayerLeftTop(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.LEFT| Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Bottom-right pin: the first argument becomes rightMargin and the second bottomMargin, so
	 * values 10 and 20 put the view's right edge 10 px and its bottom edge 20 px inside the
	 * parent's.
	 */
	public static FrameLayout createLayerRightBottom(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.bottomMargin = maginTo;

		relativeParams.gravity = Gravity.BOTTOM| Gravity.RIGHT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Top-right pin moved down by topMargin; FrameLayout places a right-gravity child from its
	 * rightMargin, not from the leftMargin this method sets.
	 */
	public static FrameLayout createLayerTopRIGHT(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.TOP| Gravity.RIGHT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * CENTER already includes the CENTER_VERTICAL bit, which TOP's vertical value also contains,
	 * so the OR resolves vertically to TOP and keeps horizontal centering; leftMargin then shifts
	 * the view right of center by its full amount.
	 */
	public static FrameLayout createLayerTopCenter(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.TOP| Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Bottom-left pin: x = leftMargin, and the second argument lifts the view's bottom edge above
	 * the parent's.
	 */
	public static FrameLayout createLayerLeftBottom(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.bottomMargin = maginTo;

		relativeParams.gravity = Gravity.BOTTOM| Gravity.LEFT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}


	/**
	 * Centered in a FrameLayout parent and nudged right and down by the margins; in a 600 px tall
	 * parent a 100 px tall child with topMargin 40 gets y = (600 - 100) / 2 + 40 = 290.
	 */
	public static FrameLayout createLayer(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Bottom edge, horizontally centered; leftMargin shifts the view right of center and
	 * bottomMargin raises it.
	 */
	public static FrameLayout createLayerBottom(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.bottomMargin = maginTo;

		relativeParams.gravity = Gravity.BOTTOM| Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Left edge, vertically centered; topMargin moves the view down from the center line by its
	 * full value.
	 */
	public static FrameLayout createLayerLeft(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER_VERTICAL| Gravity.LEFT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Right edge, vertically centered; the first argument becomes rightMargin and insets the view
	 * from the right.
	 */
	public static FrameLayout createLayerRight(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER_VERTICAL| Gravity.RIGHT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Same params as createLayerLin: a FrameLayout with LinearLayout.LayoutParams, centered on the
	 * cross axis and offset by the left and top margins.
	 */
	public static FrameLayout createLayerFrameContainofLine(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * A LinearLayout child centered in a FrameLayout parent and shifted by both margins; no
	 * orientation is set, so LinearLayout's default horizontal orientation applies to its own
	 * children.
	 */
	public static LinearLayout createLayerLinerofHO(Context mContext, int marginLe, int maginTo, int height, int with) {

		LinearLayout relativeLayout = new LinearLayout(mContext);

		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Same construction as createLayerLinerofHO.
	 */
	public static LinearLayout createLayerLinerofFrame(Context mContext, int marginLe, int maginTo, int height, int with) {
		LinearLayout relativeLayout = new LinearLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);
		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;
		relativeParams.gravity = Gravity.CENTER;
		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * ImageView centered in a FrameLayout parent and shifted right and down by the margins; image
	 * and scale type are left to the caller.
	 */
	public static ImageView createImageView(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Same layout as createImageView.
	 */
	public static ImageView createImageViewCenter(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * LEFT alone sets no vertical gravity, which FrameLayout treats as top, so the view lands at
	 * (leftMargin, topMargin).
	 */
	public static TextView createTextView(Context mContext, int marginLe, int maginTo, int height, int with) {
		TextView relativeLayout = new TextView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.LEFT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Left edge, vertically centered, with topMargin moving the view down from the center line.
	 */
	public static TextView createTextViewLeft(Context mContext, int marginLe, int maginTo, int height, int with) {
		TextView relativeLayout = new TextView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity = Gravity.CENTER_VERTICAL| Gravity.LEFT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Right edge, vertically centered; the first argument becomes rightMargin.
	 */
	public static TextView createTextViewRight(Context mContext, int marginLe, int maginTo, int height, int with) {
		TextView relativeLayout = new TextView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity = Gravity.CENTER_VERTICAL| Gravity.RIGHT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}



	/**
	 * Same params as createTextViewLeft.
	 */
	public static TextView createTextViewCENTERLEFT(Context mContext, int marginLe, int maginTo, int height, int with) {
		TextView relativeLayout = new TextView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Top, horizontally centered, with the first argument as rightMargin; FrameLayout subtracts
	 * rightMargin when centering, so 30 places the view 30 px left of center.
	 */
	public static FrameLayout createFrameTop(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity =  Gravity.TOP|Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Top, horizontally centered, shifted right by leftMargin and down by topMargin.
	 */
	public static FrameLayout createFrameTopCenter(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity =  Gravity.TOP|Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Top-left pin at (leftMargin, topMargin).
	 */
	public static FrameLayout createFrameTopLEFT(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.LEFT| Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Top-right pin with the right edge inset by rightMargin and the top by topMargin.
	 */
	public static FrameLayout createFrameTopRight(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.RIGHT| Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Left edge, vertically centered; same placement as createLayerLeft.
	 */
	public static FrameLayout createFrameLEFT(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.LEFT| Gravity.CENTER_VERTICAL;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * BOTTOM leaves horizontal gravity unset, so FrameLayout aligns the view to the left edge, and
	 * bottomMargin raises it from the bottom.
	 */
	public static FrameLayout createFrameBottom(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.bottomMargin = maginTo;


		relativeParams.gravity =  Gravity.BOTTOM;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Bottom, horizontally centered; leftMargin shifts the view right and bottomMargin raises it.
	 */
	public static FrameLayout createFrameBottomCenter(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.bottomMargin = maginTo;


		relativeParams.gravity =  Gravity.BOTTOM|Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Centered, with the margins on the right and bottom, which shift a centered child left and
	 * up: arguments 20 and 10 move it 20 px left and 10 px up from center.
	 */
	public static FrameLayout createFrameCenter(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.bottomMargin = maginTo;


		relativeParams.gravity =  Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Right edge, vertically centered; same placement as createLayerRight.
	 */
	public static FrameLayout createFrameRight(Context mContext, int marginLe, int maginTo, int height, int with) {
		FrameLayout relativeLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity =  Gravity.CENTER_VERTICAL| Gravity.RIGHT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}



	/**
	 * ImageView on the right edge, vertically centered, inset by rightMargin and moved down from
	 * center by topMargin.
	 */
	public static ImageView createImageViewRight(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.topMargin = maginTo;



		relativeParams.gravity = Gravity.CENTER_VERTICAL| Gravity.RIGHT;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * ImageView on the left edge, vertically centered, moved down from center by topMargin.
	 */
	public static ImageView createImageViewLeft(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Same placement as createImageViewLeft.
	 */
	public static ImageView createImageViewLeftCenter(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * TextView at the bottom, horizontally centered; leftMargin shifts it right of center and
	 * bottomMargin raises it.
	 */
	public static TextView createTextViewCenterBottom(Context mContext, int marginLe, int maginTo, int height, int with) {
		TextView relativeLayout = new TextView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.bottomMargin = maginTo;

		relativeParams.gravity =  Gravity.BOTTOM|Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * ImageView at (leftMargin, topMargin) from the parent's top-left corner.
	 */
	public static ImageView createImageViewLeftTop(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.LEFT | Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}



	/**
	 * ImageView pinned top-right, inset by rightMargin and topMargin.
	 */
	public static ImageView createImageViewRightTop(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.RIGHT | Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Top edge, horizontally centered, shifted right by leftMargin and down by topMargin.
	 */
	public static ImageView createImageViewCenterTop(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.TOP | Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}


	/**
	 * Same placement as createImageViewLeftTop.
	 */
	public static ImageView createImageViewLeftTOP(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity = Gravity.LEFT|Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Same placement as createImageViewRightTop.
	 */
	public static ImageView createImageViewRightTOP(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity = Gravity.RIGHT|Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}



	/**
	 * ImageView pinned bottom-right, inset by rightMargin and bottomMargin.
	 */
	public static ImageView createImageViewRightBOTOOM(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.bottomMargin = maginTo;
		relativeParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * ImageView pinned bottom-left at x = leftMargin and raised by bottomMargin.
	 */
	public static ImageView createImageViewLeftBOTTOM(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.bottomMargin = maginTo;


		relativeParams.gravity = Gravity.LEFT|Gravity.BOTTOM;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * TOP alone leaves horizontal gravity unset, so FrameLayout left-aligns the view at
	 * (leftMargin, topMargin).
	 */
	public static ImageView createImageViewTop(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity = Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Same gravity as createImageViewCenterTop, since CENTER OR TOP resolves vertically to TOP.
	 */
	public static ImageView createImageViewTopCenter(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity = Gravity.CENTER | Gravity.TOP;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}



	/**
	 * Bottom, horizontally centered; leftMargin shifts the view right of center and bottomMargin
	 * raises it.
	 */
	public static ImageView createImageViewBottom(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.bottomMargin = maginTo;


		relativeParams.gravity = Gravity.BOTTOM | Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Carries LinearLayout.LayoutParams, so a LinearLayout parent applies only the gravity part on
	 * its cross axis: in a vertical parent the view is centered horizontally, in a horizontal
	 * parent it sits at the bottom.
	 */
	public static ImageView createImageViewBottomCenter(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.bottomMargin = maginTo;


		relativeParams.gravity =  Gravity.CENTER | Gravity.BOTTOM;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Bottom-right pin inset by rightMargin and bottomMargin.
	 */
	public static ImageView createImageViewBottomRight(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.rightMargin = marginLe;
		relativeParams.bottomMargin = maginTo;


		relativeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}




	/**
	 * ImageView with LinearLayout.LayoutParams, centered on the parent's cross axis and offset by
	 * the left and top margins.
	 */
	public static ImageView createImageViewLI(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Returns a Button, centered in a FrameLayout parent and shifted right and down by the
	 * margins.
	 */
	public static Button createImageViewButton(Context mContext, int marginLe, int maginTo, int height, int with) {
		Button relativeLayout = new Button(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;


		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * TextView at the top, horizontally centered and shifted right by leftMargin.
	 */
	public static TextView createTextViewTopCener(Context mContext, int marginLe, int maginTo, int height, int with) {
		TextView relativeLayout = new TextView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity =  Gravity.CENTER | Gravity.TOP;

		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Same params as createImageViewLI.
	 */
	public static ImageView createImageViewLiner(Context mContext, int marginLe, int maginTo, int height, int with) {
		ImageView relativeLayout = new ImageView(mContext);
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;

		relativeLayout.setLayoutParams(relativeParams);

		return relativeLayout;
	}

	/**
	 * TextView centered in a FrameLayout parent and offset right and down by the margins.
	 */
	public static TextView createTextViewCentral(Context mContext, int marginLe, int maginTo, int height, int with) {
		TextView relativeLayout = new TextView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);


		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;

		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Same layout as createTextViewCentral.
	 */
	public static TextView createTextViewCenter(Context mContext, int marginLe, int maginTo, int height, int with) {
		TextView relativeLayout = new TextView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity = Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}



	/**
	 * HorizontalScrollView centered in a FrameLayout parent and offset by both margins; its
	 * content is added by the caller.
	 */
	public static HorizontalScrollView createHorizontal(Context mContext, int marginLe, int maginTo, int height, int with) {
		HorizontalScrollView relativeLayout = new HorizontalScrollView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity =  Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Its gravity is CENTER, so the VideoView is centered in a FrameLayout parent and then offset
	 * right and down by the margins.
	 */
	public static VideoView createVideoViewTop(Context mContext, int marginLe, int maginTo, int height, int with) {
		VideoView relativeLayout = new VideoView(mContext);
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(height, with);

		relativeParams.leftMargin = marginLe;
		relativeParams.topMargin = maginTo;

		relativeParams.gravity =  Gravity.CENTER;


		relativeLayout.setLayoutParams(relativeParams);
		return relativeLayout;
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap of its current laid-out size, leaving pixels
	 * transparent where nothing is drawn. measure does not change getWidth or getHeight, which
	 * come from the last layout, so a view not yet laid out has size 0 and createBitmap throws;
	 * that and every other exception return null. The background drawable, when present, is drawn
	 * before the view.
	 */
	public static Bitmap getBitmapFromViewTranparent(View mContainer) {
		try {
			mContainer.measure(
					View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);

			Bitmap b = Bitmap.createBitmap(mContainer.getWidth(), mContainer.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			Drawable bgDrawable = mContainer.getBackground();
			if (bgDrawable != null) {
				bgDrawable.draw(c);
			} else {
				c.drawColor(Color.TRANSPARENT);
			}
			mContainer.draw(c);
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same rendering as getBitmapFromViewTranparent, except that a view without a background is
	 * painted over white, so the bitmap is opaque where the view draws nothing.
	 */
	public static Bitmap getBitmapFromView(View mContainer) {
		try {
			mContainer.measure(
					View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);

			Bitmap b = Bitmap.createBitmap(mContainer.getWidth(), mContainer.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			Drawable bgDrawable = mContainer.getBackground();
			if (bgDrawable != null) {
				bgDrawable.draw(c);
			} else {
				c.drawColor(Color.WHITE);
			}
			mContainer.draw(c);
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same rendering as the one-argument getBitmapFromView, but exceptions such as the zero-size
	 * IllegalArgumentException reach the caller instead of becoming null.
	 */
	public static Bitmap getBitmapFromView(View mContainer, Context context) {
		mContainer.measure(
				View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		Bitmap b = Bitmap.createBitmap(mContainer.getWidth(), mContainer.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Drawable bgDrawable = mContainer.getBackground();
		if (bgDrawable != null) {
			bgDrawable.draw(c);
		} else {
			c.drawColor(Color.WHITE);
		}
		mContainer.draw(c);
		return b;
	}

	/**
	 * Clips a bitmap to a circle whose diameter is its shorter side. A filled circle is painted
	 * first, then the source is drawn with SRC_IN, which keeps source pixels only where the circle
	 * has alpha, so the red color supplies coverage and never shows. The source is drawn unscaled
	 * from the origin, so landscape input keeps its left square: 400x300 gives a 300x300 result
	 * with radius 150 centered at (150, 150).
	 */
	public static Bitmap getCircularBitmap(Bitmap srcBitmap) {


		Bitmap dstBitmap;


		if (srcBitmap.getWidth() > srcBitmap.getHeight()) {
			dstBitmap = Bitmap.createBitmap(

					srcBitmap.getHeight(), //Width
					srcBitmap.getHeight(), //Height
					Bitmap.Config.ARGB_8888 // Config
			);
		} else {

			dstBitmap = Bitmap.createBitmap(
					srcBitmap.getWidth(), // Width
					srcBitmap.getWidth(), // Height
					Bitmap.Config.ARGB_8888 // Config
			);
		}


		Canvas canvas = new Canvas(dstBitmap);


		Paint paint = new Paint();


		Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());


		float roundPx = 0;

		// The integer division happens before the float assignment, so an odd side such as 301
		// gives a radius of 150.
		if (srcBitmap.getWidth() > srcBitmap.getHeight())
			roundPx = srcBitmap.getHeight() / 2;
		else
			roundPx = srcBitmap.getWidth() / 2;


		paint.setAntiAlias(true);


		canvas.drawARGB(0, 0, 0, 0);


		paint.setColor(Color.RED);


		canvas.drawCircle(
				roundPx,
				roundPx,
				roundPx,
				paint
		);


		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


		canvas.drawBitmap(srcBitmap, rect, rect, paint);

		return dstBitmap;
	}


	/**
	 * Scales image to exactly bitmapWidth by bitmapHeight with a separate factor per axis, so the
	 * aspect ratio is not kept: 200x100 into 100x100 uses ratioX 0.5 and ratioY 1. Height comes
	 * before width in the parameters. The canvas matrix does the scaling and FILTER_BITMAP_FLAG
	 * turns on bilinear filtering; a target side of 0 makes createBitmap throw
	 * IllegalArgumentException.
	 */
	public static Bitmap getResizedBitmap(Bitmap image, int bitmapHeight, int bitmapWidth) {
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

		float ratioX = bitmapWidth / (float) image.getWidth();
		float ratioY = bitmapHeight / (float) image.getHeight();

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, 0, 0);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(image, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}


	/**
	 * Keeps one target side and derives the other from the bitmap's aspect ratio: a target wider
	 * than tall keeps the height, any other keeps the width. A 400x300 bitmap (ratio 1.33) into
	 * 200x100 gives 133x100, and into 100x200 gives 100x75. The derived side follows only the
	 * ratio, so 400x100 into 200x100 comes out 400x100. A zero or negative target returns the
	 * bitmap untouched.
	 */
	public static Bitmap resize(Bitmap bitmap, int newWidth, int newHeight) {
		if (newWidth > 0 && newHeight > 0) {
			float ratioBitmap = (float) bitmap.getWidth() / (float) bitmap.getHeight();
			float ratioMax = (float) newWidth / (float) newHeight;

			int finalWidth = newWidth;
			int finalHeight = newHeight;
			if (ratioMax > 1) {
				finalWidth = (int) ((float) newHeight * ratioBitmap);
			} else {
				finalHeight = (int) ((float) newWidth / ratioBitmap);
			}

			bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
		}
		return bitmap;
	}


	/**
	 * Samples a circle at each integer x from the truncated left edge to the truncated right edge,
	 * with both y values from cy plus or minus sqrt(r² - (x - cx)²). All the plus points come
	 * first, left to right, then all the minus points, left to right, so the list does not trace
	 * the outline in order. Center (100, 100), radius 10 gives x 90 to 110, 21 points per half and
	 * 42 in all. With y growing downward on screen, the first half is the lower arc.
	 */
	public static List<Point> getListCricle(int centerX, int centerY, float radius) {
		List<Point> pointList = new ArrayList<Point>();
		List<Point> pointList1 = new ArrayList<Point>();
		for (int x = (int) (centerX - radius); x <= (int) (centerX + radius); x++) {
			// With a fractional radius a truncated end column can lie outside the circle; the
			// square root of a negative value is NaN, and the int cast turns NaN into 0.
			float height01 = (float) Math.sqrt(radius * radius - (x - centerX) * (x - centerX)) + centerY;
			float height02 = -(float) Math.sqrt(radius * radius - (x - centerX) * (x - centerX)) + centerY;

			pointList.add(new Point(x, (int) height01));
			pointList1.add(new Point(x, (int) height02));
		}

		pointList.addAll(pointList1);

		return pointList;
	}

	/**
	 * Keeps only the minus points, the upper arc on screen, left to right: center (100, 100) and
	 * radius 10 give 21 points from (90, 100) through (100, 90) to (110, 100).
	 */
	public static List<Point> getListCricleHalf(int centerX, int centerY, float radius) {
		List<Point> pointList = new ArrayList<Point>();
		for (int x = (int) (centerX - radius); x <= (int) (centerX + radius); x++) {
			float height01 = -(float) Math.sqrt(radius * radius - (x - centerX) * (x - centerX)) + centerY;
			pointList.add(new Point(x, (int) height01));
		}

		return pointList;
	}

	/**
	 * Returns null when the asset cannot be opened, after printing the IOException, or when
	 * BitmapFactory cannot decode its bytes.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String filePath) {
		AssetManager assetManager = context.getAssets();
		InputStream istr;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(filePath);
			bitmap = BitmapFactory.decodeStream(istr);
		} catch (IOException e) {

			e.printStackTrace();
		}
		return bitmap;
	}



	/**
	 * Maps a zero-based month index, as in Calendar.MONTH, to an English abbreviation: 0 gives Jan
	 * and 11 gives Dec, and any other value gives an empty string.
	 */
	public static String getNameMonth(int thang) {
		switch (thang) {
			case 0:
				return "Jan";
			case 1:
				return "Feb";
			case 2:
				return "Mar";
			case 3:
				return "Apr";
			case 4:
				return "May";
			case 5:
				return "Jun";
			case 6:
				return "Jul";
			case 7:
				return "Aug";
			case 8:
				return "Sep";
			case 9:
				return "Oct";
			case 10:
				return "Nov";
			case 11:
				return "Dec";
		}
		return "";
	}


	/**
	 * Applies the style through TextView.setTextAppearance(int), which exists from API level 23.
	 */
	@SuppressLint("ObsoleteSdkInt")
	public static void setTextAppearance(TextView tv, Context context, int resourceId) {


		tv.setTextAppearance(resourceId);

	}


	/**
	 * Scales to exactly bitmapWidth by bitmapHeight with separate x and y factors, the same
	 * computation as getResizedBitmap, so the aspect ratio follows the target rather than the
	 * image.
	 */
	public static Bitmap getResizedBitmapKeepRation(Bitmap image, int bitmapHeight, int bitmapWidth) {

		int wBitmap = image.getWidth();
		int hBitmap = image.getHeight();
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

		float ratioX = bitmapWidth / (float) image.getWidth();
		float ratioY = bitmapHeight / (float) image.getHeight();

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, 0, 0);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(image, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	/**
	 * Deletes a file, or a directory tree depth-first, because File.delete removes only empty
	 * directories. The first child that cannot be deleted stops the walk and returns false,
	 * leaving the rest in place. If dir.list returns null on a listing failure, the loop throws,
	 * and the catch makes one delete attempt on dir and returns false.
	 */
	public static boolean deleteDir(File dir) {
		try {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}

		} catch (Exception e) {
			dir.delete(); // Ignored
			return false;
		}

		// The directory is now empty so delete it
		return dir.delete();
	}


	/**
	 * Formats the current time in the default time zone at one-second resolution, so two calls
	 * within the same second return the same name.
	 */
	public static String createNameTime() {
		String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
		return timeStamp;
	}

	/**
	 * Works like createDirIfNotExists but uses path as given instead of under external storage,
	 * and also returns true when the path exists as a plain file.
	 */
	public static boolean createDirIfNotExistsFullPaht(String path) {
		boolean ret = true;
		File file = new File(path);

		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e("TravellerLog :: ", "Problem creating Image folder");
				ret = false;
			}
		}
		return ret;
	}


	/**
	 * Returns the whole file's text, not just one line. Each line read gets a newline appended, so
	 * CRLF endings become LF and a file without a final newline gains one. A missing file returns
	 * null; an IOException mid-read is ignored and the text read so far is returned.
	 */
	public static String readFileText(String path) {
		String firstLine = null;

		File file = new File(path);

		if (file.exists()) {
			StringBuilder text = new StringBuilder();
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file));

				String line;
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
				br.close();
			} catch (IOException e) {
			}
			firstLine = text.toString();
		}
		return firstLine;
	}


	/**
	 * Returns false for a null path, and also when building the File or calling exists throws,
	 * instead of propagating.
	 */
	public static boolean checkExitFile(String path) {


		if (path == null)
			return false;

		try {
			File f = new File(path);
			return f.exists();
		} catch (Exception e) {
			return false;
		}


	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and converts it to pixels;
	 * getIdentifier returns 0 when no such resource exists, and the result then stays 0.
	 */
	public static int getStatusBarHeight(Context mContext) {
		int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int result = 0;
		if (resourceId > 0) {
			result = mContext.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * copyAssets
	 *
	 * @param oldFullPath String
	 * @param newFullPath String
	 * @throws IOException
	 */
	public static void doCopyAssets(Context mContext, AssetManager am, String oldFullPath, String newFullPath) throws IOException {
		File d = mContext.getExternalFilesDir(null);
		// Copies the asset tree under oldFullPath into newFullPath; an empty oldFullPath means the
		// asset root.
		doCopy(mContext, am, oldFullPath, newFullPath);
	}

	/**
	 * closeQuietly
	 * Closes a <code>Closeable</code>, ignoring {@link IOException}.
	 *
	 * @param output Closeable
	 */
	public static void closeQuietly(OutputStream output) {
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * closeQuietly
	 * Closes a <code>Closeable</code>, ignoring {@link IOException}.
	 *
	 * @param input Closeable
	 */
	public static void closeQuietly(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * copy
	 *
	 * @param input  InputStream
	 * @param output OutputStream
	 * @throws IOException
	 */
	public static void copy(InputStream input, OutputStream output)
			throws IOException {
		// Loops until read returns -1 and writes only the count actually read, so a short final
		// chunk is not padded; neither stream is flushed or closed here.
		byte[] buffer = new byte[1024];
		int read;
		while (true) {
			read = input.read(buffer);
			if (-1 == read)
				break;
			output.write(buffer, 0, read);
		}
	}

	/**
	 * copyAndClose
	 *
	 * @param input  InputStream
	 * @param output OutputStream
	 * @throws IOException
	 */
	public static void copyAndClose(InputStream input, OutputStream output)
			throws IOException {
		// Closes both streams after a successful copy; an IOException from copy propagates before
		// either close runs.
		copy(input, output);
		closeQuietly(input);
		closeQuietly(output);
	}

	/**
	 * doCopy
	 *
	 * @param oldPath String
	 * @param newPath String
	 * @throws IOException
	 */
	private static void doCopy(Context mContext, AssetManager am, String oldPath,
							   String newPath) throws IOException {
		// am.list gives the entry names directly under oldPath; for a plain file it gives an empty
		// array, so the loop ends without copying.
		String[] fileNames = am.list(oldPath);

		for (String fileName : fileNames) {
			String to = newPath + File.separator + fileName;
			String frm = oldPath + File.separator + fileName;
			// At the asset root the name must not start with a separator, so frm is the bare name:
			// fonts at the root, then fonts/a.ttf one level down, copied to newPath/fonts/a.ttf.
			frm = (oldPath.equals("")) ? fileName : frm;

			try {
				// Arguments are evaluated left to right, so when am.open throws for a directory no
				// FileOutputStream has been created, and no file named to is in the way of the
				// mkdir below.
				copyAndClose(am.open(frm), new FileOutputStream(to));
			} catch (IOException e) {
				//读不到文件就代表是个文件夹,需要再一次复制
				new File(to).mkdir();
				// Repeats the list-then-copy step one level down, with frm as the asset path and
				// to as the destination.
				doCopy(mContext, am, frm, to);
			}
		}
	}


	/**
	 * Disabling hides views with INVISIBLE, which keeps their layout space, and enabling makes
	 * them VISIBLE; the same state is pushed recursively to every descendant, overriding any
	 * child's own visibility.
	 */
	public static void setViewAndChildrenEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (enabled) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
				setViewAndChildrenEnabled(viewGroup.getChildAt(idx), enabled);
			}
		}
	}


	/**
	 * Example: a 4000x3000 image with request 1000x750 has halves 2000x1500; the loop doubles to 2
	 * because 2000 > 1000 and 1500 > 750, then stops because 1000 is not above 1000, so 2 is
	 * returned and the decode is 2000x1500. An image no larger than the request gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// largest power of 2 that keeps both sides above the requested size
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Decodes in two passes: the first, with inJustDecodeBounds, reads only the dimensions, and
	 * the second decodes with a sample size. The request keeps the image's aspect ratio with size
	 * as the height: 4000x3000 with size 750 asks for 1000x750, which calculateInSampleSize turns
	 * into 2. Each pass opens its own stream because the first one has been read. Any exception
	 * gives null.
	 */
	public static Bitmap getBitmapGallery(String path, int size) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			File f = new File(path);
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			int height = o.outHeight;
			float ratio = (float) o.outWidth / height;
			stream1.close();

			FileInputStream stream2 = new FileInputStream(f);
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = calculateInSampleSize(o, (int) (size * ratio), size);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * Halves both dimensions while both halves stay at least IMAGE_MAX_SIZE, so after any
	 * reduction both decoded sides are at least IMAGE_MAX_SIZE and the shorter is under twice it.
	 * A 4000x3000 image with 1000 stops at scale 2, decoding 2000x1500, because the next halving
	 * would give 750. A missing file or read error returns null.
	 */
	public static Bitmap decodeFile(File f, int IMAGE_MAX_SIZE) {
		try {
			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			//Find the correct scale value. It should be the power of 2.

			int scale = 1;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;

			while (true) {
				if (width_tmp / 2 < IMAGE_MAX_SIZE || height_tmp / 2 < IMAGE_MAX_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}


			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}





	/**
	 * Sets enabled on the whole tree like setViewAndChildrenEnabled, but every view is made
	 * VISIBLE whatever enabled is, so disabled views stay shown.
	 */
	public static void setViewAndChildrenEnabled2(View view, boolean enabled) {
		view.setEnabled(enabled);

		view.setVisibility(View.VISIBLE);

		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
				setViewAndChildrenEnabled2(viewGroup.getChildAt(idx), enabled);
			}
		}
	}

}
