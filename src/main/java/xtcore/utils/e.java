package xtcore.utils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A map as a JSON object text, under the short name the play log calls.
 */
public class e {

    public static String a(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
