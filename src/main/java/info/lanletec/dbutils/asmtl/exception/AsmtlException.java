/*
 * Checked exception whose only constructor wraps another throwable as its cause.
 */
package info.lanletec.dbutils.asmtl.exception;

public final class AsmtlException extends Exception {
	
	public AsmtlException(Throwable e){
		
		super(e);
	}
}
