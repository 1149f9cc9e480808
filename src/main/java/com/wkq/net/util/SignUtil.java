/*
 * Checks that a string parses with Gson as a JSON object or array; null and malformed text give
 * false.
 */
package com.wkq.net.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class SignUtil {
    /**
     * True when json is a JSON object or array.
     */
    public static boolean isGoodJson(String json) {
        if (json == null) return false;
        try {
            JsonElement element = JsonParser.parseString(json);
            // A bare number, string or JSON null parses but fails this check.
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
