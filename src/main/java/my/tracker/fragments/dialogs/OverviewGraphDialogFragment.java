/*
 * Shows a full-screen graph for one month by loading a bundled HTML page into a WebView and
 * exposing a GraphHandler to its scripts under the name "graphHandler". The month comes from the
 * "currentMonthTime" argument. JavaScript and DOM storage are enabled, and page console output
 * goes to the log. If the handler cannot be built, a toast appears and the dialog still opens with
 * an unloaded WebView.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.text.ParseException;

import my.tracker.R;
import my.tracker.util.GraphHandler;
import my.tracker.util.PreferencesUtil;

public class OverviewGraphDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // getLong yields 0 if the key is missing; the arguments bundle itself must be set.
        Long currentMonthTime = getArguments().getLong("currentMonthTime");

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.overview_graph, null);

        WebView graphWV = (WebView)view.findViewById(R.id.graphWV);

        try {

            // Only this constructor throws the ParseException caught below, so a failure skips all
            // WebView setup and the page load.
            GraphHandler jsGraph = new GraphHandler(graphWV, getContext(), currentMonthTime);

            // use JavaScript
            graphWV.getSettings().setJavaScriptEnabled(true);

            // enable DOM storage
            graphWV.getSettings().setDomStorageEnabled(true);

            graphWV.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.i("WebView", consoleMessage.message());
                    // Returning true marks each console message as handled after it is logged
                    // under the "WebView" tag.
                    return true;
                }
            });

            // The interface is added before loadUrl because injected objects only appear to
            // JavaScript on the next page load.
            graphWV.addJavascriptInterface(jsGraph,"graphHandler");
            graphWV.loadUrl("file:///android_asset/flot/html/dynamic.html");
        }
        catch (ParseException pe) {

            Toast.makeText(getContext(), "Misformatted data.  Can not display overview graph.", Toast.LENGTH_LONG).show();
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setIcon(PreferencesUtil.getIconImage(getContext()))
                .setTitle(getString(R.string.overview_graph_title))
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }
                ).create();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width    = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height   = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.show();

        dialog.getWindow().setAttributes(lp);

        return dialog;
    }


}
