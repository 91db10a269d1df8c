/*
 * Decodes the graph's point, triangle and preview drawables once from application resources and
 * keeps them in a map keyed by the integer ids below. The map is shared through a lazily created
 * single instance. The constructor reads ConstantsDecl.appContext, so that context must be
 * assigned before the first getInstance call. Big-graph point and big-triangle ids decode the same
 * drawables as their small-graph counterparts but are stored as separate entries. getBitmap looks
 * ids up in that map.
 */
package com.selvonex.healthdiary.graph.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sec.healthdiary.R;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl;

import java.util.HashMap;

/**
 * Ids 1 to 18 are the map keys and the only values getBitmap resolves.
 */
public class GraphBitmaps {
	public static int SMALL_GRAPH_SMALL_RED_POINT = 1;
	public static int SMALL_GRAPH_SMALL_GREEN_POINT = 2;
	public static int SMALL_GRAPH_BIG_RED_POINT = 3;
	public static int SMALL_GRAPH_BIG_GREEN_POINT = 4;
	public static int SMALL_GRAPH_SMALL_RED_TRIANGLE = 5;
	public static int SMALL_GRAPH_SMALL_GREEN_TRIANGLE = 6;
	public static int SMALL_GRAPH_BIG_RED_TRIANGLE = 7;
	public static int SMALL_GRAPH_BIG_GREEN_TRIANGLE = 8;
	
	public static int BIG_GRAPH_SMALL_RED_POINT = 9;
	public static int BIG_GRAPH_SMALL_GREEN_POINT = 10;
	public static int BIG_GRAPH_BIG_RED_POINT = 11;
	public static int BIG_GRAPH_BIG_GREEN_POINT = 12;
	public static int BIG_GRAPH_SMALL_RED_TRIANGLE = 13;
	public static int BIG_GRAPH_SMALL_GREEN_TRIANGLE = 14;
	public static int BIG_GRAPH_BIG_RED_TRIANGLE = 15;
	public static int BIG_GRAPH_BIG_GREEN_TRIANGLE = 16;
	public static int RED_PREVIEW = 17;
	public static int GREEN_PREVIEW = 18;
	
	/**
	 * Filled only in the constructor and never changed afterwards.
	 */
	private HashMap<Integer, Bitmap> bitmaps;
	
	private static GraphBitmaps graphBitmaps;
	
	/**
	 * Each put decodes its drawable separately, so the same drawable can appear as two distinct
	 * Bitmap objects. The two big-graph small-triangle ids get no entry of their own.
	 */
	private GraphBitmaps(){
		Context context = ConstantsDecl.appContext;
		bitmaps = new HashMap<Integer, Bitmap>();
		bitmaps.put(SMALL_GRAPH_SMALL_RED_POINT, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_red_point));
		bitmaps.put(SMALL_GRAPH_SMALL_GREEN_POINT, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_green_point));
		bitmaps.put(SMALL_GRAPH_BIG_RED_POINT, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_red_big_point));
		bitmaps.put(SMALL_GRAPH_BIG_GREEN_POINT, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_green_big_point));
		bitmaps.put(SMALL_GRAPH_SMALL_RED_TRIANGLE, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_red_triangle));
		bitmaps.put(SMALL_GRAPH_SMALL_GREEN_TRIANGLE, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_green_triangle));
		bitmaps.put(SMALL_GRAPH_BIG_RED_TRIANGLE, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_red_big_triangle));
		bitmaps.put(SMALL_GRAPH_BIG_GREEN_TRIANGLE, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_green_big_triangle));
		
		bitmaps.put(BIG_GRAPH_SMALL_RED_POINT, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_red_point));
		bitmaps.put(BIG_GRAPH_SMALL_GREEN_POINT, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_green_point));
		bitmaps.put(BIG_GRAPH_BIG_RED_POINT, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_red_big_point));
		bitmaps.put(BIG_GRAPH_BIG_GREEN_POINT, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_green_big_point));
		bitmaps.put(BIG_GRAPH_BIG_RED_TRIANGLE, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_red_big_triangle));
		bitmaps.put(BIG_GRAPH_BIG_GREEN_TRIANGLE, BitmapFactory.decodeResource(context.getResources(), R.drawable.s_graph_green_big_triangle));
		
		bitmaps.put(RED_PREVIEW, BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_red_preview));
		bitmaps.put(GREEN_PREVIEW, BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_green_preview));
	}
	
	/**
	 * The first call decodes all sixteen stored bitmaps, and later calls return that same object.
	 */
	public static GraphBitmaps getInstance(){
		if (graphBitmaps == null){
			graphBitmaps = new GraphBitmaps();
		}
		
		return graphBitmaps;
	}
	
	/**
	 * An id with no entry, such as 0 or 19, yields null from the map lookup.
	 */
	public Bitmap getBitmap(int id){
		// Small triangles on the big graph reuse the small graph's bitmaps
		if (id == BIG_GRAPH_SMALL_RED_TRIANGLE){
			return bitmaps.get(SMALL_GRAPH_SMALL_RED_TRIANGLE);
		} else if (id == BIG_GRAPH_SMALL_GREEN_TRIANGLE){
			return bitmaps.get(SMALL_GRAPH_SMALL_GREEN_TRIANGLE);
		}
		
		return bitmaps.get(id);
	}
}
