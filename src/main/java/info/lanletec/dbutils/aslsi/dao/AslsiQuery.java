package info.lanletec.dbutils.aslsi.dao;

import android.content.Context;

import info.lanletec.dbutils.AssetDatabaseHelper;

public class AslsiQuery {
	/**
	 * Constructor
	 */
	public AslsiQuery() {
	}
	
	/**
	 * Makes sure the shared database helper is created.
	 * @param pContext
	 */
	public AslsiQuery(final Context pContext) {
		// The returned helper is discarded; only the call's effect matters.
		AssetDatabaseHelper.getInstance(pContext);
	}

}
