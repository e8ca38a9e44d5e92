/*
 * Shows backup destinations as rows with an icon and a name. With includeLocalDrive set, the rows
 * are the local drive plus two cloud services; otherwise only the two cloud services appear. Names
 * and icons come from parallel arrays, so one position picks both. Each row is built only when no
 * recycled view is given, and the paid-feature strip is set up at that time. A recycled row is
 * returned unchanged.
 */
package info.lanletec.assetmgrutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.assetmgr.R;

final class BackupLocationAdapter extends BaseAdapter {

    private BaseActivity activity;
    private boolean includeLocalDrive;

    /**
     * allNames and allIcons must keep the same order and length, as must cloudNames and
     * cloudIcons, because getView indexes each pair with one position.
     */
    private String[] allNames = {"Local Drive", "Google Drive", "Dropbox"};
    private String[] cloudNames = {"Google Drive", "Dropbox"};

    private Integer[] allIcons = {
            R.mipmap.ic_action_sd_card,
            R.mipmap.ic_action_googledrive,
            R.mipmap.ic_action_dropbox
    };
    private Integer[] cloudIcons = {
            R.mipmap.ic_action_googledrive,
            R.mipmap.ic_action_dropbox
    };

    BackupLocationAdapter(BaseActivity activity, boolean includeLocalDrive) {
        this.activity = activity;
        this.includeLocalDrive = includeLocalDrive;
   }

    public int getCount() {
        // The count is 3 with the local drive and 2 without it.
        return (includeLocalDrive ? allIcons.length : cloudIcons.length);
    }

    public Object getItem(int position) {
        // The item is the icon resource id at that position.
        return (includeLocalDrive ? allIcons[position] : cloudIcons[position]);
    }

    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BackupLocationHolder holder;

        if(convertView == null) {
            holder = new BackupLocationHolder ();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.adapter_backup_restore_location_list, parent, false);

            // In the free version, the paid-feature strip is shown when the entry of allNames at
            // this position is one of the two cloud names.
            if(activity.licenseChecker.isFreeVersion()) {
                if(allNames[position].equals("Google Drive") || allNames[position].equals("Dropbox")) {
                    LinearLayout menu_paid_feature = (LinearLayout) convertView.findViewById(R.id.menu_paid_feature);
                    menu_paid_feature.setVisibility(View.VISIBLE);
                }
            }
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
            holder.icon.setImageResource((includeLocalDrive ? allIcons[position] : cloudIcons[position]));
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder.text = (TextView) convertView.findViewById(R.id.icon_text);
            holder.text.setText((includeLocalDrive ? allNames[position] : cloudNames[position]));

            convertView.setTag(holder);
        } else {
            convertView.getTag();
        }

        return convertView;
    }
}
