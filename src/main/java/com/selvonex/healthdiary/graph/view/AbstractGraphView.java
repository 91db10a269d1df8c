package com.selvonex.healthdiary.graph.view;

import android.graphics.Canvas;

/**
 * Описывает любые вью для графика
 * Абстрактный класс. Не содержит подсказчик.
 * 
 */
public abstract class AbstractGraphView {

	/**
	 * Отрисовывает соответствующую вью поверх холста
	 * @param canvas - холст, куда можно рисовать изображение
	 * @param x - координата слева для рисования
	 * @param y - координата сверху для рисования
	 * @param width - возможная ширина при рисовании
	 * @param height - возможная высота при рисовании
	 */
	protected abstract void draw(Canvas canvas, float x, float y, float width, float height);

}
