/*
 * A Gson target for a paged list response: a string code, and data holding list entries plus a
 * PageInfoBean. Field names match the JSON keys exactly, which is why several use underscores or
 * lowercase run-together words; renaming a field breaks the mapping.
 */
package com.galtalin.renyi.model;

import java.util.List;

public class AssessListFrgBean {
    /**
     * code is kept as text, so callers compare strings rather than numbers.
     */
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
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class ListBean {
            /**
             * Every entry field, including ids and times, is a string as read from JSON; a key
             * absent from the response leaves its field null.
             */
            private String stageid;
            private String grade_id;
            private String assname;
            private String thumb;
            private String status;
            private String stagetime;

            public String getStageid() {
                return stageid;
            }

            public String getGrade_id() {
                return grade_id;
            }

            public String getAssname() {
                return assname;
            }

            public String getThumb() {
                return thumb;
            }

            public String getStatus() {
                return status;
            }

            public String getStagetime() {
                return stagetime;
            }
        }
    }
}
