/*
 * Wraps any exception from the DAO's database calls in one type for callers.
 */
package info.lanletec.dbutils.assta.exception;

public final class AsstaException extends info.lanletec.dbutils.assta.dao.AsstaDaoException {

 public AsstaException(Throwable cause) {
  super( cause );
  }
    
}
