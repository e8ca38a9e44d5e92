// Stand-in for the Outpan client (lib.outpan.api.client, not served): looks a barcode up over HTTP at the address the system property "outpan.url" names (default: Outpan's v2 products address).
package lib.outpan.api.client;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Looks products up by barcode: GET {address}{barcode}?apikey={key}, answered with a JSON object.
 */
public class Outpan {

    /** The system property that names the lookup address. */
    public static final String URL_PROPERTY = "outpan.url";

    private final String apiKey;

    public Outpan(String apiKey) {
        this.apiKey = apiKey;
    }

    public Product getProduct(String barcode) throws IOException, ParseException {
        String address = System.getProperty(URL_PROPERTY, "https://api.outpan.com/v2/products/")
                + URLEncoder.encode(barcode, "UTF-8") + "?apikey=" + URLEncoder.encode(apiKey, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        Product product = new Product();
        try {
            int status = connection.getResponseCode();
            product.metadata.put("url", address);
            product.metadata.put("status", String.valueOf(status));
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                product.note = connection.getResponseMessage();
                return product;
            }
            Object answer = new JSONParser().parse(new InputStreamReader(in, "UTF-8"));
            if (answer instanceof JSONObject) {
                fill(product, (JSONObject) answer);
            }
        } finally {
            connection.disconnect();
        }
        return product;
    }

    private static void fill(Product product, JSONObject answer) {
        for (Object item : answer.entrySet()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (key.equals("gtin")) {
                product.code = value.toString();
            } else if (key.equals("name")) {
                product.name = value.toString();
            } else if (key.equals("outpan_url")) {
                product.link = value.toString();
            } else if (key.equals("error") && value instanceof JSONObject) {
                product.note = String.valueOf(((JSONObject) value).get("message"));
            } else if (key.equals("images") && value instanceof JSONArray) {
                for (Object image : (JSONArray) value) {
                    product.images.add(String.valueOf(image));
                }
            } else if (key.equals("attributes") && value instanceof JSONObject) {
                for (Object attribute : ((JSONObject) value).entrySet()) {
                    Map.Entry<?, ?> a = (Map.Entry<?, ?>) attribute;
                    product.attributes.put(String.valueOf(a.getKey()), String.valueOf(a.getValue()));
                }
            } else {
                product.extras.put(key, value.toString());
            }
        }
    }
}
