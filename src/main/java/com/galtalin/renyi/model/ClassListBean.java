/*
 * A Gson target where data is a JSON array rather than an object, so getData returns the entry
 * list directly. Each entry carries grade and class ids and names.
 */
package com.galtalin.renyi.model;

import java.util.List;

public class ClassListBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String grade_id;
        private String name;
        /**
         * Field names must equal the JSON keys, underscores included, for Gson to fill them.
         */
        private String class_id;
        private String classname;

        public String getGrade_id() {
            return grade_id;
        }

        /**
         * Unlike the other model entries, these fields have setters, so an entry can be changed
         * after parsing.
         */
        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }
    }
}
