package org.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A quick implementation of Map that may be converted into a JSON string.
 *
 */
@SuppressWarnings("unchecked")
public final class JsonObject extends HashMap implements Map, JsonConvertible {
    
    /**
     * Turns the map into a JSON string.
     * @param map Map.
     * @return The JSON text of the map, or "null" if the map is null.
     */
    public static String serialize(final Map map) {
        // A null map yields the literal null, not {}.
        if (map == null) {
            return "null";
        }
        boolean first = true;
        final StringBuffer sb = new StringBuffer();
        // Key order follows HashMap iteration, not insertion order.
        final Iterator iter = map.entrySet().iterator();

        sb.append('{');
        while (iter.hasNext()) {
            if (!first) {
                sb.append(',');
            } else {
                first = false;
            }
            final Map.Entry e = (Map.Entry) iter.next();
            // Every key is written as a string: key 3 becomes "3".
            final String key = String.valueOf(e.getKey());
            final Object value = e.getValue();
            sb.append('"');
            if (key == null) {
                sb.append("null");
            } else {
                JsonPool.escapeString(key, sb);
            }
            sb.append('"').append(':');
            // Values go through JsonPool.toJson; NaN and infinite numbers become null.
            sb.append(JsonPool.toJson(value));
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final String toString() {
        // Gives JSON text instead of HashMap's usual format.
        return serialize( this );
    }

    @Override
    public final String toJsonString() {
        return serialize( this );
    }
}
