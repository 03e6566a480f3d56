package my.tracker;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.io.InputStream;

import my.tracker.export.ExcelHelper;
import my.tracker.preferences.PreferencesActivity;
import my.tracker.preferences.SafetyPlanPreferenceActivity;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;
import my.tracker.util.iab.IabHelper;
import my.tracker.views.MainNavFragmentView;
import my.tracker.views.MainView;
import my.tracker.workers.AutomatedBackupsUploaderWorker;

/**
 * The launcher activity: the toolbar, the upgrade banner and the tabs of MainNavFragment. The
 * extra "TAB" = "support" opens the support tab.
 */
public class MainActivity extends AppCompatActivity implements MainView {

    /**
     * Set by SupportFragment when it starts the store's billing helper.
     */
    public static IabHelper mHelper;

    private FragmentUtil fragmentUtil;
    private MainNavFragmentView mainNav;
    private LinearLayout upgradeBanner;
    private int theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so that the inflated views use the theme.
        theme = PreferencesUtil.getActiveTheme(this);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setLogo(PreferencesUtil.getIconImage(this));
        setSupportActionBar(toolbar);

        upgradeBanner = findViewById(R.id.upgrade_banner);
        upgradeBanner.setOnClickListener(v -> showUpgradeScreen());
        if (PreferencesUtil.isPatronageActive(this)) {
            hideBanner();
        }

        // AlertReceiver posts its reminders to this channel.
        NotificationChannel channel = new NotificationChannel("EMOODS",
                getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);

        fragmentUtil = new FragmentUtil(getSupportFragmentManager());
        mainNav = fragmentUtil.replaceMainNavFragment();

        // A recreated activity gets its disclaimer back from the fragment manager.
        if (savedInstanceState == null && !PreferencesUtil.acceptedEula(this)) {
            fragmentUtil.showDisclaimerDialogFragment();
        }
        if (savedInstanceState == null) {
            importData(getIntent());
            if (PreferencesUtil.getPreferenceDisplaySafetyPlan(this)) {
                startActivity(new Intent(this, SafetyPlanPreferenceActivity.class));
            }
        }
        // The daily backup: the worker uploads at most once a day while backups are on.
        if (PreferencesUtil.getPreferenceAutomatedBackup(this)) {
            AutomatedBackupsUploaderWorker.enqueue(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        importData(intent);
    }

    /**
     * Imports an exported file opened with (VIEW) or shared to (SEND) the app, then tells how many
     * rows came in or why none did.
     */
    private void importData(Intent intent) {
        Uri uri = Intent.ACTION_SEND.equals(intent.getAction())
                ? intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
        if (uri == null) {
            return;
        }
        String message;
        try (InputStream source = getContentResolver().openInputStream(uri)) {
            message = getString(R.string.e_import_done, new ExcelHelper(this).importFromExcel(source).totalRows());
        } catch (ExcelHelper.ImportFailedException e) {
            message = e.getMessage();
        } catch (IOException e) {
            message = getString(R.string.e_import_fail);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Back from the settings: a theme chosen there redraws this screen too.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (theme != PreferencesUtil.getActiveTheme(this)) {
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here and not in onCreate, because the tabs' pager exists only once the fragment
        // transaction has run in onStart. onNewIntent is also followed by onResume.
        if ("support".equals(getIntent().getStringExtra("TAB"))) {
            getIntent().removeExtra("TAB");
            showUpgradeScreen();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {
            showAddCustomMenu();
            return true;
        } else if (id == R.id.action_email_report) {
            showEmailReportMenu();
            return true;
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, PreferencesActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showAddCustomMenu() {
        fragmentUtil.showAddCustomDialogFragment();
    }

    @Override
    public void showEmailReportMenu() {
        fragmentUtil.showEmailReportDialogFragment();
    }

    @Override
    public void hideBanner() {
        upgradeBanner.setVisibility(View.GONE);
    }

    @Override
    public void showUpgradeScreen() {
        mainNav.getPresenter().displayUpgradeScreen();
    }

    @Override
    public void showUpgradeDialog(String featureName) {
        new AlertDialog.Builder(this)
                .setIcon(PreferencesUtil.getIconImage(this))
                .setTitle(getString(R.string.upgrade_dialog_title))
                .setMessage(getString(R.string.upgrade_dialog_message, featureName))
                .setPositiveButton(R.string.upgrade_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        showUpgradeScreen();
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
