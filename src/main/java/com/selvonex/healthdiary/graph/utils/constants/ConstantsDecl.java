/*
 * Groups the drawing parameters of one graph: public slots for labels, borders, padding, grid and
 * line styles, plus a Type fixed at construction. The nested classes are immutable value holders
 * with public final fields, so a built Font, Shadow or Border can be referenced from several slots
 * without being changed. The constructor is package-private, so instances come only from code in
 * this package, which fills the public slots after construction. Two static fields hold the
 * application context and a GraphBitmaps instance for the drawing code.
 */
package com.selvonex.healthdiary.graph.utils.constants;

import android.content.Context;

import com.sec.healthdiary.HealthDiaryApplication;
import com.selvonex.healthdiary.graph.utils.GraphBitmaps;

public class ConstantsDecl {
	/**
	 * These are public and non-final so the creating code can assign each style after the
	 * constructor sets only the type; each stays null until it is assigned.
	 */
	public HorizontalLabels horizontalLabels;
	public VerticalLabels verticalLabels;
	public Border border1;
	public Border border2;
	public Padding padding;
	public Grid grid;
	public Graphic graphic1;
	public Graphic graphic2;
	public int labelText;
	public int labelPadding;

	/**
	 * Set only in the constructor and exposed only through getType, so a graph's kind cannot
	 * change after creation.
	 */
	private Type type;

	ConstantsDecl(Type type) {
		this.type = type;
	}

	public 	Type getType() {
		return type;
	}

	public static class Shadow {
		public final int Color;
		public final float Radius;
		public final float X;
		public final float Y;

		public Shadow(int color, float radius, float x, float y) {
			this.Color = color;
			this.Radius = radius;
			this.X = x;
			this.Y = y;
		}
	}

	/**
	 * The shadow is held by reference, so fonts built with the same Shadow share that one
	 * immutable object.
	 */
	public static class Font {
		public final int Color;
		public final float Size;
		public final Shadow DropShadow;

		public Font(int color, float size, Shadow dropShadow) {
			this.Color = color;
			this.Size = size;
			this.DropShadow = dropShadow;
		}
	}

	/**
	 * Keeps a second font for Sunday labels beside the normal one, so those labels can be styled
	 * apart.
	 */
	public static class HorizontalLabels {
		public final float Height;
		public final Font NormalFont;
		public final Font SundayFont;

		public HorizontalLabels(float height, Font normalFont, Font sundayFont) {
			this.Height = height;
			this.NormalFont = normalFont;
			this.SundayFont = sundayFont;
		}
	}

	/**
	 * The spacing values sit beside separate fonts for numbers and text; the constructor takes
	 * them in the order the fields are declared.
	 */
	public static class VerticalLabels {
		public final float BetweenNumbers;
		public final float ToRight;
		public final float BetweenNumberAndText;
		public final float BetweenTexts;
		public final Font NumberFont;
		public final Font TextFont;

		public VerticalLabels(float betweenNumbers, float toRight,
				float betweenNumberAndText, float betweenTexts,
				Font numberFont, Font textFont) {
			this.BetweenNumbers = betweenNumbers;
			this.ToRight = toRight;
			this.BetweenNumberAndText = betweenNumberAndText;
			this.BetweenTexts = betweenTexts;
			this.NumberFont = numberFont;
			this.TextFont = textFont;
		}
	}

	/**
	 * Every drawing property comes in a good and a bad variant, and marker sizes split further
	 * into small and big, giving twelve final fields that the constructor takes in declaration
	 * order.
	 */
	public static class Graphic {
		public final int ColorOfGood;
		public final int ColorOfBad;
		public final float ThicknessOfGood;
		public final float ThicknessOfBad;
		public final float WidthSmallOfGood;
		public final float HeightSmallOfGood;
		public final float WidthBigOfGood;
		public final float HeightBigOfGood;
		public final float WidthSmallOfBad;
		public final float HeightSmallOfBad;
		public final float WidthBigOfBad;
		public final float HeightBigOfBad;

		public Graphic(int colorOfGood, int colorOfBad, float thicknessOfGood,
				float thicknessOfBad, float widthSmallOfGood,
				float heightSmallOfGood, float widthBigOfGood,
				float heightBigOfGood, float widthSmallOfBad,
				float heightSmallOfBad, float widthBigOfBad,
				float heightBigOfBad) {
			this.ColorOfGood = colorOfGood;
			this.ColorOfBad = colorOfBad;
			this.ThicknessOfGood = thicknessOfGood;
			this.ThicknessOfBad = thicknessOfBad;
			this.WidthSmallOfGood = widthSmallOfGood;
			this.HeightSmallOfGood = heightSmallOfGood;
			this.WidthBigOfGood = widthBigOfGood;
			this.HeightBigOfGood = heightBigOfGood;
			this.WidthSmallOfBad = widthSmallOfBad;
			this.HeightSmallOfBad = heightSmallOfBad;
			this.WidthBigOfBad = widthBigOfBad;
			this.HeightBigOfBad = heightBigOfBad;
		}
	}

	/**
	 * The constructor order is left, right, down, top, not the usual top-first order, so callers
	 * must pass down before top.
	 */
	public static class Padding {
		public final float Left;
		public final float Right;
		public final float Down;
		public final float Top;

		public Padding(float left, float right, float down, float top) {
			this.Left = left;
			this.Right = right;
			this.Down = down;
			this.Top = top;
		}
	}

	public static class Border {
		public final float Thickness;
		public final int LineColor;
		public final int BorderColor;

		public Border(float thickness, int lineColor, int borderColor) {
			this.Thickness = thickness;
			this.LineColor = lineColor;
			this.BorderColor = borderColor;
		}
	}

	/**
	 * Horizontal and vertical lines take separate colours and widths. The constructor takes the
	 * vertical colour first but the horizontal width first.
	 */
	public static class Grid {
		public final int VerticalGridColor;
		public final int HorizontalGridColor;
		public final float HorizontalGridWidth;
		public final float VerticalGridWidth;
		public final int EmptyLength;
		public final int FillingLength;

		public Grid(int verticalGridColor, int horizontalGridColor,
				float horizontalGridWidth, float verticalGridWidth,
				int emptyLength, int fillingLength) {
			this.VerticalGridColor = verticalGridColor;
			this.HorizontalGridColor = horizontalGridColor;
			this.HorizontalGridWidth = horizontalGridWidth;
			this.VerticalGridWidth = verticalGridWidth;
			this.EmptyLength = emptyLength;
			this.FillingLength = fillingLength;
		}
	}

	/**
	 * 24 kinds, covering glucose, pressure, exercise and food in small, big, detail and popup
	 * views, with the big view split further into day, week and month.
	 */
	public enum Type {
		SMALL_GLUCOSE, SMALL_PRESSURE, SMALL_EXERCISE, SMALL_FOOD, BIG_GLUCOSE_DAY, BIG_GLUCOSE_WEEK, BIG_GLUCOSE_MONTH, BIG_PRESSURE_DAY, BIG_PRESSURE_WEEK, BIG_PRESSURE_MONTH, BIG_EXERCISE_DAY, BIG_EXERCISE_WEEK, BIG_EXERCISE_MONTH, BIG_FOOD_DAY, BIG_FOOD_WEEK, BIG_FOOD_MONTH, DETAIL_GLUCOSE, DETAIL_PRESSURE, DETAIL_EXERCISE, DETAIL_FOOD, POPUP_GLUCOSE, POPUP_PRESSURE, POPUP_EXERCISE, POPUP_FOOD
	}

	/**
	 * Evaluated once, when the class is first initialized, so whatever getAppContext() and
	 * getInstance() return at that moment is kept for the life of the class.
	 */
	public static final Context appContext = HealthDiaryApplication.getAppContext();
	public static final GraphBitmaps bitmaps = GraphBitmaps.getInstance();

}
