package org.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.StringReader;
import java.util.Map;

public class JsonPoolTest {

    @Test
    public void serializedObjectParsesBackToSameValues() {
        JsonObject object = new JsonObject();
        object.put("name", "a \"b\"/c\\d\ne\u0001");
        JsonArray list = new JsonArray();
        list.add(1L);
        list.add(null);
        object.put("list", list);

        Map<?, ?> parsed = (Map<?, ?>) JsonPool.parse(new StringReader(object.toJsonString()));

        assertEquals(object, parsed);
    }
}
