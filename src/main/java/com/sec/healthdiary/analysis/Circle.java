/*
 * Draws one graph point at (x, y), either as a filled oval of a given width or as a bitmap
 * resource, with an optional text label centered above it. The first constructor sets up the oval
 * form with the bottom text size and a 9-pixel label gap. The second sets up the bitmap form with
 * the top text size and a 14-pixel gap. drawValueRect paints a marker image above the point, and
 * drawValue places white text within that image's area.
 */
package com.sec.healthdiary.analysis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.sec.healthdiary.HealthDiaryApplication;
import com.sec.healthdiary.R;

public class Circle implements SimpleShape{
    private float x, y;
    private float width;
    private String digits;
    private int color;
    private ShapeDrawable circleShape;
    /**
     * Vertical gap in pixels between the point and the label baseline. The constructors set 9 or
     * 14, and the drawValue methods overwrite it with 5, which then also applies to later draw
     * calls.
     */
    private int digitsToCircleInterval = 9;
    private boolean drawDigits = false;
    private int textSize;
    /**
     * Drawable resource id for the bitmap form, or -1 for the oval form; draw chooses the form by
     * this value.
     */
    int srcId;
    
    Circle(float x, float y, float width, String digits, boolean drawDigits, int color) {
        this.color = color;
        this.width = width;
        this.digitsToCircleInterval = 9;
        this.textSize = AnalysisSettings.graphBottomTextSize;
        this.srcId = -1;
        // Widths below 1 are raised to 1, so the oval keeps a minimum size.
        if (width < 1) this.width = 1;
        this.x = x;
        this.y = y;
        this.digits = digits;
        this.drawDigits = drawDigits;
        this.circleShape = new ShapeDrawable(new OvalShape());
    }
    
    /**
     * Bitmap form: width is left at 0, because draw sizes the point by the image instead.
     */
    Circle(float x, float y, String digits, boolean drawDigits, int color, int srcId) {
        this.color = color;
        this.digitsToCircleInterval = 14;
        this.srcId = srcId;
        this.textSize = AnalysisSettings.graphTopTextSize;
        this.x = x;
        this.y = y;
        this.digits = digits;
        this.drawDigits = drawDigits;
        this.circleShape = new ShapeDrawable(new OvalShape());
    }
    
    @Override
    public void draw(Canvas canvas) {
        if (circleShape != null) {
            if (digits != null && drawDigits) {
                Paint paintText = new Paint();
                paintText.setColor(color);
                // The label is measured and drawn with the per-point text size
                // chosen in the constructor.
                paintText.setTextSize(textSize);
                float widthDigits = paintText.measureText(digits);
                // The text is centered horizontally on x, with its baseline digitsToCircleInterval
                // pixels above y.
                canvas.drawText(digits, x - widthDigits / 2, y - digitsToCircleInterval, paintText);
            }
            if (srcId == -1) {
                circleShape.getPaint().setColor(color);
                // The bounds form a square of side width centered on (x, y). Example: x=100, y=50
                // and width=10 give 95,45 to 105,55.
                circleShape.setBounds((int) (x - width / 2), (int) (y - width / 2), (int) (x + width / 2), (int) (y + width / 2));
                circleShape.getPaint().setColor(color);
                circleShape.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                circleShape.draw(canvas);
            }
            else {
                // The resource is decoded on every draw call, and the image is centered on (x, y).
                Bitmap img = BitmapFactory.decodeResource(HealthDiaryApplication.getAppContext().getResources(), srcId);
                canvas.drawBitmap(img, x - img.getWidth() / 2, y - img.getHeight() / 2, new Paint());
            }
        }
    }
    
    @Override
    public void setDrawDigits(boolean value) {
        drawDigits = value;
    }
    
    public boolean getDrawDigits() {
        return drawDigits;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }
    
    @Override
    public void setWidth(float width) {
        this.width = width;
    }
    
    public void setX(float x) {
        this.x = x;
    }
    
    public void setY(float y) {
        this.y = y;
    }
    
    @Override
    public int getColor() {
        return color;
    }
    
    @Override
    public float getWidth() {
        return width;
    }
    
    @Override
    public float getX() {
        return x;
    }
    
    @Override
    public float getY() {
        return y;
    }
    
    public void setDigits(String digits) {
        this.digits = digits;
    }
    
    @Override
    public String getDigits() {
        return digits;
    }
    
    /**
     * Writes the label in white at the top text size, centered on x, with its baseline at y - 1 -
     * half the marker image height. Example: a 40-pixel-high image gives a baseline at y - 21,
     * inside the image that drawValueRect places from y - 45 to y - 5.
     */
    public void drawValue(Canvas canvas) {
        Paint paintText = new Paint();
        digitsToCircleInterval = 5;
        paintText.setFlags(Paint.LINEAR_TEXT_FLAG);
        paintText.setColor(Color.WHITE);
        paintText.setTextSize(AnalysisSettings.graphTopTextSize);
        float widthDigits = paintText.measureText(digits);
        Bitmap img = BitmapFactory.decodeResource(HealthDiaryApplication.getAppContext().getResources(), R.drawable.icon_red_preview);
        float aX = x - widthDigits / 2;
        float aY = y - digitsToCircleInterval + 4 - img.getHeight() * 0.5f;
        canvas.drawText(digits, aX, aY, paintText);
    }
    
    /**
     * Draws the marker image centered on x, with its bottom edge 5 pixels above y.
     */
    public void drawValueRect(Canvas canvas) {
        digitsToCircleInterval = 5;
        Bitmap img = BitmapFactory.decodeResource(HealthDiaryApplication.getAppContext().getResources(), R.drawable.icon_red_preview);
        float aX = x - img.getWidth() * 0.5f;
        float aY = y - img.getHeight() - digitsToCircleInterval;
        canvas.drawBitmap(img, aX, aY, new Paint());
    }
}
