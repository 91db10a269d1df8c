/*
 * Builds the drawing style for one kind of health graph by reading groups of numbers, separated by
 * ';', from Android string resources and turning them into style objects kept in fields inherited
 * from ConstantsDecl. The constructor picks one family of resource keys from the Type it receives
 * and parses each string with parseString. It then builds the objects in a fixed order: shadows
 * before the fonts that embed them, fonts before the label objects, and the two colours before the
 * graphics that share them. A string that is missing or has the wrong number of values leaves its
 * object null; for padding and the two label values it leaves the field as it was. The static
 * ConstantsDecl.appContext must hold a Context before any instance is made.
 */
package com.selvonex.healthdiary.graph.utils.constants;

import android.content.Context;
import android.graphics.Color;

import com.sec.healthdiary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass that declares no fields of its own; everything it produces is written into the
 * inherited padding, label, graphic, border, grid, labelText and labelPadding fields for the one
 * Type given at construction.
 */
public class ConstantsReal extends ConstantsDecl{

	/**
	 * All the work happens here: one switch selects eighteen resource strings for the type, then a
	 * fixed sequence of parse-and-build steps converts them. The sequence cannot be freely
	 * reordered. Shadows feed fonts, fonts feed the label objects, and the good and bad colours
	 * feed both graphics, so moving a consumer above its producer would hand it a local that is
	 * still null.
	 */
	public ConstantsReal(Type type)
	{
		// Must stay the first statement, as Java requires. Any value the superclass constructor
		// stores in the fields assigned below is overwritten, except where a parse step fails and
		// leaves the field alone: padding, labelText and labelPadding.
		super(type);
		//Obtain resources
		Context appContext = ConstantsDecl.appContext;

		//Strings
		String string_padding = null;
		// Every resource string starts as null so that it is definitely assigned even on the
		// default branch, which loads none. parseString turns each null into a null list, so for
		// an unmatched type every build step below falls to its null or untouched outcome.
		String string_font_number_shadow = null;
		String string_font_number = null;
		String string_font_text_shadow = null;
		String string_font_text = null;
		String string_font_date_shadow = null;
		String string_font_date = null;
		String string_font_sunday_shadow = null;
		String string_font_sunday = null;
		String string_column_1 = null;
		String string_column_3 = null;
		String string_color_good = null;
		String string_color_bad = null;
		String string_graphic1 = null;
		String string_graphic2 = null;
		String string_border1 = null;
		String string_border2 = null;
		String string_grid = null;
		// Unlike the other eighteen strings, this one comes from a single resource shared by all
		// types and is fetched before the switch. As a result, labelText and labelPadding are
		// parsed even when the switch matches no case.
		String string_value = appContext.getResources().getString(R.string.label_value);

		//Get resources
		switch(type)
		{
		// Each case loads the same eighteen keys, differing only in the suffix that names the
		// graph kind, and ends with break. A null type would make this switch throw
		// NullPointerException. Every string is expected to hold numbers separated by ';'; the
		// count each key needs is checked only after the switch, where a wrong count silently
		// drops that object.
		case SMALL_GLUCOSE:
			// Padding needs four numbers, passed as floats in order to the Padding constructor;
			// for example "8;4;8;4" gives Padding(8, 4, 8, 4).
			string_padding = appContext.getResources().getString(R.string.padding_small_glucose);
			// Shadow strings need seven numbers: alpha as a fraction from 0 to 1, then red, green
			// and blue, then three whole numbers handed to Shadow after truncation.
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_small_glucose);
			// Font strings need five numbers: the same alpha-fraction and RGB colour, then one
			// whole number. The matching shadow is attached during parsing rather than read from
			// this string.
			string_font_number = appContext.getResources().getString(R.string.numberFont_small_glucose);
			// The text font and shadow are used together with the number pair only for
			// verticalLabels. If either of those two fonts fails to parse, no vertical labels are
			// built.
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_small_glucose);
			string_font_text = appContext.getResources().getString(R.string.textFont_small_glucose);
			// The bottom keys become the date font and its shadow, which go into horizontalLabels.
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_small_glucose);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_small_glucose);
			// The sunday keys give the second font handed to horizontalLabels, beside the date
			// font.
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_small_glucose);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_small_glucose);
			// Key names and local names cross here: right_column feeds string_column_3, which
			// becomes verticalLabels and needs exactly four numbers.
			string_column_3 = appContext.getResources().getString(R.string.right_column_small_glucose);
			// bottomRow feeds string_column_1, which becomes horizontalLabels and needs exactly
			// one number.
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_small_glucose);
			// The good and bad colours each need four numbers, alpha fraction then RGB. Both must
			// parse, or neither graphic is built.
			string_color_good = appContext.getResources().getString(R.string.color_good_small_glucose);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_small_glucose);
			// Graphic strings need ten numbers, all truncated to int. The two graphics share the
			// good and bad colours, not separate ones.
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_small_glucose);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_small_glucose);
			// Border strings need nine numbers: one whole number, then two colours of four numbers
			// each.
			string_border1 = appContext.getResources().getString(R.string.border1_small_glucose);
			string_border2 = appContext.getResources().getString(R.string.border2_small_glucose);
			// The grid string needs twelve numbers: two colours, two values kept as floats, and
			// two whole numbers.
			string_grid = appContext.getResources().getString(R.string.grid_small_glucose);
			// Without this break, control would fall into the next case and replace every string
			// with that type's values. Each later case ends with a break for the same reason.
			break;
		// The small, detail and popup families name the key as field, kind, then category, for
		// example padding_small_pressure. A new category needs all eighteen keys under its own
		// suffix.
		case SMALL_PRESSURE:
			string_padding = appContext.getResources().getString(R.string.padding_small_pressure);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_small_pressure);
			string_font_number = appContext.getResources().getString(R.string.numberFont_small_pressure);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_small_pressure);
			string_font_text = appContext.getResources().getString(R.string.textFont_small_pressure);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_small_pressure);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_small_pressure);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_small_pressure);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_small_pressure);
			string_column_3 = appContext.getResources().getString(R.string.right_column_small_pressure);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_small_pressure);
			string_color_good = appContext.getResources().getString(R.string.color_good_small_pressure);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_small_pressure);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_small_pressure);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_small_pressure);
			string_border1 = appContext.getResources().getString(R.string.border1_small_pressure);
			string_border2 = appContext.getResources().getString(R.string.border2_small_pressure);
			string_grid = appContext.getResources().getString(R.string.grid_small_pressure);
			break;
		case SMALL_EXERCISE:
			string_padding = appContext.getResources().getString(R.string.padding_small_exercise);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_small_exercise);
			string_font_number = appContext.getResources().getString(R.string.numberFont_small_exercise);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_small_exercise);
			string_font_text = appContext.getResources().getString(R.string.textFont_small_exercise);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_small_exercise);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_small_exercise);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_small_exercise);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_small_exercise);
			string_column_3 = appContext.getResources().getString(R.string.right_column_small_exercise);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_small_exercise);
			string_color_good = appContext.getResources().getString(R.string.color_good_small_exercise);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_small_exercise);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_small_exercise);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_small_exercise);
			string_border1 = appContext.getResources().getString(R.string.border1_small_exercise);
			string_border2 = appContext.getResources().getString(R.string.border2_small_exercise);
			string_grid = appContext.getResources().getString(R.string.grid_small_exercise);
			break;
		case SMALL_FOOD:
			string_padding = appContext.getResources().getString(R.string.padding_small_food);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_small_food);
			string_font_number = appContext.getResources().getString(R.string.numberFont_small_food);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_small_food);
			string_font_text = appContext.getResources().getString(R.string.textFont_small_food);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_small_food);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_small_food);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_small_food);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_small_food);
			string_column_3 = appContext.getResources().getString(R.string.right_column_small_food);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_small_food);
			string_color_good = appContext.getResources().getString(R.string.color_good_small_food);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_small_food);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_small_food);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_small_food);
			string_border1 = appContext.getResources().getString(R.string.border1_small_food);
			string_border2 = appContext.getResources().getString(R.string.border2_small_food);
			string_grid = appContext.getResources().getString(R.string.grid_small_food);
			break;
		// The big families put the period before the category in the key
		// (padding_big_day_glucose), while the case name puts it after (BIG_GLUCOSE_DAY). New keys
		// have to follow the resource order, not the enum order.
		case BIG_GLUCOSE_DAY:
			string_padding = appContext.getResources().getString(R.string.padding_big_day_glucose);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_day_glucose);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_day_glucose);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_day_glucose);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_day_glucose);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_day_glucose);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_day_glucose);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_day_glucose);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_day_glucose);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_day_glucose);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_day_glucose);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_day_glucose);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_day_glucose);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_day_glucose);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_day_glucose);
			string_border1 = appContext.getResources().getString(R.string.border1_big_day_glucose);
			string_border2 = appContext.getResources().getString(R.string.border2_big_day_glucose);
			string_grid = appContext.getResources().getString(R.string.grid_big_day_glucose);
			break;
		case BIG_GLUCOSE_WEEK:
			string_padding = appContext.getResources().getString(R.string.padding_big_week_glucose);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_week_glucose);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_week_glucose);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_week_glucose);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_week_glucose);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_week_glucose);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_week_glucose);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_week_glucose);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_week_glucose);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_week_glucose);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_week_glucose);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_week_glucose);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_week_glucose);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_week_glucose);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_week_glucose);
			string_border1 = appContext.getResources().getString(R.string.border1_big_week_glucose);
			string_border2 = appContext.getResources().getString(R.string.border2_big_week_glucose);
			string_grid = appContext.getResources().getString(R.string.grid_big_week_glucose);
			break;
		case BIG_GLUCOSE_MONTH:
			string_padding = appContext.getResources().getString(R.string.padding_big_month_glucose);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_month_glucose);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_month_glucose);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_month_glucose);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_month_glucose);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_month_glucose);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_month_glucose);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_month_glucose);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_month_glucose);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_month_glucose);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_month_glucose);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_month_glucose);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_month_glucose);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_month_glucose);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_month_glucose);
			string_border1 = appContext.getResources().getString(R.string.border1_big_month_glucose);
			string_border2 = appContext.getResources().getString(R.string.border2_big_month_glucose);
			string_grid = appContext.getResources().getString(R.string.grid_big_month_glucose);
			break;
		// Pressure graphs repeat the day, week and month split used for glucose above, each with
		// its own full set of eighteen keys.
		case BIG_PRESSURE_DAY:
			string_padding = appContext.getResources().getString(R.string.padding_big_day_pressure);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_day_pressure);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_day_pressure);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_day_pressure);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_day_pressure);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_day_pressure);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_day_pressure);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_day_pressure);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_day_pressure);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_day_pressure);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_day_pressure);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_day_pressure);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_day_pressure);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_day_pressure);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_day_pressure);
			string_border1 = appContext.getResources().getString(R.string.border1_big_day_pressure);
			string_border2 = appContext.getResources().getString(R.string.border2_big_day_pressure);
			string_grid = appContext.getResources().getString(R.string.grid_big_day_pressure);
			break;
		case BIG_PRESSURE_WEEK:
			string_padding = appContext.getResources().getString(R.string.padding_big_week_pressure);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_week_pressure);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_week_pressure);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_week_pressure);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_week_pressure);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_week_pressure);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_week_pressure);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_week_pressure);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_week_pressure);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_week_pressure);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_week_pressure);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_week_pressure);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_week_pressure);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_week_pressure);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_week_pressure);
			string_border1 = appContext.getResources().getString(R.string.border1_big_week_pressure);
			string_border2 = appContext.getResources().getString(R.string.border2_big_week_pressure);
			string_grid = appContext.getResources().getString(R.string.grid_big_week_pressure);
			break;
		case BIG_PRESSURE_MONTH:
			string_padding = appContext.getResources().getString(R.string.padding_big_month_pressure);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_month_pressure);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_month_pressure);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_month_pressure);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_month_pressure);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_month_pressure);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_month_pressure);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_month_pressure);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_month_pressure);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_month_pressure);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_month_pressure);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_month_pressure);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_month_pressure);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_month_pressure);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_month_pressure);
			string_border1 = appContext.getResources().getString(R.string.border1_big_month_pressure);
			string_border2 = appContext.getResources().getString(R.string.border2_big_month_pressure);
			string_grid = appContext.getResources().getString(R.string.grid_big_month_pressure);
			break;
		case BIG_EXERCISE_DAY:
			string_padding = appContext.getResources().getString(R.string.padding_big_day_exercise);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_day_exercise);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_day_exercise);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_day_exercise);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_day_exercise);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_day_exercise);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_day_exercise);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_day_exercise);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_day_exercise);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_day_exercise);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_day_exercise);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_day_exercise);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_day_exercise);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_day_exercise);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_day_exercise);
			string_border1 = appContext.getResources().getString(R.string.border1_big_day_exercise);
			string_border2 = appContext.getResources().getString(R.string.border2_big_day_exercise);
			string_grid = appContext.getResources().getString(R.string.grid_big_day_exercise);
			break;
		case BIG_EXERCISE_WEEK:
			string_padding = appContext.getResources().getString(R.string.padding_big_week_exercise);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_week_exercise);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_week_exercise);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_week_exercise);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_week_exercise);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_week_exercise);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_week_exercise);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_week_exercise);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_week_exercise);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_week_exercise);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_week_exercise);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_week_exercise);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_week_exercise);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_week_exercise);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_week_exercise);
			string_border1 = appContext.getResources().getString(R.string.border1_big_week_exercise);
			string_border2 = appContext.getResources().getString(R.string.border2_big_week_exercise);
			string_grid = appContext.getResources().getString(R.string.grid_big_week_exercise);
			break;
		case BIG_EXERCISE_MONTH:
			string_padding = appContext.getResources().getString(R.string.padding_big_month_exercise);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_month_exercise);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_month_exercise);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_month_exercise);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_month_exercise);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_month_exercise);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_month_exercise);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_month_exercise);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_month_exercise);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_month_exercise);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_month_exercise);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_month_exercise);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_month_exercise);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_month_exercise);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_month_exercise);
			string_border1 = appContext.getResources().getString(R.string.border1_big_month_exercise);
			string_border2 = appContext.getResources().getString(R.string.border2_big_month_exercise);
			string_grid = appContext.getResources().getString(R.string.grid_big_month_exercise);
			break;
		case BIG_FOOD_DAY:
			string_padding = appContext.getResources().getString(R.string.padding_big_day_food);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_day_food);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_day_food);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_day_food);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_day_food);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_day_food);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_day_food);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_day_food);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_day_food);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_day_food);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_day_food);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_day_food);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_day_food);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_day_food);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_day_food);
			string_border1 = appContext.getResources().getString(R.string.border1_big_day_food);
			string_border2 = appContext.getResources().getString(R.string.border2_big_day_food);
			string_grid = appContext.getResources().getString(R.string.grid_big_day_food);
			break;
		case BIG_FOOD_WEEK:
			string_padding = appContext.getResources().getString(R.string.padding_big_week_food);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_week_food);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_week_food);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_week_food);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_week_food);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_week_food);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_week_food);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_week_food);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_week_food);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_week_food);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_week_food);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_week_food);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_week_food);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_week_food);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_week_food);
			string_border1 = appContext.getResources().getString(R.string.border1_big_week_food);
			string_border2 = appContext.getResources().getString(R.string.border2_big_week_food);
			string_grid = appContext.getResources().getString(R.string.grid_big_week_food);
			break;
		case BIG_FOOD_MONTH:
			string_padding = appContext.getResources().getString(R.string.padding_big_month_food);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_big_month_food);
			string_font_number = appContext.getResources().getString(R.string.numberFont_big_month_food);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_big_month_food);
			string_font_text = appContext.getResources().getString(R.string.textFont_big_month_food);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_big_month_food);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_big_month_food);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_big_month_food);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_big_month_food);
			string_column_3 = appContext.getResources().getString(R.string.right_column_big_month_food);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_big_month_food);
			string_color_good = appContext.getResources().getString(R.string.color_good_big_month_food);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_big_month_food);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_big_month_food);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_big_month_food);
			string_border1 = appContext.getResources().getString(R.string.border1_big_month_food);
			string_border2 = appContext.getResources().getString(R.string.border2_big_month_food);
			string_grid = appContext.getResources().getString(R.string.grid_big_month_food);
			break;
		// Detail graphs use the _detail_ suffix with no period part, like the small and popup
		// families.
		case DETAIL_GLUCOSE:
			string_padding = appContext.getResources().getString(R.string.padding_detail_glucose);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_detail_glucose);
			string_font_number = appContext.getResources().getString(R.string.numberFont_detail_glucose);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_detail_glucose);
			string_font_text = appContext.getResources().getString(R.string.textFont_detail_glucose);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_detail_glucose);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_detail_glucose);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_detail_glucose);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_detail_glucose);
			string_column_3 = appContext.getResources().getString(R.string.right_column_detail_glucose);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_detail_glucose);
			string_color_good = appContext.getResources().getString(R.string.color_good_detail_glucose);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_detail_glucose);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_detail_glucose);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_detail_glucose);
			string_border1 = appContext.getResources().getString(R.string.border1_detail_glucose);
			string_border2 = appContext.getResources().getString(R.string.border2_detail_glucose);
			string_grid = appContext.getResources().getString(R.string.grid_detail_glucose);
			break;
		case DETAIL_PRESSURE:
			string_padding = appContext.getResources().getString(R.string.padding_detail_pressure);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_detail_pressure);
			string_font_number = appContext.getResources().getString(R.string.numberFont_detail_pressure);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_detail_pressure);
			string_font_text = appContext.getResources().getString(R.string.textFont_detail_pressure);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_detail_pressure);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_detail_pressure);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_detail_pressure);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_detail_pressure);
			string_column_3 = appContext.getResources().getString(R.string.right_column_detail_pressure);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_detail_pressure);
			string_color_good = appContext.getResources().getString(R.string.color_good_detail_pressure);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_detail_pressure);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_detail_pressure);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_detail_pressure);
			string_border1 = appContext.getResources().getString(R.string.border1_detail_pressure);
			string_border2 = appContext.getResources().getString(R.string.border2_detail_pressure);
			string_grid = appContext.getResources().getString(R.string.grid_detail_pressure);
			break;
		case DETAIL_EXERCISE:
			string_padding = appContext.getResources().getString(R.string.padding_detail_exercise);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_detail_exercise);
			string_font_number = appContext.getResources().getString(R.string.numberFont_detail_exercise);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_detail_exercise);
			string_font_text = appContext.getResources().getString(R.string.textFont_detail_exercise);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_detail_exercise);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_detail_exercise);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_detail_exercise);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_detail_exercise);
			string_column_3 = appContext.getResources().getString(R.string.right_column_detail_exercise);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_detail_exercise);
			string_color_good = appContext.getResources().getString(R.string.color_good_detail_exercise);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_detail_exercise);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_detail_exercise);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_detail_exercise);
			string_border1 = appContext.getResources().getString(R.string.border1_detail_exercise);
			string_border2 = appContext.getResources().getString(R.string.border2_detail_exercise);
			string_grid = appContext.getResources().getString(R.string.grid_detail_exercise);
			break;
		case DETAIL_FOOD:
			string_padding = appContext.getResources().getString(R.string.padding_detail_food);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_detail_food);
			string_font_number = appContext.getResources().getString(R.string.numberFont_detail_food);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_detail_food);
			string_font_text = appContext.getResources().getString(R.string.textFont_detail_food);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_detail_food);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_detail_food);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_detail_food);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_detail_food);
			string_column_3 = appContext.getResources().getString(R.string.right_column_detail_food);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_detail_food);
			string_color_good = appContext.getResources().getString(R.string.color_good_detail_food);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_detail_food);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_detail_food);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_detail_food);
			string_border1 = appContext.getResources().getString(R.string.border1_detail_food);
			string_border2 = appContext.getResources().getString(R.string.border2_detail_food);
			string_grid = appContext.getResources().getString(R.string.grid_detail_food);
			break;
		// Popup graphs form the last family with its own keys. A Type constant with no case here
		// falls through to default and gets no style.
		case POPUP_GLUCOSE:
			string_padding = appContext.getResources().getString(R.string.padding_popup_glucose);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_popup_glucose);
			string_font_number = appContext.getResources().getString(R.string.numberFont_popup_glucose);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_popup_glucose);
			string_font_text = appContext.getResources().getString(R.string.textFont_popup_glucose);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_popup_glucose);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_popup_glucose);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_popup_glucose);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_popup_glucose);
			string_column_3 = appContext.getResources().getString(R.string.right_column_popup_glucose);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_popup_glucose);
			string_color_good = appContext.getResources().getString(R.string.color_good_popup_glucose);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_popup_glucose);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_popup_glucose);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_popup_glucose);
			string_border1 = appContext.getResources().getString(R.string.border1_popup_glucose);
			string_border2 = appContext.getResources().getString(R.string.border2_popup_glucose);
			string_grid = appContext.getResources().getString(R.string.grid_popup_glucose);
			break;
		case POPUP_PRESSURE:
			string_padding = appContext.getResources().getString(R.string.padding_popup_pressure);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_popup_pressure);
			string_font_number = appContext.getResources().getString(R.string.numberFont_popup_pressure);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_popup_pressure);
			string_font_text = appContext.getResources().getString(R.string.textFont_popup_pressure);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_popup_pressure);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_popup_pressure);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_popup_pressure);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_popup_pressure);
			string_column_3 = appContext.getResources().getString(R.string.right_column_popup_pressure);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_popup_pressure);
			string_color_good = appContext.getResources().getString(R.string.color_good_popup_pressure);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_popup_pressure);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_popup_pressure);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_popup_pressure);
			string_border1 = appContext.getResources().getString(R.string.border1_popup_pressure);
			string_border2 = appContext.getResources().getString(R.string.border2_popup_pressure);
			string_grid = appContext.getResources().getString(R.string.grid_popup_pressure);
			break;
		case POPUP_EXERCISE:
			string_padding = appContext.getResources().getString(R.string.padding_popup_exercise);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_popup_exercise);
			string_font_number = appContext.getResources().getString(R.string.numberFont_popup_exercise);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_popup_exercise);
			string_font_text = appContext.getResources().getString(R.string.textFont_popup_exercise);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_popup_exercise);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_popup_exercise);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_popup_exercise);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_popup_exercise);
			string_column_3 = appContext.getResources().getString(R.string.right_column_popup_exercise);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_popup_exercise);
			string_color_good = appContext.getResources().getString(R.string.color_good_popup_exercise);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_popup_exercise);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_popup_exercise);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_popup_exercise);
			string_border1 = appContext.getResources().getString(R.string.border1_popup_exercise);
			string_border2 = appContext.getResources().getString(R.string.border2_popup_exercise);
			string_grid = appContext.getResources().getString(R.string.grid_popup_exercise);
			break;
		case POPUP_FOOD:
			string_padding = appContext.getResources().getString(R.string.padding_popup_food);
			string_font_number_shadow = appContext.getResources().getString(R.string.numberShadow_popup_food);
			string_font_number = appContext.getResources().getString(R.string.numberFont_popup_food);
			string_font_text_shadow = appContext.getResources().getString(R.string.textShadow_popup_food);
			string_font_text = appContext.getResources().getString(R.string.textFont_popup_food);
			string_font_date_shadow = appContext.getResources().getString(R.string.bottomShadow_popup_food);
			string_font_date = appContext.getResources().getString(R.string.bottomFont_popup_food);
			string_font_sunday_shadow = appContext.getResources().getString(R.string.sundayShadow_popup_food);
			string_font_sunday = appContext.getResources().getString(R.string.sundayFont_popup_food);
			string_column_3 = appContext.getResources().getString(R.string.right_column_popup_food);
			string_column_1 = appContext.getResources().getString(R.string.bottomRow_popup_food);
			string_color_good = appContext.getResources().getString(R.string.color_good_popup_food);
			string_color_bad = appContext.getResources().getString(R.string.color_bad_popup_food);
			string_graphic1 = appContext.getResources().getString(R.string.graphic1_popup_food);
			string_graphic2 = appContext.getResources().getString(R.string.graphic2_popup_food);
			string_border1 = appContext.getResources().getString(R.string.border1_popup_food);
			string_border2 = appContext.getResources().getString(R.string.border2_popup_food);
			string_grid = appContext.getResources().getString(R.string.grid_popup_food);
			break;
		// Reached only for a Type constant that no case names. The seven fields listed here are
		// cleared, and because every resource string stays null, the build steps below leave them
		// null too; grid is not listed here but is set to null by its own else branch. labelText
		// and labelPadding are still taken from label_value.
		default:
			padding = null;
			verticalLabels = null;
			horizontalLabels = null;
			graphic1 = null;
			graphic2 = null;
			border1 = null;
			border2 = null;
			break;
		}
		//Parse
		List<Float> result;
		//Padding
		result = parseString(string_padding);
		// Padding is assigned only when exactly four numbers parse. On any other count, or a
		// missing string, the field keeps its earlier value, whereas verticalLabels, the graphics,
		// the borders and the grid are set to null in the same situation.
		if(result != null && result.size() == 4)
		{
			padding = new Padding(result.get(0), result.get(1), result.get(2), result.get(3));
		}
		//Bottom Shadow
		Shadow bottom_shadow = null;
		// Shadows are parsed before their fonts so that each font can receive its shadow. Seven
		// values are required; six or eight leave the shadow null without any error.
		result = parseString(string_font_date_shadow);
		if(result != null && result.size() == 7)
		{
			// Alpha arrives as a fraction, is scaled by 255 and then truncated: 0.5 gives
			// (int)127.5 = 127, and 1 gives 255. The colour channels and the three trailing values
			// go through intValue, which also truncates. So "0.5;0;0;0;1;1;2" becomes
			// Color.argb(127, 0, 0, 0) with 1, 1 and 2.
			bottom_shadow = new Shadow(Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue()), result.get(4).intValue(), result.get(5).intValue(), result.get(6).intValue());
		}
		//Bottom Font
		Font bottom_font = null;
		// The font is built even when its shadow failed to parse, in which case a null shadow is
		// passed in. Only a wrong count on the font string itself leaves the font null.
		result = parseString(string_font_date);
		if(result != null && result.size() == 5)
		{
			// Values 0 to 3 form the colour the same way as for shadows, and value 4 is truncated
			// to an int. So "1;255;255;255;14" yields opaque white with 14.
			bottom_font = new Font(Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue()), result.get(4).intValue(), bottom_shadow);
		}
		//Sunday shadow
		Shadow sunday_shadow = null;
		// The Sunday shadow and font use the same seven- and five-value formats as the date pair
		// above.
		result = parseString(string_font_sunday_shadow);
		if(result != null && result.size() == 7)
		{
			sunday_shadow = new Shadow(Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue()), result.get(4).intValue(), result.get(5).intValue(), result.get(6).intValue());
		}
		//Sunday Font
		Font sunday_font = null;
		// sunday_font may stay null here; horizontalLabels below is built with it regardless.
		result = parseString(string_font_sunday);
		if(result != null && result.size() == 5)
		{
			sunday_font = new Font(Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue()), result.get(4).intValue(), sunday_shadow);
		}
		//Number shadow
		Shadow number_shadow = null;
		// The number shadow and font feed only verticalLabels, through number_font.
		result = parseString(string_font_number_shadow);
		if(result != null && result.size() == 7)
		{
			number_shadow = new Shadow(Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue()), result.get(4).intValue(), result.get(5).intValue(), result.get(6).intValue());
		}
		//Number Font
		Font number_font = null;
		result = parseString(string_font_number);
		if(result != null && result.size() == 5)
		{
			number_font = new Font(Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue()), result.get(4).intValue(), number_shadow);
		}
		//Text shadow
		Shadow text_shadow = null;
		// The text shadow and font feed only verticalLabels, through text_font.
		result = parseString(string_font_text_shadow);
		if(result != null && result.size() == 7)
		{
			text_shadow = new Shadow(Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue()), result.get(4).intValue(), result.get(5).intValue(), result.get(6).intValue());
		}
		//Text Font
		Font text_font = null;
		result = parseString(string_font_text);
		if(result != null && result.size() == 5)
		{
			text_font = new Font(Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue()), result.get(4).intValue(), text_shadow);
		}
		//Column3
		result = parseString(string_column_3);
		// Vertical labels need four numbers plus both the number and text fonts. If either font is
		// null, the labels are null even when the column string parsed. The four values stay
		// floats, unlike the graphic and border values.
		if(result != null && number_font != null && text_font != null && result.size() == 4)
		{
			verticalLabels = new VerticalLabels(result.get(0), result.get(1), result.get(2), result.get(3), number_font, text_font);
		}
		else
		{
			verticalLabels = null;
		}
		//Column1
		result = parseString(string_column_1);
		// Only the count is checked here. The single float goes in with the date and Sunday fonts,
		// either of which may be null if its own string failed to parse.
		if(result != null && result.size() == 1)
		{
			horizontalLabels = new HorizontalLabels(result.get(0), bottom_font, sunday_font);
		}
		else
		{
			horizontalLabels = null;
		}
		//Good color
		Integer color_good = null;
		// Kept as a boxed Integer so that null can mark a missing or malformed colour. A plain int
		// could not tell that case apart from a real colour such as 0, which is fully transparent
		// black.
		result = parseString(string_color_good);
		if(result != null && result.size() == 4)
		{
			color_good = Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue());
		}
		//Bad color
		Integer color_bad = null;
		// Same four-value format as the good colour. One missing colour is enough to block both
		// graphics.
		result = parseString(string_color_bad);
		if(result != null && result.size() == 4)
		{
			color_bad = Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue());
		}
		//Graphic 1
		result = parseString(string_graphic1);
		// graphic1 needs ten numbers and both colours. Every number is truncated with intValue, so
		// 2.7 becomes 2.
		if(result != null && color_good != null && color_bad != null && result.size() == 10)
		{
			graphic1 = new Graphic(color_good, color_bad, result.get(0).intValue(), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue(), result.get(4).intValue(), 
					result.get(5).intValue(), result.get(6).intValue(), result.get(7).intValue(), result.get(8).intValue(), result.get(9).intValue());
		}
		else
		{
			graphic1 = null;
		}
		//Graphic 2
		result = parseString(string_graphic2);
		// graphic2 is checked on its own, so one graphic can exist while the other is null. When
		// both exist, they hold the same colour pair.
		if(result != null && color_good != null && color_bad != null && result.size() == 10)
		{
			graphic2 = new Graphic(color_good, color_bad, result.get(0).intValue(), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue(), result.get(4).intValue(), 
					result.get(5).intValue(), result.get(6).intValue(), result.get(7).intValue(), result.get(8).intValue(), result.get(9).intValue());
		}
		else
		{
			graphic2 = null;
		}
		//Border 1
		result = parseString(string_border1);
		// Border layout: value 0 is a whole number, values 1 to 4 are the first colour and values
		// 5 to 8 the second. For example, "2;1;0;0;0;0.5;255;255;255" gives 2, opaque black, and
		// white at alpha 127.
		if(result != null && result.size() == 9)
		{
			border1 = new Border(result.get(0).intValue(), 
					Color.argb((int)(255 * result.get(1)), result.get(2).intValue(), result.get(3).intValue(), result.get(4).intValue()),
					Color.argb((int)(255 * result.get(5)), result.get(6).intValue(), result.get(7).intValue(), result.get(8).intValue())
					);
		}
		else
		{
			border1 = null;
		}
		//Border 2
		result = parseString(string_border2);
		// border2 uses the same nine-value layout and is checked independently of border1.
		if(result != null && result.size() == 9)
		{
			border2 = new Border(result.get(0).intValue(), 
					Color.argb((int)(255 * result.get(1)), result.get(2).intValue(), result.get(3).intValue(), result.get(4).intValue()),
					Color.argb((int)(255 * result.get(5)), result.get(6).intValue(), result.get(7).intValue(), result.get(8).intValue())
					);
		}
		else
		{
			border2 = null;
		}
		//Grid
		result = parseString(string_grid);
		// Grid layout: values 0 to 3 and 4 to 7 are two colours, values 8 and 9 go in as floats,
		// and values 10 and 11 are truncated to ints. Unlike padding, a failed grid string sets
		// grid to null rather than keeping the earlier value.
		if(result != null && result.size() == 12)
		{
			grid = new Grid(Color.argb((int)(255 * result.get(0)), result.get(1).intValue(), result.get(2).intValue(), result.get(3).intValue()),
					Color.argb((int)(255 * result.get(4)), result.get(5).intValue(), result.get(6).intValue(), result.get(7).intValue()),
					result.get(8), result.get(9), result.get(10).intValue(), result.get(11).intValue() );
		}
		else
		{
			grid = null;
		}
		//Labels
		result = parseString(string_value);
		// The shared label_value string needs exactly two numbers, and they are stored in reverse
		// order: the first becomes labelText and the second labelPadding, both truncated. So
		// "14;6" sets labelText to 14 and labelPadding to 6. With any other count, both fields
		// keep their previous values.
		if(result != null && result.size() == 2)
		{
			labelPadding = result.get(1).intValue();
			labelText = result.get(0).intValue();
		}
	}
	
	
	/**
	 * Splits a string on ';' and converts each piece with Float.valueOf, returning the numbers in
	 * their original order. Any piece that is not a number makes Float.valueOf throw
	 * NumberFormatException, which neither this method nor the constructor catches. That includes
	 * the empty piece produced by a leading or trailing ';' or by two adjacent separators.
	 */
	private static List<Float> parseString(String dataString)
	{
		List<Float> array = null;
		// Null and the empty string both yield a null list, which every caller treats as a missing
		// value. The length check also keeps "" away from Float.valueOf, which would reject it.
		if(dataString != null && dataString.length() != 0)
		{
			array = new ArrayList<Float>();
			int start = 0;
			// The position of the first separator decides between the single-value path and the
			// loop.
			int end = dataString.indexOf(';');
			// With no separator the whole string is one number, so "12" yields [12.0].
			if(end == -1)
			{
				//Single value
				array.add(Float.valueOf(dataString));
			}
			else
			{
				//Values separated by ';'
				array.add(Float.valueOf(dataString.substring(0, end)));
				// From here on, start holds the index of the separator just consumed, and each
				// pass of the loop reads the piece that follows it.
				start = end;
				// start is either a separator index, which is always below the length, or -1 once
				// the last piece has been read; the -1 test is what actually ends the loop.
				while(start < dataString.length() && start != -1)
				{
					// Searching from start+1 skips the separator at start itself. For "1;2;3", a
					// search from index 2 finds 3, and the next search from 4 finds none.
					end = dataString.indexOf(";", start+1);
					if(end != -1)
					{
						// A middle piece lies between two separators: for "1;2;3" this takes
						// substring(2, 3), which is "2".
						array.add(Float.valueOf(dataString.substring(start+1, end)));
					}
					else
					{
						// The last piece runs to the end of the string: substring(4) gives "3",
						// completing [1.0, 2.0, 3.0].
						array.add(Float.valueOf(dataString.substring(start+1)));
					}
					// end is -1 after the last piece, so assigning it here ends the loop.
					start = end;
				}
			}
		}
		// The result is either null or a list with at least one value. Callers then compare its
		// size to the exact count they need.
		return array;
	}

}
