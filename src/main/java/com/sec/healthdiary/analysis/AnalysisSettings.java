/*
 * Holds the drawing colors and text sizes for the analysis graph, read once from application
 * resources when the class is first used, so the application context must be available by then.
 * getDimension returns pixels as a float, which is truncated to int here; the neutral color is a
 * fixed opaque grey.
 */
package com.sec.healthdiary.analysis;

import com.sec.healthdiary.HealthDiaryApplication;
import com.sec.healthdiary.R;

class AnalysisSettings {
    public static final int colorNeithral = 0xFF888888;
    public static final int colorGood = HealthDiaryApplication.getAppContext().getResources()
           .getColor(R.color.diarymain_blood_glucose_text_normal);
    public static final int colorBad = HealthDiaryApplication.getAppContext().getResources()
            .getColor(R.color.diarymain_blood_glucose_text_abnormal);
    public static final int graphTopTextSize = (int) HealthDiaryApplication.getAppContext().getResources()
            .getDimension(R.dimen.graphTopTextSize);
    public static final int graphBottomTextSize = (int) HealthDiaryApplication.getAppContext().getResources()
            .getDimension(R.dimen.graphBottomTextSize);
    public static final int axesDigitsSize = (int) HealthDiaryApplication.getAppContext().getResources()
            .getDimension(R.dimen.axesDigitsSize);
}
