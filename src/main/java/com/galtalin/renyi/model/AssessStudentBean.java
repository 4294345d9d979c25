/*
 * A Gson target for a response whose data holds a list of entries with userid, name and score, all
 * kept as strings named after the JSON keys.
 */
package com.galtalin.renyi.model;

import java.util.List;

public class AssessStudentBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String userid;
            private String name;
            /**
             * score is text, so convert it before any numeric comparison or sum.
             */
            private String score;

            public String getUserid() {
                return userid;
            }

            public String getName() {
                return name;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
