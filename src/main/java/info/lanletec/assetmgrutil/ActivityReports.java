/*
 * Offers a grid of spreadsheet exports of assets: all assets, or those in one category, location,
 * status or list. runSelectedReport reads the chosen report's type. Types 0 and 1 start a
 * ReportExportTask right away with every asset. Types 2 to 5 open a picker whose callback looks up
 * the matching assets and starts the task, or shows a no-assets message when there are none.
 * reportTask keeps the last task started.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;

import info.lanletec.dbutils.ErrorLog;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asfld.vo.Asfld;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.ArrayList;
import java.util.List;

public class ActivityReports extends BaseActivity implements RecordSelectionListener {

	_CustomGridViewExpanded reportGrid;
	private List<_VOReportsItem> reportItems;
	private _VOReportsItem selectedReport;
	ReportExportTask reportTask;

	final void setSelectedReport(_VOReportsItem report) {
		selectedReport = report;
	}

	final _VOReportsItem getSelectedReport() {
		return selectedReport;
	}

	/**
	 * The field rows (labels, types, visibility) the export reads; see setReportSettings.
	 */
	final List<Asfld> createReportSettings() {
		return loadFieldRows();
	}

	final void setReportSettings(List<Asfld> fieldRows) {
		fieldDefs = fieldRows;
	}

	/**
	 * The export scope, in the backup's words (e.g. "Asset records only").
	 */
	final void setReportTitle(String scope) {
		setOperation(scope);
	}

	final void runFullExport() {
		try {
			reportTask = new ReportExportTask(this, getSelectedReport(), assetDao.getAllAssets());
			reportTask.execute();
		} catch (info.lanletec.dbutils.asrec.exception.AsrecException e) {
			showMessage(e.getMessage());
		}
	}

	/**
	 * Opens the category tree; the pick arrives in onCategorySelected.
	 */
	final void selectCategory(Ascat current, boolean multiple, int mode) {
		// multiple and mode are not used; current is passed to the dialog.
		SelectableNodesDialog.newCategoryInstance(current, "Category").show(getSupportFragmentManager(), "fragmentDialogTreeView");
	}

	final void selectLocation(Asloc current, boolean multiple, int mode) {
		SelectableNodesDialog.newLocationInstance(current, "Location").show(getSupportFragmentManager(), "fragmentDialogTreeView");
	}

	/**
	 * Lists the statuses by name; the pick arrives in onStatusSelected.
	 */
	final void selectStatus(Assta current, boolean multiple, int mode, boolean withNone) {
		// current, multiple, mode and withNone are not used; StatusPickClickListener gets the same
		// sorted list the names were built from, so a picked position lines up with its status.
		try {
			List<Assta> statuses = statusDao.getAllStatuses();
			sortStatuses(statuses);
			String[] names = new String[statuses.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = statuses.get(i).getName();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(com.assetmgr.R.string.action_status));
			builder.setItems(names, new StatusPickClickListener(this, statuses));
			builder.show();
		} catch (Exception e) {
			ErrorLog.logException();
		}
	}

	final List<Asrec> getListAssets(int listId) {
		return loadListAssets(listId);
	}

	/**
	 * Runs the selected report, asking first for the category, location, status or list it needs.
	 */
	void runSelectedReport() {
		try {
			// Field rows, request code 100001 and the scope title are set before every report,
			// including those that wait for a picker.
			setReportSettings(createReportSettings());
			setRequestCode(100001);
			setReportTitle("Asset records only");
			// setSelectedReport must have been called first; a null report throws here and is only
			// logged. A type outside 0 to 5 does nothing.
			if (getSelectedReport().getType() == 0) {
				// For type 0, a failed asset lookup is shown as a message; for type 1, the same
				// failure is only logged by the outer catch.
				runFullExport();
			} else if (getSelectedReport().getType() == 1) {
				List<Asrec> allAssets = assetDao.getAllAssets();
				reportTask = new ReportExportTask(this, getSelectedReport(), allAssets);
				reportTask.execute();
			} else if (getSelectedReport().getType() == 2) {
				selectCategory((Ascat) null, false, 0);
			} else if (getSelectedReport().getType() == 3) {
				selectLocation((Asloc) null, false, 0);
			} else if (getSelectedReport().getType() == 4) {
				selectStatus(null, false, 0, false);
			} else if (getSelectedReport().getType() == 5) {
				selectList((Aslst) null, false, 0);
			}
		} catch (Exception e) {
			ErrorLog.logException();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setActivityId(21);
		setContentView(com.assetmgr.R.layout.activity_reports_to_spreadsheet);
		setupActionBar(getString(com.assetmgr.R.string.menu_reports), false);
		initViews();	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.assetmgr.R.menu.report_list, menu);
		//Append the other options to the menu
		getMenuInflater().inflate(com.assetmgr.R.menu.settings, menu);

		return super.onCreateOptionsMenu(menu);
		
	}

	@Override
	protected final void initViews() {
				
		try { 
			reportGrid = (_CustomGridViewExpanded)findViewById(com.assetmgr.R.id.record_list_view);		
			reportGrid.expanded = true;
			reportGrid.setOnItemClickListener(new ReportItemClickListener(this));
			reportItems = new ArrayList<_VOReportsItem>();
			// The five entries, with ids 1 to 5, are rebuilt on each initViews call.
			reportItems.add(new _VOReportsItem(1,"All Assets",com.assetmgr.R.drawable.ic_action_excel, 0, 0));
			reportItems.add(new _VOReportsItem(2,"Assets in a category",com.assetmgr.R.drawable.ic_action_excel, 0, 0));
			reportItems.add(new _VOReportsItem(3,"Assets at a location",com.assetmgr.R.drawable.ic_action_excel, 0, 0));
			reportItems.add(new _VOReportsItem(4,"Assets for a status",com.assetmgr.R.drawable.ic_action_excel, 0, 0));
			reportItems.add(new _VOReportsItem(5,"Assets in a list",com.assetmgr.R.drawable.ic_action_excel, 0, 0));

			ReportsAdapter reportAdapter = new ReportsAdapter(this, 
					com.assetmgr.R.layout.adapter_reports, 
					reportItems);
			reportGrid.setAdapter(reportAdapter);

		}catch(Exception e){ErrorLog.logException();}
	}
	@Override
	protected final void reloadRecords() {
		
	}
	@Override
	public final void onAssetSelected(Asrec asset) {
		
	}
	@Override
	public final void onCategorySelected(Ascat record) {
		try {
			// A null pick does nothing; an empty result shows no_assets instead of starting an
			// export.
			if(record!=null){
				List<Asrec> id_assets = assetDao.getAssetsByCategory(record.getId());
				if(!id_assets.isEmpty()){
					reportTask = new ReportExportTask(this, getSelectedReport(), id_assets);
					reportTask.execute();
				} else {
					showMessage(getString(com.assetmgr.R.string.no_assets));
				}
			}
		}catch(Exception e){ErrorLog.logException();}
	}
	@Override
	public final void onLocationSelected(Asloc record) {
		try {
			if(record!=null){
				// Same flow as onCategorySelected, with the assets at the picked location.
				List<Asrec> id_assets = assetDao.getAssetsByLocation(record.getId());
				if(!id_assets.isEmpty()){
					reportTask = new ReportExportTask(this, getSelectedReport(), id_assets);
					reportTask.execute();
				} else {
					showMessage(getString(com.assetmgr.R.string.no_assets));
				}
			}
		}catch(Exception e){ErrorLog.logException();}
	}
	@Override
	public final void onStatusSelected(Assta record) {
		try {
			if(record!=null){
				// Same flow, with the assets that have the picked status.
				List<Asrec> id_assets = assetDao.getAssetsByStatus(record.getId());
				if(!id_assets.isEmpty()){
					reportTask = new ReportExportTask(this, getSelectedReport(), id_assets);
					reportTask.execute();
				} else {
					showMessage(getString(com.assetmgr.R.string.no_assets));
				}
			}
		}catch(Exception e){ErrorLog.logException();}
	}
	@Override
	public final void onListSelected(Aslst record) {
		try {
			if(record!=null){
				// Same flow, with the list's assets taken from loadListAssets.
				List<Asrec> id_assets = getListAssets(record.getId());
				if(!id_assets.isEmpty()){
					reportTask = new ReportExportTask(this, getSelectedReport(), id_assets);
					reportTask.execute();
				} else {
					showMessage(getString(com.assetmgr.R.string.no_assets));
				}
			}
		}catch(Exception e){ErrorLog.logException();}
	}
}
