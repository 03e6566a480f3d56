/*
 * Binds the symptom container field and the inline add button of a CustomSymptomsFragment, and
 * releases both in unbind.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class CustomSymptomsFragment_ViewBinding implements Unbinder {
    private CustomSymptomsFragment target;

    private View view2131296336;

    public CustomSymptomsFragment_ViewBinding(final CustomSymptomsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a LinearLayout.
        target.mCustomSymptomsContainer = Utils.findRequiredViewAsType(source, R.id.custom_symptoms_container, "field 'mCustomSymptomsContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.add_custom_symptom_inline, "method 'addCustomSymptomButtonClicked'");
        view2131296336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through to the fragment's handler.
                target.addCustomSymptomButtonClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so its container reference
        // can still be cleared; a second unbind throws.
        CustomSymptomsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomSymptomsContainer = null;

        view2131296336.setOnClickListener(null);
        view2131296336 = null;
    }
}
