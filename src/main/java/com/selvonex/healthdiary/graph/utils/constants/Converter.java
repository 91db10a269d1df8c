/*
 * Single-method interface that turns a UI-side float into a source-side float.
 */
package com.selvonex.healthdiary.graph.utils.constants;

public interface Converter {
	float uiToSource(float ui);
}
