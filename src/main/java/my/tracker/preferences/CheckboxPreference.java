/*
 * A checkbox row whose title, summary and checked state are chosen by the key attribute from its
 * XML. The constructor copies the key from the attributes, and each bind fills the row's three
 * views for one of five known keys. The checked state comes from the matching PreferencesUtil
 * getter on each bind, so the row shows the value stored now.
 */
package my.tracker.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;

public class CheckboxPreference extends CheckBoxPreference {

    private String mValue;
    private CheckBox ckBoxCheckBox;

    public CheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The last key attribute wins; with none, mValue is null and switching on it in onBindView
        // throws a NullPointerException.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("key")) {
                mValue = attrs.getAttributeValue(i);
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView txtViewCheckboxPreferenceTitle = (TextView) view.findViewById(R.id.preference_checkbox_title);
        TextView txtViewCheckboxPreferenceSummary = (TextView) view.findViewById(R.id.preference_checkbox_summary);
        ckBoxCheckBox = (CheckBox) view.findViewById(R.id.preference_checkbox_checkbox);
        // Any other key leaves the title, summary and checkbox as the layout and super.onBindView
        // left them.
        switch (mValue) {
            case "COLORBLIND_THEME":
                txtViewCheckboxPreferenceTitle.setText(getContext().getString(R.string.preference_colorblind_theme));
                txtViewCheckboxPreferenceSummary.setText(getContext().getString(R.string.preference_colorblind_theme_summary));
                // The stored value is read again on every bind, so a change saved elsewhere shows
                // the next time the row is drawn.
                ckBoxCheckBox.setChecked(PreferencesUtil.getColorblindTheme(getContext()));
                break;
            case "DARK_THEME":
                txtViewCheckboxPreferenceTitle.setText(getContext().getString(R.string.preference_dark_theme));
                txtViewCheckboxPreferenceSummary.setText(getContext().getString(R.string.preference_dark_theme_summary));
                ckBoxCheckBox.setChecked(PreferencesUtil.getDarkTheme(getContext()));
                break;
            case "PREFERENCE_DISPLAY_SAFETY_PLAN":
                txtViewCheckboxPreferenceTitle.setText(getContext().getString(R.string.preference_display_safety_plan));
                txtViewCheckboxPreferenceSummary.setText(getContext().getString(R.string.preference_display_safety_plan_summary));
                ckBoxCheckBox.setChecked(PreferencesUtil.getPreferenceDisplaySafetyPlan(getContext()));
                break;
            case "PREFERENCE_SHOW_MOON":
                txtViewCheckboxPreferenceTitle.setText(getContext().getString(R.string.preference_moon));
                txtViewCheckboxPreferenceSummary.setText(getContext().getString(R.string.preference_moon_summary));
                ckBoxCheckBox.setChecked(PreferencesUtil.getShowMoon(getContext()));
                break;
            case "PREFERENCE_AUTOCHECK_MEDS":
                txtViewCheckboxPreferenceTitle.setText(getContext().getString(R.string.preference_autocheck_meds));
                txtViewCheckboxPreferenceSummary.setText(getContext().getString(R.string.preference_autocheck_meds_summary));
                ckBoxCheckBox.setChecked(PreferencesUtil.getPreferenceAutocheckMeds(getContext()));
                break;
        }
    }

    /**
     * Only passes through to the inherited key, the same XML value that mValue copies.
     */
    @Override
    public String getKey() {
        return super.getKey();
    }


}
