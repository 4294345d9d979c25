/*
 * A Gson target with code and message at the top level and another code inside data. The two codes
 * are separate fields and may hold different values.
 */
package com.galtalin.renyi.model;

public class ReturnDataList {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
