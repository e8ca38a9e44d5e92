/*
 * Checked exception that only wraps a cause; its message comes from the cause's toString.
 */
package info.lanletec.dbutils.asrec.exception;

public final class AsrecException extends Exception {
	
	public AsrecException(Throwable e){
		
		super(e);
	}
}
