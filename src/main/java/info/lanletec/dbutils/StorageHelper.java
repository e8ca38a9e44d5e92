package info.lanletec.dbutils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import info.lanletec.cloud.PackageInfoHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;

/**
 * Builds the app's storage paths and copies, reads and deletes files. Most methods catch their own
 * exceptions and return null, false or nothing instead of throwing.
 */
public class StorageHelper {

	private boolean sdCardAvailable = false;
	/**
	 * This is read once, when the object is built, so isSdCardMounted does not see later mounts or
	 * unmounts.
	 */
	private String storageState = Environment.getExternalStorageState();
	private Context mActivityContext;
	private String appFolder;

	// constructor
	public StorageHelper() {
		
	}

	// constructor
	public StorageHelper(Context context) {
		this.mActivityContext = context;
		// The free and full builds keep their public files in separate folders.
		this.appFolder = new PackageInfoHelper(mActivityContext).isFreeVersion() ? "AssetManagerFree" : "MyAssetManager";
	}

	public static File createTempFile(Context context, String imagePath) {
		
		File image = null;
		
		try {
			// A null suffix gives the file a ".tmp" extension. The result is null if the file
			// cannot be created.
			image = File.createTempFile(Uri.parse(imagePath).getLastPathSegment(), null, context.getCacheDir());
		} catch (IOException e) {
			// Suppress exception
		}
		
		return image;
	}
	
	private static boolean deleteRecursive(File dir) {
		
		boolean fileDeletion = false;

		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			// Stops at the first child that cannot be deleted and returns false, which leaves the
			// other children and the directory itself in place.
			for (String child : children) {
				File file = new File(dir, child);
				
				fileDeletion = deleteRecursive(file);
				
				if (!fileDeletion) {
					return fileDeletion;
				}
			}
		}
		
		fileDeletion = dir.delete();

		return fileDeletion;
	}

	public static StringBuffer readRawResource(Context context, int resource) {
		StringBuffer buffer = new StringBuffer();

		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(context.getResources()
							.openRawResource(resource)));
			String line;

			while ((line = reader.readLine()) != null) {
				// Every line, the last one included, gets "\r\n". On an error the text read so far
				// is returned.
				buffer.append(line).append("\r\n");
			}

			reader.close();
		} catch (Exception e) {
			// Suppress exception
		}

		return buffer;
	}

	public static void init() {
	}

	public boolean isSdCardMounted() {
		
		try {
			// A read-only mount counts as unavailable, because files are written here.
			if (Environment.MEDIA_MOUNTED.equals(storageState)) {
				sdCardAvailable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
				sdCardAvailable = false;
			} else {
				sdCardAvailable = false;
			}
			

			if (!sdCardAvailable) {

				Toast.makeText(
						mActivityContext,
						"SD Card is not available...",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Suppress exception
		}
		
		return sdCardAvailable;
	}
	
	// copies the source file to the destination.
	public static void copyFile(File src, File dst) {
		
		try {
			// A missing source does nothing, and an existing destination is overwritten.
			if (src.exists()) {
			    if (!dst.exists()) {
			    	dst.createNewFile();
			    }
	
				InputStream in = new FileInputStream(src);
				try {
					OutputStream out = new FileOutputStream(dst);
					try {
						// Transfer bytes from in to out
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
		
		}
	}

	// copies the content behind the source URI to the destination.
	public static void copyFile(Context context, Uri src, File dst) {
		
		try {
			InputStream in = context.getContentResolver().openInputStream(src);
			try {
				OutputStream out = new FileOutputStream(dst);
				try {
					// Transfer bytes from in to out
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Suppress exception
		}
	}

	public final void copyFileOrDir(File src, File dst) {
		
		try {
			// Recurses into subdirectories and creates each destination directory first. Files
			// overwrite whatever is already at the destination.
			if (src.isDirectory()) {
				if (!dst.exists()) {
					dst.mkdirs();
				}
				
				for (String file : src.list()) {
					copyFileOrDir(new File(src, file), new File(dst, file));
				}
			} else {
				File parent = dst.getParentFile();
				
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				
				InputStream in = new FileInputStream(src);
				try {
					OutputStream out = new FileOutputStream(dst);
					try {
						// Transfer bytes from in to out
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			// Suppress exception
		}
	}

	// the photo is always placed in the public app folder, whatever dirType is given
	public final Uri getPhotoUri(int dirType, String subDirName, int indexId, boolean choosePhoto) {
		File imageFile = buildPhotoFile(60, subDirName, indexId, choosePhoto);
		if (imageFile == null) {
			return null;
		}
		// Lollipop and later get a FileProvider content URI, whose authority must match the
		// provider declared in the manifest. Earlier versions get a file URI.
		return PackageInfoHelper.isLollipopOrLater ? FileProvider.getUriForFile(mActivityContext, mActivityContext.getPackageName() + ".fileprovider", imageFile) : Uri
				.fromFile(imageFile);
	}

	public final Uri getPhotoUri(int dirType, String subDirName, int indexId) {
		File imageFile = buildPhotoFile(60, subDirName, indexId, false);
		if (imageFile == null) {
			return null;
		}
		return PackageInfoHelper.isLollipopOrLater ? FileProvider.getUriForFile(mActivityContext, mActivityContext.getPackageName() + ".fileprovider", imageFile) : Uri
				.fromFile(imageFile);
	}

	public final File getPhotoFile(int dirType, String subDirName, int indexId) {
		return buildPhotoFile(60, subDirName, indexId, false);
	}

	// dirType 60 selects the public app folder, 70 the per-record pictures folder
	public final File buildPhotoFile(int dirType, String subDirName, int indexId, boolean choosePhoto) {
		// Returns null when storage is not mounted, when dirType is neither 60 nor 70, or when the
		// directory cannot be made.
		File imageDirectory = null;

		try {
			if (isSdCardMounted()) {
				if (dirType == 60) {
					imageDirectory = getPublicSubDir(subDirName);
				} else if (dirType == 70) {
					imageDirectory = getIndexedDir(mActivityContext, subDirName, indexId);
				}

				assert (imageDirectory != null);
				
				// For example, subDirName "rooms/hall" with indexId 7 gives "rooms_hall.jpg", or
				// "rooms_hall_7_<yyyyMMddHHmmss>.jpg" when choosePhoto is set, so each chosen
				// photo gets a new name.
				return new File(imageDirectory.getPath() + File.separator
						+ subDirName.replace(File.separator, "_")
						+ (choosePhoto ? "_" + indexId + "_" + DatabaseSchema.FORMAT_TIMESTAMP.format(new Date()) : "") + ".jpg");
			}
		} catch (Exception e) {
			// Suppress exception
		}
		
		return null;
	}

	// deletes the specified file
	public static boolean deleteFile(File file) {

		try {
			// Returns false for a missing file as well as for a failed delete.
			if (file.exists()) {
				return file.delete();
			}
		} catch (Exception e) {
			// Suppress exception
		}
		
		return false;
	}

	public final int clearDirectory(File dir) {
		int count = 0;
		if (dir != null) {
			try {
				// A directory is emptied but kept; a plain file is deleted. The method returns the
				// number of entries deleted.
				if(dir.isDirectory()) {  
					File files[] = dir.listFiles();  
					for (File file : files) {
						count += deleteRecursive(file) ? 1 : 0;
					}
				} else {
					count += deleteFile(dir) ? 1 : 0;
				}
			} catch (Exception e) {
				// Suppress exception
			}
		}
		
		return count;
	}
	
	// gets a file for exporting data
	public final File getExportFile(String subDirName, String date) {
		File imageDirectory = null;
		File file = null; 
		
		imageDirectory = getPublicSubDir(subDirName);
		// The file is named after the given date string with an ".xls" extension. It is not
		// created here.
		file = new File (imageDirectory + File.separator + date + ".xls");
		
		return file;
	}

	// gets a file in the given pictures subdirectory
	public final File getStorageDir(Context context, String acFolder, String photoFolder) {
		File file = null;
		File imageDirectory = null;

		imageDirectory = getPicturesSubDir(context, acFolder);
		// Only the path is built; the photoFolder directory is not created.
		file = new File(imageDirectory + File.separator + photoFolder);
		
		return file;
	}

	// gets the backup sub directory.
	public final File getBackupSubDir(String backupFolder) {
		
		File file = null;

		try {
			file = new File(getBackupDir() + File.separator	+ backupFolder);
			// Returns null when the folder is missing and cannot be made.
			if (!file.exists() && !file.mkdirs()) {
				file = null;
			}
		} catch (Exception e) {
			// Suppress exception
		}

		return file;
	}

	// gets the backup directory
	private File getBackupDir() {
		
		File file = null;
		File localFile = null;
		
		try {
			if(isSdCardMounted()) {
				// Backups live under the public app folder, so they need mounted external storage.
				localFile = getPublicSubDir("backup");
				if(localFile.exists() || localFile.mkdirs()) {
					file = localFile;
				}
			}
		} catch (Exception e) {
			// Suppress exception
		}

		return file;
	}

	// gets the indexed directory for the given record
	public final File getIndexedDir(Context context, String subDirName, int indexId) {
		
		File file = null;

		try {
			// For example, subDirName "assets" with indexId 12 gives Pictures/assets/12 inside the
			// app's external files directory.
			file = getPicturesSubDir(context, subDirName + File.separator + indexId);
			if (!file.exists() && !file.mkdirs()) {
				file = null;
			}

		} catch (Exception e) {
			// Suppress exception
		}
		
		return file;
	}

	// gets the named subdirectory
	public final File getNamedDir(Context context, String subDirName, String docTypeDir) {
		
		File file = null;

		try {
			file = getPicturesSubDir(context, subDirName + File.separator + docTypeDir);
			if (!file.exists() && !file.mkdirs()) {
				file = null;
			}

		} catch (Exception e) {
			// Suppress exception
		}

		return file;
	}

	public static void prepareStorage(String dirName) {

	}

	// Like init, these hooks are called from catch blocks that pass nothing on, so they record
	// nothing.
	public static void prepareStorage() {
	}

	public static void debugHook() {
	}

	public static void logException() {
	}

	public static void logError() {
	}

	public static void Instance() {
	}

	public static void log(String message) {
		Log.d("StorageHelper", message);
	}

	public static void logWarning(String message) {
		Log.w("StorageHelper", message);
	}

	public static void logError(String message) {
		Log.e("StorageHelper", message);
	}

	// gets a file of the given name in the given pictures subdirectory, making the directory
	public final File createFile(Context context, String dirName, String fileName) {
		File dir = getPicturesSubDir(context, dirName);
		// Null when the directory cannot be made; the file itself is not created.
		return dir == null ? null : new File(dir, fileName);
	}

	// gets the given subdirectory of the app's pictures directory
	public static File getPicturesSubDir(Context context, String dirName) {
		
		File file = null;

		try {
			// getExternalFilesDir belongs to this app and is removed when the app is uninstalled.
			file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					dirName);
			if (!file.exists() && !file.mkdirs()) {
				file = null;
			}
		} catch (Exception e) {
			// Suppress exception
		}

		return file;
	}

	// gets the public directory of the given subdirectory
	public final File getPublicSubDir(String dirName) {
		
		File file = null;

		try {
			// This lies under the public directory named by appFolder, so it is kept after
			// uninstall. The result is null when the directory is missing and cannot be made.
			file = new File(Environment.getExternalStoragePublicDirectory(appFolder), dirName);
			if (!file.exists() && !file.mkdirs()) {
				file = null;
			}
		} catch (Exception e) {
			// Suppress exception
		}

		return file;
	}
	
	// gets the public directory of the given subdirectory
	public static File getPublicDir(String type, String dirName) {
		
		File file = null;

		try {
			file = new File(Environment.getExternalStoragePublicDirectory(type), dirName);
			if (!file.exists() && !file.mkdirs()) {
				file = null;
			}
		} catch (Exception e) {
			// Suppress exception
		}

		return file;
	}
	
	// checks whether the file exists in the given public directory
	public static boolean publicFileExists(String type, String fileName) {
		
        File storage = Environment.getExternalStoragePublicDirectory(type);
        File inputFile = new File(storage, fileName);
        // Only checks that the file exists and, unlike getPublicDir, never creates anything.
        return inputFile.exists();
	}
	
	// gets the thumbnails from the bitmap
	public static Bitmap decodeSampledBitmap(Uri fileUri, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size, without allocating pixels.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(fileUri.getPath(), options);

		final int rawHeight = options.outHeight;
		final int rawWidth = options.outWidth;

		int inSampleSize = 1;

	    if (rawHeight > reqHeight || rawWidth > reqWidth) {

	        // Calculate ratios of height and width to requested height and width
	        final int heightRatio = Math.round((float) rawHeight / (float) reqHeight);
	        final int widthRatio = Math.round((float) rawWidth / (float) reqWidth);

	        // Choose the smallest ratio as inSampleSize value, this will guarantee
	        // a final image with both dimensions larger than or equal to the
	        // requested height and width.
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	    }
		
		// For example, a 1000x600 image at 100x100 gives ratios 10 and 6, so the sample size is 6.
		// The decoder rounds that down to a power of two, 4, which yields 250x150.
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(fileUri.getPath(), options);
	}
	
	// gets the thumbnail bitmap
	public static Bitmap decodeThumbnail(File imageFile) {
		// A null file gives a null bitmap rather than an exception.
		return imageFile == null ? null : decodeSampledBitmap(Uri.fromFile(imageFile), 100, 100);
	}

	@TargetApi(11)
	@SafeVarargs public static <T> void executeTask(AsyncTask<T, ?, ?> task, T ... params) {
		if (!PackageInfoHelper.isPreHoneycomb) {
			// From Honeycomb on, plain execute runs tasks one at a time; the thread pool lets them
			// run in parallel.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}
