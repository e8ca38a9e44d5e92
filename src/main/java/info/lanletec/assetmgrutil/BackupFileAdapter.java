/*
 * Lists backup files in adapter_backup_file_list rows, each showing "Version " plus the file name,
 * with the full path below. A BackupFileHolder caches the two text views on a new row's tag, and
 * recycled rows read it back. Any exception while building a row is caught, and the row is
 * returned in whatever state it reached.
 */
package info.lanletec.assetmgrutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.assetmgr.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

final class BackupFileAdapter extends ArrayAdapter {

    private BaseActivity activity;
    private List<File> files;

    public Object getItem(int position) {
        return  files.get(position);
    }

    BackupFileAdapter(BaseActivity activity, int textViewResourceId, List<File> files) {
        super(activity, textViewResourceId, files);
        this.activity = activity;
        this.files = files;
     }

    public int getCount() {
        return this.files.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BackupFileHolder holder = new BackupFileHolder();;

        View row = convertView;
        try {
            if(row == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.adapter_backup_file_list, parent, false);

                holder.fileName = (TextView) row.findViewById(R.id.backup_file_list_file_name);
                holder.fileDetails = (TextView) row.findViewById(R.id.backup_file_list_file_details);

                row.setTag(holder);
            } else {
                holder = (BackupFileHolder) row.getTag();
            }
            if (null != files) {
                // Sort files by path
                Collections.sort(files);

                holder.fileName.setText("Version " + files.get(position).getName());
                holder.fileDetails.setText(files.get(position).getPath());
            }
        } catch (Exception e) {
        }
        return row;
    }
}
