/*
 * Empty nested class shells with no fields, so Gson fills nothing into them.
 */
package com.galtalin.renyi.model;

public class GroupDetailsBean {

    public static class DataBean {

        public static class PhotoBean {
        }
    }
}
