/*
 * Read-only holder: access_token has a getter but no setter.
 */
package com.sollevik.edit.entitys;

/**
 * OAuth token response.
 */
public class BaiDuTokenResponeEntity {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
