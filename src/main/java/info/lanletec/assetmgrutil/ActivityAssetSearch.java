/*
 * Lets the user find assets by text typed into the search box or by a camera barcode scan, and
 * opens either one asset or a filtered asset list. Each edit of the box cancels the previous
 * SearchTask, clears the shared searchResults list that backs the autocomplete adapter, and starts
 * a new task. The search button and searchByText open ActivityAssetList with the typed text. A
 * scan result arrives in onActivityResult while returnSource is 0. Its value is matched against
 * barcode1, barcode2, ISBN and then the enabled extra fields, in that order. A preference flag is
 * set true in onStart and false in onDestroy.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.assetmgr.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import info.lanletec.dbutils.AppHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the search box's TextWatcher and as the search button's click listener, so
 * onTextChanged and onClick are the entry points for typed searches.
 */
public class ActivityAssetSearch extends BaseActivity implements TextWatcher, View.OnClickListener {
	
	FrameLayout progressFrame;
	EditText searchBox;
	
	/**
	 * The same list object is handed to resultAdapter, so clearing it in onTextChanged also
	 * empties what the adapter holds.
	 */
	List<Asrec> searchResults;

	/**
	 * Overwritten from the box on every onClick and searchByText call, so it always holds the text
	 * of the latest explicit search.
	 */
	String searchText;
	
	ListView resultList;
	SearchAutocompleteAdapter resultAdapter;
	
	LinearLayout screenMessageContainer;

	/**
	 * Only the latest task is kept, so that the next keystroke or stopSearch can cancel it before
	 * another one starts.
	 */
	private SearchTask searchTask;
	
	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityMode(0);
		setContentView(R.layout.activity_search);
		
		setupToolbar(getString(R.string.title_activity_search), false);
		initDrawer(this, null);
		
		// Any exception while wiring the views is caught and StorageHelper.init() is called, which
		// leaves every listener after the failing line unset.
		try {
			screenMessageContainer = (LinearLayout) findViewById(R.id.screen_message_container);
			
			// Once hasReadBluetoothDesc() reports the notice as read, the help panel stays hidden;
			// otherwise it is filled in and given a close listener.
			if (isScreenMessageDismissed()) {
				screenMessageContainer.setVisibility(View.GONE);
			}
			else {
				
				screenMessageContainer.setVisibility(View.VISIBLE);
				TextView bluetoothDesc = (TextView) findViewById(R.id.screen_message_desc);
				String bluetoothDescText = "To scan a barcode with a physical scanner via Bluetooth:\n\n1. Connect to the scanner as an input device in your phone or tablet's Bluetooth settings \n2. Make sure the search box is focused\n3. Scan the barcode with your Bluetooth scanner";
				// The free version shows a note about the paid feature in place of the pairing
				// steps.
				if(appLicense.isFreeVersion()) {
					bluetoothDescText = "In the paid version, you can use a Bluetooth barcode scanner for quick asset search. You can also search with a barcode text.";
				}
				bluetoothDesc.setText(bluetoothDescText);
				
				ImageView closeBtn = (ImageView) findViewById(R.id.screen_message_close_btn);
				closeBtn.setOnClickListener(new BluetoothDescDismissListener(this));
			}
			

			//search box
			searchBox = (EditText) findViewById(R.id.search_asset_by_name_box);
			String searchBoxHint = getString(R.string.asset_search_by_name);
			// The free version gets the hint that limits searching to the description.
			if(appLicense.isFreeVersion()) {
				searchBoxHint = getString(R.string.asset_search_by_name_desc_only);
			}
			searchBox.setHint(searchBoxHint);
			// Every keystroke, including characters sent by an external scanner, reaches
			// onTextChanged and starts a new background search.
			searchBox.addTextChangedListener(this);
			searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
			
			//search list
			ImageButton searchButton = (ImageButton) findViewById(R.id.search_asset_by_name_btn);
			searchButton.setOnClickListener(this);
			
			//camera scan
			LinearLayout scanBarcodeButton = (LinearLayout) findViewById(R.id.search_asset_scan_barcode_btn);
			scanBarcodeButton.setOnClickListener(new ScanButtonClickListener(this));
			
			//barcode search
			LinearLayout extTextSearch = (LinearLayout) findViewById(R.id.search_asset_outpan_btn);
			extTextSearch.setOnClickListener(new SearchButtonClickListener(this));
			// The listener is attached, but the button is hidden straight away, so lookupBarcode
			// cannot be reached from this button while it stays hidden.
			extTextSearch.setVisibility(View.GONE);
			
			//result list
			resultList = (ListView) findViewById(R.id.search_result);
			progressFrame = (FrameLayout) findViewById(R.id.search_result_progress_frame);
			
			// Created before the adapter so that the adapter and onTextChanged share the same list
			// instance.
			searchResults = new ArrayList<Asrec>();
			resultAdapter = new SearchAutocompleteAdapter(this,R.layout.adapter_search_autocomplete_list,searchResults);
			resultList.setAdapter(resultAdapter);

			resultList.setOnItemClickListener(new SearchItemClickListener(this));
			
		}
		catch (Exception e) {
			StorageHelper.init();
		}
	}
	
	@Override
	public void onStart() {

	  super.onStart();
	  // The flag is cleared only in onDestroy, not in onStop, so it stays true while the screen
	  // sits stopped in the background.
	  prefsEditor.putBoolean("isSearchActivityStillRunning",true).apply();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Selecting all of the text lets the next scan or typed query replace the old one instead
		// of being appended to it.
		if(searchBox != null) {searchBox.selectAll();}
	}
	
	@Override
	public void onDestroy() {
	  super.onDestroy();
	  prefsEditor.putBoolean("isSearchActivityStillRunning", false).apply();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	
    	// Starts as true, and is set to false only on paths with no match; the toast at the end
    	// shows only for those paths.
    	boolean searchResultFound = true;
	
    	// returnSource defaults to 0 and is put back to 0 after handling, so every result counts
    	// as a scan unless setScanAction stored another value first.
    	if(getReturnSource() == 0) {
    		try {
    			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
    			
    			if (scanResult != null) {
    				String barcodeText = scanResult.getContents();
    				
    				if(barcodeText != null) {
    					// Null and empty contents, such as a cancelled scan, are ignored without a
    					// toast.
    					if (barcodeText.length() > 0) {
    						try{ 
    							if(searchBox != null) {
    								// Puts the scanned value in the box, which also fires
    								// onTextChanged and starts an autocomplete search for it.
    								searchBox.setText(barcodeText);
    							}

    							// All three lookups run before any branch is chosen. Priority is
    							// barcode1, then barcode2, then ISBN. Example: if two assets match
    							// on barcode1 and one on ISBN, the barcode1 list opens and the
    							// ISBN match is ignored.
    							List<Asrec> barcode1Results = asrecDao.findByBarcode1(barcodeText);
    							List<Asrec> barcode2Results = asrecDao.findByBarcode2(barcodeText);
    							List<Asrec> barcode3Results = asrecDao.findByIsbn(barcodeText);
    							
    							
    							if(barcode1Results.size() > 0) {
        							if(barcode1Results.size() == 1) {
        								openAsset(barcode1Results.get(0).getId());
        							}
        							else if (barcode1Results.size() > 1) {
        								// Several matches open the list screen, filtered by the
        								// first record's barcode1 value.
        								openAssetList(barcode1Results.get(0).getBarcode1());
        							}
        						}
        						else if(barcode2Results.size() > 0) {
        							if(barcode2Results.size() == 1) {
        								openAsset(barcode2Results.get(0).getId());
        							}
        							else if (barcode2Results.size() > 1) {
        								openAssetList(barcode2Results.get(0).getBarcode2());
        							}
        						}
        						else if(barcode3Results.size() > 0) {
        							if(barcode3Results.size() == 1) {
        								openAsset(barcode3Results.get(0).getId());
        							}
        							else if (barcode3Results.size() > 1) {
        								openAssetList(barcode3Results.get(0).getIsbn());
        							}
        						}
        						
        						//extra barcode fields
        						
        						else if(isFieldEnabled(DatabaseSchema.assetExtra0Column[0],DatabaseSchema.assetExtra0Column[1]) && asrecDao.findByExtra0(barcodeText).size() > 0) {

									List<Asrec> extra0Results = asrecDao.findByExtra0(barcodeText);
									if(extra0Results.size() > 0) {
										if(extra0Results.size() == 1) {
											openAsset(extra0Results.get(0).getId());
										}
										else if (extra0Results.size() > 1) {
											openAssetList(extra0Results.get(0).getExtra0());
										}
									}
									else {
										searchResultFound = false;
									}
								}
        						else if(isFieldEnabled(DatabaseSchema.assetExtra1Column[0],DatabaseSchema.assetExtra1Column[1]) && asrecDao.findByExtra1(barcodeText).size() > 0) {
									List<Asrec> extra1Results = asrecDao.findByExtra1(barcodeText);
									if(extra1Results.size() > 0) {
										if(extra1Results.size() == 1) {
											openAsset(extra1Results.get(0).getId());
										}
										else if (extra1Results.size() > 1) {
											openAssetList(extra1Results.get(0).getExtra1());
										}
									}
									else {
										searchResultFound = false;
									}
								}
        						else if(isFieldEnabled(DatabaseSchema.assetExtra2Column[0],DatabaseSchema.assetExtra2Column[1]) && asrecDao.findByExtra2(barcodeText).size() > 0) {
									List<Asrec> extra2Results = asrecDao.findByExtra2(barcodeText);
									if(extra2Results.size() > 0) {
										if(extra2Results.size() == 1) {
											openAsset(extra2Results.get(0).getId());
										}
										else if (extra2Results.size() > 1) {
											openAssetList(extra2Results.get(0).getExtra2());
										}
									}
									else {
										searchResultFound = false;
									}
								}
								else if(isFieldEnabled(DatabaseSchema.assetExtra3Column[0],DatabaseSchema.assetExtra3Column[1]) && asrecDao.findByExtra3(barcodeText).size() > 0) {
									List<Asrec> extra3Results = asrecDao.findByExtra3(barcodeText);
									if(extra3Results.size() > 0) {
										if(extra3Results.size() == 1) {
											openAsset(extra3Results.get(0).getId());
										}
										else if (extra3Results.size() > 1) {
											openAssetList(extra3Results.get(0).getExtra3());
										}
									}
									else {
										searchResultFound = false;
									}
								}
								else if(isFieldEnabled(DatabaseSchema.assetExtra4Column[0],DatabaseSchema.assetExtra4Column[1]) && asrecDao.findByExtra4(barcodeText).size() > 0) {
									List<Asrec> extra4Results = asrecDao.findByExtra4(barcodeText);
									if(extra4Results.size() > 0) {
										if(extra4Results.size() == 1) {
											openAsset(extra4Results.get(0).getId());
										}
										else if (extra4Results.size() > 1) {
											openAssetList(extra4Results.get(0).getExtra4());
										}
									}
									else {
										searchResultFound = false;
									}
								}
								else if(isFieldEnabled(DatabaseSchema.assetExtra5Column[0],DatabaseSchema.assetExtra5Column[1]) && asrecDao.findByExtra5(barcodeText).size() > 0) {
									List<Asrec> extra5Results = asrecDao.findByExtra5(barcodeText);
									if(extra5Results.size() > 0) {
										if(extra5Results.size() == 1) {
											openAsset(extra5Results.get(0).getId());
										}
										else if (extra5Results.size() > 1) {
											openAssetList(extra5Results.get(0).getExtra5());
										}
									}
									else {
										searchResultFound = false;
									}
								}
								else if(isFieldEnabled(DatabaseSchema.assetExtra6Column[0],DatabaseSchema.assetExtra6Column[1]) && asrecDao.findByExtra6(barcodeText).size() > 0) {
									List<Asrec> extra6Results = asrecDao.findByExtra6(barcodeText);
									if(extra6Results.size() > 0) {
										if(extra6Results.size() == 1) {
											openAsset(extra6Results.get(0).getId());
										}
										else if (extra6Results.size() > 1) {
											openAssetList(extra6Results.get(0).getExtra6());
										}
									}
									else {
										searchResultFound = false;
									}
								}
								else if(isFieldEnabled(DatabaseSchema.assetExtra7Column[0],DatabaseSchema.assetExtra7Column[1]) && asrecDao.findByExtra7(barcodeText).size() > 0) {
									List<Asrec> extra7Results = asrecDao.findByExtra7(barcodeText);
									if(extra7Results.size() > 0) {
										if(extra7Results.size() == 1) {
											openAsset(extra7Results.get(0).getId());
										}
										else if (extra7Results.size() > 1) {
											openAssetList(extra7Results.get(0).getExtra7());
										}
									}
									else {
										searchResultFound = false;
									}
								}
								else if(isFieldEnabled(DatabaseSchema.assetExtra8Column[0],DatabaseSchema.assetExtra8Column[1]) && asrecDao.findByExtra8(barcodeText).size() > 0) {
									List<Asrec> extra8Results = asrecDao.findByExtra8(barcodeText);
									if(extra8Results.size() > 0) {
										if(extra8Results.size() == 1) {
											openAsset(extra8Results.get(0).getId());
										}
										else if (extra8Results.size() > 1) {
											openAssetList(extra8Results.get(0).getExtra8());
										}
									}
									else {
										searchResultFound = false;
									}
								}
								else if(isFieldEnabled(DatabaseSchema.assetExtra9Column[0],DatabaseSchema.assetExtra9Column[1])) {
									List<Asrec> extra9Results = asrecDao.findByExtra9(barcodeText);
									if(extra9Results.size() > 0) {
										if(extra9Results.size() == 1) {
											openAsset(extra9Results.get(0).getId());
										}
										else if (extra9Results.size() > 1) {
											openAssetList(extra9Results.get(0).getExtra9());
										}
									}
									else {
										searchResultFound = false;
									}
								}
								else {
									searchResultFound = false;
								}

    							
    							if(!searchResultFound) {
    								showToast(getString(R.string.no_assets), Toast.LENGTH_LONG);
    							}
    						}
    						catch(Exception e) {
    							StorageHelper.init();
    						}
    					}
    				}
    			}
    		}
    		catch (Exception e) {
    			// Parsing or lookup failures are swallowed after calling StorageHelper.init().
    			StorageHelper.init();
    		}
    		// Runs whether or not the result was a scan or parsing failed, so the next result is
    		// treated as a scan again by default.
    		setReturnSource(0);
    	}
    }
	
	/**
	 * Stores the id first, then passes getRecordId() with request code 22 in VIEW mode to
	 * openAssetDetails.
	 */
	void openAsset(int assetId) {
		
	   	setRecordId(assetId);
    	startDetailsActivity(22, "com.assetmgr.VIEW", getRecordId());
	}
	
	/**
	 * Opens ActivityAssetList filtered by a barcode value, through StartActivityTask with a
	 * progress dialog and request code 115.
	 */
	final void openAssetList(String barcodeText) {
		
		Intent viewIntent = new Intent(this, ActivityAssetList.class);
		viewIntent.putExtra("com.assetmgr.LIST_ASSETS_WITH_BARCODE_TEXT", barcodeText);
		
		ProgressDialog progress = new ProgressDialog(this);
		StartActivityTask startTask = new StartActivityTask(progress, "Loading...", this, viewIntent, 115);
		startTask.execute();
	}

	// Looks up a typed or scanned barcode online; needs at least 5 characters and a connection
	void lookupBarcode(String barcodeText) {
		try {
			// Null or values shorter than 5 characters get the "valid barcode" toast; the
			// connectivity check happens only after that.
			if (barcodeText != null && barcodeText.length() >= 5) {
				if (AppHelper.isOnline(this)) {
					new ProductInfoTask(this, barcodeText).execute();
				}
				else {
					showToast(getString(R.string.network_no_connection), Toast.LENGTH_LONG);
				}
			}
			else {
				showToast("Please enter a valid barcode or scan it in first", Toast.LENGTH_LONG);
			}
		}
		catch (Exception e) {
			StorageHelper.init();
		}
	}

	// Opens a single match directly, otherwise the list of matches
	void searchByText() {
		searchText = searchBox.getText().toString();
		List<Asrec> results = searchAssets(searchText);
		if (results.size() == 1) {
			openAsset(results.get(0).getId());
		}
		else if (results.size() > 1) {
			// The same list of matches as the search button.
			onClick(null);
		}
		else {
			// Zero results: the message is shown and the text is selected, so the next input
			// replaces it.
			showMessage("No assets found...");
			searchBox.selectAll();
		}
	}
	
	/**
	 * Empty text does nothing. Otherwise the list screen is started with the search text extra and
	 * request code 110, which differs from the 115 of barcode lists.
	 */
	@Override
	public void onClick(View v) {
		searchText = searchBox.getText().toString();
		if(searchText.length() > 0) {
			Intent i = new Intent(this, ActivityAssetList.class);
			i.putExtra("com.assetmgr.LIST_ASSETS_WITH_SEARCH_TEXT", searchText);

			ProgressDialog progress = new ProgressDialog(this);
			StartActivityTask startTask = new StartActivityTask(progress, "Loading...", this, i, 110);
			startTask.execute();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		try{
			// Both branches cancel and replace the running task; an empty box searches with the
			// literal marker "_none_" instead of the text. Example: typing "ab" then "abc" cancels
			// the "ab" task before the "abc" task starts.
			if(s.length() > 0) {
				if (searchTask != null) {
			        searchTask.cancel(true);
			    }
				searchResults.clear();
				searchTask = new SearchTask(this,s);
				searchTask.execute();
			}
			else {
				if (searchTask != null) {
			        searchTask.cancel(true);
			    }
				searchResults.clear();
				searchTask = new SearchTask(this,"_none_");
				searchTask.execute();
			}
			
		}
		catch(Exception e) {
			StorageHelper.init();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	// Members under the names the screen and its listeners use
	final ActivityAssetSearch searcher = this;
	/**
	 * Defaults to 0, the scanner value, until setScanAction stores something else.
	 */
	private int returnSource;

	private boolean isScreenMessageDismissed() {
		return hasReadBluetoothDesc();
	}

	// 0 marks a result that comes back from the barcode scanner
	private int getReturnSource() {
		return returnSource;
	}

	private void setReturnSource(int source) {
		returnSource = source;
	}

	/**
	 * Any value other than 0 makes the next onActivityResult skip scan parsing; that call then
	 * resets it to 0.
	 */
	final void setScanAction(int source) {
		setReturnSource(source);
	}

	private void startDetailsActivity(int reqCode, String screenMode, int recordId) {
		openAssetDetails(reqCode, screenMode, recordId);
	}

	/**
	 * True only while the latest task reports RUNNING; false when no task exists or it is pending
	 * or finished.
	 */
	final boolean isSearching() {
		return searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	final void startSearch() {
		searchByText();
	}

	/**
	 * progressFrame is set in onCreate, so this must not run before the view setup has completed.
	 */
	final void stopSearch() {
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		progressFrame.setVisibility(View.GONE);
	}

	final void searchFor(String barcodeText) {
		lookupBarcode(barcodeText);
	}
}
