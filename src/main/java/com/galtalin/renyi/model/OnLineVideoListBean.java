/*
 * A Gson target for a paged list whose entries hold lessonid, pbsid, name, catename, lessnum,
 * thumb and vedio_path, with page info beside the list.
 */
package com.galtalin.renyi.model;

import java.util.List;

public class OnLineVideoListBean {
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
         * Either field is left null if its key is missing from the response.
         */
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class ListBean {
            private String lessonid;
            private String pbsid;
            private String name;
            private String catename;
            /**
             * lessnum is a string, so parse it before using it as a number.
             */
            private String lessnum;
            private String thumb;
            /**
             * The field name must stay exactly vedio_path, because any other spelling would stop
             * Gson from filling it.
             */
            private String vedio_path;

            public String getLessonid() {
                return lessonid;
            }

            public String getPbsid() {
                return pbsid;
            }

            public String getName() {
                return name;
            }

            public String getCatename() {
                return catename;
            }

            public String getLessnum() {
                return lessnum;
            }

            public String getThumb() {
                return thumb;
            }

            public String getVedio_path() {
                return vedio_path;
            }
        }
    }
}
