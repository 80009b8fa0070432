package com.sollevik.edit.entitys;

import java.util.List;

/**
 * Short-speech response: err_no 0 with the recognised texts in result, else err_msg.
 */
public class BaiduRespone {
    private int err_no;
    private String err_msg;
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
