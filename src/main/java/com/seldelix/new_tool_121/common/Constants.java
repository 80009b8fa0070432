package com.seldelix.new_tool_121.common;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide constants.
 */
public class Constants {
    /**
     * Headers of the requests to the key list service: JSON, and which app asks.
     */
    public static final Map<String, String> REQUEST_HEADERS = new HashMap<>();

    static {
        REQUEST_HEADERS.put("Content-Type", "application/json; charset=utf-8");
        REQUEST_HEADERS.put("packageName", "com.zldashi.ttc");
    }
}
