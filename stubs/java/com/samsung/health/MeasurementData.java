// Stand-in for the health service SDK's MeasurementData (com.samsung.health): one reading of a
// meter, holding what the meter hands in. Device types the app handles: 4103 blood pressure,
// 4111 scale, 4113 glucose, 0 unknown (then the units decide). The time stamp's month counts
// 1 to 12, as the service sends it (the app subtracts one).
package com.samsung.health;

import android.text.format.Time;

public class MeasurementData {
    private final int deviceType;
    private final Time timeStamp;
    private final DataSet[] dataSet;

    public MeasurementData(int deviceType, Time timeStamp, DataSet[] dataSet) {
        this.deviceType = deviceType;
        this.timeStamp = timeStamp;
        this.dataSet = dataSet;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public Time getTimeStamp() {
        return timeStamp;
    }

    public DataSet[] getDataSet() {
        return dataSet;
    }

    /**
     * One value of a reading. Types the app handles: 18949 (0x4A05) systolic, 18950 (0x4A06)
     * diastolic, 18474 (0x482A) pulse; units "kg", "lb", "mmHg", "mg/dL".
     */
    public static class DataSet {
        private final int type;
        private final float value;
        private final String unit;

        public DataSet(int type, float value, String unit) {
            this.type = type;
            this.value = value;
            this.unit = unit;
        }

        public int getType() {
            return type;
        }

        public float getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }
}
