/*
 * Holds where a chart's day range starts: the start date, month, day of month and the length of
 * that month. The values are set once in the constructor and only read through getters.
 */
package my.tracker.drawables;

import java.util.Date;

public class Last30DaysDTO {
    private Date startDate;
    private int startMonth;
    private int startDay;
    private int startMonthLength;

    public Last30DaysDTO(Date startDate, int startMonth, int startDay, int startMonthLength) {
        this.startDate = startDate;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.startMonthLength = startMonthLength;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    /**
     * Returns the stored month plus one, so a stored 0 is reported as 1.
     */
    public int getStartMonthActual() {
        return startMonth + 1;
    }

    public int getStartMonthLength() { return startMonthLength; }
}
