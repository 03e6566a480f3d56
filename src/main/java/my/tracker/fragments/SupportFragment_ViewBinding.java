/*
 * Connects SupportFragment's bound fields and click handlers to the inflated layout. The
 * constructor looks up each view by id, casts it into the fragment's field, and installs
 * debouncing click listeners that forward to levelSelected, upgrade, manageSubscriptions or
 * restorePurchases. It keeps its own references to the five clickable views so unbind can remove
 * their listeners and clear every reference. Each instance can be unbound only once.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class SupportFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that state to detect a second call.
   */
  private SupportFragment target;

  /**
   * Kept only so unbind can remove the listeners from these views.
   */
  private View patronage1MonthsView;
  private View patronageLifetimeView;
  private View upgradeView;
  private View manageSubscriptionsView;
  private View restorePurchasesView;

  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    this.target = target;

    target.mPatronageLevel = Utils.findRequiredViewAsType(source, R.id.patronage_level, "field 'mPatronageLevel'", RadioGroup.class);
    View view;
    // The two radio buttons are both fields and click sources, so each is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.patronage_level_1_months, "field 'mPatronage1MonthButton' and method 'levelSelected'");
    target.mPatronage1MonthButton = Utils.castView(view, R.id.patronage_level_1_months, "field 'mPatronage1MonthButton'", RadioButton.class);
    patronage1MonthsView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.patronage_level_lifetime, "field 'mPatronageLifetimeButton' and method 'levelSelected'");
    target.mPatronageLifetimeButton = Utils.castView(view, R.id.patronage_level_lifetime, "field 'mPatronageLifetimeButton'", RadioButton.class);
    patronageLifetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelected(p0);
      }
    });
    target.mPatronageErrorText = Utils.findRequiredViewAsType(source, R.id.patronage_error, "field 'mPatronageErrorText'", TextView.class);
    target.mPatronageStatus = Utils.findRequiredViewAsType(source, R.id.patronage_status, "field 'mPatronageStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upgrade, "method 'upgrade'");
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_subscriptions, "method 'manageSubscriptions'");
    manageSubscriptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageSubscriptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_purchases, "method 'restorePurchases'");
    restorePurchasesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restorePurchases();
      }
    });
  }

  @Override
  public void unbind() {
    SupportFragment target = this.target;
    // A second unbind throws, so the fragment must call unbind once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatronageLevel = null;
    target.mPatronage1MonthButton = null;
    target.mPatronageLifetimeButton = null;
    target.mPatronageErrorText = null;
    target.mPatronageStatus = null;

    // Removing the listeners drops their references to the fragment.
    patronage1MonthsView.setOnClickListener(null);
    patronage1MonthsView = null;
    patronageLifetimeView.setOnClickListener(null);
    patronageLifetimeView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    manageSubscriptionsView.setOnClickListener(null);
    manageSubscriptionsView = null;
    restorePurchasesView.setOnClickListener(null);
    restorePurchasesView = null;
  }
}
