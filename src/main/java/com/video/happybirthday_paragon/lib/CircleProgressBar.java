/*
 * Draws a circular progress ring as a custom view: a full background circle, then a clockwise arc
 * from the top whose sweep is drawUpto / maxValue * 360 degrees. It can also show centered text
 * built from prefix + text + suffix. Appearance comes from the CircleProgressBar1 styleable
 * attributes read in initPaints. Most setters update the stored field and the matching Paint, then
 * invalidate to redraw. The view measures itself square, and onSizeChanged derives the radius that
 * places the ring.
 */
package com.video.happybirthday_paragon.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.video.happybirthday_paragon.R;

public class CircleProgressBar extends View {

    private Paint progressBarPaint, bacgroundPaint;
    private int progressColor, backgroundColor;
    private float strokeWidth, backgroundWidth, maxValue;
    private boolean roundedCorners;

    private RectF mArcBounds = new RectF();
    /**
     * Progress is in the same units as maxValue, not a percentage. With maxValue 200 and progress
     * 50, the arc sweeps 90 degrees.
     */
    float drawUpto = 0;
       private int progressTextColor = Color.BLACK;
    private float textSize = 18;
    private String text = "";
    private String suffix = "";
    private String prefix = "";
    private Paint textPaint;

    private float mRadius;


    /**
     * Takes raw pixels straight to the Paint. The XML attribute, by contrast, goes through
     * getDimension, which converts its units to pixels.
     */
    public void setTextSize( int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }

    public CircleProgressBar(Context context) {
        super(context);
        initPaints(context, null);
    }

    /**
     * Stored before initPaints so that obtainStyledAttributes uses it; the one-argument
     * constructor leaves it at 0.
     */
    int defStyleAttr;
    public CircleProgressBar(Context context, AttributeSet attrs,  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defStyleAttr = defStyleAttr;
        initPaints(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints(context, attrs);
    }

    //Initializing the paint objects
    private void initPaints(Context context, AttributeSet attrs){
        // attrs is null when the one-argument constructor is used, and every read below then falls
        // back to its default.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar1, defStyleAttr, 0);

        progressColor = styledAttributes.getColor(R.styleable.CircleProgressBar1_cpb_progressColor, Color.parseColor("#ffe000"));
        backgroundColor = styledAttributes.getColor(R.styleable.CircleProgressBar1_cpb_backgroundColor, Color.GRAY);
        strokeWidth = styledAttributes.getFloat(R.styleable.CircleProgressBar1_cpb_strokeWidth, 10);
        backgroundWidth = styledAttributes.getFloat(R.styleable.CircleProgressBar1_cpb_backgroundWidth, 10);
        roundedCorners = styledAttributes.getBoolean(R.styleable.CircleProgressBar1_cpb_roundedCorners, false);
        maxValue = styledAttributes.getFloat(R.styleable.CircleProgressBar1_cpb_maxValue, 100);

        progressTextColor = styledAttributes.getColor(R.styleable.CircleProgressBar1_cpb_progressTextColor, Color.BLACK);
        textSize = styledAttributes.getDimension(R.styleable.CircleProgressBar1_cpb_textSize, 18);
        // getString returns null for an absent attribute; onDraw swaps a null suffix or prefix for
        // "" before building the text.
        suffix = styledAttributes.getString(R.styleable.CircleProgressBar1_cpb_suffix);
        prefix = styledAttributes.getString(R.styleable.CircleProgressBar1_cpb_prefix);
        text = styledAttributes.getString(R.styleable.CircleProgressBar1_cpb_text);



        //init painter
        progressBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressBarPaint.setStyle(Paint.Style.FILL);
        progressBarPaint.setColor(progressColor);
        progressBarPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are treated as dp and scaled by screen density. The default 10 at density
        // 2.0 becomes 20 px.
        progressBarPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        if (roundedCorners) {
            progressBarPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            progressBarPaint.setStrokeCap(Paint.Cap.BUTT);
        }
        // Masking with 0xFFFFFF drops the alpha byte, and "#RRGGBB" parses as fully opaque. So
        // 0x80FF0000 becomes "#FF0000", opaque red, and any transparency set in XML is lost.
        String hexColor = String.format("#%06X", (0xFFFFFF & progressColor));
        progressBarPaint.setColor(Color.parseColor(hexColor));

        // init painter
        bacgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bacgroundPaint.setStyle(Paint.Style.FILL);
        bacgroundPaint.setColor(backgroundColor);
        bacgroundPaint.setStyle(Paint.Style.STROKE);
        bacgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        bacgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        String hexColor2 = String.format("#%06X", (0xFFFFFF & backgroundColor));
        bacgroundPaint.setColor(Color.parseColor(hexColor2));

        // All attribute reads happen before recycle, because the TypedArray must not be used after
        // it. The text paint below only uses fields already copied out.
        styledAttributes.recycle();

        textPaint=new TextPaint();
        textPaint.setColor(progressTextColor);
        String hexColor3 = String.format("#%06X", (0xFFFFFF & progressTextColor));
        textPaint.setColor(Color.parseColor(hexColor3));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // The radius is half the smaller side; a 300x500 size gives 150.
        final int min = Math.min(w, h);
        mRadius = min / 2.0f;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec mode is ignored and only the sizes are used. A 300x500 spec measures as
        // 300x300.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Use the smallest value between width and height

        final int size = Math.min(width, height);

        setMeasuredDimension(size, size);
    }

    @Override
   protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Insets the ring by a third of the radius. A 300 px view gives radius 150, padding 50 and
        // arc bounds from 50 to 250, with the stroke centered on that circle.
        final float padding = mRadius / 3.0f;

        mArcBounds.set(padding, padding, (2.0f * mRadius) - padding, (2.0f * mRadius) - padding);


        //for the background arc
        float angle = 360;
        // The progress arc drawn next starts at 270 degrees, the top. Its sweep is a float
        // division, so a maxValue of 0 gives Infinity or NaN rather than an exception.
        canvas.drawArc(mArcBounds, 0, angle, false, bacgroundPaint);

        //for the progress arc, show the progress level
        float sweepAngle = drawUpto / getMaxValue() * 360f;
        // Start at the top, draw clockwise.
        canvas.drawArc(mArcBounds, 270, sweepAngle, false, progressBarPaint);


        // Null or empty affixes become "" so the concatenation never produces the text "null".
        if (TextUtils.isEmpty(suffix)) {
            suffix = "";
        }

        if (TextUtils.isEmpty(prefix)) {
            prefix = "";
        }
        String realText = prefix + text + suffix;

        // Nothing is drawn unless text is non-empty, so a prefix or suffix alone never shows.
        if (!TextUtils.isEmpty(text)) {
            // ascent is negative, so subtracting descent + ascent lowers the baseline by half the
            // glyph height to center it vertically. The vertical position uses getWidth, which
            // relies on the view being square.
            float textHeight = textPaint.descent() + textPaint.ascent();
            float textWidth = textPaint.measureText(realText);
             canvas.drawText(realText, (getWidth() - textWidth) / 2.0f, (getWidth() - textHeight) / 2.0f, textPaint);
        }

    }

    /**
     * No clamping is applied, so values outside 0..maxValue go straight into the sweep
     * calculation.
     */
    public void setProgress(float progress) {
        this.drawUpto = progress;
        invalidate();
    }

    public float getProgress() {
        return drawUpto;
    }
    /**
     * 50 out of a maxValue of 200 returns 25.
     */
    public float getProgressPercentage() {
        return drawUpto / getMaxValue() * 100; }




    public void setProgressColor(int color) {
        this.progressColor = color;
        progressBarPaint.setColor(color);
        invalidate();
    }

    /**
     * Changes only the paint, not the progressColor field; Color.parseColor throws
     * IllegalArgumentException for an unrecognised string.
     */
    public void setProgressColor(String color) {
        progressBarPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * Overrides View.setBackgroundColor, so it recolors the background ring rather than the view's
     * own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        bacgroundPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundColor(String color) {
        bacgroundPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Takes effect on the next draw, both for the sweep and for getProgressPercentage.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }


    /**
     * The width is in dp and is scaled by density, as in initPaints.
     */
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        progressBarPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setBackgroundWidth(float width) {
        this.backgroundWidth = width;
        bacgroundPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public float getBackgroundWidth() {
        return backgroundWidth;
    }



    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }


    public void setTextColor(int textColor) {
        this.progressTextColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    //this is to set stroke text color
    public void setTextColor(String color) {
        // Only the paint changes, so getTextColor keeps returning the previous int color.
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public int getTextColor() {
        return progressTextColor;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        invalidate();
    }

    public String getSuffix() {
        return suffix;
    }
    public String getPrefix() {
        return prefix;
    }
    public void setPrefix(String prefix){
        this.prefix = prefix;
        invalidate();
    }


}
