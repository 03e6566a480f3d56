/*
 * A preference category header whose title comes from string resources chosen by the key attribute
 * in its XML. The constructor copies that key from the attributes, and each bind sets the header
 * text from it.
 */
package my.tracker.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import my.tracker.R;

public class CategoryPreference extends PreferenceCategory {

    private String mValue;

    public CategoryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If key appears more than once, the last one wins. With no key attribute, mValue stays
        // null and the switch in onBindView throws a NullPointerException.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("key")) {
                mValue = attrs.getAttributeValue(i);
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView txtViewCategory = (TextView) view.findViewById(R.id.preference_category_title);
        // A key outside these four cases leaves the title as the layout inflated it.
        switch (mValue) {
            case "CATEGORY_LOG_MOODS":
                txtViewCategory.setText(getContext().getString(R
                        .string.preference_category_log_moods));
                break;
            case "CATEGORY_OTHER_SETTINGS":
                txtViewCategory.setText(getContext().getString(R
                        .string.preference_category_other_settings));
                break;
            case "CATEGORY_REPORTING":
                txtViewCategory.setText(getContext().getString(R
                        .string.preference_category_reporting));
                break;
            case "CATEGORY_PATRONAGE":
                txtViewCategory.setText(getContext().getString(R
                        .string.preference_category_patronage));
                break;
        }
    }
}
