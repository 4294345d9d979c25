/*
 * A Gson target whose data carries only a description string; Gson ignores any other keys in the
 * response.
 */
package com.galtalin.renyi.model;

public class OnlineVideoDetailsBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
