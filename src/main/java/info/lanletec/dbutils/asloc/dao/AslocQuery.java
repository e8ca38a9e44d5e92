/*
 * Constructing with a Context makes sure the shared AssetDatabaseHelper instance exists; the
 * no-argument constructor does nothing.
 */
package info.lanletec.dbutils.asloc.dao;

import android.content.Context;

import info.lanletec.dbutils.AssetDatabaseHelper;

public class AslocQuery {
    
    public AslocQuery() {
    }
    
    public AslocQuery(Context context) {
        AssetDatabaseHelper.getInstance(context);
    }
}
