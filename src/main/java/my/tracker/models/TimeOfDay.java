/*
 * Maps times of day to stored integers AM 1, PM 2 and ANY 0; fromDbVal maps any other value, such
 * as 5, to ANY.
 */
package my.tracker.models;

public enum TimeOfDay {
    AM(1), PM(2), ANY(0);
    private final int dbVal;

    TimeOfDay(final int dbVal) {
        this.dbVal = dbVal;
    }

    public int dbVal() {
        return this.dbVal;
    }

    String strDbVal() {
        return String.valueOf(this.dbVal);
    }

    static TimeOfDay fromDbVal(int val) {
        switch(val){
            case 1:
                return AM;
            case 2:
                return PM;
            default:
                return ANY;
        }
    }
}
