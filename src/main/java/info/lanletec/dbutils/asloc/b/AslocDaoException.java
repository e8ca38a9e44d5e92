package info.lanletec.dbutils.asloc.b;

/**
 * Checked exception wrapping any failure inside AslocDao. The original exception is kept as the
 * cause.
 */
public final class AslocDaoException extends Exception {
	
    public AslocDaoException(Throwable cause) {
        super(cause);
    }
}
