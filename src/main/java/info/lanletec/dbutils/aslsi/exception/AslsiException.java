/*
 * Checked wrapper the aslsi DAO throws, keeping the original failure as its cause.
 */
package info.lanletec.dbutils.aslsi.exception;

public final class AslsiException extends Exception {
    public AslsiException(final Throwable t) {
        super(t);
    }
}
