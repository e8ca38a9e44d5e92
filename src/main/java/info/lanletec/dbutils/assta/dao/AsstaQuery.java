/*
 * Building it with a Context obtains the shared AssetDatabaseHelper; otherwise it holds nothing.
 */
package info.lanletec.dbutils.assta.dao;

import android.content.Context;

import info.lanletec.dbutils.AssetDatabaseHelper;

public class AsstaQuery {
	
	public AsstaQuery(Context context) {
		AssetDatabaseHelper.getInstance(context);
	}
	
	public AsstaQuery(){}
	

};
