/*
 * Wraps the GData spreadsheet service for one Google account and scope. fetchSpreadsheets gets a
 * token, probes the spreadsheets feed and creates the service field, which every other method then
 * depends on. Callers therefore go through findSpreadsheetByKey first, then look up worksheets by
 * title and read rows, append rows or batch-update header cells. Errors are mostly swallowed:
 * lookups return null, boolean edits return false, and unexpected failures show a toast through
 * DropboxHelper.showToast.
 */
package info.lanletec.cloud;

import android.app.Activity;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.Link;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.batch.BatchOperationType;
import com.google.gdata.data.batch.BatchStatus;
import com.google.gdata.data.batch.BatchUtils;
import com.google.gdata.data.spreadsheet.CellEntry;
import com.google.gdata.data.spreadsheet.CellFeed;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.SpreadsheetEntry;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.data.spreadsheet.WorksheetFeed;
import com.google.gdata.util.ServiceException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public final class SpreadsheetHelper {
	private Activity activity;
	private String errorMessage = "Spreadsheets error, may need to grant permissions.";
	/**
	 * Null until fetchSpreadsheets succeeds. Calling another method first ends in a
	 * NullPointerException, which the catch-all blocks turn into a toast.
	 */
	private SpreadsheetService service;
	private String scope;

	private String accountName;

	/**
	 * Only stores its arguments; no network request happens until a spreadsheet is looked up.
	 */
	public SpreadsheetHelper(Activity activity, String accountName, String scope) {
		this.activity = activity;
		this.scope = scope;
		this.accountName = accountName;
	}

	public final void addWorksheet(SpreadsheetEntry spreadsheet, String title,
			int cols, int rows) {
		try {
			WorksheetEntry worksheet = new WorksheetEntry();
			worksheet.setTitle(new PlainTextConstruct(title));
			worksheet.setColCount(cols);
			worksheet.setRowCount(rows);
			URL worksheetFeedUrl = spreadsheet.getWorksheetFeedUrl();
			service.insert(worksheetFeedUrl, worksheet);
		} catch (IOException | ServiceException e) {
		} catch (Exception e) {
			// Only failures other than I/O or service errors, such as a null service, reach the
			// toast. I/O and service errors are dropped silently.
			DropboxHelper.showToast(this.activity, errorMessage);
		}
	}

	public final boolean renameWorksheet(SpreadsheetEntry spreadsheet,
			String oldTitle, String newTitle) {
		try {

			List<WorksheetEntry> rwConfig = fetchWorksheets(spreadsheet);
			for (WorksheetEntry worksheet : rwConfig) {
				// Titles are compared exactly and case-sensitively. Only the first match is
				// renamed, and false comes back when nothing matches.
				if (worksheet.getTitle().getPlainText().equals(oldTitle)) {
					worksheet.setTitle(new PlainTextConstruct(newTitle));
					// The current size is written back unchanged, so the update sends it along
					// with the new title.
					worksheet.setColCount(worksheet.getColCount());
					worksheet.setRowCount(worksheet.getRowCount());
					worksheet.update();
					return true;
				}
			}
		} catch (IOException | ServiceException e) {
		} catch (Exception e) {
			DropboxHelper.showToast(this.activity, errorMessage);
		}
		return false;
	}

	public final boolean deleteWorksheet(SpreadsheetEntry spreadsheet,
			String title) {
		try {

			List<WorksheetEntry> rwConfig = fetchWorksheets(spreadsheet);
			for (WorksheetEntry worksheet : rwConfig) {
				if (worksheet.getTitle().getPlainText().equals(title)) {
					// Deletes only the first worksheet with a matching title. Returns false when
					// none matches or a call fails.
					worksheet.delete();
					return true;
				}
			}
		} catch (IOException | ServiceException e) {
		} catch (Exception e) {
			DropboxHelper.showToast(this.activity, errorMessage);
		}
		return false;
	}

	private List<SpreadsheetEntry> fetchSpreadsheets() {
		com.google.gdata.data.spreadsheet.SpreadsheetFeed feed = null;
		CloudAuth ca = new CloudAuth(this.activity);
		String token = ca.fetchGoogleToken(accountName, scope);
		// Without a token no request is made and null is returned. findSpreadsheetByKey then loops
		// over null, and its catch shows a toast.
		if (token == null) {
			return null;
		}
		HttpURLConnection connection;
		int responseCode;
		URL url;
		try {
			// The base URL comes from the sheets.url system property, defaulting to the public
			// host, and the private full feed path is appended.
			url = new URL(
					System.getProperty("sheets.url", "https://spreadsheets.google.com/") + "feeds/spreadsheets/private/full");
			// A plain HTTP request checks the token before any GData service is built, and its
			// status code picks the branch below.
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Authorization", "AuthSub token=\"" + token + "\"");
			responseCode = connection.getResponseCode();
			// Only the status code is needed, so the connection is closed before the feed is
			// fetched.
			connection.disconnect();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// The service is rebuilt on each fetch, so every lookup replaces the token it
				// carries.
				this.service = new SpreadsheetService("AssetManager-v2");
				this.service.setAuthSubToken(token);
				feed = this.service.getFeed(url,
						com.google.gdata.data.spreadsheet.SpreadsheetFeed.class);
			} else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
				// A 401 means the cached token is stale. It is invalidated so the next fetch
				// returns a new one, and the feed is then requested once with that token, without
				// probing again.
				GoogleAuthUtil.invalidateToken(activity, token);
				ca = new CloudAuth(this.activity);
				token = ca.fetchGoogleToken(accountName, scope);
				this.service = new SpreadsheetService("AssetManager-v2");
				this.service.setAuthSubToken(token);
				feed = this.service.getFeed(url,
						com.google.gdata.data.spreadsheet.SpreadsheetFeed.class);
			} else {
				// Any other status shows a toast and returns null.
				DropboxHelper.showToast(activity, this.errorMessage);
				return null;
			}
		} catch (ServiceException e) {
			// A service error from getFeed is shown as a dialog on the UI thread, not as a toast.
			Activity activity = this.activity;
			String title = "Sheets Service Unavailable";
			String msg = "Error fetching spreadsheet."
					+ "\n\nIf you have recently revoked access to your Google account for this app, you will need to authorise the app again."
					+ " Google may have blocked the app from authenticating for now, please wait about an hour before trying again.";
			activity.runOnUiThread(new DialogRunnable(activity, title, msg));

			return null;
		} catch (MalformedURLException e) {
			// Malformed URLs and other I/O failures return null without any message.
			return null;
		} catch (IOException e) {
			return null;
		} catch (Exception e) {
			DropboxHelper.showToast(this.activity, errorMessage);
			return null;
		}
		// Only the 200 and 401 branches reach this line, and both assigned feed from getFeed.
		return feed.getEntries();

	}

	public final SpreadsheetEntry findSpreadsheetByKey(String key) {
		try {

			List<SpreadsheetEntry> spreadsheets = fetchSpreadsheets();
			for (SpreadsheetEntry spreadsheet : spreadsheets) {
				// Keys are compared exactly. Returns the first match, or null if none matches or
				// fetching failed.
				if (spreadsheet.getKey().equals(key)) {

					return spreadsheet;
				}
			}
		} catch (Exception e) {
			DropboxHelper.showToast(this.activity, this.errorMessage);
		}
		return null;
	}

	private List<WorksheetEntry> fetchWorksheets(
			SpreadsheetEntry spreadsheetEntry) {
		List<WorksheetEntry> worksheets = null;
		try {
			// Needs service to have been set by an earlier fetchSpreadsheets; otherwise this shows
			// a toast and returns null.
			WorksheetFeed worksheetFeed = this.service.getFeed(
					spreadsheetEntry.getWorksheetFeedUrl(),
					WorksheetFeed.class);

			worksheets = worksheetFeed.getEntries();
		} catch (Exception e) {
			DropboxHelper.showToast(this.activity, this.errorMessage);
		}

		return worksheets;
	}

	public final WorksheetEntry findWorksheetByTitle(
			SpreadsheetEntry spreadsheetEntry, String title) {
		try {
			List<WorksheetEntry> worksheets = fetchWorksheets(spreadsheetEntry);
			// A null list from fetchWorksheets throws here, and the catch below shows a second
			// toast.
			for (WorksheetEntry worksheet : worksheets) {
				if (worksheet.getTitle().getPlainText().equals(title)) {

					return worksheet;
				}
			}
		} catch (Exception e) {
			DropboxHelper.showToast(this.activity, this.errorMessage);
		}
		return null;

	}

	/**
	 * Returns the worksheet's rows as list entries, or null after a toast on failure.
	 */
	public final List<ListEntry> fetchListEntries(WorksheetEntry worksheet) {
		List<ListEntry> listEntries = null;

		try {
			URL listFeedUrl = worksheet.getListFeedUrl();
			ListFeed feed = this.service.getFeed(listFeedUrl, ListFeed.class);
			listEntries = feed.getEntries();
		} catch (Exception e) {
			DropboxHelper.showToast(this.activity, this.errorMessage);
		}

		return listEntries;
	}

	private boolean insertListEntry(WorksheetEntry worksheet, ListEntry row) {

		boolean result = false;
		try {
			URL listFeedUrl = worksheet.getListFeedUrl();
			// Inserting into the list feed adds the entry as a new row of the worksheet.
			this.service.insert(listFeedUrl, row);
			result = true;

		} catch (Exception e) {
			DropboxHelper.showToast(this.activity, this.errorMessage);
		}
		return result;
	}

	public final CellFeed createCellFeed(WorksheetEntry worksheet,
			String[] columns) {

		// The feed is only built here and is sent later by sendBatch. If a step fails, it still
		// holds the cells prepared before the failure.
		CellFeed cellFeed = new CellFeed();

		try {

			int index = 0;
			for (String column : columns) {
				String label = column;

				// Header cells go in row 1, one per column: columns {"Name","Qty"} give the
				// addresses R1C1 and R1C2.
				String addr = "R1C" + (index + 1);
				URL cellEntryUrl = new URL(worksheet.getCellFeedUrl()
						.toString() + "/" + addr);
				// Each cell is fetched by address to get its current entry and then changed only
				// locally; nothing is written until the batch is sent.
				CellEntry cellEntry = this.service.getEntry(cellEntryUrl,
						CellEntry.class);
				cellEntry.changeInputValueLocal(label);

				// required for batch updates
				BatchUtils.setBatchId(cellEntry, addr);
				// The batch id, which is the cell address, and the UPDATE type let each entry in
				// the batch response be matched to its cell.
				BatchUtils.setBatchOperationType(cellEntry,
						BatchOperationType.UPDATE);
				cellFeed.getEntries().add(cellEntry);
				index += 1;
			}
		} catch (Exception e) {
			DropboxHelper.showToast(this.activity, this.errorMessage);
		}
		return cellFeed;
	}

	public final boolean appendRow(WorksheetEntry worksheet, List<String> array) {
		boolean result = false;

		try {
			ListEntry row = new ListEntry();
			// fillRowValues always returns false, so its result is ignored and success depends
			// only on the insert.
			fillRowValues(row, array);
			result = insertListEntry(worksheet, row);
		} catch (Exception e) {
		}
		return result;
	}

	private boolean fillRowValues(ListEntry row, List<String> s1) {
		try {
			for (String rw : s1) {

				// each item is "column====value"
				String[] sortkeys = rw.split("====", 2);
				String colName = sortkeys[0];
				// The split limit of 2 keeps any later "====" inside the value: "note====a====b"
				// gives column "note" and value "a====b". An item without the separator has no
				// index 1, which throws and stops filling but keeps the earlier values.
				String colVal = sortkeys[1];

				// A literal "null" string becomes an empty cell.
				if (colVal == null || colVal.equals("null")) {
					colVal = "";
				}

				if (!colName.contains("updated")) {
					colName.contains("date");
				}
				// Values are set by column name on the local entry only; insertListEntry is what
				// sends them.
				row.getCustomElements().setValueLocal(colName, colVal);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public final void sendBatch(WorksheetEntry worksheetUrl, CellFeed cellFeed) {
		// retrieve the cell feed to obtain its batch link
		try {
			// The cell feed is fetched only to read its batch link, and the prepared cellFeed is
			// posted to that link.
			CellFeed batchRequest = service.getFeed(
					worksheetUrl.getCellFeedUrl(), CellFeed.class);
			Link batchLink = batchRequest.getLink(Link.Rel.FEED_BATCH,
					Link.Type.ATOM);
			URL batchUrl = new URL(batchLink.getHref());
			// submit the batch request
			CellFeed batchResponse = service.batch(batchUrl, cellFeed);

			for (CellEntry entry : batchResponse.getEntries()) {
				// The id read back here is the one set in createCellFeed, a cell address such as
				// R1C2.
				String batchId = BatchUtils.getBatchId(entry);
				if (!BatchUtils.isSuccess(entry)) {
					BatchStatus status = BatchUtils.getBatchStatus(entry);
					String status1 = batchId + " failed (" + status.getReason()
							+ ") " + status.getContent();

				}
			}

		} catch (Exception e) {
		}
	}

}
