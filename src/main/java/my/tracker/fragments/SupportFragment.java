/*
 * Runs the patronage screen. A background thread asks the Purchases SDK for offerings and customer
 * info; those results relabel the two patronage radio buttons with store prices and decide which
 * patronage status text is shown. In parallel an IabHelper is set up, and purchase-update
 * broadcasts and the legacy inventory are watched, so that a lifetime purchase found there marks
 * patronage active and triggers a Purchases restore. Upgrade clicks pass the checked radio button
 * id to the presenter, and purchase results return through onCompleted or onError. The
 * isLifetimePatron and isMonthlyPatron flags, set by the status display methods, decide which
 * upgrades upgrade() still allows.
 */
package my.tracker.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.PurchasesErrorCode;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.presenters.SupportFragmentPresenter;
import my.tracker.services.SupportFragmentService;
import my.tracker.util.PreferencesUtil;
import my.tracker.util.iab.IabBroadcastReceiver;
import my.tracker.util.iab.IabHelper;
import my.tracker.util.iab.IabResult;
import my.tracker.util.iab.Inventory;
import my.tracker.views.SupportFragmentView;

public class SupportFragment extends Fragment implements SupportFragmentView, ReceiveOfferingsCallback, ReceiveCustomerInfoCallback, PurchaseCallback, UpdatedCustomerInfoListener, IabBroadcastReceiver.IabBroadcastListener {
    private static final String TAG = SupportFragment.class.getSimpleName();

    /**
     * Created only after IabHelper setup succeeds, so it stays null when setup fails.
     */
    IabBroadcastReceiver mBroadcastReceiver;

    SupportFragmentPresenter presenter;

    public SupportFragment() {
        // Required empty public constructor
    }

    @BindView(R.id.patronage_level)
    RadioGroup mPatronageLevel;

    @BindView(R.id.patronage_level_1_months)
    RadioButton mPatronage1MonthButton;

    @BindView(R.id.patronage_level_lifetime)
    RadioButton mPatronageLifetimeButton;

    @BindView(R.id.patronage_error)
    TextView mPatronageErrorText;

    @BindView(R.id.patronage_status)
    TextView mPatronageStatus;

    /**
     * Set to true only by showMadeLifetimePatron and never cleared here; once it is true,
     * upgrade() refuses every purchase.
     */
    private boolean isLifetimePatron = false;
    ;
    /**
     * Set by showMadePatron when preferences do not mark a lifetime patron; it blocks a second
     * monthly purchase but still lets the lifetime one through.
     */
    private boolean isMonthlyPatron = false;

    /**
     * These product ids are matched against store product ids, both to label the radio buttons and
     * to pick the package that launchPurchaseFlow buys.
     */
    public static final String SKU_1_MONTHS = "one_month_patronage";
    public static final String SKU_LIFETIME = "lifetime_patronage";

    /**
     * Key into the customer's entitlements map, used by checkActivePatronage and the cancellation
     * dialog.
     */
    public static final String ENTITLEMENT = "Premium";
    /**
     * launchPurchaseFlow looks up this named offering, while onReceived(Offerings) labels the
     * buttons from the current offering.
     */
    public static final String OFFERING = "pro_access";

    private Unbinder unbinder;
    /**
     * Monthly by default, so a purchase works before any radio button click has changed it.
     */
    private String activeSku = SKU_1_MONTHS;
    IabHelper mHelper;
    /**
     * Cached copies of the last SDK results; both stay null until their callbacks arrive.
     */
    CustomerInfo customerInfo;
    Offerings offerings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        presenter = new SupportFragmentPresenter(this, new SupportFragmentService(getContext()));

        // Binding fills the view fields that the SDK callbacks below write to, so it must come
        // before those calls are started.
        unbinder = ButterKnife.bind(this, view);

        // The results can arrive after onDestroyView has unbound the views, which is why
        // onReceived(Offerings) checks each button for null.
        new Thread() {
            public void run() {
                Purchases.getSharedInstance().getOfferings(SupportFragment.this);
                Purchases.getSharedInstance().getCustomerInfo(SupportFragment.this);
                // UpdatedCustomerInfoListener and ReceiveCustomerInfoCallback share the signature
                // onReceived(CustomerInfo), so later entitlement changes take the same path as the
                // first fetch.
                Purchases.getSharedInstance().setUpdatedCustomerInfoListener(SupportFragment.this);
            }
        }.start();

        // The helper is also stored in MainActivity's static field, so both classes refer to the
        // same instance.
        MainActivity.mHelper = (mHelper = new IabHelper(getContext(), "YOUR_BASE64_PUBLIC_KEY"));
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result)
            {
                // If setup fails, no receiver is registered and no inventory query runs; patronage
                // status then comes only from the Purchases SDK.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Dynamically register for broadcast messages about updated purchases.
                mBroadcastReceiver = new IabBroadcastReceiver(SupportFragment. this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

                // The fragment may be detached by the time setup finishes; the receiver is then
                // created but never registered.
                if(getActivity() != null) {
                    getActivity().registerReceiver(mBroadcastReceiver, broadcastFilter);
                }

                try {
                    // Anonymous ArrayList subclass filled in an instance initializer; the two
                    // extra SKUs are queried together with item details (first argument true).
                    ArrayList additionalSkuList = new ArrayList<String>() {{
                        add("android.test.purchased");
                        add("lifetime_patronage");
                    }};

                    // The query's result arrives in mGotInventoryListener.
                    mHelper.queryInventoryAsync(true, additionalSkuList, null, mGotInventoryListener);
                }
                catch (IabHelper.IabAsyncInProgressException e) {
                    // Only one helper operation may run at a time; an overlapping query is logged
                    // and skipped, not retried.
                    Log.e("IAB","Error querying inventory. Another async operation in progress.");
                }
            }
        });

        return view;
    }

    @Override
    public void onReceived(Offerings offerings) {
        // Kept for launchPurchaseFlow, which searches it again by offering name.
        this.offerings = offerings;

        Offering offering = offerings.getCurrent();

        // No current offering leaves the buttons with their layout text.
        if(offering == null){
            return;
        }

        for(com.revenuecat.purchases.Package availablePackage: offering.getAvailablePackages()) {

            final StoreProduct product = availablePackage.getProduct();

            // Button text is the resource string, a space, then the store's formatted price, for
            // example the monthly label followed by "$1.99".
            if(product.getSku().equals(SKU_1_MONTHS)) {
                if(mPatronage1MonthButton != null) {
                    mPatronage1MonthButton.setText(getString(R.string.upgrade_1_months) + " " + product.getPrice().getFormatted());
                }
            } else if(product.getSku().equals(SKU_LIFETIME)) {
                if(mPatronageLifetimeButton != null) {
                    mPatronageLifetimeButton.setText(getString(R.string.upgrade_lifetime) + " " + product.getPrice().getFormatted());
                }
            }
        }
    }

    @Override
    public void onReceived(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;

        // The same path runs for the first fetch, for restores and for listener updates.
        checkActivePatronage(customerInfo);
    }

    @Override
    public void onError(PurchasesError purchasesError) {
        // Offerings, customer-info and restore failures all end here; they are only logged to
        // Crashlytics, and the screen stays unchanged.
        FirebaseCrashlytics.getInstance().log("Error encountered restoring purchases: " + purchasesError.getMessage());
    }

    static final SimpleDateFormat niceDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
        // The presenter receives both the transaction and the refreshed customer info and reports
        // back through a view method.
        presenter.showPurchaseCompleted(storeTransaction, customerInfo);
    }

    @Override
    public void showPurchaseCompleted(Date patronageDate, boolean isLifetimePatron, String productId, String billingTier) {
        Boolean patron = false;

        if(patronageDate != null || isLifetimePatron) {
            if(patronageDate != null) {
                showMadePatron(R.string.current_patronage_text, patronageDate);
                patron = true;
                PreferencesUtil.setPatronageActive(getContext(), patron);
            }
            else {
                patron = true;
                PreferencesUtil.setPatronageActive(getContext(), patron);
                PreferencesUtil.setLifetimePatronage(getContext(), true);
                showMadeLifetimePatron();
            }
        }
    }

    /**
     * Decision table: missing info or an inactive entitlement hides the status; an active lifetime
     * product shows lifetime status; an active renewing subscription shows the current text with
     * its expiry date; a non-renewing one shows the expiring text with the same date.
     */
    private void checkActivePatronage(CustomerInfo customerInfo) {
        EntitlementInfo entitlementPremium = null;
        if(customerInfo != null) {
            entitlementPremium = customerInfo.getEntitlements().get(ENTITLEMENT);
        }

        if(entitlementPremium != null && entitlementPremium.isActive()) {
            if (entitlementPremium.getProductIdentifier().equals(SKU_LIFETIME)) {
                showMadeLifetimePatron();
            } else {
                if(entitlementPremium.getWillRenew()) {
                    showMadePatron(R.string.current_patronage_text, entitlementPremium.getExpirationDate());
                }
                else {
                    showMadePatron(R.string.expiring_patronage_text, entitlementPremium.getExpirationDate());
                }
            }
        }else{
            hidePatronageInfo();
        }

    }

    @Override
    public void onError(PurchasesError purchasesError, boolean isCancelled) {
        if(!isCancelled && purchasesError.getCode() != PurchasesErrorCode.ProductAlreadyPurchasedError) {
            AlertDialog.Builder result = new AlertDialog.Builder(getActivity());
            result.setMessage(purchasesError.getMessage());
            result.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound view fields, so later callbacks that reach hidePatronageInfo or
        // onReceived(Offerings) depend on their null checks.
        unbinder.unbind();
        // The listener is removed before the shared instance is closed.
        Purchases.getSharedInstance().removeUpdatedCustomerInfoListener();
        Purchases.getSharedInstance().close();
    }

    @Override
    public void showRequiredLevel() {
        String required = getString(R.string.required);

        mPatronage1MonthButton.setError(required);
        mPatronageLifetimeButton.setError(required);

        mPatronageErrorText.setText(getString(R.string.patronage_required));
        mPatronageErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRequired() {
        mPatronage1MonthButton.setError(null);
        mPatronageLifetimeButton.setError(null);

        mPatronageErrorText.setVisibility(View.GONE);
    }

    @Override
    public void linkToAppStore() {
        final String appPackageName = "my.tracker";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI opens this app's store listing in the store app.
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void launchPurchaseFlow() {
        //Look through packages
        com.revenuecat.purchases.Package aPackage = null;

        if(offerings != null){
            Offering offering = offerings.getOffering(OFFERING);

            if(offering != null) {
                for (com.revenuecat.purchases.Package availablePackage : offering.getAvailablePackages()) {
                    if(availablePackage.getProduct().getSku().equals(activeSku)) {
                        aPackage = availablePackage;
                        break;
                    }
                }
            }
        }

        if(aPackage != null) {
            StoreProduct product = aPackage.getProduct();
            String message = "";
            String title = "";

            if(activeSku.equals(SKU_1_MONTHS)) {
                message = getString(R.string.upgrade_dialog_confirmation_recurring, product.getPrice());
                title = getString(R.string.upgrade_dialog_title_recurring);
            }else{
                message = getString(R.string.upgrade_dialog_confirmation_lifetime, product.getPrice());
                title = getString(R.string.upgrade_dialog_title_lifetime);
            }

            // The activity is needed to host the store's purchase UI.
            PurchaseParams purchaseParams = new PurchaseParams.Builder(getActivity(), aPackage).build();
            Purchases.getSharedInstance().purchase(purchaseParams, this);
        }else{
            Toast.makeText(getActivity(), getString(R.string.upgrade_purchase_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hidePatronageInfo() {
        // Guarded because checkActivePatronage can call this after unbind has nulled the views.
        if(mPatronageStatus != null) {
            mPatronageStatus.setVisibility(View.GONE);
        }

        if(mPatronageErrorText != null) {
            mPatronageErrorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPatronageProgress() {

    }

    @Override
    public void showMadeTrialPatron(Date date) {

    }

    @Override
    public void showExpiringPatronage() {

    }

    @Override
    public void showMadePatron(Date date) {
        showMadePatron(R.string.current_patronage_text, date);
    }

    /**
     * The status text is written only when preferences do not mark a lifetime patron, so the
     * lifetime text is never replaced; visibility and banner hiding happen either way. A null date
     * passes an empty string as the format argument.
     */
    public void showMadePatron(int stringDescription, Date date) {
        if(!PreferencesUtil.isLifetimePatron(getContext())) {
            if (date != null) {
                // The date is formatted as zero-padded year-month-day before being put into the
                // string resource.
                mPatronageStatus.setText(getString(stringDescription, niceDateFormat.format(date)));
            } else {
                mPatronageStatus.setText(getString(stringDescription, ""));
            }
            isMonthlyPatron = true;
        }

        mPatronageStatus.setVisibility(View.VISIBLE);
        mPatronageErrorText.setVisibility(View.GONE);

        if(getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).hideBanner();
        }
    }

    @Override
    public void showMadeLifetimePatron() {
        // isLifetimePatron is set here, which makes upgrade() refuse later purchases.
        mPatronageStatus.setText(getString(R.string.lifetime_patronage_status));
        mPatronageStatus.setVisibility(View.VISIBLE);
        mPatronageErrorText.setVisibility(View.GONE);

        isLifetimePatron = true;

        if(getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).hideBanner();
        }
    }

    @Override
    public void showConfirmCancellation() {
        // The Yes button builds its link from the cached customerInfo, so it requires customer
        // info that holds the Premium entitlement.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.confirm_patronage_cancellation_title)
                .setMessage(R.string.confirm_patronage_cancellation_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The sku parameter selects the subscription's own page in the store's
                    // subscription list.
                    intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + customerInfo.getEntitlements().get(ENTITLEMENT).getProductIdentifier() + "&package=my.tracker"));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.keep_patronage_button, ((dialog, which) -> {
                    dialog.dismiss();
                }))
                .show();
    }

    @Override
    public void showMadePaidPatron(Date date) {
        // Shows a toast only; the status line is left for the other display methods.
        Toast.makeText(getContext(), getString(R.string.made_patron, niceDateFormat.format(date)), Toast.LENGTH_LONG).show();

        mPatronageErrorText.setVisibility(View.GONE);
    }

    @Override
    public void showCannotMakePatron() {
        // Reused by upgrade() for both refusal cases.
        mPatronageErrorText.setText(getString(R.string.patronage_over_year));
        mPatronageErrorText.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.patronage_level_1_months, R.id.patronage_level_lifetime})
    public void levelSelected(View view) {
        switch (view.getId()) {
            case R.id.patronage_level_1_months:
                activeSku = SKU_1_MONTHS;
                break;
            case R.id.patronage_level_lifetime:
                activeSku = SKU_LIFETIME;
                break;
        }
    }


    @OnClick(R.id.upgrade)
    public void upgrade() {
        hideRequired();

        if(mPatronage1MonthButton.isChecked() || mPatronageLifetimeButton.isChecked()) {

            if(isLifetimePatron) {
                showCannotMakePatron();
                return;
            }

            // Identity comparison works here because activeSku is only ever assigned the SKU
            // constants.
            if(isMonthlyPatron && activeSku == SKU_1_MONTHS) {
                showCannotMakePatron();
                return;
            }

            if(PreferencesUtil.isDebugBuild()) {
                presenter.devUpgradeClicked(mPatronageLevel.getCheckedRadioButtonId());
            }else{
                presenter.upgradeClicked(mPatronageLevel.getCheckedRadioButtonId());
            }

        } else {
            showRequiredLevel();
        }
    }

    @OnClick(R.id.manage_subscriptions)
    public void manageSubscriptions() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Without a sku parameter the store opens the app's whole subscription list.
        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?package=my.tracker"));
        startActivity(intent);
    }

    @OnClick(R.id.restore_purchases)
    public void restorePurchases() {
        // Restore results come back through onReceived(CustomerInfo) or onError(PurchasesError);
        // the catch covers only exceptions thrown by the call itself.
        try {
            Purchases.getSharedInstance().restorePurchases(SupportFragment.this);
        } catch (Throwable t) {
            Toast.makeText(getContext(), "Error restoring purchases: " + t.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops if the helper is gone or the query failed. A lifetime purchase found in inventory
     * while isLifetimePatron is still false saves both preferences, shows lifetime status and a
     * toast, and then restores through Purchases, so its entitlements also come back through
     * onReceived(CustomerInfo).
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory)
        {
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            inventory.getSkuDetails(SKU_LIFETIME);

            if(inventory.getPurchase(SKU_LIFETIME) != null && !isLifetimePatron) {//when activating on a new device

                    PreferencesUtil.setPatronageActive(getContext(), true);
                    PreferencesUtil.setLifetimePatronage(getContext(), true);

                    showMadeLifetimePatron();

                    Toast.makeText(getContext(), "Your patronage was reactivated from another device.", Toast.LENGTH_LONG).show();

                    Purchases.getSharedInstance().restorePurchases(SupportFragment.this);
            }
         }
    };

    @Override
    public void receivedBroadcast() {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        }
        catch (IabHelper.IabAsyncInProgressException e) {
            Log.e("IAB","Error querying inventory. Another async operation in progress.");
        }
    }
}
