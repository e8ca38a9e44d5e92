package info.lanletec.dbutils.aslst.dao;

import android.content.Context;

import info.lanletec.dbutils.AssetDatabaseHelper;

public class AslstQuery {
	/**
	 * Constructor
	 */
	public AslstQuery() {
	}
	
	/**
	 * Makes sure the shared database helper is created.
	 * @param pContext
	 */
	public AslstQuery(final Context pContext) {
		// The returned helper is discarded; only the call's effect matters.
		AssetDatabaseHelper.getInstance(pContext);
	}

}
