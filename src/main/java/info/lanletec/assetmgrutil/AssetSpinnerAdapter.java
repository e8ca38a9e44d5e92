package info.lanletec.assetmgrutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;

/**
 * A custom array adapter to display a list of assets in a spinner.
 */
final class AssetSpinnerAdapter extends ArrayAdapter {

	private BaseActivity activity;

	// used only within class(.)
	private ArrayList<Asrec> assets;
	/**
	 * Full, unfiltered copy of the records. The filter always matches against this list, so
	 * narrowing the shown list never loses assets for the next search.
	 */
	ArrayList<Asrec> allAssets;
	/**
	 * Reused on every filtering pass: it is cleared and refilled, never replaced.
	 */
	ArrayList<Asrec> filteredAssets; 
	private int layoutResId;

	// reference for the filter to be used for type-ahead matching
	private Filter filter = new AssetSpinnerFilter(this);

	/**
	 * Standard constructor , 
	 * @param activity ......... caller activity
	 * @param id ............... layout resource of a spinner item
	 * @param records .......... input item(s) to be displayed in spinner
	 */
	AssetSpinnerAdapter(BaseActivity activity, int id,
			ArrayList<Asrec> records) {
		// The base adapter keeps this same list, so its clear() and add() calls change the assets
		// field too.
		super(activity, id, records);

		this.activity = activity;
		this.assets = records;
		// ArrayList.clone copies the list but not the Asrec objects. Without this copy, clearing
		// the shown list during filtering would also empty allAssets.
		this.allAssets = (ArrayList<Asrec>) this.assets.clone();
		this.filteredAssets = new ArrayList<Asrec>();
		this.layoutResId = id;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		return assets.size();
	}

	@Override
	public final Object getItem(int position) {
		return (Asrec) assets.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return assets.get(position).getId();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getDropDownView(final int position, View convertView,
			ViewGroup parent) {
		// Drop-down rows use the same layout and binding as the closed spinner.
		return getView(position, convertView, parent);
	}

	/**
	 * Override of {@link ArrayAdapter#getView(int, View, ViewGroup)} method to
	 * show the name of the asset at the given position.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		SpinnerViewHolder2 holder = null;
		View row = convertView;

		try {

			// Only a newly inflated row gets a new holder. A recycled row already carries its
			// holder as the tag.
			if (row == null) {

				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(layoutResId, parent, false);
				holder = new SpinnerViewHolder2();

				holder.text = (TextView) row.findViewById(R.id.spinner_text);

				row.setTag(holder);

			}

			// The holder always comes from the tag, which covers both new and recycled rows.
			holder = (SpinnerViewHolder2) row.getTag();
			if (assets != null) {
				holder.text.setText(assets.get(position).getName());
				long id = assets.get(position).getId();
			}
		} catch (Exception err) {

			StorageHelper
					.logWarning("AdapterPayee error");

		}

		return (row);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getFilter()
	 */
	@Override
	public final Filter getFilter() {

		// The same filter instance is returned on every call.
		return filter;
	}
}
