/*
 * Renders Assta items in a spinner, showing each item's name in spin_layout rows for both the
 * closed spinner and its dropdown. Rows are recycled. A new row gets an AssetSpinnerHolder stored
 * as its tag, and a reused row gets its holder back from that tag.
 */
package info.lanletec.assetmgrutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.assta.vo.Assta;

import java.util.List;

public final class AssetSpinnerAdapter2 extends ArrayAdapter {
   private BaseActivity activity;
   private List<Assta> assets;

   public final Object getItem(int position) {
      return (Assta)this.assets.get(position);
   }

   public AssetSpinnerAdapter2(BaseActivity activity, int resource, List<Assta> assets) {
      super(activity, resource, assets);
      this.activity = activity;
      this.assets = assets;
   }

   public final int getCount() {
      return this.assets.size();
   }

   /**
    * The item id is the Assta's own id, not its position.
    */
   public final long getItemId(int position) {
      return ((Assta)this.assets.get(position)).getId();
   }

   /**
    * Dropdown rows reuse getView, so they look the same as the selected row.
    */
   public final View getDropDownView(int position, View view, ViewGroup container) {
      return this.getView(position, view, container);
   }

   public final View getView(int pos, View view, final ViewGroup container) {
       try {
           AssetSpinnerHolder holder;
           final View tmpView;
           // A recycled row already carries its holder as a tag; only a missing row is inflated.
           if (view != null) {
               holder = (AssetSpinnerHolder) view.getTag();
           } else {
               LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
               tmpView = inflater.inflate(R.layout.spin_layout, container, false);
               // view is reassigned so that the freshly inflated row is what getView returns.
               view = tmpView;
               holder = new AssetSpinnerHolder();
               holder.text = (TextView) tmpView.findViewById(R.id.spinner_text);
               tmpView.setTag(holder);
           }
           if (null != this.assets) {
               holder.text.setText(((Assta)this.assets.get(pos)).getName());
               ((Assta) this.assets.get(pos)).getId();
           }
       } catch (Exception e) {
       }
       return view;
   }
}
