package info.lanletec.dbutils.aslsi.dao;

import android.content.Context;

import info.lanletec.dbutils.AssetDatabaseHelper;

public class AslsiDbInit {
	/**
	 * Constructor
	 */
	public AslsiDbInit() {
	}
	
	/**
	 * Makes sure the shared database helper is created.
	 * @param pContext
	 */
	public AslsiDbInit(final Context pContext) {
		// The returned helper is discarded; only the call's effect matters.
		AssetDatabaseHelper.getInstance(pContext);
	}

}
