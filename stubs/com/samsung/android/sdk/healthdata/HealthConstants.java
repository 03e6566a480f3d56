// Stand-in for the Samsung Health SDK's HealthConstants (not served here): the names of the data
// types read here and of their properties, which are also the keys of a record in the local
// store (see HealthDataResolver).
package com.samsung.android.sdk.healthdata;

public class HealthConstants {

    /**
     * Holds only the properties read here; the SDK's StepCount also inherits common ones such as
     * UUID and DEVICE_UUID.
     */
    public static final class StepCount {
        public static final String HEALTH_DATA_TYPE = "com.samsung.health.step_count";
        public static final String START_TIME = "start_time";
        public static final String COUNT = "count";
        public static final String DISTANCE = "distance";
        public static final String CALORIE = "calorie";
    }

    public static final class Sleep {
        public static final String HEALTH_DATA_TYPE = "com.samsung.health.sleep";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
    }

    public static final class Weight {
        public static final String HEALTH_DATA_TYPE = "com.samsung.health.weight";
        public static final String START_TIME = "start_time";
        public static final String WEIGHT = "weight";
    }

    public static final class WaterIntake {
        public static final String HEALTH_DATA_TYPE = "com.samsung.health.water_intake";
        public static final String START_TIME = "start_time";
        public static final String AMOUNT = "amount";
    }

    public static final class Exercise {
        public static final String HEALTH_DATA_TYPE = "com.samsung.health.exercise";
        public static final String START_TIME = "start_time";
        public static final String CALORIE = "calorie";
        public static final String DURATION = "duration";
        public static final String DISTANCE = "distance";
    }

    public static final class Nutrition {
        public static final String HEALTH_DATA_TYPE = "com.samsung.health.nutrition";
        public static final String START_TIME = "start_time";
        public static final String CALORIE = "calorie";
        public static final String TOTAL_FAT = "total_fat";
        public static final String CARBOHYDRATE = "carbohydrate";
        public static final String PROTEIN = "protein";
    }
}
