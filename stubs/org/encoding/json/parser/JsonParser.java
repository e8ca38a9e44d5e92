// Stand-in for org.encoding.json.parser.JsonParser (found nowhere): hands parsing on to json-simple's JSONParser.
package org.encoding.json.parser;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.IOException;
import java.io.Reader;

/**
 * Parses JSON text into maps, lists, strings, numbers and booleans (json-simple's containers
 * when no factory is given).
 */
public class JsonParser {

    public Object parse(Reader in, ContainerFactory containerFactory) throws IOException, ParseException {
        return new JSONParser().parse(in, containerFactory);
    }
}
