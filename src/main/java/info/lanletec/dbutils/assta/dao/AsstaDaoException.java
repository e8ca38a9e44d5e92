package info.lanletec.dbutils.assta.dao;

/**
 * Checked exception for failures of the status data layer. AsstaException, which AsstaDao
 * throws, is one, so a catch of this type also catches the DAO's failures.
 */
public class AsstaDaoException extends Exception {

	public AsstaDaoException(Throwable cause) {
		super(cause);
	}
}
