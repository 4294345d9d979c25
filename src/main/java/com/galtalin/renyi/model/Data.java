/*
 * A Gson target for the login response: code, message, and a DataBean with the user's ids, phone
 * numbers, name and avatar. LoginActivity checks code, shows message on the other branch, and
 * copies the DataBean fields into shared preferences.
 */
package com.galtalin.renyi.model;

public class Data {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    /**
     * In the shown code, message is read only when code is not "800", as the toast text in
     * LoginActivity.
     */
    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userid;
        private String telnum;
        private String isauth;
        private String teacher_id;
        private String school_id;
        private String name;
        private String avatar;
        private String telphone;

        public String getUserid() {
            return userid;
        }

        public String getTelnum() {
            return telnum;
        }

        public String getIsauth() {
            return isauth;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTelphone() {
            return telphone;
        }
    }
}
