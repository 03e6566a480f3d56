/*
 * Hosts the app's top-level tab navigation. onCreate builds an ordered list of NavItem entries,
 * each pairing a title, an icon and a new child fragment, and the inner pager adapter serves its
 * pages straight from that list. The support tab is added only while PreferencesUtil reports no
 * active patronage, so the tab count and tab indices depend on that preference. Once the view
 * exists, onViewCreated attaches the adapter, links the TabLayout to the ViewPager and then gives
 * each tab a custom text-and-icon view. The display methods and getActiveScreenId move and read
 * the pager by fixed index.
 */
package my.tracker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import my.tracker.R;
import my.tracker.presenters.MainNavFragmentPresenter;
import my.tracker.services.MainNavFragmentService;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.MainNavFragmentView;

public class MainNavFragment extends Fragment implements MainNavFragmentView {

    /**
     * Filled once per fragment instance in onCreate; adapter position and tab index both equal the
     * list index, so the order of the add calls sets the page order.
     */
    private List<NavItem> mTabs = new ArrayList<>();
    private Unbinder unbinder;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.sliding_tabs)
    TabLayout mSlidingTabLayout;

    MainNavFragmentPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MainNavFragmentPresenter(this, new MainNavFragmentService());
        mTabs.add(new NavItem(getString(R.string.nav_log_moods), R.drawable.ic_content_paste, new JournalFragment()));
        mTabs.add(new NavItem(getString(R.string.nav_calendar), R.drawable.ic_event, new CalendarFragment()));
        mTabs.add(new NavItem(getString(R.string.nav_graph), R.drawable.ic_equalizer, new GraphFragment()));
        // With patronage inactive there are five tabs, with support at index 3 and resources at 4;
        // with patronage active there are four, and resources moves to index 3.
        if (!PreferencesUtil.isPatronageActive(getContext())) {
            mTabs.add(new NavItem(getString(R.string.nav_support), R.drawable.ic_favorite, new SupportFragment()));
        }
        mTabs.add(new NavItem(getString(R.string.nav_resources), R.drawable.ic_explore, new ResourcesFragment()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_main_nav, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mViewPager.setAdapter(new MainNavFragmentPagerAdapter(getChildFragmentManager(), getContext()));
        mSlidingTabLayout.setupWithViewPager(mViewPager);
        // Must follow setupWithViewPager, which creates one tab per adapter page; before that,
        // getTabAt would have no tabs to return.
        setupTabIcons();
    }

    private void setupTabIcons() {
        int tabId = 0;
        for (NavItem t : mTabs) {
            TextView v = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
            v.setText(t.getTitle());
            v.setCompoundDrawablesWithIntrinsicBounds(0, t.getIconDrawableId(), 0, 0);
            mSlidingTabLayout.getTabAt(tabId).setCustomView(v);
            tabId++;
        }
    }

    class MainNavFragmentPagerAdapter extends FragmentPagerAdapter {

        private Context context;

        MainNavFragmentPagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            context = ctx;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance built in onCreate rather than creating a new one
            // on each call.
            return mTabs.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }

    @Override
    public MainNavFragmentPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void displayUpgradeScreen() {
        // Index 3 is the support page only when onCreate added it; with patronage active, the same
        // index shows the resources page.
        mViewPager.setCurrentItem(3);
    }

    @Override
    public void displayGraphScreen() {
        mViewPager.setCurrentItem(2);
    }

    @Override
    public void displayJournalScreen() {
        mViewPager.setCurrentItem(0);
    }

    @Override
    public int getActiveScreenId() {
        // The pager field is null before binding and after onDestroyView unbinds it; in that case
        // 0 is reported, which is the same index as the journal page.
        if (mViewPager == null) {
            return 0;
        }
        return mViewPager.getCurrentItem();
    }

    static class NavItem {

        public static final String KEY_TITLE = "title";

        private final CharSequence mTitle;
        private final int mIconDrawableId;
        private final Fragment mFragment;

        /**
         * Each page fragment receives its own title under KEY_TITLE in its arguments, so it can
         * read the title back from getArguments().
         */
        NavItem(CharSequence title, int iconDrawableId, Fragment f) {
            mTitle = title;
            mIconDrawableId = iconDrawableId;

            mFragment = f;
            Bundle args = new Bundle();
            args.putCharSequence(KEY_TITLE, title);
            f.setArguments(args);
        }

        Fragment getFragment() {
            return mFragment;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIconDrawableId() {
            return mIconDrawableId;
        }
    }
}
