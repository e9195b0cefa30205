/*
 * Renders each output video frame into an encoder input Surface through its own EGL context. The
 * constructor loads the license bitmap and the optional static overlay bitmap, then sets up EGL on
 * the given Surface. createRender builds the renderer, the SurfaceTexture whose Surface
 * (getSurface) receives decoded frames, and the overlay sprites. For each frame, awaitNewImage
 * waits until onFrameAvailable flags a frame and latches it. drawImage then paints the video
 * frame, the photo slots, the effect image and, when not purchased, the license mark. Finally
 * setPresentationTime and swapBuffers pass the frame to the Surface; the field index links each
 * drawImage call to that frame's photo positions and effect file.
 */
package com.video.happybirthday_paragon.PHOTO.templates.muxer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.Matrix;
import android.view.Surface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.happybirthday_paragon.templates.FaceData;
import com.video.happybirthday_paragon.PHOTO.addface.render.Drawable3d;
import com.video.happybirthday_paragon.PHOTO.addface.render.GlUtil;
import com.video.happybirthday_paragon.PHOTO.addface.render.Sprite3d;
import com.video.happybirthday_paragon.PHOTO.addface.render.Texture2dProgram;
import com.video.happybirthday_paragon.PHOTO.addface.render.TextureRenderer;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CodecInputSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * EGL attribute key that requests a config the platform can record, so the window surface can
     * feed a video encoder.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    ArrayList<FaceData> data;
    Bitmap bitmap, bitmapStatic,bitmapLisence;
    private SurfaceTexture mSurfaceTexture;
    private final Object mFrameSyncObject = new Object();     // guards mFrameAvailable
    /**
     * Set by onFrameAvailable and cleared by awaitNewImage, so at most one frame is pending; a
     * second frame that arrives before the first is consumed throws.
     */
    private boolean mFrameAvailable;

    private TextureRenderer mTextureRender;

    private ByteBuffer mPixelBuf;

    public Surface mSurface;
    private Surface mDrawSurface;
    Activity activity;
    RequestOptions requestOptions;

    /**
     * Loads the bitmaps with Glide's blocking get(), so the calling thread waits for each decode.
     * Any load failure is swallowed and leaves bitmapLisence or bitmapStatic null. eglSetup runs
     * last because it binds the window surface to mSurface, which must already be stored.
     */
    public CodecInputSurface(Activity activity, Surface surface) {
        if (surface == null) {
            throw new NullPointerException();
        }
        try {
            RequestOptions options = new RequestOptions();
            // The license icon skips Glide's memory and disk caches, so each construction decodes
            // it fresh from the assets.
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            bitmapLisence = Glide.with(activity).asBitmap().apply(options).load(Uri.parse("file:///android_asset/image_ex/icon_lisence.png")).submit().get();
            // The static image is loaded only when the effect's infor.txt reports one.
            boolean hasStaticImage = ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
            if (hasStaticImage) {
                bitmapStatic = Glide.with(activity).asBitmap().load(AppUtil.getPath_source_effect_static_image(MANAGER_DATA.name_effect)).submit().get();
            }
        } catch (Exception e) {
        }

        this.activity = activity;
        mSurface = surface;

        eglSetup();
    }

    /**
     * Creating GL textures needs a current context, so call this after makeCurrent, on the thread
     * that will render.
     */
    public void createRender() {
        mTextureRender = new TextureRenderer();
        mTextureRender.surfaceCreated();

        // Keep a reference to the SurfaceTexture: the Surface doesn't retain one
        // at the Java level, so otherwise the object could get GCed, which
        // causes the native finalizer to run.

        mSurfaceTexture = new SurfaceTexture(mTextureRender.getTextureId());
        // This object is told about each frame written to mDrawSurface; see onFrameAvailable.
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mDrawSurface = new Surface(mSurfaceTexture);
        setLogoSprite();
    }

    /**
     * Picks the first config with 8-bit RGBA, ES 2 and the recordable flag. It then creates an
     * unshared ES 2 context and wraps mSurface in a window surface. checkEglError turns any failed
     * step into an exception.
     */
    private void eglSetup() {
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attribList = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0);
        checkEglError("eglCreateContext RGB888+recordable ES2");

        // Configure context for OpenGL ES 2.0.
        int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE};
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0], EGL14.EGL_NO_CONTEXT, attrib_list, 0);
        checkEglError("eglCreateContext");

        // Create a window surface, and attach it to the Surface we received.
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, configs[0], mSurface, surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public void changeFragmentShader(String fragmentShader) {
        mTextureRender.changeFragmentShader(fragmentShader);
    }

    /**
     * Blocks until a frame is flagged, then clears the flag and latches that frame into the
     * renderer's texture. updateTexImage must run on the thread that holds this EGL context.
     */
    public void awaitNewImage() {
        final int TIMEOUT_MS = 5000;
        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    // Any return from wait with no frame, whether the 5000 ms timeout or an early
                    // wake-up, throws instead of waiting again.
                    mFrameSyncObject.wait(TIMEOUT_MS);
                    if (!mFrameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            mFrameAvailable = false;
        }
        mTextureRender.checkGlError("before updateTexImage");
        mSurfaceTexture.updateTexImage();
    }

    /**
     * Frame counter that starts at 1 and is advanced by each drawImage call; it picks effect file
     * d{index}, and index minus one picks the photo positions.
     */
    int index;

    {
        index = 1;
    }

    /**
     * Draws in layers, each covering the ones before it: the video frame, the photo slots, the
     * effect image, then the license mark when AppConst.STATUS_PURCHASE is false. An exception
     * from any overlay is swallowed and skips the remaining overlays for that frame, but index
     * still advances. Example: the third call draws photo entry 2 and effect d3.
     */
    public void drawImage() {
        mTextureRender.drawFrame(mSurfaceTexture);
        try {
            updateBitmapImage(index - 1);
            updateBitmapEffect(index);
            if (!AppConst.STATUS_PURCHASE)
                drawLinsecne(index);
        } catch (Exception e) {
        }
        index++;
    }



    int logoTextureIdItem;

    /**
     * For each photo slot g, reads the slot's quad size from infor.txt, where slot numbers start
     * at 1, hence g + 1. It then draws the slot's photo at the position, rotation and size stored
     * for frame h. All slots share one texture, which is refilled before each draw.
     */
    public void updateBitmapImage(int h) {
        int height = MANAGER_DATA.video_size_Y;
        int width = MANAGER_DATA.video_size_X;
        for (int g = 0; g < MANAGER_DATA.arrayObject.size(); g++) {
            size_image_x = ReadInfor.readRatioImageX(g + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
            size_image_y = ReadInfor.readRatioImageY(g + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
            data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(g);
            // A slot with fewer than h + 1 entries ends the whole method, so that slot and every
            // later slot are skipped for this frame.
            if (h > data.size() - 1) return;
            float pos_x = data.get(h).pos_x;
            float pos_y = data.get(h).pos_y;
            float angle = data.get(h).rotate;
            float sizeimage = data.get(h).size;
            Sprite3d mLogoRectItem = new Sprite3d(new Drawable3d(size_image_x, size_image_y));
            // A slot without a photo leaves the texture holding whatever was uploaded last.
            if (MANAGER_DATA.list_bitmap_photo_link.get(g) != null) {
                Bitmap bitmap = MANAGER_DATA.list_bitmap_photo_link.get(g);
                // Alpha 100 maps to 255, so this makes an opaque ARGB_8888 copy.
                bitmap = makeTransparent(bitmap, 100);
                mLogoProgramItem.setBitmap(bitmap, logoTextureIdItem);
            }
            mLogoRectItem.setTextureId(logoTextureIdItem);
            float[] mDisplayProjectionMatrix = new float[16];
            // Pixel projection with the origin at top-left and y growing downward, so pos_x and
            // pos_y are in video pixels.
            Matrix.orthoM(mDisplayProjectionMatrix, 0, 0, width, height, 0, -1, 1);
            // size is a percentage: 150 scales the quad by 1.5. The quad is translated, turned by
            // rotate around Z, then scaled.
            mLogoRectItem.transform(new Sprite3d.Transformer().translate(pos_x, pos_y, 0).rotateAroundZ(angle).scale(sizeimage * 1.0f / 100, sizeimage * 1.0f / 100, 1).build());
            mLogoRectItem.draw(mLogoProgramItem, mDisplayProjectionMatrix, GlUtil.IDENTITY_MATRIX);
        }
    }

    int size_image_x, size_image_y, logoTextureId, logoTextureIdStatic;

    /**
     * Draws the optional static image, then the current frame's effect image over the whole frame.
     * The file is chosen by the field index, with d{index}.png preferred over .jpg. When neither
     * file exists, only the static image is drawn.
     */
    public void updateBitmapEffect(int number) {
        int height = MANAGER_DATA.video_size_Y;
        int width = MANAGER_DATA.video_size_X;
        // Builds a projection centred on the origin, in pixel units. At 1280x720, left and right
        // are -640 and 640, and bottom and top are -360 and 360. orthoM overwrites the whole
        // matrix, so the rotation below doesn't pile up across frames.
        float left = -width / 2;
        float right = width / 2;
        float coeff = width / 2;
        float bottom = -coeff / ((float) width / height);
        float top = coeff / ((float) width / height);
        Matrix.orthoM(mDisplayProjectionMatrix, 0, left, right, bottom, top, -1, 1);
        // A 180° turn about Z, combined with the -1.005 x scale set on the quads in setLogoSprite,
        // works out to a vertical flip of the image.
        Matrix.rotateM(mDisplayProjectionMatrix, 0, 180, 0, 0, 1);
        Matrix.translateM(mDisplayProjectionMatrix, 0, -1, 0, 0);
        if (bitmapStatic != null)
            mLogoRectStatic.draw(mLogoProgramStatic, mDisplayProjectionMatrix, GlUtil.IDENTITY_MATRIX);
        if (!(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".png") ||
                Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".jpg"))) {
            return;
        } else {
            try {
                // Loads at the video's size with the blocking get(). A failed load leaves the
                // bitmap from the previous frame in the field, and that bitmap is uploaded and
                // drawn again.
                if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".png")) {
                    bitmap = Glide.with(activity).asBitmap().apply(requestOptions).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".png").submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();
                } else {
                    bitmap = Glide.with(activity).asBitmap().apply(requestOptions).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".jpg").submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();
                }
            } catch (Exception e) {

            }
            mLogoProgram.setBitmap(bitmap, logoTextureId);
            mLogoRect.draw(mLogoProgram, mDisplayProjectionMatrix, GlUtil.IDENTITY_MATRIX);
        }
    }



    /**
     * alpha is a percentage. The (int) cast applies to alpha alone, then integer math follows: 75
     * gives 75*255/100 = 191, and 100 gives 255. Each call allocates a new bitmap cleared to
     * transparent and draws the source onto it with that paint alpha.
     */
    public Bitmap makeTransparent(Bitmap bitmap, float alpha) {
        Bitmap transBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(transBitmap);
        tempCanvas.drawARGB(0, 0, 0, 0);
        Paint p = new Paint();
        int m = (int) alpha * 255 / 100;
        p.setAlpha(m);
        tempCanvas.drawBitmap(bitmap, 0, 0, p);
        return transBitmap;
    }

    Sprite3d mLogoRect, mLogoRectItem, mLogoRectStatic,mLogoRectLisene;
    Texture2dProgram mLogoProgramItem, mLogoProgram, mLogoProgramStatic,mLogoProgrammLogoRectLisene;

    /**
     * Creates the overlay quads and textures once: a full-frame quad for effect images, a license
     * quad and a shared texture for the photo slots. When infor.txt reports a static image, it
     * also creates a full-frame static quad. The static bitmap is uploaded here a single time,
     * since it stays the same across frames.
     */
    private void setLogoSprite() {
        int height = MANAGER_DATA.video_size_Y;
        int width = MANAGER_DATA.video_size_X;
        requestOptions = new RequestOptions();

        mLogoRect = new Sprite3d(new Drawable3d(width, height));
        mLogoProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);

        logoTextureId = mLogoProgram.createTextureObject();
        mLogoRect.setTextureId(logoTextureId);
        // Mirrored in x and made 0.5% larger than the frame, e.g. 1286.4 px wide at 1280.
        mLogoRect.transform(new Sprite3d.Transformer().translate(0, 0, 0).scale(-1.005f, 1.005f, 1).build());


        int minSide = height >= width ? width : height;
        // The license quad is square, with a side equal to the shorter video side divided by 3.5;
        // a 720 side gives 205 px after the int cast.
        mLogoRectLisene = new Sprite3d(new Drawable3d((int) (minSide/3.5),(int) (minSide/3.5)));
        mLogoProgrammLogoRectLisene = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);

        logoTextureIdmLogoRectLiseneID = mLogoProgrammLogoRectLisene.createTextureObject();
        mLogoRectLisene.setTextureId(logoTextureIdmLogoRectLiseneID);
        Matrix.rotateM(mDisplayProjectionMatrix, 0, 180, 0, 0, 1);
        Matrix.translateM(mDisplayProjectionMatrix, 0, -1, 0, 0);
        // 75% opacity, which is alpha 191 of 255.
        Bitmap lisenceBitmap = makeTransparent(bitmapLisence,75);
        mLogoProgrammLogoRectLisene.setBitmap(lisenceBitmap, logoTextureIdmLogoRectLiseneID);


        mLogoProgramItem = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);

        logoTextureIdItem = mLogoProgramItem.createTextureObject();
        boolean is_have_static_image = ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
        if (is_have_static_image) {
            mLogoRectStatic = new Sprite3d(new Drawable3d(width, height));
            mLogoProgramStatic = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);

            logoTextureIdStatic = mLogoProgram.createTextureObject();
            mLogoRectStatic.setTextureId(logoTextureIdStatic);
            mLogoRectStatic.transform(new Sprite3d.Transformer().translate(0, 0, 0).scale(-1.005f, 1.005f, 1).build());

            if (bitmapStatic != null) {
                mLogoProgramStatic.setBitmap(bitmapStatic, logoTextureIdStatic);
            }
        }
    }

    /**
     * Uses its own top-left pixel projection and resets the sprite's model-view matrix first, so
     * the move is applied fresh each frame instead of adding up. At 1280x720 the quad goes to x =
     * 108 (15% of 720) and y = 720, the bottom edge.
     */
    public void drawLinsecne(int number) {
        int height = MANAGER_DATA.video_size_Y;
        int width = MANAGER_DATA.video_size_X;
        Matrix.orthoM(mDisplayProjectionMatrixmLogoRectLisene, 0, 0, width, height, 0, -1, 1);
        mLogoRectLisene.resetModelViewMatrix();
        float a1 = width >= height ? height : width;
        mLogoRectLisene.transform(new Sprite3d.Transformer().translate((int)  (a1*0.15),height, 0).scale(1 , 1, 1).build());
        mLogoRectLisene.draw(mLogoProgrammLogoRectLisene, mDisplayProjectionMatrixmLogoRectLisene, GlUtil.IDENTITY_MATRIX);

    }

    int logoTextureIdmLogoRectLiseneID;

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (mFrameSyncObject) {
            if (mFrameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    /**
     * The Surface that frames are written into; it exists only after createRender.
     */
    public Surface getSurface() {
        return mDrawSurface;
    }

    private float[] mDisplayProjectionMatrix1 = new float[16];
    int blur = 0, dis = 1;
    private float[] mDisplayProjectionMatrix = new float[16];
    private float[] mDisplayProjectionMatrixmLogoRectLisene = new float[16];

    /**
     * Unbinds the context before destroying the surface and the context, then releases this
     * thread's EGL state and terminates the display. The encoder Surface passed to the constructor
     * is released as well.
     */
    public void release() {
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEGLDisplay);
        }
        mSurface.release();
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        mSurface = null;
    }

    public void makeCurrent() {
        EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
        checkEglError("eglMakeCurrent");
    }

    /**
     * Sends the drawn frame to mSurface; call setPresentationTime before this to stamp it.
     */
    public boolean swapBuffers() {
        boolean result = EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
        checkEglError("eglSwapBuffers");
        return result;
    }

    /**
     * Sets the timestamp, in nanoseconds, that goes with the next swapped frame; an encoder
     * reading mSurface takes it as that frame's time.
     */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, nsecs);
        checkEglError("eglPresentationTimeANDROID");
    }

    /**
     * eglGetError reports the latest EGL error on this thread, so call this right after the EGL
     * call it checks; the error code is shown in hex.
     */
    private void checkEglError(String msg) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
