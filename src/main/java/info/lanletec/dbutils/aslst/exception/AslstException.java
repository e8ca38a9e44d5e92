/*
 * Wraps any throwable as a checked exception, keeping it as the cause.
 */
package info.lanletec.dbutils.aslst.exception;

public final class AslstException extends Exception
{
	public AslstException(Throwable t)
	{
		super(t);
	}
}
