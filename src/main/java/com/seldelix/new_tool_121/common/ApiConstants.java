package com.seldelix.new_tool_121.common;

import java.util.Map;

/**
 * Constants of the speech requests.
 */
public class ApiConstants {
    /**
     * The same headers as Constants.REQUEST_HEADERS.
     */
    public static final Map<String, String> HEADERS = Constants.REQUEST_HEADERS;
}
