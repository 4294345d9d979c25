/*
 * A Gson target for a paged response: data holds list entries with id, img, title, gcname and
 * addtime, plus a PageInfoBean. The names stay as they are because they must match the JSON keys
 * for Gson.
 */
package com.galtalin.renyi.model;

import java.util.List;

public class ClassStutasBean {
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
        /**
         * pageInfo uses the shared PageInfoBean, whose pageCount arrives as a string.
         */
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class ListBean {
            /**
             * Every field stays a string, and a missing key leaves it null, so callers check
             * values before using them.
             */
            private String id;
            private String img;
            private String title;
            private String gcname;
            private String addtime;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getGcname() {
                return gcname;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
