/*
 * Supplies the rows of the resources list. The constructor builds a fixed, ordered list of
 * ResourceLink entries from string resources and addresses, and the BaseAdapter methods expose it
 * by position. getView recycles row views through a ViewHolder stored in each view's tag. It sets
 * the row text, toggles a marker for entries flagged as new, and alternates background colors in
 * the light theme. A SafetyPlanResourceLink subclass marks the entry that has no address, so
 * callers can tell it apart by type.
 */
package my.tracker.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;

public class ResourcesListAdapter extends BaseAdapter {

  private Context mContext;
  private LayoutInflater mInflater;
  private List<ResourceLink> mDataSource;

  public ResourcesListAdapter(Context context, PreferencesUtil.SPONSORS sponsor) {
    mContext = context;
    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // The order of the adds below is the display order, and each entry's position is also its item
    // id.
    mDataSource = new ArrayList<ResourcesListAdapter.ResourceLink>();


    mDataSource.add(new ResourceLink(
            context.getString(R.string.resource_crisis_hotlines),
            "https://www.opencounseling.com/suicide-hotlines",
            R.drawable.ic_explore));

    // This entry has a null address; the fragment recognizes it by its class, not by its url.
    mDataSource.add(new SafetyPlanResourceLink(
            context.getString(R.string.resource_safety_plan),
            null,
            R.drawable.ic_explore, true));

    mDataSource.add(new ResourceLink(
            context.getString(R.string.resource_newsletter),
            "https://vendor.example/newsletter-android-landingpage",
            R.drawable.ic_explore));

    context.getResources().getConfiguration();

    // The fourth argument true flags the entry as new, which makes getView show its marker.
    mDataSource.add(new ResourceLink(
            context.getString(R.string.resource_online_therapy),
            "https://hasofferstracking.betterhelp.com/aff_c?offer_id=2&aff_id=474&source=a1",
            R.drawable.ic_explore, true));

    mDataSource.add(new ResourceLink(
            context.getString(R.string.resource_screening_test),
            "https://screening.connectedmind.me/test?key=public-emoods",
            R.drawable.ic_explore, true));

    mDataSource.add(new ResourceLink(
            context.getString(R.string.resource_emoods_blog),
            "https://vendor.example/blog",
            R.drawable.ic_explore));

    mDataSource.add(new ResourceLink(
            context.getString(R.string.resource_support_group),
            "https://www.dbsalliance.org/support/chapters-and-support-groups/find-a-support-group/",
            R.drawable.ic_explore));

    mDataSource.add(new ResourceLink(
            context.getString(R.string.resource_bipolar_info),
            "https://www.dbsalliance.org/education/bipolar-disorder/",
            R.drawable.ic_explore));
  }

  @Override
  public int getCount() {
    return mDataSource.size();
  }

  @Override
  public Object getItem(int position) {
    return mDataSource.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Using positions as ids holds steady because the list is only filled in the constructor and
    // never changed after.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    Context context = mContext;

    // A fresh row is inflated and its child views looked up once. A recycled row reuses the holder
    // saved in its tag, which avoids repeated findViewById calls.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.list_item_resource, parent, false);

      holder = new ViewHolder();
      holder.resourceTextView = (TextView) convertView.findViewById(R.id.resource_text);
      holder.resourceItemLayout = (LinearLayout) convertView.findViewById(R.id.resource_item);
      holder.resourceNewView = (TextView) convertView.findViewById(R.id.resource_new);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The light theme alternates by position: rows 0 and 2 get white and row 1 gets the light
    // background. The dark theme sets no color here, so the layout's background stays.
    if (!PreferencesUtil.getDarkTheme(context)) {
      if (position % 2 == 0) {
        holder.resourceItemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
      } else {
        holder.resourceItemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLightBackground));
      }
    }

    ResourceLink resource = (ResourceLink) getItem(position);

    String resourceText = resource.text;
    holder.resourceTextView.setText(resourceText);

    // Both branches set visibility, because a recycled row may still show the marker from the item
    // it held before.
    if (resource.newResource) {
      holder.resourceNewView.setVisibility(View.VISIBLE);
    } else {
      holder.resourceNewView.setVisibility(View.GONE);
    }

    return convertView;
  }

  private static class ViewHolder {
    public TextView resourceTextView;
    public ImageView imageView;
    public LinearLayout resourceItemLayout;
    public TextView resourceNewView;
  }

  /**
   * A non-static inner class, so each instance holds a reference to its adapter. Instances are
   * created only in the adapter's constructor.
   */
  public class ResourceLink {
    public String text;
    public String url;
    public int iconDrawableId;
    public boolean newResource;

    /**
     * Defaults newResource to false.
     */
    public ResourceLink(String text, String url, int iconDrawableId) {
      this(text, url, iconDrawableId, false);
    }

    public ResourceLink(String text, String url, int iconDrawableId, boolean newResource) {
      this.text = text;
      this.url = url;
      this.iconDrawableId = iconDrawableId;
      this. newResource = newResource;
    }
  }

  public class SafetyPlanResourceLink extends ResourceLink {
    public SafetyPlanResourceLink(String text, String url, int iconDrawableId) {
      super(text, url, iconDrawableId, false);
    }

    public SafetyPlanResourceLink(String text, String url, int iconDrawableId, boolean newResource) {
      super(text, url, iconDrawableId, newResource);
    }
  }
}
