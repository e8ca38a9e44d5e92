package info.lanletec.assetmgrutil;

import android.content.Context;

import java.io.File;

/**
 * Stores the photo of the details screen's category: SaveAscatTask copies the public folder the
 * camera and gallery write into to the record's indexed folder, where the list's thumbnail and the
 * editor read it (as AssetSaveTask does for assets).
 */
final class RecordBackup {

	private final BaseActivity activity;

	// The screen makes this object before it has its storage helper, so that is read on use.
	RecordBackup(BaseActivity activity) {
		this.activity = activity;
	}

	// The public folder of the table's pictures.
	final File getTableKey(String tableName) {
		return activity.storage.getPublicSubDir(tableName);
	}

	// The record's indexed folder.
	final File getRecordData(Context ctx, String tableName, int id) {
		return activity.storage.getIndexedDir(ctx, tableName, id);
	}

	final void saveRecord(File from, File to) {
		activity.storage.copyFileOrDir(from, to);
	}
}
