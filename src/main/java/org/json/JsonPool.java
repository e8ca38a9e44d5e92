package org.json;

import org.json.simple.parser.JSONParser;

import java.io.Reader;
import java.util.List;
import java.util.Map;

public class JsonPool<T> {

    private int size;
    private final Object[] pool;

    public static Object parse(final Reader stream) {
        Object obj = null;
        try {
            JSONParser j = new JSONParser();
            obj = j.parse(stream);
        } catch (final Exception e) {
            // could not parse anything.
        }
        return obj;
    }

    @SuppressWarnings("unchecked")
    public static String toJson(final Object v) {
        String str;
        if (v == null) {
            str = "null";
        } else if (v instanceof String) {
            final StringBuffer sb = new StringBuffer();
            escapeString((String) v, sb);
            str = "\"" + sb.toString() + "\"";
        } else if (v instanceof Double) {
            str = ((((Double) v).isInfinite()) || (((Double) v).isNaN()))
                    ? "null" : v.toString();
        } else if (v instanceof Float) {
            str = ((((Float) v).isInfinite()) || (((Float) v).isNaN()))
                    ? "null" : v.toString();
        } else if (v instanceof Number) {
            str = v.toString();
        } else if (v instanceof Boolean) {
            str = v.toString();
        } else if (v instanceof JsonConvertible) {
            str = ((JsonConvertible) v).toJsonString();
        } else if (v instanceof Map) {
            str = JsonObject.serialize((Map) v);
        } else if (v instanceof List) {
            str = JsonArray.serialize((List) v);
        } else {
            str = v.toString();
        }
        return str;
    }

    /**
     * Returns and removes the next available object in the pool.
     * @return The next available object in the pool.
     */
    public T acquire() {
        T res;
        if (size > 0) {
            size--;
            res = (T) pool[size];
            pool[size] = null;
        } else {
            res = null;
        }
        return res;
    }

    /**
     * Releases the passed object, adding it to the internal pool. If the pool
     * is at full capacity, it will be ignored.
     * @param obj The object to release
     * @return True if it was added to the pool.
     */
    public boolean release(final T obj) {
        boolean contained = false;
        for (int i = 0; i < size; i++) {
            if (pool[i] == obj) {
                contained = true;
                break;
            }
        }
        if (contained) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < pool.length) {
            pool[size] = obj;
            size++;
            return true;
        }
        return false;

    }

    /**
     * Creates a new object pool.
     * @param cap The max size of the pool.
     */
    @SuppressWarnings("unchecked")
    public JsonPool(final int cap) {
        if (cap <= 0) {
            throw new IllegalArgumentException(
                    "The max pool size must be > 0");
        }
        pool = new Object[cap];
    }

    static void escapeString( final String s, final StringBuffer sb ) {

        char c;
        for ( int i = 0; i < s.length(); i++ ) {
            c = s.charAt( i );
            switch ( c ) {
                case '"':
                    sb.append( "\\\"" );
                    break;
                case '\\':
                    sb.append( "\\\\" );
                    break;
                case '/':
                    sb.append( "\\/" );
                    break;
                case '\b':
                    sb.append( "\\b" );
                    break;
                case '\f':
                    sb.append( "\\f" );
                    break;
                case '\n':
                    sb.append( "\\n" );
                    break;
                case '\r':
                    sb.append( "\\r" );
                    break;
                case '\t':
                    sb.append( "\\t" );
                    break;
                default:
                    // Control characters and the U+2000..U+20FF range are written as \\u escapes

                    if ( ( c >= '\u0000' && c <= '\u001F' )
                            || ( c >= '\u007F' && c <= '\u009F' )
                            || ( c >= '\u2000' && c <= '\u20FF' ) ) {
                        final String hex = Integer.toHexString( c );
                        sb.append( "\\u" );
                        for ( int j = 0; j < ( 4 - hex.length() ); j++ ) {
                            sb.append( '0' );
                        }
                        sb.append( hex.toUpperCase() );
                    } else {
                        sb.append( c );
                    }
            }
        }
    }
}
