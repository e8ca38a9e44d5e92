/*
 * Wraps one int id, given to the constructor or set_id and read back with get_id; toString labels
 * it with the Asfld class name, not AsfldPK.
 */
package info.lanletec.dbutils.asfld.vo;

import java.io.Serializable;

public class AsfldPK
    implements Serializable
{

    public AsfldPK()
    {
    }

    public AsfldPK(int id)
    {
       _id = id;
    }

    public void set_id(int id)
    {
       _id = id;
    }

    public int get_id()
    {
      return _id;
    }

    public String toString()
     {
    // For id 7 this returns "info.lanletec.dbutils.asfld.vo.Asfld : _id = '7'".
    return new StringBuffer().append("info.lanletec.dbutils.asfld.vo.Asfld :")
	.append(" _id = '" + _id + "'")
       .toString();
     }

    /**
     * Stays 0 when the no-argument constructor is used and set_id is never called.
     */
    private int _id;


 }
