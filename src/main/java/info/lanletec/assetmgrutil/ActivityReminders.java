/*
 * Lists fixed reminder periods, from zero days to over a year, as a one-column grid whose taps go
 * to ReminderItemClickListener. onCreate loads the list once and shows a one-time tip. Any
 * activity result, and pull-to-refresh, call reload, which rebuilds the list and invalidates the
 * options menu.
 */
package info.lanletec.assetmgrutil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asmtl.vo.Asmtl;

import java.util.ArrayList;
import java.util.List;

/**
 * Asset maintenance reminders.
 */
public class ActivityReminders extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(19);
		setContentView(R.layout.activity_main_reports);
		setUpActionBar(getString(R.string.menu_reminders), false);
		resultBar = (TextView) findViewById(R.id.record_result_bar);
		String resultText = getString(R.string.asset_maintenance_header_stats);
		setResultText(resultText);
		loadReminderList();
		final String key = "DO_NOT_SHOW_AGAIN_REMINDERS";
		String message = "Be sure to enable reminder alerts in settings to get notifications on asset maintenance reminders.";
		showTipOnce(key, message);
	}


	/**
	 * Shows the list of reminder intervals.
	 */
	private void loadReminderList() {
		try {
			// Runs on every load, so each reload sets up swipe-refresh again before the grid is
			// refilled.
			initRecordView((View) null);
			GridView recordListView = (GridView) findViewById(R.id.record_list_view);
			assert recordListView != null;

			// One column makes the grid behave as a vertical list.
			recordListView.setNumColumns(1);

			int listBGColour = ContextCompat.getColor(this, R.color.dark_white);

			recordListView.setBackgroundColor(listBGColour);
			List<_VOReportsItem> reportList = new ArrayList<>();
			// Ten fixed rows with ids 0 to 9 in display order; the last argument follows the count
			// in each label, for example 7 for "1 week" but 3 for "3 months".
			reportList.add(new _VOReportsItem(0, "0 day", 0, 0, 0));
			reportList.add(new _VOReportsItem(1, "1 day", 0, 0, 1));
			reportList.add(new _VOReportsItem(2, "2 days", 0, 0, 2));
			reportList.add(new _VOReportsItem(3, "3 days", 0, 0, 3));
			reportList.add(new _VOReportsItem(4, "1 week", 0, 0, 7));
			reportList.add(new _VOReportsItem(5, "2 weeks", 0, 0, 14));
			reportList.add(new _VOReportsItem(6, "1 month", 0, 0, 1));
			reportList.add(new _VOReportsItem(7, "3 months", 0, 0, 3));
			reportList.add(new _VOReportsItem(8, "6 months", 0, 0, 6));
			reportList.add(new _VOReportsItem(9, "1 year+", 0, 0, 1));

			// Each reload builds a new adapter and click listener from this list rather than
			// updating the old ones.
			recordListView.setAdapter(new ReportsListAdapter(this, this, R.layout.adapter_list_reports, reportList));
			recordListView.setOnItemClickListener(new ReminderItemClickListener(this, recordListView));
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Pull-to-refresh on the list reloads it (refresh leads to reload()).
	 */
	final void initRecordView(View rootView) {
		setupSwipeRefresh(rootView);
	}

	final void initMenus() {
		supportInvalidateOptionsMenu();
	}

	/**
	 * Opens the maintenance logs that expire in the tapped period.
	 */
	final void openReport(_VOReportsItem item) {
		openMaintReport(item);
	}

	final List<Asmtl> getMaintenanceLogs(_VOReportsItem item) {
		return loadMaintForReport(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its code, triggers a full reload, and super.onActivityResult is
		// not called.
		reload();
	}

	/**
	 * Reloads the list and the menus.
	 */
	@Override
	protected final void reload() {
		try {
			loadReminderList();
			initMenus();
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

}
