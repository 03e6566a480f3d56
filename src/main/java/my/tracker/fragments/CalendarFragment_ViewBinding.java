/*
 * Connects the two launcher buttons in a CalendarFragment's view to its clickInfoLauncher and
 * clickGraphLauncher methods, and undoes that in unbind.
 */
package my.tracker.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class CalendarFragment_ViewBinding implements Unbinder {
    private CalendarFragment target;

    private View view2131296589;
    private View view2131296551;

    public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, naming the method in its message.
        // DebouncingOnClickListener drops a click that arrives right after another.
        view = Utils.findRequiredView(source, R.id.info_launcher, "method 'clickInfoLauncher'");
        view2131296589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInfoLauncher();
            }
        });
        view = Utils.findRequiredView(source, R.id.graph_launcher, "method 'clickGraphLauncher'");
        view2131296551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGraphLauncher();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once; a second call throws. Clearing the listeners drops the
        // anonymous classes that hold the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296589.setOnClickListener(null);
        view2131296589 = null;
        view2131296551.setOnClickListener(null);
        view2131296551 = null;
    }
}
