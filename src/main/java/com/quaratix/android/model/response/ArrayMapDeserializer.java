package com.quaratix.android.model.response;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads an {id: name} object into a map. A PHP server sends an array instead when the keys run
 * 0, 1, 2... and "[]" for an empty map, so an array maps each index to its value. Never null.
 */
public class ArrayMapDeserializer extends JsonDeserializer<HashMap<String, String>> {

    @Override
    public HashMap<String, String> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        HashMap<String, String> map = new HashMap<>();
        JsonNode node = p.readValueAsTree();
        if (node.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                map.put(field.getKey(), field.getValue().asText());
            }
        } else if (node.isArray()) {
            for (int i = 0; i < node.size(); i++) {
                map.put(String.valueOf(i), node.get(i).asText());
            }
        }
        return map;
    }

    @Override
    public HashMap<String, String> getNullValue(DeserializationContext ctxt) {
        return new HashMap<>();
    }
}
