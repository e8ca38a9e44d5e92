// Stand-in for the Outpan client's Product (lib.outpan.api.client, not served): a product as the Outpan lookup answers it.
package lib.outpan.api.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A product found by its barcode. name is "" when nothing was found; note then holds the answer's
 * error message.
 */
public class Product {

    /** The barcode (GTIN). */
    public String code = "";
    public String name = "";
    /** The product's Outpan page. */
    public String link = "";
    public String note = "";
    public ArrayList<String> images = new ArrayList<String>();
    public HashMap<String, String> attributes = new HashMap<String, String>();
    /** The address asked and the HTTP status of the answer. */
    public HashMap<String, String> metadata = new HashMap<String, String>();
    /** The answer's other values, as text. */
    public HashMap<String, String> extras = new HashMap<String, String>();

    /** @return the name of the first attribute that has this value, or null. */
    public String getAttributeName(String value) {
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            if (attribute.getValue().equals(value)) {
                return attribute.getKey();
            }
        }
        return null;
    }
}
