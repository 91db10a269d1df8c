package com.selvonex.healthdiary.graph1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Glucose;
import com.selvonex.healthdiary.graph.model.GraphModel;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsReal;
import com.selvonex.healthdiary.graph.view.GraphView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    @Test
    public void drawsDayOfGlucoseOverItsWholeArea() {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        long dayStart = end.getTimeInMillis() + 1 - 86400000L;

        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        int[][] rows = { { 8, 95, Glucose.EMPTY }, { 13, 150, Glucose.AFTER_MEAL }, { 19, 130, Glucose.AFTER_MEAL } };
        for (int[] r : rows) {
            Glucose g = new Glucose(0, dayStart + r[0] * 3600000L, "", "");
            g.setValue(r[1]);
            g.setTiming(r[2]);
            db.insertMeasure(g);
        }
        // As ListFragment fills a day graph of glucose.
        GraphModel model = new GraphModel();
        model.setConstants(new ConstantsReal(ConstantsDecl.Type.BIG_GLUCOSE_DAY));
        List<List<Float>> values = db.getGlucoseForDay(end.getTimeInMillis(), Glucose.AFTER_MEAL);
        model.setY(values.get(0));
        model.setX(values.get(1));
        values = db.getGlucoseForDay(end.getTimeInMillis(), Glucose.EMPTY);
        model.setY1(values.get(0));
        model.setX1(values.get(1));
        db.close();
        assertEquals(2, model.getY().size());
        model.setCountGridStrings(8);
        model.setCountImportantStrings(7);
        model.setLastDay(end);
        GraphView graphView = new GraphView();
        graphView.setGraphModel(model);

        Graph graph = new Graph(RuntimeEnvironment.getApplication());
        graph.setGraphView(graphView);
        graph.layout(0, 0, 480, 320);
        graph.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));

        // GraphView takes the view's size as the area to draw in, and places the grid inside it.
        assertEquals(new RectF(0, 0, 480, 320), GraphView.rectangle);
        assertNotNull(GraphView.rectangleArea);
    }
}
