package com.sec.healthdiary.analysis;

/**
 * A drawable shape with position, width, colour, and an optional digit label.
 */
public abstract interface SimpleShape extends CanvasDrawableObject {
	
	/** Gets the width.
	 * @return the width
	 */
	public abstract float getWidth();
	/** Gets the color.
	 * @return the color
	 */
	public abstract int getColor();
	/** Gets the x-coordinate.
	 * @return the x-coordinate 
	 */
	public abstract float getX();
	/** Sets the drawDigits.
	 * @param drawDigits
	 */
	public abstract void setDrawDigits(boolean drawDigits);
	/** Sets the width.
	 * @param width
	 */
	public abstract void setWidth(float width);
	/** Sets the color.
	 * @param color
	 */
	public abstract void setColor(int color);
	
	/** Gets the y-coordinate.
	 * @return the y-coordinate 
	 */
	public abstract float getY();
	/** Gets the digits.
	 * @return the digits
	 */
	public abstract String getDigits();
}
