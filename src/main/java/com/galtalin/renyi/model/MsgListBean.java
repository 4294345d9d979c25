/*
 * A Gson target for a paged message list. Each entry carries id, title, content, createtime and
 * headphoto as strings, and data adds a PageInfoBean.
 */
package com.galtalin.renyi.model;

import java.util.List;

public class MsgListBean {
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
         * pageCount in PageInfoBean is a string, so paging code must parse it before comparing it
         * with a page number.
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
             * id is a String field, and Gson also converts a JSON number into a String field, so
             * this holds either form as text.
             */
            private String id;
            private String title;
            private String content;
            private String createtime;
            private String headphoto;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getHeadphoto() {
                return headphoto;
            }
        }
    }
}
