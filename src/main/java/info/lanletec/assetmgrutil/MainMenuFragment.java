/*
 * Builds the home screen for the chosen navigation item: either the main menu grid with statistics
 * panels, or the reminders report layout, which is then handed to the activity. For the home item
 * it starts the stats load task and the maintenance section, and repeats both on each onResume. It
 * also runs the one-time first-install check and the what's-new dialog. The tasks and listeners
 * reach the views through the package-visible activity and rootView fields, so both must be set
 * before any task starts. The resolving-error flag is carried across recreation through the saved
 * instance state.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;

/**
 * Shows the main menu grid with asset statistics, or the reminders report view,
 * depending on the selected navigation item.
 *
 * The statistics are refreshed in onResume.
 */
public final class MainMenuFragment extends Fragment {
    /**
     * Set in onCreateView from getActivity(); listeners and tasks read it, so it is null until the
     * view has been created.
     */
    BaseActivity activity;
    /**
     * Remains null when the id matches neither navigation item or inflation throws; onCreateView
     * then returns null and passes null to setupContentView.
     */
    ViewGroup rootView;
    /**
     * Reassigned on every updateMaintenanceStats call, so it always refers to the grid in the
     * current rootView.
     */
    _CustomGridViewExpanded statsGrid;
    /**
     * True only for the home layout; the reminders layout lacks the statistics views that the load
     * tasks look up.
     */
    private boolean refreshOnResume;

    /**
     * Static, so it is not carried in the fragment's arguments. The latest newInstance call
     * decides the layout for every instance created afterwards. When it is unset, as after the
     * process is recreated, the menu item id kept in the arguments is used.
     */
    private static MenuItem currentMenuItem;


    /**
     * menuItem must be non-null, because its id is read for the arguments; it also overwrites the
     * shared static item.
     */
    public static MainMenuFragment newInstance(MenuItem menuItem, boolean scrollDown) {
        currentMenuItem = menuItem;
        MainMenuFragment sFragment = new MainMenuFragment();

        // Supply parameters as an argument.
        Bundle args = new Bundle();
        args.putBoolean("SCROLL_DOWN_KEY", scrollDown);
        // Kept so the layout can still be chosen after recreation, when the static item is gone.
        args.putInt("MENU_ITEM_ID_KEY", menuItem.getItemId());
        sFragment.setArguments(args);
        return sFragment;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        rootView = null;
        activity = (BaseActivity) getActivity();

        // The static item wins over the argument; with no argument either, the home layout is
        // used.
        int id = currentMenuItem != null ? currentMenuItem.getItemId()
                : getArguments().getInt("MENU_ITEM_ID_KEY", R.id.nav_home);
        try {
            if (id == R.id.nav_home) {
                // Inflate the main menu layout
                rootView = (ViewGroup) inflater
                        .inflate(R.layout.activity_main_new, container, false);

                // Set before the inner try, so onResume still retries the loads even if the grid
                // setup below fails.
                refreshOnResume = true;

                try {
                    _CustomGridViewExpanded gridMain = (_CustomGridViewExpanded)
                            rootView.findViewById(R.id.gridview_main);
                    // The grid's expanded flag is set before the adapter is attached.
                    gridMain.expanded = true;
                    gridMain.setAdapter(new MainMenuAdapter(activity));
                    // The listener reads icon resource ids from this grid to choose an action.
                    gridMain.setOnItemClickListener(new MenuItemClickListener(this, gridMain));

                    // Started before updateMaintenanceStats; the StatsLoadTask constructor looks
                    // up and shows the progress container in rootView.
                    startStatsLoad();

                    // Update the asset maintenance statistics
                    updateMaintenanceStats();

                    // A missing key defaults to true, so a fresh install counts as first run.
                    activity.isFirstTimeInstall = activity.preferences.getBoolean("com.assetmgr.is_first_time_install_key", true);

                    if (activity.isFirstTimeInstall) {

                        // In the paid version, offer to copy backups left by the free version
                        if (!activity.versionInfo.isFreeVersion()) {
                            // The offer appears only when the free build's backup exists and the
                            // paid build's backup does not, so existing paid backups are never
                            // offered for overwriting.
                            if (StorageHelper.publicFileExists("AssetManagerFree", "backup")
                                    && !StorageHelper.publicFileExists("MyAssetManager", "backup")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("Free Version Detected");
                                builder.setCancelable(false);
                                builder.setMessage("Backup files for the free version of the app have been detected. Would you like to copy these files to the backup storage of the paid version? \n\nYou can also copy the files manually using any File Manager app of your choice.");
                                builder.setPositiveButton("Yes, please", new CopyFreeBackupClickListener(activity));
                                builder.setNegativeButton("No, thanks", new DismissDialogListener8(activity));
                                builder.create().show();
                            }
                        }

                        // Set to false to prevent from being called again
                        activity.preferencesEditor.putBoolean("com.assetmgr.is_first_time_install_key", false).apply();
                    }

                    if (!activity.isWhatsNewShown()) {
                        activity.showHtmlDialog(activity.getDialogContext(),
                                "<p>In this update:" +
                                        "</p>" +
                                        "<ol>" +
                                        " <li>Quantity field moved up for easy access.</li>" +
                                        " <li>Generate barcode from Asset list or details screen, or from Category, Location, Status, or List screen (PAID version).</li>" +
                                        " <li>Choose in settings to display confirm dialog on edit screen back pressed.</li>" +
                                        " <li>Cancel task for record backup/restore.</li>" +
                                        " <li>Improved backup/restore messaging - notification area.</li>" +
                                        " <li>Time values are now prefixed with a T in backup (Excel) file for a unified format across spreadsheet applications." +
                                        " <li>Added changes and more content to Help.</li>" +
                                        "</ol><p>" +
                                        // Show small warning, about backup
                                        "***Always backup your data to Local Drive or the Cloud before updating the app.***" +
                                        "<br><br>" +
                                        "==================" +
                                        "</p>", true, "What's New - " + activity.getVersionName());
                    }

                    // Restore the resolving-error state after a recreation
                    activity.resolvingError = savedInstanceState != null
                            && savedInstanceState.getBoolean("resolving_error", false);
                } catch (Exception e) {
                    // Failures in the home setup are logged, but the inflated rootView is still
                    // returned and shown.
                    StorageHelper.logException();
                }

            } else if (id ==R.id.nav_reminders) {

                rootView =
                        (ViewGroup) inflater.inflate(R.layout.activity_main_reports, container,
                                false);

                // The reminders layout has no statistics views, so onResume must not start the
                // loads.
                refreshOnResume = false;

                // The activity writes report results into this bar.
                activity.recordResultBar =
                        (TextView) rootView.findViewById(R.id.record_result_bar);
            }

        } catch (Exception e) {
            StorageHelper.logException();
        }

        try {
            // Runs for every id, even when rootView is null.
            activity.setupContentView(activity, rootView);
        } catch (Exception e) {
            StorageHelper.logException();
        }

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity is null if state is saved before onCreateView has run, so nothing is
        // written then.
        if (activity != null) {
            outState.putBoolean("resolving_error", activity.resolvingError);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Because onResume follows onCreateView, a newly created home view starts both loads once
        // from each method.
        if (refreshOnResume)  {
            startStatsLoad();
            // Update the asset maintenance statistics
            updateMaintenanceStats();
        }
    }


    private void updateMaintenanceStats() {
        try {
            LinearLayout maintenanceSubHeader =
                    (LinearLayout) rootView.findViewById(R.id.asset_maintenance_stats_header);
            statsGrid = (_CustomGridViewExpanded) rootView.findViewById(R.id.gridview_asset_maintenance);

            // Hide for the free version
            if (activity.versionInfo.isFreeVersion()) {
                // The free version hides both the header and the grid, whatever the maintenance
                // setting is.
                maintenanceSubHeader.setVisibility(View.GONE);
                statsGrid.setVisibility(View.GONE);
            } else {
                // Hide unless maintenance stats are enabled
                if (!activity.isMaintenanceStatsEnabled()) {
                    maintenanceSubHeader.setVisibility(View.GONE);
                    statsGrid.setVisibility(View.GONE);
                } else {
                    maintenanceSubHeader.setVisibility(View.VISIBLE);
                    statsGrid.setVisibility(View.VISIBLE);

                    TextView maintenanceView = (TextView) rootView.findViewById(R.id.asset_maintenance_stats_btn);
                    maintenanceView.setOnClickListener(new StatsButtonClickListener(this));

                    // The task is started only when the section is visible.
                    StorageHelper.executeTask(new LoadAssetListTask(this, (byte) 0), new Void[0]);
                }
            }
        } catch (Exception e) {
            StorageHelper.logException();
        }
    }


    /**
     * The task constructor touches rootView, so this must run on the main thread after rootView is
     * set.
     */
    private void startStatsLoad() {
        // Start a worker thread to load the asset stats
        StorageHelper.executeTask(new StatsLoadTask(this, (byte) 0), new Void[0]);
    }
}
