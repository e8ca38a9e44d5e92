package info.lanletec.dbutils.ascat.dao;

import android.content.Context;

import info.lanletec.dbutils.AssetDatabaseHelper;

/**
 * Holds no state. Its only effect is the helper call in the context constructor.
 */
public class AscatQuery {
	
	public AscatQuery() {
	}
	
	public AscatQuery(Context context) {
		// Makes sure the shared database helper exists
		AssetDatabaseHelper.getInstance(context);
	}

}
