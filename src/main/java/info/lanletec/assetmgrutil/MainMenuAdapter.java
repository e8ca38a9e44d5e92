/*
 * Fills a grid menu with tiles that each show an icon and a title. The one-argument constructor
 * builds the main menu from nine fixed icons and nine string resources in matching order. The
 * three-argument constructor takes arrays from the caller and highlights the tile whose title
 * equals the activity's selected title. Tiles are decorated only when first inflated, and a
 * recycled view is returned unchanged.
 */
package info.lanletec.assetmgrutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.assetmgr.R;

final class MainMenuAdapter extends BaseAdapter {

    private BaseActivity activity;
    private boolean isMainMenu;

    private String[] titles;

    /**
     * Default icons for the main menu. Their order must match the titles built in the one-argument
     * constructor, in three groups of three.
     */
    private Integer[] icons = {
            R.mipmap.ic_action_joypad,
            R.mipmap.ic_action_more,
            R.mipmap.ic_action_help,

            R.mipmap.ic_action_collections_location,
            R.mipmap.ic_action_collections_category_2,
            R.mipmap.ic_action_list_2,

            R.mipmap.ic_action_export,
            R.mipmap.ic_action_import,
            R.mipmap.ic_action_social_share
    };

    MainMenuAdapter(BaseActivity activity) {
        this.activity = activity;
        this.isMainMenu = true;

        this.titles = new String[] {
                this.activity.getString(R.string.app_main_menu_view_assets),
                this.activity.getString(R.string.app_main_menu_asset_fields),
                this.activity.getString(R.string.app_main_menu_help),

                this.activity.getString(R.string.app_main_menu_locations),
                this.activity.getString(R.string.app_main_menu_categories),
                this.activity.getString(R.string.app_main_menu_statuses),

                this.activity.getString(R.string.app_main_menu_backup),
                this.activity.getString(R.string.app_main_menu_restore),
                this.activity.getString(R.string.app_main_menu_share_backup)
        };
    }

    /**
     * Keeps the given arrays as they are; icons and titles must line up by position.
     */
    MainMenuAdapter(BaseActivity activity, Integer[] icons, String[] titles) {
        this.activity = activity;

        this.icons = icons;
        this.titles = titles;

        this.isMainMenu = false;
    }

    public int getCount() {
        // The count comes from icons only, so titles needs at least as many entries or getView
        // throws.
        return icons.length;
    }

    public Object getItem(int position) {
        // The item is the icon resource id, and every item reports id 0.
        return icons[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MainMenuHolder holder;

        if(convertView == null) {
            holder = new MainMenuHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.adapter_main_menu_gridview, parent, false);

            // Only custom menus mark the selected tile; the main menu marks paid features instead.
            if(! isMainMenu) { // Show a different background for the selected item
                if(titles[position].equals(this.activity.getSelectedTitle())) {
                    FrameLayout icon_container = (FrameLayout) convertView.findViewById(R.id.icon_container);
                    icon_container.setBackgroundResource(R.drawable.custom_shape_corners_selected);
                }
            } else {
                // In the free version, the asset fields and share backup tiles show the
                // paid-feature strip, matched by comparing against their resource titles.
                if(this.activity.licenseChecker.isFreeVersion()) {
                    if(titles[position].equals(this.activity.getString(R.string.app_main_menu_asset_fields)) || titles[position].equals(this.activity.getString(R.string.app_main_menu_share_backup))) {
                        LinearLayout menu_paid_feature = (LinearLayout) convertView.findViewById(R.id.menu_paid_feature);
                        menu_paid_feature.setVisibility(View.VISIBLE);
                    }
                }
            }

            holder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
            holder.icon.setImageResource(icons[position]);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder.text = (TextView) convertView.findViewById(R.id.icon_text);
            // Each hyphen in a title becomes a line break, so a title such as "Share-Backup" is
            // shown on two lines.
            holder.text.setText(titles[position].replace("-", "\n"));

            convertView.setTag(holder);
        } else {
            convertView.getTag();
        }

        return convertView;
    }
}
