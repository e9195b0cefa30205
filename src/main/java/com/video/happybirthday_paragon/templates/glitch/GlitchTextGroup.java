/*
 * Keeps three StrokeTextView layers in step so they act as one piece of text. Text, font, size,
 * letter spacing, alpha, scale and rotation go to all three views, while stroke settings and paint
 * shaders (linear gradient, tiled bitmap pattern, or none) touch only the top view. The views come
 * in through the constructor and stay in public fields that every method reads without a null
 * check. The shader and font setters catch every exception and return silently, so the caller gets
 * no sign of failure.
 */
package com.video.happybirthday_paragon.templates.glitch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.video.happybirthday_paragon.templates.glitch_update.Gradient;
import com.video.happybirthday_paragon.templates.glitch_update.StrokeTextView;

import java.io.File;

public class GlitchTextGroup {
    public void setStrokeColor(int color){
        topText.setStrokeColor(color);
    }
    public void setStrokeWidth(float width){
        topText.setStrokeWidth(width);
    }
    public void setScale(float scale){

        topText.setScaleX(scale);
        topText.setScaleY(scale);

        bottomText.setScaleX(scale);
        bottomText.setScaleY(scale);

        middelText.setScaleX(scale);
        middelText.setScaleY(scale);
    }
    public void setRotation(float rot){
        topText.setRotation(rot);
        bottomText.setRotation(rot);
        middelText.setRotation(rot);
    }


    public GlitchTextGroup(StrokeTextView top, StrokeTextView middel, StrokeTextView bot) {
        topText = top;
        middelText = middel;
        bottomText = bot;
    }

    public StrokeTextView topText, middelText, bottomText;

    public void setGradient(Gradient gradientModel) {
        try {
            // The gradient runs from the origin to the current text's measured width across and
            // the text size down, so call it after setText and setSizeTextView; e.g. text 300 px
            // wide at size 80 px gives (0,0) to (300,80), color1 at the start, color2 at the end,
            // and CLAMP holds the end colors beyond that box.
            Shader textShader = new LinearGradient(0, 0,
                    topText.getPaint().measureText(topText.getText().toString()), topText.getTextSize(),
                    new int[]{
                            gradientModel.getColor1(),
                            gradientModel.getColor2()
                    },
                    new float[]{0, 1}, Shader.TileMode.CLAMP);
            topText.getPaint().setShader(textShader);
            topText.invalidate();
        } catch (Exception ex) {
        }
    }

    public void setPattent(String fileGG){

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(fileGG);

            // REPEAT on both axes tiles the bitmap when the glyphs are larger than the image.
            Shader textShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            topText.getPaint().setShader(textShader);
            topText.invalidate();
            // The stroke width is zeroed after the pattern is set, so a later outline needs
            // setStrokeWidth again.
            topText.setStrokeWidth(0);
        } catch (Exception ex) {
        }
    }

    public void setRemoveGradient() {
        try {
            topText.getPaint().setShader(null);
            topText.invalidate();
        } catch (Exception ex) {
        }
    }

    public void setFONT(String path) {
        try {
            Typeface typeface = Typeface.createFromFile(new File(path));
            topText.setTypeface(typeface);
            middelText.setTypeface(typeface);
            bottomText.setTypeface(typeface);
        } catch (Exception ex) {
        }
    }

    public void setLetterSpacing(float value) {
        topText.setLetterSpacing(value);
        bottomText.setLetterSpacing(value);
        middelText.setLetterSpacing(value);
    }

    public void setAlpha(float value) {
        topText.setAlpha(value);
        bottomText.setAlpha(value);
        middelText.setAlpha(value);
    }

    public void setTextColor(int color) {
        topText.setTextColor(color);
        // Only the top view follows the caller's color; the middle and bottom views always get the
        // same two fixed colors.
        middelText.setTextColor(Color.parseColor("#ff5c23"));
        bottomText.setTextColor(Color.parseColor("#14d8d1"));
    }

    public void setText(String text) {
        topText.setText(text);
        bottomText.setText(text);
        middelText.setText(text);
    }
    public void setSizeTextView(float value){
        // COMPLEX_UNIT_PX makes the value raw pixels, not scaled by the user's font size setting.
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        middelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }
}
