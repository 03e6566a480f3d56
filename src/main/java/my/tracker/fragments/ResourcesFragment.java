/*
 * Shows a list of help resources and a separate therapy button. onCreateView binds the views,
 * reads the sponsor setting and fills the list with a ResourcesListAdapter. Tapping a row either
 * opens the safety plan settings screen or hands the row's address to whatever app handles a view
 * intent. The therapy button opens a fixed address the same way, and the bindings are released in
 * onDestroyView.
 */
package my.tracker.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import my.tracker.R;
import my.tracker.preferences.SafetyPlanPreferenceActivity;
import my.tracker.util.PreferencesUtil;

public class ResourcesFragment extends Fragment {

  @BindView(R.id.resources_list_view) ListView mResourcesListView;
  @BindView(R.id.therapy_button) LinearLayout mTherapyButton;
  @BindView(R.id.therapy_button_text1) TextView mButtonText1;
  @BindView(R.id.therapy_button_text2) TextView mButtonText2;
  private PreferencesUtil.SPONSORS sponsor;

  private Unbinder unbinder;

  /**
   * Assigned in onCreateView, so clickTherapyButton relies on the view having been created.
   */
  private String url;

  public ResourcesFragment() {}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_resources, container, false);
    unbinder = ButterKnife.bind(this, rootView);

    sponsor = PreferencesUtil.getSponsor(getContext());
    getContext().getResources().getConfiguration();
    url = "https://www.online-therapy.com/?ref=214765&click_id=a2";

    ResourcesListAdapter resourcesListAdapter = new ResourcesListAdapter(getContext(), sponsor);
    mResourcesListView.setAdapter(resourcesListAdapter);
    mResourcesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourcesListAdapter.ResourceLink resourceLink = (ResourcesListAdapter.ResourceLink) parent.getItemAtPosition(position);
        // The safety plan row has a null url. It is recognized by its type and opens an activity
        // inside the app, so no address is parsed for it.
        if (resourceLink instanceof ResourcesListAdapter.SafetyPlanResourceLink) {
          Intent intent = new Intent().setClass(getContext(), SafetyPlanPreferenceActivity.class);
          startActivity(intent);
        } else {
          // An ACTION_VIEW intent with the parsed address lets the system choose the app that
          // opens it.
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resourceLink.url));
          startActivity(intent);
        }
      }
    });

    return rootView;
  }

  @OnClick(R.id.therapy_button)
  public void clickTherapyButton(View view) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    startActivity(intent);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
