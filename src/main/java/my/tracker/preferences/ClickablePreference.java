/*
 * Shows one settings row whose title, summary and tap action are chosen by the preference's key.
 * The constructor copies the key attribute from the XML into mValue. onBindView switches on that
 * copy to fill the row's title and summary views. onClick switches on getKey() to open a screen,
 * show a dialog or run an export. A key handled only in onBindView, such as
 * PREFERENCE_APP_VERSION, gets text but no tap action.
 */
package my.tracker.preferences;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import my.tracker.R;
import my.tracker.export.ExcelHelper;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;

public class ClickablePreference extends DialogPreference {

    /**
     * Key read straight from the XML attributes at construction and used by onBindView; it stays
     * null if the XML has no attribute named key.
     */
    private String mValue;

    public ClickablePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Attributes are matched by local name; if several are named key, the last one wins.
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            String attr = attributeSet.getAttributeName(i);
            if (attr.equals("key")) {
                mValue = attributeSet.getAttributeValue(i);
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Both ids must exist in the layout this preference is given, since their texts are set
        // without a null check.
        TextView title = (TextView) view.findViewById(R.id.clickable_preference_title);
        TextView description = (TextView) view.findViewById(R.id.clickable_preference_summary);

        // Each case sets the title from a string resource. Rows with a summary make it visible and
        // fill it, and the rest hide it and empty it. Unknown keys leave the layout's text
        // untouched.
        switch (mValue){
            case "PREFERENCE_APP_VERSION":
                title.setText(getContext().getString(R.string.preference_app_version));
                description.setVisibility(View.VISIBLE);
                // The version line is a fixed string rather than being read from the package, so
                // it changes only when this literal is edited.
                description.setText("2.10.12 (140) release");
                break;
            // This key has no PREFERENCE_ prefix, unlike the others, and onClick matches the same
            // spelling.
            case "USERNAME":
                title.setText(getContext().getString(R.string.preference_first_name));
                description.setVisibility(View.VISIBLE);
                description.setText(getContext().getString(R.string.preference_first_name_summary));
                break;
            case "PREFERENCE_DEFAULT_TRACKING_POINTS":
                title.setText(getContext().getString(R.string.preference_default_tracking_points));
                description.setVisibility(View.GONE);
                description.setText("");
                break;
            case "PREFERENCE_TRACKING_POINTS":
                title.setText(getContext().getString(R.string.preference_tracking_points));
                description.setVisibility(View.GONE);
                description.setText("");
                break;
            case "PREFERENCE_MEDICATIONS":
                title.setText(getContext().getString(R.string.preference_medications));
                description.setVisibility(View.GONE);
                description.setText("");
                break;
            case "PREFERENCE_DATA_EXPORT":
                description.setVisibility(View.VISIBLE);
                title.setText(getContext().getString(R.string.preference_data_export));
                description.setText(getContext().getString(R.string.preference_data_export_summary));
                break;
            case "PREFERENCE_DATA_IMPORT":
                title.setText(getContext().getString(R.string.preference_data_import));
                description.setVisibility(View.GONE);
                description.setText("");
                break;
            case "PREFERENCE_SAFETY_PLAN":
                description.setVisibility(View.VISIBLE);
                title.setText(getContext().getString(R.string.preference_safety_plan));
                description.setText(getContext().getString(R.string.preference_safety_plan_summary));
                break;
            case "PREFERENCE_EMAIL_REPORT":
                description.setVisibility(View.VISIBLE);
                title.setText(getContext().getString(R.string.preference_email_report));
                description.setText(getContext().getString(R.string.preference_email_report_summary));
                break;
            case "PREFERENCE_EDIT_ALARMS":
                title.setText(getContext().getString(R.string.preference_alarms));
                description.setVisibility(View.GONE);
                description.setText("");
                break;
            case "PREFERENCE_UPGRADE":
                title.setText(getContext().getString(R.string.preference_upgrade));
                description.setVisibility(View.GONE);
                description.setText("");
                break;
            case "PREFERENCE_VIEW_DISCLAIMER":
                title.setText(getContext().getString(R.string.preference_view_disclaimer));
                description.setVisibility(View.GONE);
                description.setText("");
                break;
            case "PREFERENCE_CONTACT_DEVELOPER":
                title.setText(getContext().getString(R.string.preference_contact_developer));
                description.setVisibility(View.GONE);
                description.setText("");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onClick() {
        // Dispatches on the framework key rather than mValue. Unmatched keys, such as the version,
        // import, disclaimer and contact rows, do nothing. Because super.onClick is not called,
        // the DialogPreference dialog never opens.
        String preference_key = getKey();
        if("PREFERENCE_UPGRADE".equals(preference_key)) {
            // Supporters go to the support screen; everyone else is sent back to the launcher
            // activity with its support tab selected.
            if (PreferencesUtil.isPatronageActive(getContext())) {
                Intent intent = new Intent().setClass(getContext(), SupportPreferenceActivity.class);
                getContext().startActivity(intent);
            } else {
                String launchActivityName = PreferencesUtil.getLauncherActivityName(getContext());
                Intent intent = new Intent();
                String packageName = getContext().getPackageName();
                // The class name is the package name with the stored name appended as is, so for
                // package my.tracker a stored name of .MainActivity resolves to
                // my.tracker.MainActivity; the stored name must carry its own leading dot.
                ComponentName componentName = new ComponentName(packageName, packageName + launchActivityName);
                intent.setComponent(componentName);
                // CLEAR_TOP clears the activities stacked above any existing instance of the
                // target in this task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("TAB", "support");
                getContext().startActivity(intent);
            }
        } else if("PREFERENCE_SAFETY_PLAN".equals(preference_key)) {
            Intent intent = new Intent().setClass(getContext(), SafetyPlanPreferenceActivity.class);
            getContext().startActivity(intent);
        } else if("PREFERENCE_EMAIL_REPORT".equals(preference_key)) {
            // The cast needs this preference to live inside an AppCompatActivity; any other host
            // context throws ClassCastException here.
            FragmentUtil fragmentUtil = new FragmentUtil(((AppCompatActivity) getContext()).getSupportFragmentManager());
            fragmentUtil.showEmailReportDialogFragment();
        } else if("PREFERENCE_DATA_EXPORT".equals(preference_key)) {
            dataExport();
        } else if("PREFERENCE_EDIT_ALARMS".equals(preference_key)) {
            Intent intent = new Intent().setClass(getContext(), AlarmsPreferenceActivity.class);
            getContext().startActivity(intent);
        } else if("PREFERENCE_MEDICATIONS".equals(preference_key)) {
            Intent intent = new Intent().setClass(getContext(), MedicationsPreferenceActivity.class);
            getContext().startActivity(intent);
        } else if("PREFERENCE_TRACKING_POINTS".equals(preference_key)) {
            Intent intent = new Intent().setClass(getContext(), TrackingPointsPreferenceActivity.class);
            getContext().startActivity(intent);
        } else if("PREFERENCE_DEFAULT_TRACKING_POINTS".equals(preference_key)) {
            Intent intent = new Intent().setClass(getContext(), DefaultTrackingPointsPreferenceActivity.class);
            getContext().startActivity(intent);
        } else if("USERNAME".equals(preference_key)) {
            showNameDialog();
        }
    }


    /**
     * Runs the export and share synchronously inside the click, turning known failures into an
     * error dialog instead of letting them escape.
     */
    private void dataExport() {
        try {
            ExcelHelper excelHelper = new ExcelHelper(getContext());
            excelHelper.exportToExcelAndShare();
        } catch (ExcelHelper.ExportFailedException e) {
            // Export failures and zip or I/O failures map to two different messages; exceptions of
            // any other type are not caught here.
            showErrorDialog(R.string.e_export_fail);
        } catch (ExcelHelper.ZipFailedException | IOException e) {
            showErrorDialog(R.string.e_zip_fail);
        }
    }

    /**
     * Takes a string resource id, not text; the single Close button just cancels the dialog.
     */
    private void showErrorDialog(int message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(getContext().getString(message))
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }


    private void showNameDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        // The field starts with the stored name so the user edits it rather than retyping it.
        final EditText input = new EditText(getContext());
        input.setText(PreferencesUtil.getUsername(getContext()));
        alertDialog.setView(input);
        alertDialog.setTitle(getContext().getResources().getString(R.string.preference_first_name))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The EditText is still referenced after the dialog closes, so its text can be
                    // read after cancel(). Whatever was typed, including empty text, is saved
                    // unchanged.
                    dialog.cancel();
                    PreferencesUtil.setUserName(getContext(), input.getText().toString());
                }).setNegativeButton(R.string.upgrade_dialog_cancel, (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }
}
