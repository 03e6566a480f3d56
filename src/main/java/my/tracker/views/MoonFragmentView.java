package my.tracker.views;

public interface MoonFragmentView {

    void setMoonPhaseIcon(String phaseText);

    void setMoonPhaseText(String phase);

    void setVisibleOrHidden();

    /**
     * The moon's age and the days to the next full moon are passed as long values along with
     * that full moon's date.
     */
    void showInfoDialog(long age, long days, String nextFullMoon);
}
