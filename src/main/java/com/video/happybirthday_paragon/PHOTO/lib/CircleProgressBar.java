/*
 * Draws a circular progress ring. A full track circle is drawn first, and over it a coloured arc
 * that starts at twelve o'clock and sweeps clockwise in proportion to progress over the maximum.
 * Optional prefix + text + suffix is centred inside. Colours, widths, maximum, text size and
 * strings come from the CircleProgressBar1 styled attributes in initPaints, and the setters later
 * update the matching field or Paint, most of them calling invalidate so onDraw repaints.
 * onMeasure forces a square view, onSizeChanged derives the radius from it, and onDraw uses that
 * radius to place both the arc and the text.
 */
package com.video.happybirthday_paragon.PHOTO.lib;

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

public class CircleProgressBar extends View
{
    /**
     * Progress value that maps to a full 360-degree sweep; both the drawn sweep and
     * getProgressPercentage divide by it.
     */
    private float maxValue;
    /**
     * Progress arc width before it is multiplied by screen density; the getter returns this
     * unscaled value.
     */
    private float strokeWidth;
    private float backgroundWidth;
    private int progressColor;
    private int backgroundColor;
    private boolean roundedCorners;
    private Paint progressBarPaint;
    private Paint bacgroundPaint;
    private Paint textPaint;
    /**
     * Half the smaller side of the view, set in onSizeChanged; it is zero until the first layout.
     */
    private float mRadius;
    private RectF mArcBounds = new RectF();
    /**
     * Current progress in the same units as maxValue; nothing clamps it to the range 0..maxValue.
     */
    float drawUpto = 0;
    private int progressTextColor = Color.BLACK; // Set any default color here
    private float textSize = 18; // Set any default text size here
    private String text = "";
    private String suffix = "";
    private String prefix = "";

    /**
     * Sets a pixel size on the text paint but does not call invalidate, so the new size appears on
     * the next redraw caused by something else.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }


    public CircleProgressBar(Context context) {
        super(context);
        initPaints(context, null);
    }

    int defStyleAttr;
    /**
     * Stores defStyleAttr before initPaints so obtainStyledAttributes can resolve defaults from
     * that style attribute.
     */
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defStyleAttr=defStyleAttr;
        initPaints(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        initPaints(context, attrs);
    }

    /**
     * Reads every styled attribute, using the defaults given here when one is absent, then builds
     * the three Paints. Stroke widths are multiplied by display density, so a width of 10 on a
     * density-2 screen becomes 20 px.
     */
    private void initPaints(Context context, AttributeSet attrs)
    {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar1, defStyleAttr, 0);
        progressColor = typedArray.getColor(R.styleable.CircleProgressBar1_cpb_progressColor, Color.parseColor("#ffe000"));
        backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar1_cpb_backgroundColor, Color.GRAY);
        strokeWidth = typedArray.getFloat(R.styleable.CircleProgressBar1_cpb_strokeWidth, 10);
        backgroundWidth = typedArray.getFloat(R.styleable.CircleProgressBar1_cpb_backgroundWidth, 10);
        roundedCorners = typedArray.getBoolean(R.styleable.CircleProgressBar1_cpb_roundedCorners, false);
        maxValue = typedArray.getFloat(R.styleable.CircleProgressBar1_cpb_maxValue, 100);
        progressTextColor = typedArray.getColor(R.styleable.CircleProgressBar1_cpb_progressTextColor, Color.BLACK);
        textSize = typedArray.getDimension(R.styleable.CircleProgressBar1_cpb_textSize, 18);
        // TypedArray.getString returns null for an absent attribute, so these three fields can be
        // null; onDraw turns a null prefix or suffix into an empty string.
        suffix = typedArray.getString(R.styleable.CircleProgressBar1_cpb_suffix);
        prefix = typedArray.getString(R.styleable.CircleProgressBar1_cpb_prefix);
        text = typedArray.getString(R.styleable.CircleProgressBar1_cpb_text);
        progressBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressBarPaint.setStyle(Paint.Style.FILL);
        progressBarPaint.setColor(progressColor);
        // The second setStyle replaces the first, so the arc is drawn as an outline, not filled.
        progressBarPaint.setStyle(Paint.Style.STROKE);
        progressBarPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        // ROUND adds half-circle caps that extend slightly past each end of the sweep; BUTT ends
        // flush with the angle.
        if (roundedCorners)
        {
            progressBarPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        else
        {
            progressBarPaint.setStrokeCap(Paint.Cap.BUTT);
        }

        // Masking with 0xFFFFFF drops the alpha byte, so the starting arc colour is opaque:
        // 0x80FF0000 becomes #FF0000.
        String mColor = String.format("#%06X", (0xFFFFFF & progressColor));
        progressBarPaint.setColor(Color.parseColor(mColor));

        bacgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bacgroundPaint.setStyle(Paint.Style.FILL);
        bacgroundPaint.setColor(backgroundColor);
        bacgroundPaint.setStyle(Paint.Style.STROKE);
        bacgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        bacgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        String newColor = String.format("#%06X", (0xFFFFFF & backgroundColor));
        bacgroundPaint.setColor(Color.parseColor(newColor));
        // Recycled after the last attribute read; every value needed later has already been copied
        // into fields.
        typedArray.recycle();

        textPaint = new TextPaint();
        textPaint.setColor(progressTextColor);
        // Convert ARGB to RGB hex string [i.e: ARGB #FFEFB431 => RGB #EFB431]
        String pColor = String.format("#%06X", (0xFFFFFF & progressTextColor));

        // Set paint color from a hex string
        textPaint.setColor(Color.parseColor(pColor));
        // textSize came from getDimension, so it is already in pixels.
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        final int padding = 0;
        // Half the smaller dimension, e.g. a 300x200 view gives a radius of 100.
        mRadius = Math.min(w, h) / 2f - padding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super stores a provisional size; setMeasuredDimension below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int size = Math.min(widthSize, heightSize);
        int newSize = size;
        // Forces a square of the smaller offered side; the spec mode is not checked, so a
        // wrap_content spec still takes the full size offered.
        setMeasuredDimension(newSize, newSize);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float accuracy = 3f; // Adjust this value for accuracy
        // Insets the arc by a third of the radius on each side: a 300 px view has radius 150,
        // padding 50 and bounds 50..250, so the ring is 200 px across and centred.
        float padding = mRadius / accuracy;

        mArcBounds.set(padding, padding, mRadius * 2 - padding, mRadius * 2 - padding);

        // Track first, then progress, so the progress arc paints over the track.
        canvas.drawArc(mArcBounds, 0, 360, false, bacgroundPaint);
        // Angle 270 is twelve o'clock and a positive sweep runs clockwise; progress 25 of max 100
        // sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(mArcBounds, 270, (drawUpto / getMaxValue()) * 360, false, progressBarPaint);

        if (TextUtils.isEmpty(suffix))
        {

            suffix = "";
        }
        if (TextUtils.isEmpty(prefix))
        {
            prefix = "";
        }

        // A null text becomes the word null in this string, but the check below skips drawing in
        // that case.
        String textToDraw = prefix + text + suffix;

        if (!TextUtils.isEmpty(text))
        {
            // ascent is negative, so this sum is small; subtracting it lowers the baseline so the
            // glyphs sit centred. The y position uses getWidth because onMeasure keeps the view
            // square.
            float textHeight = textPaint.descent() + textPaint.ascent();
            canvas.drawText(textToDraw, (getWidth() - textPaint.measureText(textToDraw)) / 2.0f, (getWidth() - textHeight) / 2.0f, textPaint);
        }
    }


    //setters and getters
    /**
     * Set the progress value for circle
     * @param value
     */
    public void setProgress(float value)
    {
        // Stored as given; invalidate schedules onDraw with the new sweep.
        this.drawUpto = value;
        this.invalidate();
    }

    /**
     * Get the progress value
     * @return
     */
    public float getProgress()
    {
        return this.drawUpto;
    }


    public float getProgressPercentage()
    {
        // Progress as a percent of maxValue, e.g. 30 of 60 gives 50.
        return (drawUpto / getMaxValue()) * 100f;
    }

    public void setProgressColor(int color)
    {
        // Unlike initPaints, applies the colour with its alpha byte unchanged.
        this.progressColor = color;
        this.progressBarPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(String color)
    {
        // Only the paint changes here; progressColor keeps its previous value.
        this.progressBarPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * Overrides View's method, so it recolours the track circle rather than the view background.
     */
    @Override
    public void setBackgroundColor(int color)
    {
        this.backgroundColor = color;
        this.bacgroundPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundColor(String color)
    {
        this.bacgroundPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public float getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(float maxValue)
    {
        // Rescales the sweep: the same progress covers half as much arc when the maximum doubles.
        this.maxValue = maxValue;
        this.invalidate();
    }

    public void setStrokeWidth(float strokeWidth)
    {
        this.strokeWidth = strokeWidth;
        // Only the progress arc uses this width; the track keeps backgroundWidth.
        this.progressBarPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        this.invalidate();
    }

    public float getStrokeWidth()
    {
        return strokeWidth;
    }

    public void setBackgroundWidth(float backgroundWidth)
    {
        this.backgroundWidth = backgroundWidth;
        this.bacgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        this.invalidate();
    }

    public float getBackgroundWidth()
    {
        return backgroundWidth;
    }



    public void setText(String text)
    {
        // onDraw draws no text when this is null or empty, even if a prefix or suffix is set.
        this.text = text;
        this.invalidate();
    }

    public String getText()
    {
        return text;
    }

    public void setTextColor(int progressTextColor)
    {
        this.progressTextColor = progressTextColor;
        textPaint.setColor(progressTextColor);
        invalidate();
    }

    public void setTextColor(String color)
    {
        // progressTextColor is not updated here, so getTextColor still returns the earlier int.
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }


    public int getTextColor()
    {
        return progressTextColor;
    }

    public void setSuffix(String suffix)
    {
        // If null is passed, the next draw replaces it with an empty string, so getSuffix may
        // later return an empty string.
        this.suffix = suffix;
        this.invalidate();
    }

    public String getSuffix()
    {
        return this.suffix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        this.invalidate();
    }
}
