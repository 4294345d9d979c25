/*
 * A Gson target for a paged list: each entry has tlsid, name, thumb, updatetime and stunum as
 * strings, and data also carries page info.
 */
package com.galtalin.renyi.model;

import java.util.List;

public class CourseBean {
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
         * A missing pageInfo key leaves this field null; pageCount inside it is a string.
         */
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class ListBean {
            private String tlsid;
            private String name;
            private String thumb;
            private String updatetime;
            /**
             * Numeric-looking fields such as stunum are strings, so parse them before doing
             * arithmetic.
             */
            private String stunum;

            public String getTlsid() {
                return tlsid;
            }

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public String getStunum() {
                return stunum;
            }
        }
    }
}
