package info.lanletec.dbutils.asloc.a;

import android.content.Context;

import info.lanletec.dbutils.AssetDatabaseHelper;

/**
 * Creating this only obtains the helper instance. It touches no table and keeps no reference.
 */
public class AslocDbInit {
    
    public AslocDbInit() {
    }
    
    public AslocDbInit(Context context) {
        AssetDatabaseHelper.getInstance(context);
    }
}
