/*
 * Exports frames for the glitch editors by overriding two parts of the base encoder: the per-logo
 * scale and the drawing of texts. Each text in LIST_TEXT_DATA is paired with the animated position
 * at the same index of arrayObject_TextView. Font files and pattern images are loaded once per
 * path and cached for the life of the encoder. The layout rules are chosen by the editor class
 * held in PreviewVideoActivity.editor when the encoder was built.
 */
package com.video.happybirthday_paragon.templates.glitch;

import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.FaceData;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.PreviewVideoActivity;
import com.video.happybirthday_paragon.templates.VideoSlimEncoder;
import com.video.happybirthday_paragon.templates.glitch_update.MainActivityGlitchUpdate_NEW_BODY_Style_11;
import com.video.happybirthday_paragon.templates.glitch_update.TEXT_DATA;

import java.util.HashMap;

// The glitch editors' export: logos scaled by LOGO_DATA.SCALE_LOGO and the TEXT_DATA texts with their glitch copies.
public class VideoSlimEncoderGlitch extends VideoSlimEncoder {
    /**
     * Keyed by file path; entries are never removed while the encoder lives.
     */
    private final HashMap<String, Typeface> fonts = new HashMap<>();
    private final HashMap<String, Shader> patterns = new HashMap<>();
    /**
     * Read once at construction, so every frame of an export uses the same layout rules.
     */
    private final Class<?> editor = PreviewVideoActivity.editor;

    @Override
    protected float scale(int i) {
        // Logos with no LOGO_DATA entry are drawn at scale 1.
        return i < MANAGER_DATA.LIST_LOGO_DATA.size() ? MANAGER_DATA.LIST_LOGO_DATA.get(i).SCALE_LOGO : 1f;
    }

    // as the preview of the editor opened (PreviewVideoActivity.editor): MainActivityGlitchUpdate and NEW_BODY centre the
    // text on (x, y), Style_11 puts its left edge at x, MainActivityGlitch its top at y - 0.8 h; glitch copies teal
    // (-h/28, -h/40) and orange (+h/30, +h/32), in MainActivityGlitch (-h/17, -h/21) and (+h/20, +h/20), not shifted on
    // every fifth frame; rotate and size/100 about each copy's centre; stroke only without glitch
    @Override
    protected void drawTexts(Canvas canvas, int f) {
        // Bounded by the smallest of the three counts, e.g. number_text 3 with two text entries
        // draws two texts.
        for (int i = 0; i < MANAGER_DATA.number_text && i < MANAGER_DATA.LIST_TEXT_DATA.size() && i < MANAGER_DATA.arrayObject_TextView.size(); i++) {
            TEXT_DATA t = MANAGER_DATA.LIST_TEXT_DATA.get(i);
            FaceData d = at(MANAGER_DATA.arrayObject_TextView.get(i), f);
            // Frames where at() gives null are skipped, as are texts that are null or have a size
            // of zero or less.
            if (d == null || t.TEXT_DATA == null || t.SIZE_TEXT <= 0) continue;
            Typeface font = textFont;
            // A font is used only when its file exists; otherwise the base encoder's textFont is
            // used.
            if (t.font != null && Util.checkExitFile(t.font)) {
                if (!fonts.containsKey(t.font)) fonts.put(t.font, Typeface.createFromFile(t.font));
                font = fonts.get(t.font);
            }
            // space_character is in thousandths, e.g. 50 becomes 0.05.
            Paint p = textPaint(t.SIZE_TEXT, t.space_character / 1000f, font);
            Paint.FontMetricsInt fm = p.getFontMetricsInt();
            // tw is the measured width rounded up; th is the full line height from font top to
            // bottom.
            int tw = (int) Math.ceil(p.measureText(t.TEXT_DATA)), th = fm.bottom - fm.top;
            boolean glitch = editor == MainActivityGlitch.class;
            // On frames 0, 5, 10 and so on, off is 0 and the copies sit on the main text.
            // Otherwise off is th, e.g. th = 84 in MainActivityGlitch moves the teal copy 4 px
            // left and up and the orange one 4 px right and down.
            int off = f % 5 == 0 ? 0 : th, left = (int) d.pos_x - (editor == MainActivityGlitchUpdate_NEW_BODY_Style_11.class ? 0 : tw / 2);
            int top = (int) d.pos_y - (glitch ? (int) (th * 0.8) : th / 2);
            int alpha = viewAlpha(d.alpha);
            if (t.isGlitch_text) {
                // The copies are drawn before the main text, so the main text covers them.
                drawCopy(canvas, p, t.TEXT_DATA, left - off / (glitch ? 17 : 28), top - off / (glitch ? 21 : 40), tw, th, d, 0xff14d8d1, alpha, null, 0, 0);
                drawCopy(canvas, p, t.TEXT_DATA, left + off / (glitch ? 20 : 30), top + off / (glitch ? 20 : 32), tw, th, d, 0xffff5c23, alpha, null, 0, 0);
            }
            Shader shader = null;
            // A pattern whose file exists takes precedence over a gradient.
            if (t.PATTERN_TEXT != null && Util.checkExitFile(t.PATTERN_TEXT)) {
                if (!patterns.containsKey(t.PATTERN_TEXT))
                    patterns.put(t.PATTERN_TEXT, new BitmapShader(BitmapFactory.decodeFile(t.PATTERN_TEXT), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                shader = patterns.get(t.PATTERN_TEXT);
            } else if (t.gradient_text != null) {
                // Spans from (0, 0) to (tw, SIZE_TEXT) in the copy's own translated coordinates,
                // so the gradient moves with the text.
                shader = new LinearGradient(0, 0, tw, t.SIZE_TEXT, new int[]{t.gradient_text.getColor1(), t.gradient_text.getColor2()},
                        new float[]{0, 1}, Shader.TileMode.CLAMP);
            }
            drawCopy(canvas, p, t.TEXT_DATA, left, top, tw, th, d, t.TEXT_COLOR, alpha, shader, t.isGlitch_text ? 0 : t.stroke_size, t.stroke_color);
        }
    }

    private void drawCopy(Canvas canvas, Paint p, String text, float left, float top, int tw, int th, FaceData d,
                          int color, int alpha, Shader shader, float stroke, int strokeColor) {
        // Baseline at -top puts the tallest glyph's top at y 0 of the text box.
        float baseline = -p.getFontMetricsInt().top;
        canvas.save();
        canvas.translate(left, top);
        canvas.rotate(d.rotate, tw / 2f, th / 2f);
        canvas.scale(d.size / 100f, d.size / 100f, tw / 2f, th / 2f);
        // One layer holds both the stroke and the fill at the given alpha, so they fade as a unit
        // instead of showing through each other. The two restores below close this layer and then
        // the save.
        canvas.saveLayerAlpha(null, alpha);
        if (stroke > 0) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeWidth(stroke);
            p.setColor(strokeColor);
            canvas.drawText(text, 0, baseline, p);
            // Back to FILL, so the fill pass, and any later copy drawn with this paint, is filled
            // rather than stroked.
            p.setStyle(Paint.Style.FILL);
        }
        p.setColor(color);
        p.setShader(shader);
        canvas.drawText(text, 0, baseline, p);
        // Cleared so the paint carries no shader into a later draw.
        p.setShader(null);
        canvas.restore();
        canvas.restore();
    }
}
