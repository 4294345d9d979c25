/*
 * A Gson target for a paged list of people with userid, name and avatar.
 * AlreadyLeanStudentActivity parses its response into it and shows each entry's name and avatar in
 * a row.
 */
package com.galtalin.renyi.model;

import java.util.List;

public class HomeSchoolMsgBean {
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
            private String userid;
            private String name;
            /**
             * avatar is passed as a URL to Glide through ViewHolder.setImageViewNetUrl.
             */
            private String avatar;

            public String getUserid() {
                return userid;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
