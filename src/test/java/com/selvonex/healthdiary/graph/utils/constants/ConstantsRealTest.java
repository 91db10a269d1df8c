/*
 * Builds ConstantsReal for every ConstantsDecl.Type and checks that each parsed graph element is
 * present, that the label text is set and that both graphic blocks have a point size Controller
 * knows.
 */
package com.selvonex.healthdiary.graph.utils.constants;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sec.healthdiary.HealthDiaryApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application replaces the app's own, so startup never sets HealthDiaryApplication's
 * static context and the test fills it in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConstantsRealTest {

    @Test
    public void everyGraphTypeParsesEveryElement() throws Exception {
        // ConstantsDecl takes its context from HealthDiaryApplication when the class loads.
        Field context = HealthDiaryApplication.class.getDeclaredField("context");
        context.setAccessible(true);
        // The field is static, so set() takes null as its target.
        context.set(null, RuntimeEnvironment.getApplication());

        for (ConstantsDecl.Type type : ConstantsDecl.Type.values()) {
            ConstantsReal c = new ConstantsReal(type);
            String t = type.name();
            assertNotNull(t, c.padding);
            assertNotNull(t, c.verticalLabels);
            assertNotNull(t, c.horizontalLabels);
            assertNotNull(t, c.horizontalLabels.NormalFont);
            assertNotNull(t, c.horizontalLabels.SundayFont);
            assertNotNull(t, c.verticalLabels.NumberFont.DropShadow);
            assertNotNull(t, c.border1);
            assertNotNull(t, c.border2);
            assertNotNull(t, c.grid);
            assertNotEquals(t, 0, c.labelText);
            assertKnownPointSize(t, c.graphic1);
            assertKnownPointSize(t, c.graphic2);
        }
    }

    // Controller picks the point bitmaps by the small bad point's size; any other size leaves
    // them null and the labels then fail.
    private static void assertKnownPointSize(String type, ConstantsDecl.Graphic g) {
        assertNotNull(type, g);
        float w = g.WidthSmallOfBad, h = g.HeightSmallOfBad;
        // The accepted sizes, width by height, are 9×9, 10×9, 12×12 and 14×12.
        assertTrue(type + " " + w + "x" + h, (h == 9 && (w == 9 || w == 10)) || (h == 12 && (w == 12 || w == 14)));
    }
}
