package org.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A quick implementation of List that may be converted into a JSON string.
 *
 */
@SuppressWarnings("unchecked")
public final class JsonArray extends ArrayList implements List, JsonConvertible {

    @Override
    public final String toString() {
        // Gives JSON text instead of ArrayList's usual format.
        return serialize( this );
    }

    /**
     * Turns the list into a JSON string.
     * @param list List.
     * @return The JSON text of the list, or "null" if the list is null.
     */
    public static String serialize(final List list) {
        // A null list yields the literal null, not [].
        if (list == null) {
            return "null";
        }
        boolean first = true;
        final StringBuffer sb = new StringBuffer();
        final Iterator iter = list.iterator();

        sb.append('[');
        while (iter.hasNext()) {
            // A comma goes before every element but the first, giving [1,2,3].
            if (!first) {
                sb.append(',');
            } else {
                first = false;
            }
            final Object v = iter.next();
            // Non-null elements go through JsonPool.toJson, which recurses into nested maps and
            // lists.
            if (v == null) {
                sb.append("null");
            } else {
                sb.append(JsonPool.toJson(v));
            }
        }
        sb.append(']');
        return sb.toString();
    }

    @Override
    public final String toJsonString() {
        return serialize( this );
    }

}
