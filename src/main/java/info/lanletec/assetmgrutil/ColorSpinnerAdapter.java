/*
 * Shows color choices in a spinner, in both the closed spinner and the dropdown. Each
 * _VONameValuePair's value is read as an RGB code and painted as the background of a blank text
 * view. Rows are built from the layout id given to the constructor and reuse a ColorSpinnerHolder
 * kept on the row's tag. A row whose code cannot be parsed is left transparent.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;

import java.util.List;

final class ColorSpinnerAdapter extends ArrayAdapter {

    private BaseActivity activity;
    private List<_VONameValuePair> pairs;
    private int layoutResId;

    public final Object getItem(int position) {
        return getPair(position);
    }

    ColorSpinnerAdapter(BaseActivity activity, int layoutResId, List<_VONameValuePair> pairs) {
        super(activity, layoutResId, pairs);
        this.activity = activity;
        this.pairs = pairs;
        this.layoutResId = layoutResId;
    }

   public final int getCount() {
      return this.pairs.size();
   }

   public final _VONameValuePair getPair(int position) {
      return (_VONameValuePair)this.pairs.get(position);
   }

   /**
    * The item id is the pair's id.
    */
   public final long getItemId(int position) {
      return ((_VONameValuePair)this.pairs.get(position)).getId();
   }

   public final View getDropDownView(int position, View convertView, ViewGroup parent) {
      return this.getView(position, convertView, parent);
   }

    public final View getView(int pos, View convertView, ViewGroup parent) {
        ColorSpinnerHolder holder;

        View row = convertView;
        try {
            if(row == null) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(layoutResId, parent, false);
                holder = new ColorSpinnerHolder();

                holder.text = (TextView) row.findViewById(R.id.spinner_text);
                row.setTag(holder);
            } else {
                holder = (ColorSpinnerHolder) row.getTag();
            }
            if (null != pairs) {
                _VONameValuePair pair = pairs.get(pos);
                long color_id = pair.getId();

                String rgb_code = pair.getValue();
                // Strips any '#' and then adds exactly one, so both "ff8800" and "#ff8800" become
                // "#ff8800".
                String color = "#" + rgb_code.replace("#", "");

                // The text is cleared so the row shows only the color.
                holder.text.setText("");
                // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for anything else, which the catch below handles.
                holder.text.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e1) {
            // On any failure the swatch goes transparent rather than keeping a color left over
            // from a recycled row. row may still be null here if inflation failed.
            if (row != null) {
                View swatch = row.findViewById(R.id.spinner_text);
                if (swatch != null) {
                    swatch.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            StorageHelper.init();
        }
        return row;
    }
}
