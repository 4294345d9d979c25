/*
 * A Gson target for responses where data is a plain string rather than an object.
 */
package com.galtalin.renyi.model;

public class ResultCode {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
