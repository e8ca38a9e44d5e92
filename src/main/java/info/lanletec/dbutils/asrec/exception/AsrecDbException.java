/*
 * Checked exception that wraps a query failure from AsrecQuery as its cause.
 */
package info.lanletec.dbutils.asrec.exception;

public final class AsrecDbException extends Exception {
    
    public AsrecDbException(Throwable e){        
    	super(e);
    }
}
