package com.selvonex.healthdiary.graph1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.selvonex.healthdiary.graph.view.GraphView;

/**
 * Android view that shows a GraphView over its whole area.
 */
public class Graph extends View {

	private GraphView graphView = null;

	public Graph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A view in a layout can be drawn before its GraphView is given.
		if (graphView != null)
			graphView.draw(canvas, 0, 0, getWidth(), getHeight());
	}

	public GraphView getGraphView() {
		return graphView;
	}

	public void setGraphView(GraphView graphView) {
		this.graphView = graphView;
		invalidate();
	}
}
