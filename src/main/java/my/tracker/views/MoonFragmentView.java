package my.tracker.views;

public interface MoonFragmentView {

    void setMoonPhaseIcon(String icon);

    void setMoonPhaseText(String phase);

    void setVisibleOrHidden();

    /**
     * Start and end times are passed as long values along with the phase name.
     */
    void showInfoDialog(long startTime, long endTime, String phase);
}
