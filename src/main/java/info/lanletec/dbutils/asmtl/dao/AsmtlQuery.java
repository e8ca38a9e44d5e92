/*
 * Only the Context constructor acts: it obtains the shared AssetDatabaseHelper instance, nothing
 * more.
 */
package info.lanletec.dbutils.asmtl.dao;

import android.content.Context;

import info.lanletec.dbutils.AssetDatabaseHelper;

public class AsmtlQuery
{
	public AsmtlQuery()
	{
	}
	
	public AsmtlQuery(Context context)
	{
		AssetDatabaseHelper
			.getInstance(context);
	}

}
