/*
 * Filled by Gson from the answer text. data stays an unparsed JsonElement so each caller can parse
 * it into the shape its call returns.
 */
package com.caldanor.czzgh3.net.http;

import com.google.gson.JsonElement;

/**
 * The server's answer envelope: returnCode (1 = success), description and data.
 */
public class QBStringDataModel {

    private int returnCode;
    private String description;
    private JsonElement data;

    public int getReturnCode() {
        return returnCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The JSON text of data (an object or array), the plain value when data is a single value,
     * null when data is absent or null.
     */
    public String getData() {
        if (data == null || data.isJsonNull()) return null;
        // A number 5 gives "5", and an array or object gives its JSON text.
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
