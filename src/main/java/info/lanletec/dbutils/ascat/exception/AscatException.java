/*
 * Checked exception that carries the underlying failure as its cause.
 */
package info.lanletec.dbutils.ascat.exception;

public final class AscatException extends Exception {
	public AscatException(Throwable throwable) {
		super(throwable);
	}
}
