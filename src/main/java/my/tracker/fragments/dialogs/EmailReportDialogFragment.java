/*
 * Offers a list of report periods taken from EmailReportDialogFragmentPresenter and passes the
 * tapped position to it. The fragment hands itself to the presenter as its view, and the interface
 * methods below are the presenter's callbacks. clickOption builds a PDF with PDFHelper, shares it
 * as a FileProvider URI through an ACTION_SEND chooser and then shows a confirmation. A null path
 * or any exception shows a failure message instead. showUpgrade offers to open MainActivity on its
 * support tab.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.Date;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.presenters.EmailReportDialogFragmentPresenter;
import my.tracker.report.PDFHelper;
import my.tracker.services.EmailReportDialogFragmentService;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.EmailReportDialogFragmentView;

public class EmailReportDialogFragment extends DialogFragment implements EmailReportDialogFragmentView {

    /**
     * Stored in onCreateDialog so the upgrade dialog's listener can start MainActivity later.
     */
    private Context ctx;
    EmailReportDialogFragmentPresenter presenter;

    private String[] getMenuOptions() {
        return presenter.getMenuOptions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ctx = getContext();
        // The presenter has to exist before the builder asks it for the menu options just below.
        presenter = new EmailReportDialogFragmentPresenter(this, new EmailReportDialogFragmentService(getContext()));

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getDialog().cancel();
                    }
                })
                .setItems(
                        getMenuOptions(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the tapped item's position is passed on.
                                presenter.optionClicked(which);
                            }
                        }
                )
                .create();

        TextView title = new TextView(getContext());
        title.setText(getString(R.string.email_report_dialog_title));
        // Padding is in pixels and text size in scaled pixels, so the title's spacing does not
        // scale with screen density while its text does.
        title.setPadding(19, 15, 15, 15);
        title.setTextSize(20);
        title.setTextColor(Color.DKGRAY);

        dialog.setCustomTitle(title);

        return dialog;
    }

    @Override
    public void clickOptionLast30() {
        // The last-30-days report has no date; its label text becomes the end of the mail subject.
        clickOption(null, getString(R.string.email_report_last_30_days), true);
    }

    @Override
    public void clickOption(Date date, String monthText, boolean lastThirty) {
        try {

            PDFHelper pdf = new PDFHelper(getContext(), lastThirty ? null : date, lastThirty);

            String pdfPath = pdf.generatePDF();

            // finish() runs whether or not a path came back, but is skipped if generatePDF throws.
            pdf.finish();

            if (pdfPath == null) {
                new AlertDialog.Builder(getContext()).setMessage(getString(R.string.e_send_fail)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
            else {
                File file = new File(pdfPath);

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.e_report_for) + " " + monthText);
                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.e_see_attached));

                // The authority is the app's package name plus a fixed suffix; if no FileProvider
                // is set up with it, the exception lands in the catch below.
                Uri pdfURI = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".my.tracker.genericfileprovider", file);

                // The ClipData together with FLAG_GRANT_READ_URI_PERMISSION lets the chosen mail
                // app read the PDF through the content URI.
                emailIntent.setClipData(ClipData.newRawUri(null, pdfURI));
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                emailIntent.putExtra(Intent.EXTRA_STREAM, pdfURI);
                emailIntent.setType("application/pdf");

                startActivity(Intent.createChooser(emailIntent, getString(R.string.e_send_mail)));

                // This confirmation appears as soon as the chooser starts, not after any mail is
                // actually sent.
                new AlertDialog.Builder(getContext()).setMessage(getString(R.string.e_report_generated_for) + " " + monthText).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();

            }
        }
        catch (Exception e) {
            // Any failure, from PDF generation to building the URI, ends in the same failure
            // message.
            e.printStackTrace();
            new AlertDialog.Builder(getContext()).setMessage(getString(R.string.e_send_fail)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
        }
    }

    @Override
    public void showUpgrade() {
        showUpgradeDialog();
    }

    public void showUpgradeDialog() {
        new android.app.AlertDialog.Builder(getContext())
                .setIcon(PreferencesUtil.getIconImage(getContext()))
                .setTitle(getString(R.string.upgrade_dialog_title))
                .setMessage(getString(R.string.upgrade_dialog_message, getString(R.string.upgrade_feature_email_report)))
                .setPositiveButton(R.string.upgrade_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Open the main activity on its support tab
                        Intent intent = new Intent().setClass(ctx, MainActivity.class);
                        // With CLEAR_TOP, an existing MainActivity in the task gets the intent and
                        // activities above it are removed; the TAB extra names the support tab.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("TAB", "support");

                        ctx.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.upgrade_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

}
