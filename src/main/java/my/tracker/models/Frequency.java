/*
 * Two frequency options with the integers they are stored as; fromDbVal maps 1 to ASNEEDED and
 * every other value to EVERYDAY.
 */
package my.tracker.models;

public enum Frequency {
    EVERYDAY(0), ASNEEDED(1);

    private final int dbVal;

    Frequency(int dbVal) {
        this.dbVal = dbVal;
    }

    public int dbVal() {
        return dbVal;
    }

    String strDbVal() {
        return String.valueOf(dbVal);
    }

    static Frequency fromDbVal(int val) {
        switch (val) {
            case 1:
                return ASNEEDED;
            default:
                return EVERYDAY;
        }
    }
}
