/*
 * A Gson target for a list of entries with name, avatar, content and addtime, and no page info,
 * unlike the paged list beans.
 */
package com.galtalin.renyi.model;

import java.util.List;

public class StudentHomeworkBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing list key leaves this null rather than empty, so check for null before
         * iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String avatar;
            private String content;
            private String addtime;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
