/*
 * Presents the sleep slider, whose progress counts half hours: progress p means p / 2 hours, so 15
 * is 7.5 hours and the plus button stops at 48, or 24 hours. Slider, plus and minus changes show
 * the new hours and save them through the service, and refreshView loads the stored hours back.
 */
package my.tracker.presenters;

import android.content.SharedPreferences;

import my.tracker.services.SleepFragmentService;
import my.tracker.views.SleepFragmentView;

public class SleepFragmentPresenter implements RefreshablePresenter {

    private SleepFragmentView view;
    private SleepFragmentService service;

    public SleepFragmentPresenter(SleepFragmentView view, SleepFragmentService service) {
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);

        refreshView();
    }

    public boolean getVisible(SharedPreferences preferences) {
        return preferences.getBoolean("SHOW_SLEEP", true);
    }

    public void sleepChanged(int progress) {
        Double sleepHrs = ((double) progress) / 2;
        view.setSleepVal(sleepHrs.toString());
        this.service.saveSleep(sleepHrs);
    }

    public void minusClicked(int progress) {
        // At zero the minus button does nothing; from progress 1 it saves 0.0 hours.
        if (progress <= 0) return;
        Double sleepHrs = ((double) progress) / 2;
        sleepHrs = sleepHrs - 0.5;
        view.setSleepVal(sleepHrs.toString());
        view.setSleepProgress(progress - 1);
        this.service.saveSleep(sleepHrs);
    }

    public void plusClicked(int progress) {
        if (progress >= 48) return;
        Double sleepHrs = ((double) progress) / 2;
        sleepHrs = sleepHrs + 0.5;
        view.setSleepVal(sleepHrs.toString());
        view.setSleepProgress(progress + 1);
        this.service.saveSleep(sleepHrs);
    }

    @Override
    public void refreshView() {
        Double sleepHrs = this.service.getSleepHrs();
        if (sleepHrs != null) {
            // Hours are doubled and truncated to a whole step, so 7.5 becomes 15 and a stored 7.3
            // becomes 14.
            view.setSleepProgress((int) (sleepHrs * 2));
            view.setSleepVal(sleepHrs.toString());
        } else {
            // With no stored hours the slider resets to zero and the text is blank.
            view.setSleepProgress(0);
            view.setSleepVal("");
        }
        view.setVisibleOrHidden();
    }
}
