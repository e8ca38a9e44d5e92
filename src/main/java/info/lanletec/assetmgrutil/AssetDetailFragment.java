/*
 * Shows one asset record's details as a page. newInstance keeps the record list in a static field
 * and packs the page position, plus that record's id and name, into the fragment arguments, so a
 * fragment built any other way has no arguments. onCreateView inflates the details layout and
 * binds the row, label, value, image, caption and pager views into fields. onActivityCreated runs
 * after that and starts an AssetDetailsTask on this fragment. Failures in these steps and in the
 * dialog helpers are caught and answered with StorageHelper.init() rather than thrown. formatAge
 * turns a span of seconds into a years-and-months label.
 */
package info.lanletec.assetmgrutil;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.cloud.PackageInfoHelper;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

public final class AssetDetailFragment extends Fragment {
	
	/**
	 * Inflated page root, set in onCreateView and returned from it; stays null if inflation throws
	 * on a fresh fragment.
	 */
	ViewGroup rootView;
	
	/**
	 * Index of this page's record in assetList, read from the "object_pos" argument; 0 if that key
	 * is absent.
	 */
	int position;
	/**
	 * Host activity, cast in onCreateView; the dialog helpers use it as context, and
	 * BitmapLoadTask uses it as context and bitmap source.
	 */
	BaseActivity activity;
	/**
	 * Static, so it is shared by all instances: each newInstance call replaces the list that every
	 * existing page sees.
	 */
	static List<Asrec> assetList;
	
	/**
	 * Row containers bound from the asrec_*_ly ids, one per field plus the ten extra slots.
	 */
	LinearLayout 
		descLayout, brc1Layout, brc2Layout, isbnLayout,  makeLayout, brndLayout, qttyLayout,
		pricLayout, discLayout,  rcnoLayout, pdatLayout, pstrLayout, vatxLayout, namtLayout,  
		gamtLayout, lifeLayout, qltyLayout, stanLayout, extra0Layout, extra1Layout, extra2Layout, 
		extra3Layout, extra4Layout, extra5Layout, extra6Layout, extra7Layout, extra8Layout, extra9Layout;
	
	/**
	 * The extraNText views bind the asrec_extN_tv ids, while the other views here bind the bare
	 * asrec_* ids.
	 */
	TextView 
		ccodText, lcodText, nameText, descText, valueText, makeText, brndText, qltyText, qttyText,
		brc1Text, brc2Text, yearText, isbnText, pricText, discText, rcnoText, pdatText, pstrText, 
		vatxText, namtText, gamtText, lifeText, stacText, stanText, extra0Text, extra1Text, 
		extra2Text, extra3Text, extra4Text, extra5Text, extra6Text, extra7Text, extra8Text, 
		extra9Text;
	
	/**
	 * Bound to the bare asrec_extN ids, unlike the extraNText views, which use the _tv ids.
	 */
	TextView 
		extra0Value, extra1Value, extra2Value, extra3Value, extra4Value, extra5Value,
		extra6Value, extra7Value, extra8Value, extra9Value;
	
	/**
	 * One image per extra slot, bound to asrec_extN_img.
	 */
	ImageView extra0Image, extra1Image,extra2Image, 
		extra3Image, extra4Image, extra5Image, extra6Image, extra7Image, extra8Image, extra9Image;

	TextView imgDescText;
	ViewPager pager;


	/**
	 * Builds and shows an alert on the fragment's activity with a single Close button that
	 * dismisses it; activity must already have been set by onCreateView.
	 */
	static void showMessageDialog(AssetDetailFragment fragment, String title, String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton("Close", new CloseDialogListener2(fragment));
			builder.create().show();
		}
		catch (Exception e) {
			// Any failure while building or showing the dialog is swallowed after
			// StorageHelper.init(), so the caller gets no signal.
			StorageHelper.init();
		}
	}

	/**
	 * Same dialog as showMessageDialog; title and message are passed through unchanged.
	 */
	static void showFieldDialog(AssetDetailFragment fragment, String title, String message) {
		showMessageDialog(fragment, title, message);
	}

	/**
	 * Factory for one page: position must index into list, since list.get throws for an
	 * out-of-range index, and the list itself goes into the static field rather than the Bundle.
	 */
	public static Fragment newInstance(List<Asrec> list, int position) {
		
		assetList = list;
		
		// Instantiate a new fragment
		Fragment fragment = new AssetDetailFragment();;

		// Save the parameters
		Bundle bundle = new Bundle();
		// Only the position is read back in onCreateView; the id and name travel with it under
		// their own keys, e.g. position 2 stores list.get(2)'s id and name.
		bundle.putInt("object_pos", position);
		bundle.putInt("catgry_id", list.get(position).getId());
		bundle.putString("catgry_headlne", list.get(position).getName());
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Resolves the host activity and page position, inflates the details layout and binds the
	 * views into fields for later code to fill.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = (BaseActivity) getActivity();
		
	    // The default of 0 covers a missing key, but getArguments() itself is null for a fragment
	    // not built by newInstance.
	    position = getArguments().getInt("object_pos", 0);
	    
		try {
		    // The inflater argument is replaced by one fetched from the activity, so inflation
		    // uses the activity's context.
		    inflater = (LayoutInflater) activity.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
	        // attachToRoot is false: container only supplies layout params, and the fragment
	        // framework adds the returned view itself.
	        rootView = (ViewGroup) inflater.inflate(R.layout.adapter_asset_details_view_pager, container, false);        
	        
	        descLayout = (LinearLayout) rootView.findViewById(R.id.asrec_desc_ly);
	        brc1Layout = (LinearLayout) rootView.findViewById(R.id.asrec_brc1_ly);
	        brc2Layout = (LinearLayout) rootView.findViewById(R.id.asrec_brc2_ly);
	        isbnLayout = (LinearLayout) rootView.findViewById(R.id.asrec_isbn_ly);
	        makeLayout = (LinearLayout) rootView.findViewById(R.id.asrec_make_ly);
	        brndLayout = (LinearLayout) rootView.findViewById(R.id.asrec_brnd_ly);
	        qttyLayout = (LinearLayout) rootView.findViewById(R.id.asrec_qtty_ly);
	        pricLayout = (LinearLayout) rootView.findViewById(R.id.asrec_pric_ly);
	        discLayout = (LinearLayout) rootView.findViewById(R.id.asrec_disc_ly);
	        rcnoLayout = (LinearLayout) rootView.findViewById(R.id.asrec_rcno_ly);
	        pdatLayout = (LinearLayout) rootView.findViewById(R.id.asrec_pdat_ly);
	        pstrLayout = (LinearLayout) rootView.findViewById(R.id.asrec_pstr_ly);
	        vatxLayout = (LinearLayout) rootView.findViewById(R.id.asrec_vatx_ly);
	        namtLayout = (LinearLayout) rootView.findViewById(R.id.asrec_namt_ly);
	        gamtLayout = (LinearLayout) rootView.findViewById(R.id.asrec_gamt_ly);
	        lifeLayout = (LinearLayout) rootView.findViewById(R.id.asrec_life_ly);
	        qltyLayout = (LinearLayout) rootView.findViewById(R.id.asrec_qlty_ly);
	        extra0Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext0_ly);
	        extra1Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext1_ly);
	        extra2Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext2_ly);
	        extra3Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext3_ly);
	        extra4Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext4_ly);
	        extra5Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext5_ly);
	        extra6Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext6_ly);
	        extra7Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext7_ly);
	        extra8Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext8_ly);
	        extra9Layout = (LinearLayout) rootView.findViewById(R.id.asrec_ext9_ly);
	        stanLayout = (LinearLayout) rootView.findViewById(R.id.asrec_stan_ly);	        
	        
	        // Label views for the ten extra slots use the _tv ids.
	        extra0Text = (TextView) rootView.findViewById(R.id.asrec_ext0_tv);
	        extra1Text = (TextView) rootView.findViewById(R.id.asrec_ext1_tv);
	        extra2Text = (TextView) rootView.findViewById(R.id.asrec_ext2_tv);
	        extra3Text = (TextView) rootView.findViewById(R.id.asrec_ext3_tv);
	        extra4Text = (TextView) rootView.findViewById(R.id.asrec_ext4_tv);
	        extra5Text = (TextView) rootView.findViewById(R.id.asrec_ext5_tv);
	        extra6Text = (TextView) rootView.findViewById(R.id.asrec_ext6_tv);
	        extra7Text = (TextView) rootView.findViewById(R.id.asrec_ext7_tv);
	        extra8Text = (TextView) rootView.findViewById(R.id.asrec_ext8_tv);
	        extra9Text = (TextView) rootView.findViewById(R.id.asrec_ext9_tv);
	        
	        ccodText = (TextView) rootView.findViewById(R.id.asrec_ccod);
	        lcodText = (TextView) rootView.findViewById(R.id.asrec_lcod);
	        nameText = (TextView) rootView.findViewById(R.id.asrec_name);
	        descText = (TextView) rootView.findViewById(R.id.asrec_desc);
	        valueText = (TextView) rootView.findViewById(R.id.asrec_valu);
	        makeText = (TextView) rootView.findViewById(R.id.asrec_make);
	        brndText = (TextView) rootView.findViewById(R.id.asrec_brnd);
	        qltyText = (TextView) rootView.findViewById(R.id.asrec_qlty);
	        qttyText = (TextView) rootView.findViewById(R.id.asrec_qtty);
	        brc1Text = (TextView) rootView.findViewById(R.id.asrec_brc1);
	        brc2Text = (TextView) rootView.findViewById(R.id.asrec_brc2);
	        yearText = (TextView) rootView.findViewById(R.id.asrec_year);
	        isbnText = (TextView) rootView.findViewById(R.id.asrec_isbn);
	        pricText = (TextView) rootView.findViewById(R.id.asrec_pric);
	        discText = (TextView) rootView.findViewById(R.id.asrec_disc);
	        rcnoText = (TextView) rootView.findViewById(R.id.asrec_rcno);
	        pdatText = (TextView) rootView.findViewById(R.id.asrec_pdat);
	        pstrText = (TextView) rootView.findViewById(R.id.asrec_pstr);
	        vatxText = (TextView) rootView.findViewById(R.id.asrec_vatx);
	        namtText = (TextView) rootView.findViewById(R.id.asrec_namt);
	        gamtText = (TextView) rootView.findViewById(R.id.asrec_gamt);
	        lifeText = (TextView) rootView.findViewById(R.id.asrec_life);
	        stacText = (TextView) rootView.findViewById(R.id.asrec_stac);
	        stanText = (TextView) rootView.findViewById(R.id.asrec_stan);
	        
	        extra0Value = (TextView) rootView.findViewById(R.id.asrec_ext0);
	        extra1Value = (TextView) rootView.findViewById(R.id.asrec_ext1);
	        extra2Value = (TextView) rootView.findViewById(R.id.asrec_ext2);
	        extra3Value = (TextView) rootView.findViewById(R.id.asrec_ext3);
	        extra4Value = (TextView) rootView.findViewById(R.id.asrec_ext4);
	        extra5Value = (TextView) rootView.findViewById(R.id.asrec_ext5);
	        extra6Value = (TextView) rootView.findViewById(R.id.asrec_ext6);
	        extra7Value = (TextView) rootView.findViewById(R.id.asrec_ext7);
	        extra8Value = (TextView) rootView.findViewById(R.id.asrec_ext8);
	        extra9Value = (TextView) rootView.findViewById(R.id.asrec_ext9);
	        
	        extra0Image = (ImageView) rootView.findViewById(R.id.asrec_ext0_img);
	        extra1Image = (ImageView) rootView.findViewById(R.id.asrec_ext1_img);
	        extra2Image = (ImageView) rootView.findViewById(R.id.asrec_ext2_img);
	        extra3Image = (ImageView) rootView.findViewById(R.id.asrec_ext3_img);
	        extra4Image = (ImageView) rootView.findViewById(R.id.asrec_ext4_img);
	        extra5Image = (ImageView) rootView.findViewById(R.id.asrec_ext5_img);
	        extra6Image = (ImageView) rootView.findViewById(R.id.asrec_ext6_img);
	        extra7Image = (ImageView) rootView.findViewById(R.id.asrec_ext7_img);
	        extra8Image = (ImageView) rootView.findViewById(R.id.asrec_ext8_img);
	        extra9Image = (ImageView) rootView.findViewById(R.id.asrec_ext9_img);
	        
	        imgDescText = (TextView) rootView.findViewById(R.id.img_desc);
	        pager = (ViewPager) rootView.findViewById(R.id.pager);
	        
		}
		catch (Exception e) {
			// On any failure the remaining bindings are skipped and the fields bound so far are
			// kept; StorageHelper.init() is called and rootView is still returned.
			StorageHelper.init();
		}
		// Null if inflate threw on the first creation.
		return rootView;
	}
	
    /**
     * TargetApi(11) covers executeOnExecutor, which exists from API 11 (Honeycomb).
     */
    @TargetApi(11)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// onActivityCreated follows onCreateView, so the views are already bound when the task
			// is handed this fragment.
			AssetDetailsTask assetDetailsTask = new AssetDetailsTask (this);
			// Before Honeycomb, execute() already runs tasks in parallel; from API 11 it
			// serialises them, so the thread pool is named to keep this task from queueing behind
			// others.
			if (PackageInfoHelper.isPreHoneycomb) {
				assetDetailsTask.execute();
			}
			else {
				assetDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		catch (Exception e) {
			StorageHelper.init();
		}
    }

    // age is split into 365-day years and 30-day months
    static String formatAge(long age) {
    	// age is taken as seconds (31536000 = 365 × 86400); the long division truncates first, so
    	// Math.floor changes nothing for non-negative input.
    	double yr =  Math.floor(age / 31536000L);
    	// Months come from the leftover seconds in 2592000-second (30-day) steps, so the result
    	// can be 0 to 12: 12 × 2592000 = 31104000 is still below one year.
    	double mt =  Math.floor(age % 31536000L / 2592000L);
    	StringBuilder sb = new StringBuilder();
    	sb.append(((Double)yr).intValue());
    	sb.append("yr");
    	// The plural is added only above 1, so 0 and 1 both read singular: "0yr", "1yr", "2yrs".
    	sb.append(((Double)yr).intValue() > 1 ? "s" : "");
    	sb.append(" & ");
    	sb.append(((Double)mt).intValue());
    	sb.append("mth");
    	sb.append(((Double)mt).intValue() > 1 ? "s" : "");
    	// Example: 40000000 gives 1 year with 8464000 left over, which is 3 months, so the result
    	// is "1yr & 3mths".
    	return sb.toString();
    }

	
	@Override
	public void onResume() {
		super.onResume();
	}

}
