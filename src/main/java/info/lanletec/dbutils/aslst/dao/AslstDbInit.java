package info.lanletec.dbutils.aslst.dao;

import android.content.Context;

import info.lanletec.dbutils.AssetDatabaseHelper;

public class AslstDbInit {
	/**
	 * Constructor
	 */
	public AslstDbInit() {
	}
	
	/**
	 * Makes sure the shared database helper is created.
	 * @param pContext
	 */
	public AslstDbInit(final Context pContext) {
		// The returned helper is discarded; only the call's effect matters.
		AssetDatabaseHelper.getInstance(pContext);
	}

}
