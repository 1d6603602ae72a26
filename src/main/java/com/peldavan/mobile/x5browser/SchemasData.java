package com.peldavan.mobile.x5browser;

import java.util.HashMap;

/**
 * A link as the web pages and messages give it, "schema://?key=value&key=value": its schema
 * (SchemasBlockList names the ones that open native pages; "http" and "https" are web pages) and
 * its key values. Values are kept as they stand in the link, still URL-encoded; callers decode
 * what they show. A text without "://" has no schema and is read as key values alone
 * ("xuetangtoken=...&course_id=..." after the app link "junzhi://").
 */
public class SchemasData {

    private String strSchemas = "";
    private String strUrl = "";
    private HashMap<String, Object> keyValue = new HashMap<String, Object>();

    public SchemasData() {
    }

    public SchemasData(String url) {
        if (url == null) {
            return;
        }
        String rest = url.trim();
        strUrl = rest;
        int schemaEnd = rest.indexOf("://");
        if (schemaEnd >= 0) {
            strSchemas = rest.substring(0, schemaEnd);
            rest = rest.substring(schemaEnd + 3);
        }
        int query = rest.indexOf('?');
        if (query >= 0) {
            rest = rest.substring(query + 1);
        } else if (schemaEnd >= 0 && !rest.contains("=")) {
            rest = "";
        }
        int fragment = rest.indexOf('#');
        if (fragment >= 0 && schemaEnd >= 0 && isHttp()) {
            rest = rest.substring(0, fragment);
        }
        for (String pair : rest.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                keyValue.put(pair, "");
            } else {
                keyValue.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    private boolean isHttp() {
        return SchemasBlockList.isHttpSchemas(strSchemas);
    }

    /** The link this was read from ("" when built by hand). */
    public String getStrUrl() {
        return strUrl;
    }

    public String getStrSchemas() {
        return strSchemas;
    }

    public void setStrSchemas(String strSchemas) {
        this.strSchemas = strSchemas == null ? "" : strSchemas;
    }

    public HashMap<String, Object> getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String key, Object value) {
        keyValue.put(key, value);
    }

    /** The value of a key as text, "" when the link has no such key. */
    public String getStrValue(String key) {
        Object value = keyValue.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public String toString() {
        return strSchemas + "://" + keyValue;
    }
}
