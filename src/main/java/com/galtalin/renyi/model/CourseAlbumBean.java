/*
 * A Gson target for a list of entries with id, url and is_love, marked Serializable at every
 * level.
 */
package com.galtalin.renyi.model;

import java.io.Serializable;
import java.util.List;

public class CourseAlbumBean implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The nested classes implement Serializable too. Java serialization of CourseAlbumBean fails
     * with NotSerializableException if any object reachable from it is not serializable.
     */
    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String id;
            private String url;
            private String is_love;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getIs_love() {
                return is_love;
            }
        }
    }
}
