/*
 * Builds the shapes for a one-day analysis chart from a list of Row records and draws them onto a
 * Canvas, with the x axis running from hour 0 to hour 24. In COMPLEX_LINE mode, glucose (code 0)
 * and pressure (code 1) rows become points on four ComplexLine series, scaled against the largest
 * value found. In CIRCLE mode, rows with codes 2 to 7 become Circle markers on horizontal rows,
 * one row per type, with an icon for each row. Callers set resources and the drawing rectangle,
 * call countMaxYvalueBottomGraph before circles are generated, then call generateObjectsToDraw,
 * drawGeneratedObjects and drawImg. The rectangle, the row layout in yAxisMap, imgIds and
 * valuePosition, and the generated object list are held in fields shared by these steps.
 */
package com.sec.healthdiary.analysis;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sec.healthdiary.R;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Cigarette;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Medicine;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.utils.CheckExercise;
import com.sec.healthdiary.utils.CheckFood;
import com.sec.healthdiary.utils.CheckWeight;
import com.sec.healthdiary.utils.UTUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

public class GraphObjectsContainer {

	/**
	 * Maps an icon drawable id to its row index, so drawImg can place the icon at rectY2 + stepY *
	 * index.
	 */
	private Map<Integer,Integer> imgIds;
	/**
	 * Maps a row code (2 to 7) to the pixel y of that type's circle row; the first row of a type
	 * fixes it.
	 */
	private Map<Integer,Float> yAxisMap;
	
	/**
	 * Drawing rectangle; valueToPixelY puts value 0 at rectY1 and maxYvalue at rectY2.
	 */
	private float rectX1,rectY1,rectX2,rectY2;
	private float currYpix;
	
	/**
	 * Becomes null after drawGeneratedObjects, so nothing is drawn again until objects are
	 * generated anew.
	 */
	private ArrayList<CanvasDrawableObject> generatedObjects;
	
	/**
	 * Vertical gap between circle rows, set by generateCircles; drawImg reads it, so icons all sit
	 * at rectY2 until circles have been generated.
	 */
	private float stepY;
	
	/**
	 * Must be set before generating, since it supplies line icons, grouping thresholds and icon
	 * bitmaps.
	 */
	public Resources resources;
	
	private ArrayList<Row> dataToGenerateObjectsToDraw;
	
	/**
	 * Hours in the x axis span; times map linearly from 0..24 onto rectX1..rectX2.
	 */
	private float maxXvalue = 24;
	/**
	 * Largest glucose or pressure value seen by generateLines and the divisor in valueToPixelY; it
	 * only ever grows.
	 */
	private float maxYvalue = 0;
	
	private float offsetLeft;
	
	private float imageSize;
	
	/**
	 * Null until generateLines runs; every draw helper skips a null line.
	 */
	private ComplexLine lineGlucoseEmpty = null;
	private ComplexLine linePressureLow = null;
	private ComplexLine linePressureHigh = null;
	private ComplexLine lineGlucoseAfter = null;
	
	private final float baseLength = 14f;
	
	/**
	 * Row index per slot, in the order food, exercise, weight, alcohol, cigarette, medicine;
	 * countMaxYvalueBottomGraph shifts these and never resets them.
	 */
	private int[] valuePosition = {1, 1, 1, 1, 1, 1};

	
	/**
	 * Number of circle rows, which sets stepY; it starts as the row count and is replaced by
	 * countMaxYvalueBottomGraph.
	 */
	private float 	maxYvalueBottomGraph;
	
	/**
	 * Keeps the given list itself and uses its size as the row count until
	 * countMaxYvalueBottomGraph gives the number of shown types.
	 */
	GraphObjectsContainer(ArrayList<Row> data){
		imgIds = new HashMap<Integer,Integer>();
		yAxisMap = new HashMap<Integer,Float>();
		generatedObjects = new ArrayList<CanvasDrawableObject>();
		dataToGenerateObjectsToDraw = data;
		maxYvalueBottomGraph = dataToGenerateObjectsToDraw.size();
	}
	
	/**
	 * Also resets currYpix to the y2 edge, which generateCircles steps from.
	 */
	public void setDrawingRect(float x1, float y1, float x2,float y2){
		rectX1 = x1;
		rectY1 = y1;
		rectX2 = x2;
		rectY2 = y2;
		currYpix = y2;
	}
	
	/**
	 * Meaningful only after generateLines has scanned the data.
	 */
	public float getMaxYvalue(){
		return maxYvalue;
	}
	
	public void setOffsetLeft(float val){
		this.offsetLeft = val;
	}
	
	/**
	 * Only the two shown cases generate anything; for any other value the generated objects are
	 * left as they were.
	 */
	public void generateObjectsToDraw(GraphObjectType objectType){
		switch(objectType){
		case CIRCLE:
			generateCircles();
			break;
		case COMPLEX_LINE:
			generateLines();
			break;
		}
	}

	/**
	 * Circles go first, then the four lines layer by layer (lines, points, start pictures, value
	 * rectangles, value text), so labels end up above everything else.
	 */
	public void drawGeneratedObjects(Canvas c){
		if (generatedObjects!=null){
			for (CanvasDrawableObject o : generatedObjects)
				o.draw(c);

/*lines*/	drawGlucoseGraph(c);
/*lines*/	drawPressureGraph(c);
/*lines*/	drawComplexLinesPoints(c);
/*lines*/	drawComplexLinesStartPictures(c);
/*lines*/	drawComplesLinesRects(c);
/*lines*/	drawComplesLinesValues(c);
		}
		// A second call without regenerating draws neither circles nor lines, because the whole
		// block is skipped.
		generatedObjects = null;
	}

	/**
	 * Each draw helper respects the glucose and pressure option flags, so a disabled group stays
	 * hidden even though its points exist.
	 */
	private void drawComplesLinesRects(Canvas c) {
		if (BasicValues.getGlucoseOption() == true){
			if (lineGlucoseEmpty !=null)
				lineGlucoseEmpty.drawValueRect(c); /*small rectangle with DIGITS*/	
			if (lineGlucoseAfter !=null)
				lineGlucoseAfter.drawValueRect(c); /*small rectangle with DIGITS*/
		}
		if (BasicValues.getPressureOption() == true){
			if (linePressureLow !=null)
				linePressureLow.drawValueRect(c); /*small rectangle with DIGITS*/	
			if (linePressureHigh !=null)
				linePressureHigh.drawValueRect(c); /*small rectangle with DIGITS*/
		}
	}
	
	private void drawComplesLinesValues(Canvas c) {
		if (BasicValues.getGlucoseOption() == true){
			if (lineGlucoseEmpty !=null)
				lineGlucoseEmpty.drawValues(c); /*DIGIT Values*/	
			if (lineGlucoseAfter !=null)
				lineGlucoseAfter.drawValues(c); /*DIGIT Values*/
		}
		if (BasicValues.getPressureOption() == true){
			if (linePressureLow !=null)
				linePressureLow.drawValues(c); /*DIGIT Values*/	
			if (linePressureHigh !=null)
				linePressureHigh.drawValues(c); /*DIGIT Values*/
		}
	}
	
	private void drawComplexLinesPoints(Canvas c) {
		if (BasicValues.getGlucoseOption() == true){
			if (lineGlucoseEmpty !=null)
				lineGlucoseEmpty.drawPoints(c);	
			if (lineGlucoseAfter !=null)
				lineGlucoseAfter.drawPoints(c);
		}
		if (BasicValues.getPressureOption() == true){
			if (linePressureLow !=null)
				linePressureLow.drawPoints(c);	
			if (linePressureHigh !=null)
				linePressureHigh.drawPoints(c);
		}
	}

	private void drawPressureGraph(Canvas canvas) {
		if (BasicValues.getPressureOption() == true){
			if (linePressureLow !=null)
				linePressureLow.draw(canvas);
			if (linePressureHigh !=null)
				linePressureHigh.draw(canvas);
		}
	}

	private void drawGlucoseGraph(Canvas canvas) {
		if (BasicValues.getGlucoseOption() == true){
			if (lineGlucoseEmpty !=null)
				lineGlucoseEmpty.draw(canvas);
			if (lineGlucoseAfter !=null)
				lineGlucoseAfter.draw(canvas);
		}
	}

	private void drawComplexLinesStartPictures(Canvas canvas) {
		if (BasicValues.getGlucoseOption() == true){
			if (lineGlucoseEmpty !=null)
				lineGlucoseEmpty.drawStartPicture(canvas);
			if (lineGlucoseAfter !=null)
				lineGlucoseAfter.drawStartPicture(canvas);
		}
		if (BasicValues.getPressureOption() == true){
			if (linePressureLow !=null)
				linePressureLow.drawStartPicture(canvas);
			if (linePressureHigh !=null)
				linePressureHigh.drawStartPicture(canvas);
		}
	}

	/**
	 * Runs two passes because every point's pixel y depends on maxYvalue, which must be known
	 * before the first point is placed.
	 */
	void generateLines() {	
		generatedObjects = new ArrayList<CanvasDrawableObject>();
		
		lineGlucoseEmpty = new ComplexLine(R.drawable.analysis_icon_02,resources);
		lineGlucoseAfter = new ComplexLine(R.drawable.analysis_icon_04,resources);
		linePressureLow = new ComplexLine(R.drawable.analysis_icon_01,resources);
		linePressureHigh = new ComplexLine(R.drawable.analysis_icon_03,resources);
		
		int currGlucoseValue;
		
		int maxGlucoseValue=-1;
		int maxPressureValue=-1;
	
		int minGlucoseValue=-1;
		int minPressureValue=-1;
		
		/*find the maximum value of the Y axis*/
		for (Row r : dataToGenerateObjectsToDraw ){
			switch (r.getCode()){
			case 0: /*glucose*/
				if (BasicValues.getGlucoseOption() == true){
					// Adds 0.5 before rounding, so the maximum rounds upward: 5.2 gives 6 and
					// 120.0 gives 121.
					currGlucoseValue = Math.round (0.5f + UTUnit.getBloodglucoseInActualUnits (((Glucose)r).getValue())  );
					if(currGlucoseValue	> maxGlucoseValue) maxGlucoseValue = currGlucoseValue;
					if(currGlucoseValue	< minGlucoseValue) minGlucoseValue = currGlucoseValue;
	
					if (maxYvalue < maxGlucoseValue)
						maxYvalue = maxGlucoseValue;
				}
				break;
			case 1: /*pressure*/
				if (BasicValues.getPressureOption() == true){
					Pressure p = (Pressure)r;
					int max,min;
					// Takes the larger of the pair as the maximum whichever field holds it, so a
					// swapped reading still sets the scale correctly.
					if (p.getLow() < p.getHigh() ){
						max = p.getHigh();
						min = p.getLow();
					}else{
						max = p.getLow();
						min = p.getHigh();
					}
					if(max > maxPressureValue)		maxPressureValue = max;	
					if(min < minPressureValue)		minPressureValue = min;	
							
					if (maxYvalue < maxPressureValue)
						maxYvalue = maxPressureValue;
				}
				break;
			}
		}

		/*add points*/
		for (Row r : dataToGenerateObjectsToDraw ){
			// Points are added for every glucose and pressure row whatever the option flags are;
			// the flags only gate scaling in the first pass and drawing later.
			switch (r.getCode()){
			case 0: /*glucose*/
				addComplexLineGlucosePoint(r);
				break;
			case 1: /*pressure*/
				addComplexLinePressurePoint(r);
				break;
			}
		}
		/*set good interval*/
	    linePressureLow.setValueGoodInterval(valueToPixelY(70f),valueToPixelY(80f));
	    // The band bounds are converted with valueToPixelY, so they use the maxYvalue found above;
	    // glucose bounds are first converted to the display unit by UTUnit.
	    linePressureHigh.setValueGoodInterval(valueToPixelY(110f),valueToPixelY(120f));
	    
		lineGlucoseEmpty.setValueGoodInterval(valueToPixelY(UTUnit.getBloodglucoseInActualUnits(80f) ),valueToPixelY(UTUnit.getBloodglucoseInActualUnits(110f)));
		lineGlucoseAfter.setValueGoodInterval(valueToPixelY (UTUnit.getBloodglucoseInActualUnits(110f)),valueToPixelY (UTUnit.getBloodglucoseInActualUnits(140f)));
	}

	private void addComplexLinePressurePoint(Row r) {		
		Pressure p = (Pressure) r;
		long time = r.getTime();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// Uses local hour plus minutes as a fraction, e.g. 13:30 gives 13.5, then maps it to
		// pixels.
		float xPix = valueToPixelX(cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) / 60f);
		float value =(p.getLow());		    
		// The low value goes to the low line with true as the last argument, the high value to the
		// high line with false; labels are rounded integers.
		linePressureLow.addPoint(xPix, valueToPixelY(value),baseLength,Integer.toString (Math.round(value)),true);
		value =(p.getHigh());	
		linePressureHigh.addPoint(xPix, valueToPixelY(value),baseLength,Integer.toString (Math.round(value)) , false );
	}

	private void addComplexLineGlucosePoint(Row r) {
		Glucose g = (Glucose) r;
		long time = g.getTime();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		float xPix = valueToPixelX(cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) / (float) 60);
		float value =(UTUnit.getBloodglucoseInActualUnits(g.getValue()));		    
		String stringValue	 ;
		// When the unit setting is 1 the label keeps one decimal, e.g. 5.25 gives 5.3
		// (String.format uses the default locale's decimal sign); otherwise it is a rounded
		// integer.
		if (BasicValues.infoGlucoseUnit == 1) /* mmol*/
				stringValue = String.format("%.1f", value);
		else	stringValue =  Integer.toString (Math.round(value));	
		// Timing 0 selects the empty line; any other timing goes to the after line.
		if (g.getTiming() == 0)
			lineGlucoseEmpty.addPoint(xPix, valueToPixelY(value),baseLength,stringValue,true);
		else	
			lineGlucoseAfter.addPoint(xPix, valueToPixelY(value),baseLength,stringValue,false);
	}
	
	/**
	 * Walks the rows once, placing good weight, food and exercise circles directly and collecting
	 * bad ones and grouped event entries, then adds the collected shapes after the loop.
	 */
	void generateCircles(){
		generatedObjects = new ArrayList<CanvasDrawableObject>();
		Row r;
		
		// Divides the span into rows + 1 gaps: with rectY1 = 400, rectY2 = 100 and 3 rows, stepY
		// is 75 and rows sit at 175, 250 and 325.
		stepY = (rectY1 - rectY2) / (float)((maxYvalueBottomGraph+1));
		currYpix += stepY;
		
		// Compared with differences of row times, so it is in the same unit as getTime.
		long 	timeBaseCode 	= resources.getInteger(R.integer.timeDifferenceBetweenCircesToSuperpose);
		resources.getInteger(R.integer.timeDifferenceBetweenWeightCircesToSuperpose);
		// Compared with differences of x pixels when deciding which bad weight circles keep their
		// labels.
		int 	timeWeightBaseCode = 33;
		// Compared with differences of x pixels when thinning labels on bad exercise and food
		// circles.
		long 	timeKcal 	= resources.getInteger(R.integer.timeDifferenceBetweenKcalCircesToSuperpose);
		
		int		value = 0, exerciseValue=0, foodValue=0;
		float	cuurXpixel = 0;
		int 	currColor = 0;
		String  digits = "";
		int 	currSource = R.drawable.s_graph_black_big_point;
		boolean writeDigits=false;
		boolean drawCircus =false;
		
		ArrayList<Medicine>		medicineList	= new ArrayList<Medicine>();
		ArrayList<Cigarette>	cigaretteList	= new ArrayList<Cigarette>();
		ArrayList<Alcohol>		alcoholList		= new ArrayList<Alcohol>();
		
		int		food=-1;
		float exer=-1;
		float foo=-1;
		
		ArrayList<CanvasDrawableObject>		exerciseList	= new ArrayList<CanvasDrawableObject>();
		// Groups bad weight x positions by weight value; a repeated value appends to the same
		// list, and the TreeMap keeps values sorted.
		TreeMap<Float,ArrayList<Float>>   wightList = new TreeMap<Float,ArrayList<Float>>();
		ArrayList<CanvasDrawableObject>	 foodList = new ArrayList<CanvasDrawableObject>();
		
		for (Row row : dataToGenerateObjectsToDraw ){
			r = row;
			switch (r.getCode()){
			case	2: /*weight*/
				if (BasicValues.getWeightOption() == true){					
					Weight weight = (Weight)r;
					if ( yAxisMap.containsKey(2) == false ){
						imgIds.put(R.drawable.icon_weight, valuePosition[2]);
						currYpix = rectY2 + stepY * valuePosition[2];
						yAxisMap.put(2,currYpix);
					}
					float weightValue =   UTUnit.getWeightInActualUnits( weight.getWeight() );
					cuurXpixel = countPixelsX(weight.getTime());
					drawCircus = true;
					// A good weight is drawn at once by the block after the switch; a bad one
					// waits for the label thinning below.
					if (CheckWeight.checkWeight ( weightValue ) ==true){ /*weight is good*/
						currColor = AnalysisSettings.colorGood;
						currSource = R.drawable.s_graph_green_point;    
						digits = Integer.toString (Math.round(weightValue));
					}else{
						if (wightList.containsKey(weightValue) == false)
							wightList.put(weightValue, new ArrayList<Float>());
						wightList.get(weightValue).add(cuurXpixel);
						drawCircus = false;
					}
				}
				break; 
			case	3: /*dish*/
				if (BasicValues.getFoodOption() == true){		
					Dish d = (Dish)r;
					if (yAxisMap.containsKey(3) == false){
						imgIds.put(R.drawable.icon_food,valuePosition[0]);
						currYpix = rectY2 + stepY * valuePosition[0];	
						yAxisMap.put(3,currYpix);
					}
					// Calories add up across all dishes in the list, so each check and label uses
					// the running total, not the single dish.
					foodValue = foodValue+d.getCalories(true);
					cuurXpixel = countPixelsX(d.getTime());
					if (CheckFood.check(foodValue)==true){
						drawCircus = true;
						currColor = AnalysisSettings.colorGood;
						currSource = R.drawable.s_graph_green_point;
						digits = Integer.toString (foodValue);
					}
					else{
						currColor = AnalysisSettings.colorBad;
						currSource = R.drawable.s_graph_red_big_point;
						digits = Integer.toString (foodValue);
						foodList.add(new Circle(cuurXpixel,yAxisMap.get(r.getCode()),digits,false,currColor,currSource));
					}
				}
				break;
			case	4: /*exercise*/
				if (BasicValues.getExerciseOption() == true){
					Exercise ex = (Exercise)r;
					if ( yAxisMap.containsKey(4) == false){
						imgIds.put(R.drawable.icon_exercise,valuePosition[1]);
						currYpix = rectY2 + stepY * valuePosition[1];	
						yAxisMap.put(4,currYpix);
					}
					cuurXpixel = countPixelsX(ex.getTime());
					// Exercise values also add up as a running total, which is what isGood checks
					// and the label shows.
					exerciseValue = exerciseValue + ex.getValue();
					digits = Integer.toString(exerciseValue);
					if (CheckExercise.isGood(exerciseValue)==true){
						drawCircus = true;
						currColor = AnalysisSettings.colorGood;
						currSource = R.drawable.s_graph_green_point;
					}
					else{
						currColor = AnalysisSettings.colorBad;
						currSource = R.drawable.s_graph_red_big_point;
						digits = Integer.toString (exerciseValue);
						exerciseList.add(new Circle(cuurXpixel,yAxisMap.get(r.getCode()),digits,false,currColor,currSource));
					}					
				}
				break;
			case	5: /*alcohol*/
				if (BasicValues.getAlcoholOption() == true){
					Alcohol a = (Alcohol)r;
					if (yAxisMap.containsKey(5) == false){
						imgIds.put(R.drawable.icon_alcohol,valuePosition[3]);
						currYpix = rectY2 + stepY * valuePosition[3];
						yAxisMap.put(5,currYpix);
					}
	
					// Entries are buffered from the first one onward; a new entry more than
					// timeBaseCode after the first buffered one flushes the buffer as one gray
					// circle at the first entry's time, labeled with the count only when it holds
					// more than one entry. With a 30 minute threshold, entries at 0, 10 and 50
					// minutes give a circle labeled 2 at minute 0, and the last entry starts a new
					// buffer. An entry earlier than the first buffered one gives a negative
					// difference and joins the group.
					if (alcoholList.isEmpty()==false){
						long differense = a.getTime() - alcoholList.get(0).getTime();
	
						/*entries closer than timeBaseCode to the first one are drawn as one circle*/
						if (differense > timeBaseCode){   
							long newTime = alcoholList.get(0).getTime();	
							if (alcoholList.size()>1){
								writeDigits = true;
								digits = Integer.toString (alcoholList.size());
								currSource = R.drawable.s_graph_black_big_point;
							}
							else{
								writeDigits = false;
								currSource = R.drawable.s_graph_black_big_point;
							}
							cuurXpixel = countPixelsX(newTime);
							currColor = Color.GRAY;
							Circle c = new Circle(cuurXpixel,yAxisMap.get(r.getCode()),digits,writeDigits,currColor,currSource);	
							generatedObjects.add(c);
							alcoholList.clear();
						} 
					}
					alcoholList.add(a);	
					drawCircus = false;
				}
				break;
			case	6: /*cigarette*/
				if ( BasicValues.getCigaretteOption() == true){
					Cigarette c = (Cigarette)r;
					if (yAxisMap.containsKey(6) == false){
						imgIds.put(R.drawable.icon_cigarette, valuePosition[4]);
						currYpix = rectY2 + stepY * valuePosition[4];
						yAxisMap.put(6,currYpix);
					}
					// Cigarettes use the same buffering and flushing as alcohol.
					if (cigaretteList.isEmpty()==false){	
						long differense = c.getTime() - cigaretteList.get(0).getTime();
					/*entries closer than timeBaseCode to the first one are drawn as one circle*/
						if (differense > timeBaseCode){   
							long newTime = cigaretteList.get(0).getTime();
									
						if (cigaretteList.size()>1){
								writeDigits = true;
								digits = Integer.toString (cigaretteList.size());
								currSource = R.drawable.s_graph_black_big_point;
						}
						else{
								writeDigits = false;
								currSource = R.drawable.s_graph_black_big_point;
						}
						cuurXpixel = countPixelsX(newTime);
						currColor = Color.GRAY;
						Circle cigC = new Circle(cuurXpixel,yAxisMap.get(r.getCode()),digits,writeDigits,currColor,currSource);	
						generatedObjects.add(cigC);
						cigaretteList.clear();
						} 
					}
					cigaretteList.add(c);	

					drawCircus = false;	
				}
				break;
			case	7: /*medicine*/
				if (BasicValues.getMedicationOption() == true){
					Medicine m = (Medicine)r;
					if (yAxisMap.containsKey(7) == false){
						imgIds.put(R.drawable.icon_pill, valuePosition[5]);
						currYpix = rectY2 + stepY * valuePosition[5];
						yAxisMap.put(7,currYpix);
					}
					
					// Medicine uses the same buffering and flushing as alcohol.
					if (medicineList.isEmpty()==false){	
						long differense = m.getTime() - medicineList.get(0).getTime();
					/*entries closer than timeBaseCode to the first one are drawn as one circle*/
						if (differense > timeBaseCode){   
							long newTime = medicineList.get(0).getTime();
									
						if (medicineList.size()>1){
								writeDigits = true;
								digits = Integer.toString (medicineList.size());
								currSource = R.drawable.s_graph_black_big_point;
						}
						else{
								writeDigits = false;
								currSource = R.drawable.s_graph_black_big_point;
						}
						cuurXpixel = countPixelsX(newTime);
						currColor = Color.GRAY;
						Circle medC = new Circle(cuurXpixel,yAxisMap.get(r.getCode()),digits,writeDigits,currColor,currSource);	
						generatedObjects.add(medC);
						medicineList.clear();
						} 
					}
					medicineList.add(m);	

					drawCircus = false;	
				}
				break;
			default:
				drawCircus = false;
			break;
			}
			// Only good weight, food and exercise readings reach this block; it adds one circle on
			// the type's row and clears the flag for the next row.
			if (drawCircus == true){
				writeDigits = false;
				if (currColor == AnalysisSettings.colorBad) 
					writeDigits = true;
				digits = Integer.toString(value);
				Circle c = new Circle(cuurXpixel,yAxisMap.get(r.getCode()),digits,writeDigits,currColor,currSource);	
				generatedObjects.add(c);
				drawCircus = false;
			}
		}
		/*weight*/
		ArrayList<Circle> weightCircleList = new ArrayList<Circle>();		
		// Bad weights are taken from the highest value down, and a circle shows its label only if
		// no labeled circle already lies within timeWeightBaseCode pixels. With values 90 at x 100
		// and 88 at x 120, 90 is labeled and 88 is not.
		if(wightList.isEmpty() ==false){
			NavigableMap<Float,ArrayList<Float>>	mapSearch = wightList.descendingMap();
					
			for (Map.Entry<Float,ArrayList<Float>>e : mapSearch.entrySet()){
				for (Float xPixel : e.getValue()){
					cuurXpixel = xPixel;
					writeDigits = true;
					digits = Integer.toString (Math.round(e.getKey()));
					currColor = AnalysisSettings.colorBad;
					currSource = R.drawable.s_graph_red_big_point;
					for (Circle cirInList : weightCircleList){
						if (Math.abs(cirInList.getX() - cuurXpixel) < timeWeightBaseCode && cirInList.getDrawDigits()){
							writeDigits=false;
						}
					}
					weightCircleList.add(new Circle(cuurXpixel, yAxisMap.get(2), digits, writeDigits, currColor, currSource));
				}
			}
			for (Circle c: weightCircleList)
				generatedObjects.add(c);
		}
	/*weight*/
		/*exercise*/
			if (exerciseList.isEmpty() == false)		for (int i=(exerciseList.size()-1);i>=0;i--)		if ((exer-((Circle)exerciseList.get(i)).getX() > timeKcal) || (exer==-1) ){
																			// Going from the last circle back to the first, a
																			// label is kept on the first one visited and on each
																			// one lying more than timeKcal pixels left of the
																			// last labeled one. With a threshold of 40 and
																			// circles at 100, 130 and 200, the circles at 200
																			// and 130 are labeled and the one at 100 is not.
																			exer=((Circle)exerciseList.get(i)).getX();
																			((Circle)exerciseList.get(i)).setDrawDigits(true);
			}
			for (CanvasDrawableObject o: exerciseList)		generatedObjects.add(o);
			/*exercise*/
		/*food*/
			if (foodList.isEmpty() == false)	for (int i=(foodList.size()-1);i>=0;i--)			if ((foo-((Circle)foodList.get(i)).getX() > timeKcal) || (foo==-1) ){
																			// Food circles are thinned the same way as exercise
																			// circles.
																			foo=((Circle)foodList.get(i)).getX();
																			((Circle)foodList.get(i)).setDrawDigits(true);
			}
			for (CanvasDrawableObject o: foodList)		generatedObjects.add(o);
		/*food*/
			if (food != -1){
				((Circle)foodList.get(food)).setDrawDigits(true);
				for (CanvasDrawableObject o: foodList)		generatedObjects.add(o);
			}
			// Flushes whatever is still buffered after the loop, so the last group of medicine,
			// alcohol and cigarette entries is drawn too.
			if (medicineList.isEmpty() == false ){
				if (yAxisMap.containsKey(7) == false){
					imgIds.put(R.drawable.icon_pill, valuePosition[5]);
					currYpix = rectY2 + stepY * valuePosition[5];
					yAxisMap.put(7,currYpix);
				}
				long newTime = medicineList.get(0).getTime();
				if (medicineList.size()>1){
					writeDigits = true;
					digits = Integer.toString (medicineList.size());
					currSource = R.drawable.s_graph_black_big_point;
				}
				else{
					writeDigits = false;
					currSource = R.drawable.s_graph_black_big_point;
				}
				cuurXpixel = countPixelsX(newTime);
				currColor = Color.GRAY;
				Circle circle = new Circle(cuurXpixel,yAxisMap.get(7),digits,writeDigits,currColor,currSource);	
					generatedObjects.add(circle);
					medicineList.clear();
			}
			if (alcoholList.isEmpty() == false ){
				if (yAxisMap.containsKey(5) == false){
					imgIds.put(R.drawable.icon_alcohol, valuePosition[3]);
					currYpix = rectY2 + stepY * valuePosition[3];
					yAxisMap.put(5,currYpix);
				}
				long newTime = alcoholList.get(0).getTime();
				if (alcoholList.size()>1){
					writeDigits = true;
					digits = Integer.toString (alcoholList.size());
					currSource = R.drawable.s_graph_black_big_point;
				}
				else{
					writeDigits = false;
					currSource = R.drawable.s_graph_black_big_point;
				}
				cuurXpixel = countPixelsX(newTime);
				currColor = Color.GRAY;
				Circle circle = new Circle(cuurXpixel,yAxisMap.get(5),digits,writeDigits,currColor,currSource);	
					generatedObjects.add(circle);
					alcoholList.clear();
			}
			if (cigaretteList.isEmpty() == false ){
				if (yAxisMap.containsKey(6) == false){
					imgIds.put(R.drawable.icon_cigarette, valuePosition[4]);
					currYpix = rectY2 + stepY * valuePosition[4];
					yAxisMap.put(6,currYpix);
				}
				long newTime = cigaretteList.get(0).getTime();
				if (cigaretteList.size()>1){
					writeDigits = true;
					digits = Integer.toString (cigaretteList.size());
					currSource = R.drawable.s_graph_black_big_point;
				}
				else{
					writeDigits = false;
					currSource = R.drawable.s_graph_black_big_point;
				}
				cuurXpixel = countPixelsX(newTime);
				currColor = Color.GRAY;
				Circle circle = new Circle(cuurXpixel,yAxisMap.get(6),digits,writeDigits,currColor,currSource);	
					generatedObjects.add(circle);
					cigaretteList.clear();
			}
	}
	
	/**
	 * Draws each row icon scaled to an imageSize square at offsetLeft, centered vertically on its
	 * row; since the bitmap is square, half its width is also half its height.
	 */
	public void drawImg(Canvas c){
		if(imgIds.size() == 0){
			return;
		}else{	
			for (int i : imgIds.keySet()) {
			Paint   p            = new Paint();
			Bitmap bitmap = BitmapFactory.decodeResource(resources, i);
			p.setColor(Color.RED);
			bitmap = Bitmap.createScaledBitmap(bitmap,(int)imageSize,(int)imageSize,true);
			float   currY = rectY2 + stepY * (imgIds.get(i));	
			c.drawBitmap(bitmap,  offsetLeft, currY - (bitmap.getWidth()/2) , p);
			}
		}
	}
	
	private float valueToPixelX(float valueX){
		float pixelX;
		// Linear map from hours: with rectX1 = 50 and rectX2 = 530, hour 6 gives 480 * 6 / 24 + 50
		// = 170.
		pixelX = (rectX2 - rectX1)*valueX/maxXvalue + rectX1;
		
		
		return pixelX;
	}
	
	private float valueToPixelY(float valueY) {
		// With rectY1 = 500, rectY2 = 100 and maxYvalue 200, a value of 120 gives 500 - 400 * 120
		// / 200 = 260.
		return rectY1 - (rectY1 - rectY2)*valueY/maxYvalue;
	}

	/**
	 * Counts the distinct enabled types present in the data and shifts the slot indices so shown
	 * rows stack in the order food, exercise, weight, alcohol, cigarette, medicine. With only food
	 * and alcohol shown, food stays on row 1 and alcohol moves to row 2. The indices are never
	 * reset, so a second call shifts them again.
	 */
	public int countMaxYvalueBottomGraph() {
		Set<Integer> typesToShow = new HashSet<Integer>();
		for (Row r : dataToGenerateObjectsToDraw){
			switch(r.getCode()){
			case 2: if (BasicValues.getWeightOption()) typesToShow.add(2);
				break;
			case 3: if (BasicValues.getFoodOption()) typesToShow.add(3);
				break;
			case 4: if (BasicValues.getExerciseOption()) typesToShow.add(4);
				break;
			case 5: if (BasicValues.getAlcoholOption()) typesToShow.add(5);
				break;
			case 6: if (BasicValues.getCigaretteOption()) typesToShow.add(6);
				break;
			case 7: if (BasicValues.getMedicationOption()) typesToShow.add(7);
				break;
			default : break;
			}
		}
		/*shift the rows below every shown type*/
		if (typesToShow.contains(3)){ 
			for (int i = 1; i < 6; i ++){
				valuePosition[i]++;
			}
		}
		if (typesToShow.contains(4)){
			for (int i = 2; i < 6; i ++){
				valuePosition[i]++;
			}
		}
		if (typesToShow.contains(2)){
			for (int i = 3; i < 6; i ++){
				valuePosition[i]++;
			}
		}
		if (typesToShow.contains(5)){
			for (int i = 4; i < 6; i ++){
				valuePosition[i]++;
			}
		}
		if (typesToShow.contains(6)){
			valuePosition[5]++;
		}
		maxYvalueBottomGraph = typesToShow.size();
		return typesToShow.size();
	}

	/**
	 * Same hour mapping as valueToPixelX, but the result is capped at rectX2.
	 */
	float countPixelsX(long time) {
		float xPixel;
		float value;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		value = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / (float) 60;

			xPixel = (rectX2-rectX1)*(value/maxXvalue);
		

		xPixel +=rectX1;
		if (xPixel > rectX2) xPixel = rectX2;
		return xPixel;
	}

	public void setImageSize(float imageSize) {
		this.imageSize = imageSize;
	}

}
