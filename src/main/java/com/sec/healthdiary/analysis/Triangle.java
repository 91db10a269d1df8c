package com.sec.healthdiary.analysis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

/**
 * Setters change fields only; the drawable's path and bounds are fixed in the constructor, so a
 * new width does not resize the drawn triangle.
 */
public class Triangle implements SimpleShape
{
	// interval between digits and triangle itself
	private final int digitsToTriangleInterval = -2;
	
	// x position of upper corner of rectangle which is around triangle 
	private float x;
	// y position of upper corner of rectangle which is around triangle
	private float y;
	// length of the base of the triangle, also used as its height
	private float width;
	private int color;
	private String digits;
	private boolean drawDigits = true;
	private ShapeDrawable triangleShape;
	private boolean areDigitsOnTop = true;
	private int textSize;
	
	public Triangle(float xPos, float yPos, float widthIn, String digitsIn, int diaryColor)
	{
		x = xPos;
		y = yPos;
		width = widthIn;
		color = diaryColor;
		digits = digitsIn;
		textSize = AnalysisSettings.graphTopTextSize;
		
		// Looks like this and needs three points to draw:
		// A = (x, y)
		// B = (x + width/2, y -width)
		// C = (x + width, y)
		Path triPath = new Path();
		// The path is built relative to (0,0) by subtracting x and y, so the shape is positioned
		// only by setBounds below; with width 10 the points are (0,0), (5,-10), (10,0).
		triPath.moveTo(x - x, y - y);
		triPath.lineTo(x + width/2 - x, y -width - y);
		triPath.lineTo(x + width - x, y - y);
		triPath.close();
		
		// Half the width, truncated to int; for width 9 the float cast gives 9.0 and border is 4.
		int border = (int)width / 2;
		
		// Set shape according to template
		triangleShape = new ShapeDrawable(new PathShape(triPath, width, width));
		// Set color
		triangleShape.getPaint().setColor(color);
		// Bounds are shifted left and down by border, so for x=100, y=50, width=10 the drawable
		// covers 95..105 horizontally and 55..65 vertically.
		triangleShape.setBounds((int)x - border, (int)y + border, (int)(x + width - border), (int)(y + width + border));
	}
	
	public void draw(Canvas canvas)
	{
		if (triangleShape != null)
		{
			if (digits != null && drawDigits)
			{
				Paint paintText = new Paint();
				paintText.setColor(color);
				paintText.setTextSize(textSize);
				
				if (areDigitsOnTop)
				{
					// Draw digits directly on top of the triangle 
					canvas.drawText(digits, x - width, y - width - digitsToTriangleInterval, paintText);
				}
				else
				{
					// Draw digits at the bottom of the triangle 
					canvas.drawText(digits, x - width, y + width + digitsToTriangleInterval, paintText);				
				}
			}

			// Color is reapplied on every draw so that a value from setColor takes effect on the
			// shape as well as the digits.
			triangleShape.getPaint().setColor(color);
			triangleShape.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			triangleShape.draw(canvas);
		}
	}
	
	public float getWidth()
	{
		return width;
	}

	public int getColor()
	{
		return color;
	}

	public String getDigits()
	{
		return digits;
	}

	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
	
	public void setColor(int diaryColor)
	{
		color = diaryColor;
	}

	public void setDigits(String digitsIn)
	{
		digits = digitsIn;
	}

	public void setWidth(float widthIn)
	{
		width = widthIn;
	}

	public void setDrawDigits(boolean enabled)
	{
		drawDigits  = enabled;
	}
}
