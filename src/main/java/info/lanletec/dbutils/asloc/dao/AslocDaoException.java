/*
 * Checked wrapper that AslocDao throws around any database or parsing failure.
 */
package info.lanletec.dbutils.asloc.dao;

public final class AslocDaoException extends Exception {
	
    public AslocDaoException(Throwable cause) {
        super(cause);
    }
}
