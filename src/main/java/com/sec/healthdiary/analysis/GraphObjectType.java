/*
 * Selects which kind of objects the container generates for a graph band.
 */
package com.sec.healthdiary.analysis;

enum GraphObjectType {
	COMPLEX_LINE, CIRCLE;
}
