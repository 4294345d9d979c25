/*
 * A Gson target for one message's details: title, gradeclass, addtime, content, stu_name and
 * createtime, all strings named after their JSON keys.
 */
package com.galtalin.renyi.model;

public class MsgDetailsBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String gradeclass;
        /**
         * addtime and createtime are separate keys, and both are kept as raw strings with no date
         * parsing here.
         */
        private String addtime;
        private String content;
        private String stu_name;
        private String createtime;

        public String getTitle() {
            return title;
        }

        public String getGradeclass() {
            return gradeclass;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getStu_name() {
            return stu_name;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
