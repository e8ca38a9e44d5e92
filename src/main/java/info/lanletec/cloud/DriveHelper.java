package info.lanletec.cloud;

import android.app.Activity;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.ChildList;
import com.google.api.services.drive.model.ChildReference;
import com.google.api.services.drive.model.ParentReference;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps a Drive service for one account. Most methods return null or an empty list on failure
 * instead of throwing.
 */
public final class DriveHelper {
	private Activity activity;

	private String accountName;
	private CloudAuth cloudAuth;
	private Drive drive;

	public DriveHelper(Activity activity, String accountName) {
		this.activity = activity;
		this.accountName = accountName;
		this.cloudAuth = new CloudAuth(this.activity);
		// drive is null if building the service fails. listAllFiles and listChildren then return
		// an empty list.
		this.drive = cloudAuth.buildDriveService(this.accountName);
	}

	/**
	 * Insert new file.
	 * 
	 * @param title
	 *            Title of the file to insert, also used as its description.
	 * @param parentId
	 *            Optional parent folder's ID.
	 * @param mimeType
	 *            MIME type of the file to insert.
	 * @param file
	 *            Local file to upload, or {@code null} for metadata only.
	 * @return Inserted file metadata if successful, {@code null} otherwise.
	 */
	public final com.google.api.services.drive.model.File uploadFile(
			String title, String parentId, String mimeType, java.io.File file) {
		com.google.api.services.drive.model.File newFile = null;

		com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
		body.setTitle(title);
		body.setDescription(title);
		body.setMimeType(mimeType);

		// Set the parent folder.
		if (parentId != null && parentId.length() > 0) {
			body.setParents(Arrays.asList(new ParentReference().setId(parentId)));
		}

		try {
			if (file != null) {

				FileContent mediaContent = new FileContent(mimeType, file);

				newFile = this.drive.files().insert(body, mediaContent)
						.execute();
			} else {
				newFile = this.drive.files().insert(body).execute();
			}
		} catch (UserRecoverableAuthIOException e) {
			cloudAuth.showError(e);
			newFile = null;
		} catch (Exception e) {
			newFile = null;
		}

		return newFile;
	}

	public final com.google.api.services.drive.model.File trashFile(String fileId) {
		com.google.api.services.drive.model.File result = null;
		try {
			// Moves the file to trash rather than deleting it. Returns null on I/O failure.
			result = this.drive.files().trash(fileId).execute();
		} catch (IOException e) {
			System.out.println("An error occurred: " + e);
		}
		return result;
	}

	/**
	 * Retrieve a list of File resources that are not trashed.
	 * 
	 * @return List of File resources.
	 */
	private List<com.google.api.services.drive.model.File> listAllFiles() {
		List<com.google.api.services.drive.model.File> result = new ArrayList<com.google.api.services.drive.model.File>();
		if (this.drive != null) {
			Drive.Files.List request = null;
			try {

				request = this.drive.files().list();
				// Excludes trashed files. Paging continues until the next page token is null or
				// empty.
				request.setQ("trashed=false");

				do {
					com.google.api.services.drive.model.FileList files = request
							.execute();

					result.addAll(files.getItems());
					request.setPageToken(files.getNextPageToken());
				} while (request.getPageToken() != null
						&& request.getPageToken().length() > 0);
			} catch (UserRecoverableAuthIOException e) {
				// Shows the auth error and returns the pages fetched before the auth failure.
				cloudAuth.showError(e);
				if (request != null) {
					request.setPageToken(null);
				}
				return result;
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * List the children of a folder.
	 * 
	 * @param folderId
	 *            ID of the folder to list children from.
	 * @return list of child references.
	 */
	public final List<ChildReference> listChildren(String folderId) {
		List<ChildReference> result = new ArrayList<ChildReference>();
		if (this.drive != null) {
			try {
				Drive.Children.List request = this.drive.children().list(folderId);
				request.setQ("trashed=false");
				do {
					// An I/O error other than an auth error on a page clears the token, which
					// ends the loop and keeps the earlier pages.
					try {
						ChildList children = request.execute();

						result.addAll(children.getItems());
						request.setPageToken(children.getNextPageToken());
					} catch (UserRecoverableAuthIOException e) {
						throw e;
					} catch (IOException e) {
						System.out.println("An error occurred: " + e);
						request.setPageToken(null);
					}
				} while (request.getPageToken() != null
						&& request.getPageToken().length() > 0);
			} catch (UserRecoverableAuthIOException e) {
				cloudAuth.showError(e);
				return result;
			} catch (Exception e) {

			}

		}
		return result;
	}

	/**
	 * Return the first folder in Google Drive with the given title.
	 * 
	 * @param title
	 *            Title of the folder to find.
	 * @return File resource, or {@code null} if none matches.
	 */
	public final com.google.api.services.drive.model.File findFileByTitle(
			String title) {

		// Lists every non-trashed file and matches only folders, by exact case-sensitive title.
		// The first match in Drive's order wins.
		try {
			for (com.google.api.services.drive.model.File file : listAllFiles()) {
				if (isFolder(file)) {
					if (file.getTitle().equals(title)) {
						return file;
					}
				}
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Returns the first child of a drive folder with the given title.
	 * 
	 * @param folderId
	 *            List child references from this folder.
	 * @param title
	 *            Title of the child to find.
	 * @return File resource of the child, or {@code null} if none matches.
	 */
	public final com.google.api.services.drive.model.File findChildByTitle(
			String folderId, String title) {

		try {
			// Costs one metadata request per child, plus one more for the match. A child whose
			// title cannot be read ends the search with null.
			for (ChildReference childfile : listChildren(folderId)) {
				String childTitle = getFileTitle(childfile.getId());
				if (childTitle.equals(title)) {
					return this.getFileById(childfile.getId());
				}
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Return the title of a file in Google Drive by id.
	 * 
	 * @param fileId
	 *            ID of the file.
	 * @return File title, or {@code null} on failure.
	 */
	public final String getFileTitle(String fileId) {
		String title = null;
		try {
			title = getFileById(fileId).getTitle();
		} catch (Exception e) {

		}
		return title;
	}

	/**
	 * Return a file in Google Drive by id.
	 * 
	 * @param fileId
	 *            ID of the file.
	 * @return File resource, or {@code null} on failure.
	 */
	public final com.google.api.services.drive.model.File getFileById(
			String fileId) {
		com.google.api.services.drive.model.File result = null;
		try {
			result = this.drive.files().get(fileId).execute();
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Folders are recognised only by this MIME type. A null file gives false.
	 */
	public static boolean isFolder(com.google.api.services.drive.model.File file) {

		if ((file) != null) {
			return (file.getMimeType()
					.equals("application/vnd.google-apps.folder"));
		}
		return false;
	}

	public final InputStream openDownloadStream(
			com.google.api.services.drive.model.File file) {
		InputStream result = null;

		// A file without a download URL yields null and no request is sent.
		String downloadUrl = file.getDownloadUrl();
		if (downloadUrl != null && downloadUrl.length() > 0) {

			try {
				// Sends a GET that is authorized through the service's request factory. The caller
				// must close the returned stream.
				HttpResponse resp = this.drive.getRequestFactory()
						.buildGetRequest(new GenericUrl(downloadUrl)).execute();
				result = resp.getContent();
			} catch (UserRecoverableAuthIOException e) {
				cloudAuth.showError(e);

			} catch (Exception e) {

			}

		}
		return result;
	}

}
