/*
 * Shared x positions that glucose items 0 and 439 publish whenever they move.
 */
package com.sec.healthdiary.measure.things;

class BloodGlucoseConstants {
	public static float firstPositionX = 0;
	public static float lastPositionX = 0;
}
