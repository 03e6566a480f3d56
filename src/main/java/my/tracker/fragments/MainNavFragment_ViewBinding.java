/*
 * Connects MainNavFragment to its layout. The constructor, run by ButterKnife.bind, looks up the
 * pager and the tab layout and stores them in the fragment's fields, and it fails with an
 * exception naming the field if either id is missing. unbind nulls those fields and may run only
 * once; a second call throws.
 */
package my.tracker.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import my.tracker.R;

public class MainNavFragment_ViewBinding implements Unbinder {
  private MainNavFragment target;

  public MainNavFragment_ViewBinding(MainNavFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MainNavFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSlidingTabLayout = null;
  }
}
