package org.json;

/**
 * An object that can write itself as JSON text.
 */
public interface JsonConvertible {

    /**
     * @return The JSON text of this object.
     */
    String toJsonString();
}
