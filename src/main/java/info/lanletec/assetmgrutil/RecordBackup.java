package info.lanletec.assetmgrutil;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import info.lanletec.dbutils.ascat.dao.AscatDao;
import info.lanletec.dbutils.ascat.exception.AscatException;
import info.lanletec.dbutils.ascat.vo.Ascat;

import java.util.List;

/**
 * Keeps the last saved category of the details screen in the app's own preferences, one key per
 * table, and tells Android's key/value backup that the data changed.
 */
final class RecordBackup {

	private final Context context;
	private String table;

	// The screen makes this object before it has a base context, so the store is opened on use.
	RecordBackup(Context context) {
		this.context = context;
	}

	final void select(String tableName) {
		this.table = tableName;
	}

	final String getTableKey(String tableName) {
		return "backup_" + tableName;
	}

	// The record's columns, tab-separated in table order.
	final String getRecordData(Context ctx, String tableName, int id) throws AscatException {
		List<Ascat> rows = new AscatDao(ctx).findById(id);
		Ascat r = rows.get(0);
		return r.getId() + "\t" + r.getCcod() + "\t" + r.getName() + "\t" + r.getCred() + "\t" + r.getDesc();
	}

	final void saveRecord(String key, String data) {
		SharedPreferences store = context.getSharedPreferences("record_backup", Context.MODE_PRIVATE);
		store.edit().putString(key, data).apply();
	}

	final void finish(String tableName) {
		if (tableName.equals(table)) {
			table = null;
			new BackupManager(context).dataChanged();
		}
	}
}
