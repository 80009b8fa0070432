package com.seldelix.new_tool_121.entitys;

/**
 * Answer of the key list service: code 10000 means success, data then holds the entries.
 */
public class VtbBaseRespone {
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
